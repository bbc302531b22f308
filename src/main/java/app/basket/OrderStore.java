/*
 * Stores each basket's orders in its own SQLite table, in the database named by
 * R.string.db_basket_order, using the basket's code (such as "d12") as the table name. saveOrder
 * creates the table on demand and rewrites matching rows. deleteOrder and loadOrder scan the whole
 * table and match rows in Java by option name and order time. The list and count methods read
 * through BasketOrderDbHelper or DatabaseUtils. Most methods treat the code "d0" as having no
 * table and return an empty or zero result for it, and each method closes the helper it opens
 * before returning.
 */
package app.basket;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import app.options.DayEntry;
import app.options.ExtendedPosition;

import java.util.ArrayList;

public class OrderStore {

    private static final String PRI_ID = "sno";
    private static final String ORDER_OPT_NAME = "option_name";
    private static final String ORDER_PRICE = "order_price";
    private static final String ORDER_QUANTITY = "order_quantity";
    private static final String ORDER_TYPE = "order_type";
    private static final String ORDER_TIME = "order_time";
    private static final String ORDER_DATE = "order_date";
    private static final String ORDER_NATURE = "order_nature";
    private static final String ORDER_IS_EXECUTED = "is_executed";
    private static final String ORDER_OPT_LTP = "option_ltp";
    private static final String ORDER_OPT_PNL = "option_pnl";
    private static final String ORDER_STATUS = "status";
    private static final String ORDER_REALISED_PNL = "option_realised_pnl";
    private static final String ORDER_EXIT_PRICE = "exit_price";
    /**
     * loadOrder reads columns by position in this array: 0 sno, 1 option name, 2 price, 3
     * quantity, 4 type, 5 time, 6 date, 7 nature, 8 is_executed, 9 ltp, 10 pnl, 11 status, 12
     * realised pnl, 13 exit price.
     */
    private static final String[] ORDER_COLS_FULL = new String[]{
            PRI_ID, ORDER_OPT_NAME, ORDER_PRICE, ORDER_QUANTITY, ORDER_TYPE,
            ORDER_TIME, ORDER_DATE, ORDER_NATURE, ORDER_IS_EXECUTED, ORDER_OPT_LTP, ORDER_OPT_PNL,
            ORDER_STATUS, ORDER_REALISED_PNL, ORDER_EXIT_PRICE};

    /**
     * Hands the write to BasketOrderDbHelper.writeOrder. Unlike most methods here, it does not
     * skip the "d0" code; it only skips a null table name.
     */
    public static void updateOrder(Context context, String tableName, ExtendedPosition position) {
        if (tableName != null) {
            BasketOrderDbHelper orderDbHelper = new BasketOrderDbHelper(
                    context,
                    context.getResources().getString(R.string.db_basket_order),
                    null,
                    1
            );

            orderDbHelper.writeOrder(tableName, position);
            orderDbHelper.close();
        }
    }

