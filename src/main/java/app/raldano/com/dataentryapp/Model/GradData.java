/*
 * Holds one grading record with no setters; every value except workId is a string. The employee
 * getters are named EmpId and EmpName, without the get prefix the others use, and CreatePDF calls
 * them by those names.
 */
package app.raldano.com.dataentryapp.Model;

// A grading entry of one employee on one date.
public class GradData {
    private int workId;
    private String gradDate;
    private String empId;
    private String empName;
    private String kernelType;
    private String gradGiven;
    private String gradWorkDone;
    private String gradJB;
    private String gradUnpld;
    private String gradBal;
    private String gradLotno;
    private String gradMin;
    private String gradIncRate;
    private String gradWages;

    /**
     * Fourteen parameters, almost all strings, in a fixed order. Two swapped arguments still
     * compile, so callers must match this order exactly.
     */
    public GradData(int workId, String gradDate, String empId, String empName, String kernelType,
            String gradGiven, String gradWorkDone, String gradJB, String gradUnpld, String gradBal,
            String gradLotno, String gradMin, String gradIncRate, String gradWages) {
        this.workId = workId;
        this.gradDate = gradDate;
        this.empId = empId;
        this.empName = empName;
        this.kernelType = kernelType;
        this.gradGiven = gradGiven;
        this.gradWorkDone = gradWorkDone;
        this.gradJB = gradJB;
        this.gradUnpld = gradUnpld;
        this.gradBal = gradBal;
        this.gradLotno = gradLotno;
        this.gradMin = gradMin;
        this.gradIncRate = gradIncRate;
        this.gradWages = gradWages;
    }

    public int getWorkId() {
        return workId;
    }

    public String getGradDate() {
        return gradDate;
    }

    /**
     * Named without the get prefix, unlike the other getters.
     */
    public String EmpId() {
        return empId;
    }

    public String EmpName() {
        return empName;
    }

    public String getKernelType() {
        return kernelType;
    }

    public String getGradGiven() {
        return gradGiven;
    }

    public String getGradWorkDone() {
        return gradWorkDone;
    }

    public String getGradJB() {
        return gradJB;
    }

    public String getGradUnpld() {
        return gradUnpld;
    }

    public String getGradBal() {
        return gradBal;
    }

    public String getGradLotno() {
        return gradLotno;
    }

    public String getGradMin() {
        return gradMin;
    }

    public String getGradIncRate() {
        return gradIncRate;
    }

    public String getGradWages() {
        return gradWages;
    }
}
