/*
 * Sale bill header with bill number and party id as ints, the date as a string, and discount and
 * tax amount as floats, all set once by the constructor. The party is referenced by id rather than
 * by a PartyModel.
 */
package app.raldano.com.dataentryapp.Model;

// The header of a sale bill.
public class Sales {
    private int saleBillNo;
    private String saleBillDate;
    private int salePartyId;
    private float saleDiscount;
    private float saleTaxAmt;

    public Sales(int saleBillNo, String saleBillDate, int salePartyId, float saleDiscount,
            float saleTaxAmt) {
        this.saleBillNo = saleBillNo;
        this.saleBillDate = saleBillDate;
        this.salePartyId = salePartyId;
        this.saleDiscount = saleDiscount;
        this.saleTaxAmt = saleTaxAmt;
    }

    public int getSaleBillNo() {
        return saleBillNo;
    }

    public String getSaleBillDate() {
        return saleBillDate;
    }

    public int getSalePartyId() {
        return salePartyId;
    }

    public float getSaleDiscount() {
        return saleDiscount;
    }

    public float getSaleTaxAmt() {
        return saleTaxAmt;
    }
}
