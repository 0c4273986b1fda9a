/*
 * Holds one pouch packing record. The pouch count lives in the field tin and is read through
 * getTin, which CreatePDF shows under "Pouches". unitWeight is the only numeric field; the other
 * seven are strings.
 */
package app.raldano.com.dataentryapp.Model;

// A pouch packing entry of one grade on one date.
public class PouchPack {
    private String grad_ID;
    private String grade;
    private String tin;
    private String weight;
    private String batchNO;
    private String lotNo;
    private String date;
    private float unitWeight;

    /**
     * Eight parameters in a fixed order. tin comes before weight, and unitWeight is last.
     */
    public PouchPack(String grad_ID, String grade, String tin, String weight, String batchNO,
            String lotNo, String date, float unitWeight) {
        this.grad_ID = grad_ID;
        this.grade = grade;
        this.tin = tin;
        this.weight = weight;
        this.batchNO = batchNO;
        this.lotNo = lotNo;
        this.date = date;
        this.unitWeight = unitWeight;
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

    public float getUnitWeight() {
        return unitWeight;
    }
}
