/*
 * Places simulated buy and sell orders for an option contract and records them in local SQLite
 * databases. Each call stamps the order with the current time and a yyyymmdd date, and reads the
 * contract's last traded price (ltp) from OptionChainCache. It then either executes the order at
 * once or keeps it as a row in the pending_order table of the pending-order store. Executing means
 * writing the order to the executed-order database, saving a portfolio position and sending an
 * execution notification. Both placement methods return 1 when the order was executed or stored
 * and 0 when it was refused, showing a toast either way. getOrderType turns the state of three
 * buttons into the order-nature string those methods compare against.
 */
package app.trading;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.Toast;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import java.util.Calendar;

import app.database.PendingOrderDatabase;
import app.database.PendingOrderStore;
import app.database.PortfolioDbHelper;

import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PendingOrder;
import app.options.PortfolioPosition;

import app.order.notify.OrderNotifier;

public class OrderPlacer {

    /**
     * Returns 1 after executing or storing the buy, and 0 when it is refused or anything throws.
     * When is_practice is true, the branch on order_nature chooses between immediate execution and
     * a pending LIMIT row. When it is false, the call is always handled as a stop-loss buy,
     * whatever order_nature says. order_qty is a count of lots and is multiplied by the contract's
     * lot size before anything is stored.
     */
    public static int placeBuyOrder(Context context, OptionQuote option_string, String order_nature,
                                    boolean is_practice, float order_price, int order_qty) {

        // Any exception escaping this block ends in the Invalid order toast and a return of 0.
        // Examples are a null order_nature on the practice path, or reading ltp from a null
        // contract returned by the cache.
        try {
            Calendar calendar = Calendar.getInstance();
            // The fields are not zero-padded, so 9 h 5 min 7 s is stored as 9:5:7, and the text
            // does not sort chronologically.
            String order_time = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
            // Packs the date as a yyyymmdd number: year times 10000, plus month times 100, plus
            // day. Calendar.MONTH counts from 0, hence the +1; month index 2 and day 5 add 300 + 5
            // = 305 to year*10000.
            long order_date = ((long) calendar.get(Calendar.YEAR) * 10000);
            order_date += ((long) calendar.get(Calendar.MONTH) + 1L) * 100L;
            order_date += calendar.get(Calendar.DAY_OF_MONTH);
            // Every branch that needs a market price reads the ltp from this cache by contract
            // name.
            OptionChainCache fetch = OptionChainCache.getInstance();

            if (is_practice) {

                PendingOrder order;
                // equals on the literal is case-sensitive, and a null order_nature throws here and
                // lands in the outer catch.
                if (order_nature.equals("MARKET")) {

                    PendingOrderDatabase db = new PendingOrderDatabase(context,
                            context.getResources().getString(R.string.db_executed_order), null, 1);

                    // The stored quantity is lots times lot size; order_qty 2 with a lot size of
                    // 50 records 100 units.
                    int order_quantity = option_string.getLotSize();
                    // A MARKET order fills at the cached ltp and ignores order_price.
                    float order_avg_price = fetch.getContract(option_string.name).ltp;

                    order = new PendingOrder(option_string.name, order_avg_price, order_qty * order_quantity,
                            "BUY", order_time, order_date, order_nature);
                    // The executed-order insert has already run before the portfolio save. If the
                    // save throws, the outer catch still returns 0 and shows the invalid-order
                    // toast.
                    db.insert(order);
                    db.close();

                    PortfolioPosition portfolio1 = new PortfolioPosition(order, 0.0F, 0.0F, 1, 0.0F);
                    PortfolioDbHelper portfolio_db = new PortfolioDbHelper(context,
                            context.getResources().getString(R.string.db_portfolio), null, 1);
                    portfolio_db.save(portfolio1, order);
                    portfolio_db.close();

                    Toast.makeText(context, "Order executed successfully.", Toast.LENGTH_SHORT).show();
                } else if (order_nature.equals("LIMIT")) {

                    float ltp = fetch.getContract(option_string.name).ltp;

                    // A buy LIMIT fills when the market is at or below the limit. With order_price
                    // 100, an ltp of 98 executes at 98, while an ltp of 102 goes to the pending
                    // branch.
                    if (ltp <= order_price) {
                        PendingOrderDatabase db = new PendingOrderDatabase(context,
                                context.getResources().getString(R.string.db_executed_order), null, 1);

                        int order_quantity = option_string.getLotSize();
                        order = new PendingOrder(option_string.name, ltp, order_qty * order_quantity,
                                "BUY", order_time, order_date, order_nature);
                        db.insert(order);
                        db.close();

                        PortfolioPosition pf = new PortfolioPosition(order, 0.0F, 0.0F, 1, 0.0F);
                        PortfolioDbHelper portfolioDb = new PortfolioDbHelper(context,
                                context.getResources().getString(R.string.db_portfolio), null, 1);
                        portfolioDb.save(pf, order);
                        portfolioDb.close();

                        Toast.makeText(context, "Order executed successfully.", Toast.LENGTH_SHORT).show();
                    } else {
                        // store in pending order db
                        PendingOrderStore storeOrderDb1 = new PendingOrderStore(context, context.getResources().getString(R.string.db_pending_order), null, 1);

                        // The pending row keeps the limit price itself, not the ltp, together with
                        // lots times lot size.
                        int order_quantity = option_string.getLotSize();
                        String contract_name = option_string.name;
                        int order_lots = order_quantity * order_qty;

                        long sqlOrderDate = order_date;
                        try {
                            // Opening the writable database can throw; that failure is caught by
                            // the inner catch below, not the outer one.
                            SQLiteDatabase db = storeOrderDb1.getWritableDatabase();

                            // The table is created on demand before inserting. The column list
                            // must stay identical across the four copies of this statement in this
                            // class, since they all write the same pending_order table.
                            db.execSQL("CREATE TABLE IF NOT EXISTS " + "pending_order" + " ("
                                    + "sno" + " INTEGER PRIMARY KEY, "
                                    + "option_name" + " TEXT, "
                                    + "order_price" + " REAL, "
                                    + "order_quantity" + " INTEGER, "
                                    + "order_type" + " TEXT, "
                                    + "order_time" + " TEXT, "
                                    + "order_date" + " INTEGER, "
                                    + "order_nature" + " TEXT)");

                            // sno is left out, so SQLite assigns it as the INTEGER PRIMARY KEY
                            // rowid.
                            ContentValues values = new ContentValues();
                            values.put("option_name", contract_name);
                            values.put("order_price", order_price);
                            values.put("order_quantity", order_lots);
                            values.put("order_type", "BUY");
                            values.put("order_time", order_time);
                            values.put("order_date", sqlOrderDate);
                            values.put("order_nature", order_nature);

                            db.insert("pending_order", null, values);
                            db.close();

                        } catch (Exception e) {
                            //keep empty
                        }

                        // Failures inside the try are swallowed. The store is still closed, and
                        // the caller still sees the success toast and 1 even if no row was
                        // written.
                        storeOrderDb1.close();
                        Toast.makeText(context, "Order placed successfully.", Toast.LENGTH_SHORT).show();
                        // Returns early because a pending order is not executed, so no
                        // notification is sent and the code after the if-chain is skipped.
                        return 1;
                    }
                } else {

                    // any other order nature executes at the given price
                    PendingOrderDatabase db = new PendingOrderDatabase(context,
                            context.getResources().getString(R.string.db_executed_order), null, 1);

                    // This branch never reads the cached ltp; the stored price is the caller's
                    // order_price. The PRACTICE value from getOrderType, for example, lands here.
                    int order_quantity = option_string.getLotSize();
                    order = new PendingOrder(option_string.name, order_price, order_qty * order_quantity,
                            "BUY", order_time, order_date, order_nature);
                    db.insert(order);
                    db.close();

                    PortfolioPosition pf = new PortfolioPosition(order, 0.0F, 0.0F, 1, 0.0F);
                    PortfolioDbHelper portfolioDb = new PortfolioDbHelper(context,
                            context.getResources().getString(R.string.db_portfolio), null, 1);
                    portfolioDb.save(pf, order);
                    portfolioDb.close();

                    Toast.makeText(context, "Order executed successfully.", Toast.LENGTH_SHORT).show();
                }

                // Reached only by the three executing paths, each of which assigns order; the
                // pending LIMIT path has already returned.
                OrderNotifier.notifyOrderExecuted(context, order);
                return 1;

            } else {

                //stop loss buy order
                float ltp = fetch.getContract(option_string.name).ltp;

                // Non-practice calls are stop-loss buys, so the trigger must be above the current
                // ltp. With order_price 100, an ltp of 95 is stored as pending, while an ltp of
                // 100 or more is refused with 0. Nothing executes on this path and no notification
                // is sent.
                if (ltp < order_price) {
                    // store in pending order db
                    PendingOrderStore storeOrderDb1 = new PendingOrderStore(context, context.getResources().getString(R.string.db_pending_order), null, 1);

                    int order_quantity = option_string.getLotSize();
                    String contract_name = option_string.name;
                    int order_lots = order_quantity * order_qty;

                    long sqlOrderDate = order_date;
                    try {
                        SQLiteDatabase db = storeOrderDb1.getWritableDatabase();

                        db.execSQL("CREATE TABLE IF NOT EXISTS " + "pending_order" + " ("
                                + "sno" + " INTEGER PRIMARY KEY, "
                                + "option_name" + " TEXT, "
                                + "order_price" + " REAL, "
                                + "order_quantity" + " INTEGER, "
                                + "order_type" + " TEXT, "
                                + "order_time" + " TEXT, "
                                + "order_date" + " INTEGER, "
                                + "order_nature" + " TEXT)");

                        ContentValues values = new ContentValues();
                        values.put("option_name", contract_name);
                        values.put("order_price", order_price);
                        values.put("order_quantity", order_lots);
                        values.put("order_type", "BUY");
                        values.put("order_time", order_time);
                        values.put("order_date", sqlOrderDate);
                        // The nature is stored as the fixed text STOP LOSS, regardless of the
                        // order_nature argument.
                        values.put("order_nature", "STOP LOSS");

                        db.insert("pending_order", null, values);
                        db.close();

                    } catch (Exception e) {
                        //keep empty
                    }

                    storeOrderDb1.close();

                    Toast.makeText(context, "Order placed successfully.", Toast.LENGTH_SHORT).show();
                    return 1;
                } else {
                    Toast.makeText(context, "Stop loss price should be greater than ltp.", Toast.LENGTH_SHORT).show();
                    return 0;
                }
            }
        }catch (Exception e1){
            // The caller receives only 0 here, the same value as a refused stop loss, so it cannot
            // tell the two apart.
            Toast.makeText(context, "Invalid order, try again", Toast.LENGTH_SHORT).show();
            return 0;
        }
    }

