/*
 * Holds one net position and keeps its average price, open P&L and realised P&L current as fills
 * and prices arrive. A filled order becomes a position through the PendingOrder constructor, merge
 * folds later fills into it, and updatePrice marks it again. profitLoss adds the open and realised
 * parts together.
 */
package app.options;

/**
 * One row of the portfolio tables: the net position in one contract. netQuantity is signed
 * (positive long, negative short); optionPnl is the open P&L at optionLtp, optionRealisedPnl what
 * closed trades booked.
 */
public class PortfolioPosition {
    public String optionName = "";
    public float netPrice = 0f;
    public int netQuantity = 0;
    public String netType = "";
    public String latestTime = "";
    public long latestDate = 0L;
    public float optionLtp = 0f;
    public float optionPnl = 0f;
    public int status = 0;
    public float optionRealisedPnl = 0f;

    public PortfolioPosition() { }

    public PortfolioPosition(String optionName, float netPrice, int netQuantity, String netType, String latestTime,
                             long latestDate, float optionLtp, float optionPnl, int status, float optionRealisedPnl) {
        setValues(optionName, netPrice, netQuantity, netType, latestTime, latestDate, optionLtp, optionPnl, status,
                optionRealisedPnl);
    }

    /** The position a filled order opens: its price, its signed quantity, its side and time. */
    public PortfolioPosition(PendingOrder o, float optionLtp, float optionPnl, int status, float optionRealisedPnl) {
        // The order's signed quantity makes a SELL a negative position, and the order's side
        // becomes netType.
        this(o.optionName, o.orderPrice, o.getNetQuantity(), o.orderType, o.orderTime, o.orderDate, optionLtp, optionPnl,
                status, optionRealisedPnl);
    }

    public void setValues(String optionName, float netPrice, int netQuantity, String netType, String latestTime,
                          long latestDate, float optionLtp, float optionPnl, int status, float optionRealisedPnl) {
        this.optionName = optionName;
        this.netPrice = netPrice;
        this.netQuantity = netQuantity;
        this.netType = netType;
        this.latestTime = latestTime;
        this.latestDate = latestDate;
        this.optionLtp = optionLtp;
        this.optionPnl = optionPnl;
        this.status = status;
        this.optionRealisedPnl = optionRealisedPnl;
    }

    /**
     * Adds a fill p to this position. On the same side the price is averaged; on the opposite side
     * the closed quantity books (p.netPrice - netPrice) per unit, signed by the side held, and a
     * flip to the other side starts at p's price.
     */
    public void merge(PortfolioPosition p) {
        // q is the quantity held before the fill and total is what is held after it.
        int q = netQuantity;
        int total = q + p.netQuantity;
        // This branch is also taken when nothing is held, and then the average reduces to p's
        // price. For example, 50 at 100 plus 50 at 110 gives 100 at (5000 + 5500) / 100 = 105.
        if (q == 0 || Integer.signum(q) == Integer.signum(p.netQuantity)) {
            // Skipped when total is 0, so the average never divides by zero when both quantities
            // are zero.
            if (total != 0) netPrice = (netPrice * q + p.netPrice * p.netQuantity) / total;
        } else {
            // For example, holding 100 at 105, a fill of -50 at 120 closes 50 and books (120 -
            // 105) * 50 * 1 = 750. Holding -50 at 100, a fill of +50 at 90 books (90 - 100) * 50 *
            // -1 = 500.
            int closed = Math.min(Math.abs(q), Math.abs(p.netQuantity));
            optionRealisedPnl += (p.netPrice - netPrice) * closed * Integer.signum(q);
            // Only a flip takes p's price: 50 at 105 with -100 at 120 leaves -50 at 120. A partial
            // close, or a close to 0, keeps the old price.
            if (Integer.signum(total) == Integer.signum(p.netQuantity)) netPrice = p.netPrice;
        }
        netQuantity = total;
        // Side, time and date always follow the latest fill, even when that fill only reduced the
        // position.
        netType = p.netType;
        latestTime = p.latestTime;
        latestDate = p.latestDate;
        // A position not yet priced (ltp 0) has open P&L 0. Otherwise it is marked at the new
        // average; for example, ltp 110 with 100 held at 105 gives 500.
        optionPnl = optionLtp == 0f ? 0f : (optionLtp - netPrice) * netQuantity;
    }

    /** Open plus realised P&L. */
    public float profitLoss() {
        return optionPnl + optionRealisedPnl;
    }

    public int getLotSize() {
        // Reads the name as a pipe key, so the lot size follows its underlying the way
        // OptionQuote.getLotSize decides.
        return new OptionQuote(optionName).getLotSize();
    }

    /** Marks the position to the last price ltp. */
    public void updatePrice(float ltp) {
        optionLtp = ltp;
        // Unlike merge, a zero ltp is marked as it stands. For example, 50 held at 100 with ltp
        // 110 gives 500, and -50 held gives -500.
        optionPnl = (ltp - netPrice) * netQuantity;
    }
}
