/*
 * Holds one employee's sorting entry for one date, keyed by the int workId. Every other value,
 * counts and wages included, is kept as the String passed to the constructor; nothing is parsed or
 * checked here.
 */
package app.raldano.com.dataentryapp.Model;

// A sorting entry of one employee on one date.
public class SortData {
    /**
     * workId is the only numeric field. Sums or comparisons of given, done, balance or wages need
     * parsing by the caller, and an empty or non-numeric text fails at that point.
     */
    private int workId;
    private String sortDate;
    private String empId;
    private String empName;
    private String kernelType;
    private String sortGiven;
    private String sortWorkDone;
    private String sortBal;
    private String sortLotno;
    private String sortMin;
    private String sortIncRate;
    private String sortWages;

    public SortData(int workId, String sortDate, String empId, String empName, String kernelType,
            String sortGiven, String sortWorkDone, String sortBal, String sortLotno, String sortMin,
            String sortIncRate, String sortWages) {
        this.workId = workId;
        this.sortDate = sortDate;
        this.empId = empId;
        this.empName = empName;
        this.kernelType = kernelType;
        this.sortGiven = sortGiven;
        this.sortWorkDone = sortWorkDone;
        this.sortBal = sortBal;
        this.sortLotno = sortLotno;
        this.sortMin = sortMin;
        this.sortIncRate = sortIncRate;
        this.sortWages = sortWages;
    }

    public int getWorkId() {
        return workId;
    }

    public String getSortDate() {
        return sortDate;
    }

    /**
     * The employee id and name are read through EmpId() and EmpName(), which lack the get prefix
     * the other accessors use.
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

    public String getSortGiven() {
        return sortGiven;
    }

    public String getSortWorkDone() {
        return sortWorkDone;
    }

    public String getSortBal() {
        return sortBal;
    }

    public String getSortLotno() {
        return sortLotno;
    }

    public String getSortMin() {
        return sortMin;
    }

    public String getSortIncRate() {
        return sortIncRate;
    }

    public String getSortWages() {
        return sortWages;
    }
}
