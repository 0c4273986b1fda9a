/*
 * Holds one item line of a sale bill: the bill number that ties it to its bill, lot and grade ids,
 * item and packing text, and unit weight, quantity and rate as floats. The constructor fixes every
 * value and the getters only read them back.
 */
package app.raldano.com.dataentryapp.Model;

// One item line of a sale bill.
public class SalesItem {
    private int saleBillNo;
    private int lotNo;
    private int saleGradId;
    private String saleItem;
    private String salePacking;
    private float saleUnitWt;
    private float saleQty;
    /**
     * No line amount is stored, so anything like quantity times rate must be worked out by the
     * caller, in float precision.
     */
    private float saleRate;

    public SalesItem(int saleBillNo, int lotNo, int saleGradId, String saleItem, String salePacking,
            float saleUnitWt, float saleQty, float saleRate) {
        this.saleBillNo = saleBillNo;
        this.lotNo = lotNo;
        this.saleGradId = saleGradId;
        this.saleItem = saleItem;
        this.salePacking = salePacking;
        this.saleUnitWt = saleUnitWt;
        this.saleQty = saleQty;
        this.saleRate = saleRate;
    }

    public int getSaleBillNo() {
        return saleBillNo;
    }

    public int getLotNo() {
        return lotNo;
    }

    public int getSaleGradId() {
        return saleGradId;
    }

    public String getSaleItem() {
        return saleItem;
    }

    public String getSalePacking() {
        return salePacking;
    }

    public float getSaleUnitWt() {
        return saleUnitWt;
    }

    public float getSaleQty() {
        return saleQty;
    }

    public float getSaleRate() {
        return saleRate;
    }
}
