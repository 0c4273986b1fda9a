/*
 * Holds one sale bill's number, party name, date, amount and a boxed Boolean flag. The constructor
 * sets them once and getters read them back; there are no setters.
 */
package app.raldano.com.dataentryapp.Model;

// One bill in the list of all sales.
public class SalesAllReport {
    private int billNo;
    private String partyName;
    private String date;
    private float amt;
    /**
     * A boxed Boolean, so tmp can be null; getTmp then returns null, and unboxing that into a
     * boolean would throw.
     */
    private Boolean tmp;

    public SalesAllReport(int billNo, String partyName, String date, float amt, Boolean tmp) {
        this.billNo = billNo;
        this.partyName = partyName;
        this.date = date;
        this.amt = amt;
        this.tmp = tmp;
    }

    public int getBillNo() {
        return billNo;
    }

    public String getPartuName() {
        return partyName;
    }

    public String getDate() {
        return date;
    }

    public float getAmt() {
        return amt;
    }

    public Boolean getTmp() {
        return tmp;
    }
}
