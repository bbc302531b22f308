/*
 * Describes one order row and stamps new orders with the current time and date. getNetQuantity
 * turns the side into a sign, which PortfolioPosition's order constructor uses when an order
 * becomes a position. compareTo matches two rows as the same order by date, time and name only.
 */
package app.options;

/**
 * One order row of the pending, executed, cancelled and history order tables (columns option_name,
 * order_price, order_quantity, order_type BUY/SELL, order_time, order_date yyyymmdd, order_nature).
 */
public class PendingOrder implements Comparable<PendingOrder> {
    public String optionName = "";
    public float orderPrice = 0f;
    public int orderQuantity = 0;
    public String orderType = "";
    public String orderTime = "";
    public long orderDate = 0L;
    public String orderNature = "";
    /** Row number given by a basket copy; not stored. */
    public int sno = 0;

    public PendingOrder() { }

    public PendingOrder(String optionName, float orderPrice, int orderQuantity, String orderType, String orderTime,
                        long orderDate, String orderNature) {
        this.optionName = optionName;
        this.orderPrice = orderPrice;
        this.orderQuantity = orderQuantity;
        this.orderType = orderType;
        this.orderTime = orderTime;
        this.orderDate = orderDate;
        this.orderNature = orderNature;
    }

    /** An order made now: stamped with the current time (HH:mm:ss) and date (yyyymmdd). */
    public PendingOrder(String optionName, float orderPrice, int orderQuantity, String orderType, String orderNature) {
        // The US locale keeps the digits ASCII so Long.parseLong can read the date. For example,
        // 14:03:07 on 5 September 2022 gives orderTime "14:03:07" and orderDate 20220905.
        this(optionName, orderPrice, orderQuantity, orderType, new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.US).format(new java.util.Date()),
                Long.parseLong(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date())), orderNature);
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    /** Third field of UNDERLYING|STRIKE|TYPE|EXPIRY: CE, PE or FUT. */
    public String getInstrumentType() {
        // A name with fewer than three pipe fields throws ArrayIndexOutOfBoundsException. For
        // example, "NIFTY|22500|PE|27-Jun-2024" gives "PE".
        return optionName.split("[|]")[2];
    }

    /** The quantity signed by side: positive for BUY, negative for SELL. */
    public int getNetQuantity() {
        // Any type other than exactly "SELL", even an empty one, counts as a buy; for example,
        // SELL 75 gives -75.
        return "SELL".equals(orderType) ? -orderQuantity : orderQuantity;
    }

    /** Positive when both are the same order (same date, time of placing and name), as the order lists' diff callbacks read it. */
    @Override
    public int compareTo(PendingOrder o) {
        // Price, quantity, side and nature are not compared, and a different order gives 0.
        return orderDate == o.orderDate && orderTime.equals(o.orderTime) && optionName.equals(o.optionName) ? 1 : 0;
    }
}
