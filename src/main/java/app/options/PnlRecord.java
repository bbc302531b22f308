package app.options;

public class PnlRecord {

    public PnlRecord(long h, float e, ValueTotals pt) {
        expiry = h;
        quantity = e;
        totals = pt;
    }

    public float profitLoss() {
        // Returns quantity minus the summed totals, narrowed to float; totals must be non-null.
        return quantity - (float)totals.total();
    }

    public long expiry;
    public float quantity;
    public ValueTotals totals;
}
