/*
 * Holds one tin packing entry as seven Strings, weight included, set once by the constructor and
 * returned unchanged by the getters.
 */
package app.raldano.com.dataentryapp.Model;

// A tin packing entry of one grade on one date.
public class TinPack {
    private String grad_ID;
    private String grade;
    private String tin;
    private String weight;
    private String batchNO;
    private String lotNo;
    private String date;

    /**
     * Every parameter is a String, so swapping two of them still compiles. The order is grad_ID,
     * grade, tin, weight, batchNO, lotNo, with date last.
     */
    public TinPack(String grad_ID, String grade, String tin, String weight, String batchNO,
            String lotNo, String date) {
        this.grad_ID = grad_ID;
        this.grade = grade;
        this.tin = tin;
        this.weight = weight;
        this.batchNO = batchNO;
        this.lotNo = lotNo;
        this.date = date;
    }

    public String getGrad_ID() {
        return grad_ID;
    }

    public String getGrade() {
        return grade;
    }

    public String getTin() {
        return tin;
    }

    public String getWeight() {
        return weight;
    }

    public String getBatchNO() {
        return batchNO;
    }

    public String getLotNo() {
        return lotNo;
    }

    public String getDate() {
        return date;
    }
}
