/*
 * Holds one cutting record with no setters. The constructor takes every field, and the getters
 * return them unchanged. Quantities, rate and wages are stored as strings, so any arithmetic has
 * to parse them first. CreatePDF reads the string getters in the column order of its cutting
 * table.
 */
package app.raldano.com.dataentryapp.Model;

// A cutting entry of one employee on one date.
public class CutData {
    /**
     * The only numeric field; every other value is text.
     */
    private int workId;
    private String cutDate;
    private String empId;
    private String empName;
    private String cutGiven;
    private String cutUncut;
    private String cutBal;
    private String cutWhole;
    private String cutTukda;
    private String cutRej;
    private String cutLotNo;
    private String cutIncRate;
    private String cutWages;
    private String workType;

    /**
     * Fourteen parameters, mostly strings, in a fixed order. Swapping two of them still compiles,
     * so callers must follow this exact order.
     */
    public CutData(int workId, String cutDate, String empId, String empName, String cutGiven,
            String cutUncut, String cutBal, String cutWhole, String cutTukda, String cutRej,
            String cutLotNo, String cutIncRate, String cutWages, String workType) {
        this.workId = workId;
        this.cutDate = cutDate;
        this.empId = empId;
        this.empName = empName;
        this.cutGiven = cutGiven;
        this.cutUncut = cutUncut;
        this.cutBal = cutBal;
        this.cutWhole = cutWhole;
        this.cutTukda = cutTukda;
        this.cutRej = cutRej;
        this.cutLotNo = cutLotNo;
        this.cutIncRate = cutIncRate;
        this.cutWages = cutWages;
        this.workType = workType;
    }

    public int getWorkId() {
        return workId;
    }

    public String getCutDate() {
        return cutDate;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getCutGiven() {
        return cutGiven;
    }

    public String getCutUncut() {
        return cutUncut;
    }

    public String getCutBal() {
        return cutBal;
    }

    public String getCutWhole() {
        return cutWhole;
    }

    public String getCutTukda() {
        return cutTukda;
    }

    public String getCutRej() {
        return cutRej;
    }

    public String getCutLotNo() {
        return cutLotNo;
    }

    public String getCutIncRate() {
        return cutIncRate;
    }

    public String getCutWages() {
        return cutWages;
    }

    public String getWorkType() {
        return workType;
    }
}
