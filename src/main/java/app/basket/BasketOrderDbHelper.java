/*
 * Persists simulated orders per basket, one lazily created table each, mapping ExtendedPosition
 * fields to columns. writeOrder creates the table on demand and appends a row, and getOrders reads
 * the rows back in COLS order. insertPosition later marks the matching row as exited, taking the
 * exit price from the shared OptionChainCache. A row is found by option name, order time and order
 * date together, so it must have been written by writeOrder before insertPosition can change it.
 */
package app.basket;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.options.ExtendedPosition;
import app.options.OptionChainCache;
import app.options.OptionQuote;

import java.util.ArrayList;

/**
 * The basket-order database. Each basket keeps its orders in its own table named by the basket
 * code ("d7"), created on the first write. is_executed holds ExtendedPosition.lotSize:
 * 0 pending, 1 open, 2 closed, 3 cancelled.
 */
public class BasketOrderDbHelper extends SQLiteOpenHelper {

    /**
     * getOrders reads the cursor by position in this array, so reordering it shifts every field
     * into the wrong constructor argument.
     */
    private static final String[] COLS = {"option_name", "order_price", "order_quantity", "order_type", "order_time",
            "order_date", "order_nature", "is_executed", "option_ltp", "option_pnl", "status", "option_realised_pnl", "exit_price"};

    public BasketOrderDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * No tables are created here because each name depends on a basket created later; writeOrder
     * creates them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** All orders of a basket table; a table not yet created gives an empty list. */
    public ArrayList<ExtendedPosition> getOrders(String table) {
        ArrayList<ExtendedPosition> orders = new ArrayList<>();
        // The cursor is closed by try-with-resources. A query on a table never written throws and
        // lands in the catch, which leaves the list empty.
        try (Cursor c = getReadableDatabase().query(table, COLS, null, null, null, null, null)) {
            while (c.moveToNext()) {
                orders.add(new ExtendedPosition(c.getString(0), c.getFloat(1), c.getInt(2), c.getString(3), c.getString(4),
                        c.getLong(5), c.getString(6), c.getInt(7), c.getFloat(8), c.getFloat(9), c.getInt(10),
                        c.getFloat(11), c.getFloat(12)));
            }
        } catch (Exception e) {
            // no such table yet
        }
        return orders;
    }

    /** Adds an order as a new row of the basket's table, creating the table on first use. */
    public void writeOrder(String table, ExtendedPosition p) {
        // Writes to "d0" are dropped, so no table of that name is ever created here and getOrders
        // on it stays empty.
        if (table.equals("d0")) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // The table name is concatenated into the SQL, so it has to be a plain identifier such as
        // "d7". IF NOT EXISTS makes repeat calls harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (sno INTEGER PRIMARY KEY, option_name TEXT, order_price REAL, "
                + "order_quantity INTEGER, order_type TEXT, order_time TEXT, order_date INTEGER, order_nature TEXT, "
                + "is_executed INTEGER, option_ltp REAL, option_pnl REAL, status INTEGER, option_realised_pnl REAL, exit_price REAL)");
        ContentValues values = new ContentValues();
        values.put("option_name", p.optionName);
        values.put("order_price", p.orderPrice);
        values.put("order_quantity", p.orderQuantity);
        values.put("order_type", p.orderType);
        values.put("order_time", p.orderTime);
        values.put("order_date", p.orderDate);
        values.put("order_nature", p.orderNature);
        values.put("is_executed", p.lotSize);
        values.put("option_ltp", p.buyPrice);
        values.put("option_pnl", p.profit);
        values.put("status", p.tradeType);
        values.put("option_realised_pnl", p.margin);
        values.put("exit_price", p.stopLoss);
        db.insert(table, null, values);
    }

    /**
     * Exits the stored row of this order: an open one (1) is closed (2) at the live price, a
     * pending one (0) is cancelled (3). Other rows stay as they are.
     */
    public void insertPosition(String table, ExtendedPosition p) {
        // Rows already closed (2) or cancelled (3) return before any price lookup, so exiting a
        // second time changes nothing.
        if (p.lotSize != 0 && p.lotSize != 1) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("is_executed", p.lotSize == 1 ? 2 : 3);
        OptionQuote quote = OptionChainCache.getInstance().getContract(p.optionName);
        // When the cached quote is not live, the order's stored price is kept, so the exit price
        // is the last known price.
        p.setBuyPrice(quote.isLive ? quote.ltp : p.buyPrice);
        values.put("exit_price", p.buyPrice);
        values.put("option_ltp", p.buyPrice);
        // profit is read after setBuyPrice, so whatever that setter leaves in it is what gets
        // stored.
        values.put("option_pnl", p.profit);
        // The match is on name, time and date rather than sno, so if two orders share all three,
        // both rows are updated.
        getWritableDatabase().update(table, values, "option_name=? AND order_time=? AND order_date=?",
                new String[]{p.optionName, p.orderTime, Long.toString(p.orderDate)});
    }
}
