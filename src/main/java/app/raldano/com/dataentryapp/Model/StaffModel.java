/*
 * Holds one staff work entry: date, employee, lot, work and wages as Strings plus an int workId,
 * all set once by the constructor, with no setters.
 */
package app.raldano.com.dataentryapp.Model;

// A staff work entry of one employee on one date.
public class StaffModel {
    private String date;
    private String empId;
    private String empName;
    private String lotNo;
    private String work;
    private String wages;
    /**
     * ExportTest builds a new entry with workId -1 before handing it to DBHandler.SaveEmpData.
     */
    private int workId;

    public StaffModel(String date, String empId, String empName, String lotNo, String work,
            String wages, int workId) {
        this.date = date;
        this.empId = empId;
        this.empName = empName;
        this.lotNo = lotNo;
        this.work = work;
        this.wages = wages;
        this.workId = workId;
    }

    public String getDate() {
        return date;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getLotNo() {
        return lotNo;
    }

    public String getWork() {
        return work;
    }

    public int getWorkId() {
        return workId;
    }
}
