/*
 * Six charge amounts that total sums and add merges field by field.
 */
package app.options;

public class ValueTotals {

    public double brokerage = 0.0;
    public double transactionCharges = 0.0;
    public double gst = 0.0;
    public double sebiCharges = 0.0;
    public double stampDuty = 0.0;
    public double stt = 0.0;

    /**
     * The six charges are summed into a single figure.
     */
    public double total() {
        return brokerage + transactionCharges + gst + sebiCharges + stampDuty + stt;
    }

    /**
     * Adds each charge of other into this object in place; other must be non-null.
     */
    public void add(ValueTotals other) {
        brokerage += other.brokerage;
        transactionCharges += other.transactionCharges;
        gst += other.gst;
        sebiCharges += other.sebiCharges;
        stampDuty += other.stampDuty;
        stt += other.stt;
    }
}