    /**
     * Removes every row whose option name and order time both equal those of orderDetails, so two
     * orders with the same name and time are both deleted. order_date is not compared.
     */
    public static void deleteOrder(Context context, DayEntry dayEntry, ExtendedPosition orderDetails) {
        if (dayEntry == null || dayEntry.code.equals("d0") || orderDetails == null) {
            return;
        }

        BasketOrderDbHelper orderDbHelper = new BasketOrderDbHelper(
                context,
                context.getResources().getString(R.string.db_basket_order),
                null,
                1
        );

        String tableName = dayEntry.code;
        SQLiteDatabase db = orderDbHelper.getWritableDatabase();

        try {
            Cursor rs = db.query(
                    tableName, // tableName
                    new String[]{PRI_ID, ORDER_OPT_NAME, ORDER_TIME}, // ColumnsToReturn
                    null, // Selection
                    null, // selectionArgs i.e. the actual column values
                    null, // group by
                    null, // having
                    null // Order by
            );

            // Matching is done in Java over the full table. Each match is deleted by its sno
            // primary key.
            while (rs.moveToNext()) {
                if (rs.getString(1).equals(orderDetails.optionName) && rs.getString(2).equals(orderDetails.orderTime)) {
                    db.delete(
                            tableName,
                            PRI_ID + "=?",
                            new String[]{rs.getString(0)}
                    );
                }
            }
            rs.close();
        } catch (Exception e) {
            // Any failure, such as a missing table, is printed, and the database is still closed
            // below.
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        db.close();

        orderDbHelper.close();
    }

    /**
     * Returns the first row, in scan order, whose option_name and order_time match. With no table,
     * no match or an error, the returned ExtendedPosition is the default-constructed one.
     */
    public static ExtendedPosition loadOrder(Context context, String tableName, String optionName, String orderTime) {
        ExtendedPosition orderDetails = new ExtendedPosition();
        if (tableName == null || tableName.equals("d0")) {
            return orderDetails;
        }
        BasketOrderDbHelper orderDbHelper = new BasketOrderDbHelper(
                context,
                context.getResources().getString(R.string.db_basket_order),
                null,
                1
        );

        SQLiteDatabase db = orderDbHelper.getReadableDatabase();
        try {
            Cursor rs = db.query(
                    tableName, // tableName
                    ORDER_COLS_FULL, // ColumnsToReturn
                    null, // Selection
                    null, // selectionArgs i.e. the actual column values
                    null, // group by
                    null, // having
                    null // Order by
            );

            while (rs.moveToNext()) {
                if (optionName.equals(rs.getString(1)) && orderTime.equals(rs.getString(5))) {
                    // Constructor arguments follow ORDER_COLS_FULL from index 1 onward, skipping
                    // sno, so a new column has to sit at the same position in both.
                    orderDetails = new ExtendedPosition(
                            rs.getString(1),
                            rs.getFloat(2),
                            rs.getInt(3),
                            rs.getString(4),
                            rs.getString(5),
                            rs.getLong(6),
                            rs.getString(7),
                            rs.getInt(8),
                            rs.getFloat(9),
                            rs.getFloat(10),
                            rs.getInt(11),
                            rs.getFloat(12),
                            rs.getFloat(13)
                    );

                    // Stops at the first match, so later rows with the same name and time are
                    // never read.
                    break;
                }
            }
            rs.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }

        orderDbHelper.close();

        return orderDetails;
    }

    /**
     * Returns an empty list for null input or the code "d0". Otherwise it returns what
     * BasketOrderDbHelper.getOrders reads from the basket's table.
     */
    public static ArrayList<ExtendedPosition> listOrders(Context context, DayEntry dayEntry) {
        if (context == null || dayEntry == null || dayEntry.code.equals("d0")) {
            return new ArrayList<>();
        }

        BasketOrderDbHelper orderDbHelper = new BasketOrderDbHelper(
                context,
                context.getResources().getString(R.string.db_basket_order),
                null,
                1
        );

        ArrayList<ExtendedPosition> orders = orderDbHelper.getOrders(dayEntry.code);
        orderDbHelper.close();

        return orders;
    }

    /**
     * Counts rows in the basket's table with DatabaseUtils.queryNumEntries. A missing table throws
     * inside the try, which leaves the count at 0.
     */
    public static long countOrders(Context context, DayEntry dayEntry) {
        long orderCount = 0;

        if (!dayEntry.code.equals("d0")) {
            BasketOrderDbHelper orderDbHelper = new BasketOrderDbHelper(
                    context,
                    context.getResources().getString(R.string.db_basket_order),
                    null,
                    1
            );

            String tableName = dayEntry.code;
            SQLiteDatabase db = orderDbHelper.getReadableDatabase();
            try {
                orderCount = DatabaseUtils.queryNumEntries(db, tableName);
            } catch (Exception e) {
                // Ignore
            }

            db.close();
            orderDbHelper.close();
        }

        return orderCount;
    }

    /**
     * Pairs each entry with its row count, in input order, and opens the helper once for the whole
     * list. An entry whose table cannot be read gets 0, and "d0" entries are not skipped.
     */
    public static ArrayList<Pair<DayEntry, Long>> listBasketOrderCounts(Context context, ArrayList<DayEntry> dayEntries) {
        if (context == null || dayEntries == null) {
            return new ArrayList<>();
        }

        ArrayList<Pair<DayEntry, Long>> basketOrderCounts = new ArrayList<>();

        BasketOrderDbHelper orderDbHelper = new BasketOrderDbHelper(
                context,
                context.getResources().getString(R.string.db_basket_order),
                null,
                1
        );

        for (DayEntry dayEntry : dayEntries) {

            String tableName = dayEntry.code;
            // getReadableDatabase is called for every entry because the previous pass closed the
            // database.
            SQLiteDatabase db = orderDbHelper.getReadableDatabase();

            long orderCount = 0;
            try {
                orderCount = DatabaseUtils.queryNumEntries(db, tableName);
            } catch (Exception e) {
                // Ignore
            }

            db.close();

            basketOrderCounts.add(new Pair<>(dayEntry, orderCount));
        }
        orderDbHelper.close();

        return basketOrderCounts;
    }

    /**
     * Counts orders whose lotSize is 0 or 1; saveOrder stores lotSize in the is_executed column.
     * For orders with lotSize 0, 1 and 2, the result is 2.
     */
    public static int countPendingOrders(Context context, DayEntry dayEntry) {
        int orderCount = 0;

        if (!dayEntry.code.equals("d0")) {
            BasketOrderDbHelper orderDbHelper = new BasketOrderDbHelper(
                    context,
                    context.getResources().getString(R.string.db_basket_order),
                    null,
                    1
            );

            ArrayList<ExtendedPosition> orders = orderDbHelper.getOrders(dayEntry.code);

            orderDbHelper.close();

            for (ExtendedPosition position : orders) {
                if (position.lotSize == 0 || position.lotSize == 1) {
                    orderCount += 1;
                }
            }
        }

        return orderCount;
    }

    /**
     * Writes the position's fields over existing rows of the basket's table that match its option
     * name, order time and order date. db.update adds no row, so if none matches, the table is
     * left unchanged apart from being created when missing.
     */
    public static void saveOrder(Context context, DayEntry dayEntry, ExtendedPosition position) {
        if(context == null){
            return;
        }

        if (!dayEntry.code.equals("d0")) {
            BasketOrderDbHelper orderDbHelper = new BasketOrderDbHelper(
                    context,
                    context.getResources().getString(R.string.db_basket_order),
                    null,
                    1
            );

            String tableName = dayEntry.code;
            // Errors from opening, creating or updating are swallowed, and the helper is closed
            // below either way.
            try{
                SQLiteDatabase db = orderDbHelper.getWritableDatabase();

                // Each basket keeps its orders in its own table
                String CREATE_ORDER_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName +
                        " (" +
                        PRI_ID + " INTEGER PRIMARY KEY, " +
                        ORDER_OPT_NAME + " TEXT, " +
                        ORDER_PRICE + " REAL, " +
                        ORDER_QUANTITY + " INTEGER, " +
                        ORDER_TYPE + " TEXT, " +
                        ORDER_TIME + " TEXT, " +
                        ORDER_DATE + " INTEGER, " +
                        ORDER_NATURE + " TEXT, " +
                        ORDER_IS_EXECUTED + " INTEGER, " +
                        ORDER_OPT_LTP + " REAL, " +
                        ORDER_OPT_PNL + " REAL, " +
                        ORDER_STATUS + " INTEGER, " +
                        ORDER_REALISED_PNL + " REAL, " +
                        ORDER_EXIT_PRICE + " REAL" +
                        ")";

                // Runs before every update so that the first save for a basket finds the table in
                // place instead of failing.
                db.execSQL(CREATE_ORDER_TABLE);
                ContentValues values = new ContentValues();
                values.put(ORDER_OPT_NAME, position.optionName);
                values.put(ORDER_PRICE, position.orderPrice);
                values.put(ORDER_QUANTITY, position.orderQuantity);
                values.put(ORDER_TYPE, position.orderType);
                values.put(ORDER_TIME, position.orderTime);
                values.put(ORDER_DATE, position.orderDate);
                values.put(ORDER_NATURE, position.orderNature);
                // Several columns take fields under other names: lotSize goes to is_executed,
                // buyPrice to option_ltp, profit to option_pnl, tradeType to status, margin to
                // option_realised_pnl and stopLoss to exit_price.
                values.put(ORDER_IS_EXECUTED, position.lotSize);
                values.put(ORDER_OPT_LTP, position.buyPrice);
                values.put(ORDER_OPT_PNL, position.profit);
                values.put(ORDER_STATUS, position.tradeType);
                values.put(ORDER_REALISED_PNL, position.margin);
                values.put(ORDER_EXIT_PRICE, position.stopLoss);

                // order_date is matched here as well, unlike in deleteOrder and loadOrder, so the
                // same name and time on another date is a separate row.
                String WHERE_CLAUSE = ORDER_OPT_NAME + "=?" + " AND " + ORDER_TIME + "=?" + " AND " + ORDER_DATE + "=?";
                String[] WHERE_ARGS = new String[]{position.optionName, position.orderTime, Long.toString(position.orderDate)};

                db.update(
                        tableName,
                        values,
                        WHERE_CLAUSE,
                        WHERE_ARGS
                );

                db.close();
            }catch (Exception e){
                //Ignore
            }
            orderDbHelper.close();
        }
    }
}
