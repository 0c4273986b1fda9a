/*
 * Holds one date's peeling figures, with the lot as an int and every quantity as a double, unlike
 * the string-based models. CreatePDF turns each value into text with "" + value, so 3.0 prints as
 * "3.0".
 */
package app.raldano.com.dataentryapp.Model;

// The peeling entry of one date.
public class PeelingModel {
    private String date;
    private int lotno;
    private double nwWholes;
    private double nwTukda;
    private double wholes;
    private double piece;
    private double tukda;
    private double unpldWholes;
    private double unpldTukda;
    private double jb;
    private double dagiWholes;
    private double dagiTukda;
    private double kani;
    private double peelRej;
    private double cutRej;
    private double husk;

    /**
     * Sixteen parameters, fourteen of them doubles in a row. Any two swapped still compile and
     * silently exchange figures, so callers must follow this order.
     */
    public PeelingModel(String date, int lotno, double nwWholes, double nwTukda, double wholes,
            double piece, double tukda, double unpldWholes, double unpldTukda, double jb,
            double dagiWholes, double dagiTukda, double kani, double peelRej, double cutRej,
            double husk) {
        this.date = date;
        this.lotno = lotno;
        this.nwWholes = nwWholes;
        this.nwTukda = nwTukda;
        this.wholes = wholes;
        this.piece = piece;
        this.tukda = tukda;
        this.unpldWholes = unpldWholes;
        this.unpldTukda = unpldTukda;
        this.jb = jb;
        this.dagiWholes = dagiWholes;
        this.dagiTukda = dagiTukda;
        this.kani = kani;
        this.peelRej = peelRej;
        this.cutRej = cutRej;
        this.husk = husk;
    }

    public String getDate() {
        return date;
    }

    public int getLotno() {
        return lotno;
    }

    public double getNwWholes() {
        return nwWholes;
    }

    public double getNwTukda() {
        return nwTukda;
    }

    public double getWholes() {
        return wholes;
    }

    public double getPiece() {
        return piece;
    }

    public double getTukda() {
        return tukda;
    }

    public double getUnpldWholes() {
        return unpldWholes;
    }

    public double getUnpldTukda() {
        return unpldTukda;
    }

    /**
     * Returns the field jb; the getter name is upper case.
     */
    public double getJB() {
        return jb;
    }

    public double getDagiWholes() {
        return dagiWholes;
    }

    public double getDagiTukda() {
        return dagiTukda;
    }

    public double getKani() {
        return kani;
    }

    public double getPeelRej() {
        return peelRej;
    }

    public double getCutRej() {
        return cutRej;
    }

    public double getHusk() {
        return husk;
    }
}
