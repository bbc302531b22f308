/*
 * Copies pending orders into per-date tables and reads one date's table back. insertAll names each
 * order's table with SpotPriceUpdater.dateTableName(orderDate) and creates it on first use, so one
 * list can spread across several tables. loadForDate uses the same naming for one date. onCreate
 * and onUpgrade build or rebuild only a table called pending_order, so the per-date tables come
 * from insertAll alone.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.market.SpotPriceUpdater;

import app.options.PendingOrder;

public class DailyOrderDatabase extends SQLiteOpenHelper {
    public DailyOrderDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is not used; null is passed so the default cursor factory applies.
        super(context, name, null, version);
    }

    public void insertAll(ArrayList<PendingOrder> arr) {
        // One writable handle serves the whole batch and is closed once after the loop.
        SQLiteDatabase df = this.getWritableDatabase();
        try {
            for (PendingOrder pendingOrder : arr) {
                // This inner try makes orders independent: a failure on one order is swallowed and
                // the loop goes on to the next, so the caller gets no sign of which orders were
                // stored.
                try {
                    String name = SpotPriceUpdater.dateTableName(pendingOrder.orderDate);
                    // The table name is concatenated into the SQL, so it has to be a valid
                    // identifier as returned by dateTableName; the columns match the pending_order
                    // layout.
                    df.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (" + "sno" + " INTEGER PRIMARY KEY, " + "option_name" + " TEXT, " + "order_price" + " REAL, " + "order_quantity" + " INTEGER, " + "order_type" + " TEXT, " + "order_time" + " TEXT, " + "order_date" + " INTEGER, " + "order_nature" + " TEXT)");
                    ContentValues cv = new ContentValues();
                    cv.put("option_name", pendingOrder.optionName);
                    cv.put("order_price", pendingOrder.orderPrice);
                    cv.put("order_quantity", pendingOrder.orderQuantity);
                    cv.put("order_type", pendingOrder.orderType);
                    cv.put("order_time", pendingOrder.orderTime);
                    cv.put("order_date", pendingOrder.orderDate);
                    cv.put("order_nature", pendingOrder.orderNature);
                    // insert reports a failed row by returning -1 rather than throwing; sno is
                    // left out so SQLite assigns it.
                    df.insert(name, null, cv);
                }catch (Exception e){

                }
            }
        } catch (Exception e) {
        }
        df.close();
    }

    public ArrayList<PendingOrder> loadForDate(long dateId){
        String name = SpotPriceUpdater.dateTableName(dateId);
        ArrayList<PendingOrder> arr=new ArrayList<>();
        PendingOrder pendingOrder;
        try {
            SQLiteDatabase df = this.getReadableDatabase();
            String[] columnnames = {"sno", "option_name", "order_price", "order_quantity", "order_type", "order_time", "order_date", "order_nature"};
            // If no table exists yet for this date, query throws, the trace is printed and an
            // empty list is returned.
            Cursor cu = df.query(name, columnnames, null, null, null, null, null);
            while (cu.moveToNext()) {
                // Column 0 (sno) is read into the projection but not passed on; orders come back
                // in the order the query yields them.
                pendingOrder=new PendingOrder(cu.getString(1),cu.getFloat(2),cu.getInt(3),cu.getString(4),cu.getString(5),cu.getLong(6),cu.getString(7));
                arr.add(pendingOrder);
            }
            cu.close();
            df.close();
        } catch (Exception e) {
             e.printStackTrace();
        }
        return arr;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE " + "pending_order" + " (" + "sno" + " INTEGER PRIMARY KEY, " + "option_name" + " TEXT, " + "order_price" + " REAL, " + "order_quantity" + " INTEGER, " + "order_type" + " TEXT, " + "order_time" + " TEXT, " + "order_date" + " INTEGER, " + "order_nature" + " TEXT)";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS pending_order");
        String query = "CREATE TABLE " + "pending_order" + " (" + "sno" + " INTEGER PRIMARY KEY, " + "option_name" + " TEXT, " + "order_price" + " REAL, " + "order_quantity" + " INTEGER, " + "order_type" + " TEXT, " + "order_time" + " TEXT, " + "order_date" + " INTEGER, " + "order_nature" + " TEXT)";
        db.execSQL(query);
    }
}