    /**
     * Mirror of placeBuyOrder for the SELL side with the price comparisons reversed. A LIMIT sell
     * fills when ltp is at or above the limit, and a stop-loss sell is stored only when ltp is
     * above the trigger. Orders and rows carry SELL as order_type; return values and toasts match
     * the buy side.
     */
    public static int placeSellOrder(Context context, OptionQuote option_string, String order_nature,
                                     boolean is_practice, float order_price, int order_qty) {

        try {
            OptionChainCache fetch = OptionChainCache.getInstance();
            Calendar calendar = Calendar.getInstance();
            String order_time = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);

            // The same yyyymmdd packing as in placeBuyOrder, done in steps: year times 10000,
            // month made 1-based and times 100, then the day.
            long yearPart = (long) calendar.get(Calendar.YEAR) * 10000L;
            long month = (long) calendar.get(Calendar.MONTH) + 1L;
            long order_date = yearPart + 100L * month + (long) calendar.get(Calendar.DAY_OF_MONTH);

            if (is_practice) {
                PendingOrder pendingOrder;
                if (order_nature.equals("MARKET")) {

                    PendingOrderDatabase pendingOrderDb = new PendingOrderDatabase(context,
                            context.getResources().getString(R.string.db_executed_order), null, 1);

                    int order_quantity = option_string.getLotSize();
                    // MARKET sells fill at the cached ltp, not at order_price.
                    float ltp = fetch.getContract(option_string.name).ltp;
                    pendingOrder = new PendingOrder(option_string.name, ltp, order_qty * order_quantity,
                            "SELL", order_time, order_date, order_nature);

                    pendingOrderDb.insert(pendingOrder);
                    pendingOrderDb.close();

                    PortfolioPosition portfolio = new PortfolioPosition(pendingOrder, 0.0F, 0.0F, 1, 0.0F);
                    PortfolioDbHelper portfolioDbHelper = new PortfolioDbHelper(context,
                            context.getResources().getString(R.string.db_portfolio), null, 1);

                    portfolioDbHelper.save(portfolio, pendingOrder);
                    portfolioDbHelper.close();

                    Toast.makeText(context, "Order executed successfully.", Toast.LENGTH_SHORT).show();
                } else if (order_nature.equals("LIMIT")) {


                    float ltp = fetch.getContract(option_string.name).ltp;
                    // A sell LIMIT fills at the ltp when it is at least the limit. With a limit of
                    // 100, an ltp of 104 executes at 104, while an ltp of 97 stores a pending row
                    // priced at 100.
                    if (ltp >= order_price) {

                        PendingOrderDatabase pendingOrderDb = new PendingOrderDatabase(context,
                                context.getResources().getString(R.string.db_executed_order), null, 1);

                        int order_quantity = option_string.getLotSize();
                        pendingOrder = new PendingOrder(option_string.name, ltp, order_qty * order_quantity,
                                "SELL", order_time, order_date, order_nature);

                        pendingOrderDb.insert(pendingOrder);
                        pendingOrderDb.close();

                        PortfolioPosition portfolio = new PortfolioPosition(pendingOrder, 0.0F, 0.0F, 1, 0.0F);
                        PortfolioDbHelper portfolioDbHelper = new PortfolioDbHelper(context,
                                context.getResources().getString(R.string.db_portfolio), null, 1);

                        portfolioDbHelper.save(portfolio, pendingOrder);
                        portfolioDbHelper.close();

                        Toast.makeText(context, "Order executed successfully.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The pending sell row uses the same layout as the buy side, with
                        // order_type SELL and order_nature as passed in.
                        PendingOrderStore storeOrderDb = new PendingOrderStore(context,
                                context.getResources().getString(R.string.db_pending_order), null, 1);

                        int order_quantity = option_string.getLotSize();
                        String contract_name = option_string.name;
                        int order_lots = order_quantity * order_qty;
                        // Database failures in the try below are swallowed just as on the buy
                        // side, so this path still returns 1.
                        long sqlOrderDate = order_date;

                        try {
                            SQLiteDatabase db = storeOrderDb.getWritableDatabase();
                            db.execSQL("CREATE TABLE IF NOT EXISTS " + "pending_order" + " ("
                                    + "sno" + " INTEGER PRIMARY KEY, "
                                    + "option_name" + " TEXT, "
                                    + "order_price" + " REAL, "
                                    + "order_quantity" + " INTEGER, "
                                    + "order_type" + " TEXT, "
                                    + "order_time" + " TEXT, "
                                    + "order_date" + " INTEGER, "
                                    + "order_nature" + " TEXT)");

                            ContentValues values = new ContentValues();
                            values.put("option_name", contract_name);
                            values.put("order_price", order_price);
                            values.put("order_quantity", order_lots);
                            values.put("order_type", "SELL");
                            values.put("order_time", order_time);
                            values.put("order_date", sqlOrderDate);
                            values.put("order_nature", order_nature);
                            db.insert("pending_order", null, values);
                            db.close();
                        } catch (Exception e) {
                            //keep empty
                        }

                        storeOrderDb.close();
                        Toast.makeText(context, "Order placed successfully.", Toast.LENGTH_SHORT).show();
                        return 1;
                    }
                } else {

                    // any other order nature executes at the given price

                    PendingOrderDatabase pendingOrderDb = new PendingOrderDatabase(context,
                            context.getResources().getString(R.string.db_executed_order), null, 1);

                    int order_quantity = option_string.getLotSize();
                    // Executes at the caller's price without reading the cache, as on the buy
                    // side.
                    pendingOrder = new PendingOrder(option_string.name, order_price, order_qty * order_quantity,
                            "SELL", order_time, order_date, order_nature);

                    pendingOrderDb.insert(pendingOrder);
                    pendingOrderDb.close();

                    PortfolioPosition portfolio = new PortfolioPosition(pendingOrder, 0.0F, 0.0F, 1, 0.0F);
                    PortfolioDbHelper portfolioDbHelper = new PortfolioDbHelper(context,
                            context.getResources().getString(R.string.db_portfolio), null, 1);

                    portfolioDbHelper.save(portfolio, pendingOrder);
                    portfolioDbHelper.close();

                    Toast.makeText(context, "Order executed successfully.", Toast.LENGTH_SHORT).show();
                }

                // Reached only by executing paths; the pending LIMIT sell has already returned 1.
                OrderNotifier.notifyOrderExecuted(context, pendingOrder);
                return 1;
            } else {
                //stop loss sell order
                float ltp = fetch.getContract(option_string.name).ltp;

                // A stop-loss sell needs a trigger below the market. With order_price 100, an ltp
                // of 105 stores the order as pending, while an ltp of 100 or lower is refused with
                // 0.
                if (ltp > order_price) {
                    // store in pending order db
                    PendingOrderStore storeOrderDb1 = new PendingOrderStore(context, context.getResources().getString(R.string.db_pending_order), null, 1);

                    int order_quantity = option_string.getLotSize();
                    String contract_name = option_string.name;
                    int order_lots = order_quantity * order_qty;

                    long sqlOrderDate = order_date;

                    try {
                        SQLiteDatabase db = storeOrderDb1.getWritableDatabase();

                        db.execSQL("CREATE TABLE IF NOT EXISTS " + "pending_order" + " ("
                                + "sno" + " INTEGER PRIMARY KEY, "
                                + "option_name" + " TEXT, "
                                + "order_price" + " REAL, "
                                + "order_quantity" + " INTEGER, "
                                + "order_type" + " TEXT, "
                                + "order_time" + " TEXT, "
                                + "order_date" + " INTEGER, "
                                + "order_nature" + " TEXT)");

                        ContentValues values = new ContentValues();
                        values.put("option_name", contract_name);
                        values.put("order_price", order_price);
                        values.put("order_quantity", order_lots);
                        values.put("order_type", "SELL");
                        values.put("order_time", order_time);
                        values.put("order_date", sqlOrderDate);
                        // As with buys, the nature is the fixed text STOP LOSS whatever
                        // order_nature holds.
                        values.put("order_nature", "STOP LOSS");

                        db.insert("pending_order", null, values);
                        db.close();

                    } catch (Exception e) {
                        //keep empty
                    }

                    storeOrderDb1.close();

                    Toast.makeText(context, "Order placed successfully.", Toast.LENGTH_SHORT).show();
                    return 1;
                } else {
                    Toast.makeText(context, "Stop loss price should be less than ltp.", Toast.LENGTH_SHORT).show();
                    return 0;
                }
            }
        }catch (Exception e2){
            // The same catch-all as the buy side, returning 0 for any exception.
            Toast.makeText(context, "Invalid order, try again", Toast.LENGTH_SHORT).show();
            return 0;
        }
    }

    /**
     * Maps three toggle buttons to one of the order-nature strings that the placement methods
     * compare against; null buttons are skipped.
     */
    public static String getOrderType(Button btnMarket, Button btnLimit, Button btnStopLoss) {

        // Checks run in this order and the first match wins. The stop-loss test passes for a
        // present button that is not activated, while the other two require activation. So a
        // non-null, inactive stop-loss button yields STOP LOSS whatever the other buttons show.
        if (btnStopLoss != null && !btnStopLoss.isActivated()) {
            return "STOP LOSS";
        } else if (btnMarket != null && btnMarket.isActivated()) {
            return "MARKET";
        } else if (btnLimit != null && btnLimit.isActivated()) {
            return "LIMIT";
        } else {
            // Fallback when no check matches, including when all three buttons are null. In
            // practice mode the placement methods treat this like any unrecognised nature and
            // execute at the given price.
            return "PRACTICE";
        }
    }
}
