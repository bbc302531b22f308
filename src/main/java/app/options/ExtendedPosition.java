/*
 * Adds position figures to a PendingOrder; setBuyPrice recomputes profit from the buy price, the
 * order price and the net quantity.
 */
package app.options;

public class ExtendedPosition extends PendingOrder {

    public int lotSize = 0;
    public float buyPrice = 0.0f;
    public float profit = 0.0f;
    public int tradeType = 0;
    public float margin = 0.0f;
    public float stopLoss = 0.0f;

    public ExtendedPosition() { }
    public ExtendedPosition(String s, float u, int q, String av, String p, long b, String t, int l, float bp, float pr, int tt, float m, float sl) {
        super(s, u, q, av, p, b, t);

        lotSize = l;
        buyPrice = bp;
        profit = pr;
        tradeType = tt;
        margin = m;
        stopLoss = sl;
    }

    /**
     * Copies the order fields of an existing PendingOrder and starts every position figure at
     * zero.
     */
    public ExtendedPosition(PendingOrder p) {
        super(p.optionName , p.orderPrice, p.orderQuantity, p.orderType, p.orderTime, p.orderDate, p.orderNature);

        lotSize = 0;
        buyPrice = 0.0f;
        profit = 0.0f;
        tradeType = 0;
        margin = 0.0f;
        stopLoss = 0.0f;
    }

    public void setBuyPrice(float p) {
        buyPrice = p;
        // For example, buyPrice 110, orderPrice 100 and a net quantity of 50 give a profit of 500.
        profit = (buyPrice - orderPrice) * getNetQuantity();
    }
}
