/*
 * Read-only row holding employee name, kernel type, work text and an int work id, set once by the
 * constructor.
 */
package app.raldano.com.dataentryapp.Model;

// One row of the sorting report view.
public class ReportModel {
    private String empName;
    private String kernelType;
    private String work;
    private int workId;

    public ReportModel(String empName, String kernelType, String work, int workId) {
        this.empName = empName;
        this.kernelType = kernelType;
        this.work = work;
        this.workId = workId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getKernelType() {
        return kernelType;
    }

    public String getWork() {
        return work;
    }

    public int getWorkId() {
        return workId;
    }
}
