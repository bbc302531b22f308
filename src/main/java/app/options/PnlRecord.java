package app.options;

public class PnlRecord {

    public PnlRecord(long date, float grossPnl, ValueTotals totals) {
        this.date = date;
        this.grossPnl = grossPnl;
        this.totals = totals;
    }

    public float profitLoss() {
        // Returns the gross P&L minus the summed totals, narrowed to float; totals must be non-null.
        return grossPnl - (float)totals.total();
    }

    public long date;
    public float grossPnl;
    public ValueTotals totals;
}
