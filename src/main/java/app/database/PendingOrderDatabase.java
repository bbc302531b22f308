/*
 * Keeps orders in a single pending_order table. insert appends one order and lets any failure
 * reach the caller, while loadAll returns every stored row with the last one read placed first.
 * The table's schema is built in onCreate and rebuilt empty in onUpgrade.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;

import app.options.PendingOrder;

public class PendingOrderDatabase extends SQLiteOpenHelper {
    public final Context context;

    public PendingOrderDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is ignored in favour of null.
        super(context, name, null, version);
        this.context = context;
    }

    public void insert(PendingOrder pendingOrder) {
        try {
            SQLiteDatabase df = this.getWritableDatabase();
            // IF NOT EXISTS makes this harmless when onCreate has already built the table.
            df.execSQL("CREATE TABLE IF NOT EXISTS " + "pending_order" + " (" + "sno" + " INTEGER PRIMARY KEY, " + "option_name" + " TEXT, " + "order_price" + " REAL, " + "order_quantity" + " INTEGER, " + "order_type" + " TEXT, " + "order_time" + " TEXT, " + "order_date" + " INTEGER, " + "order_nature" + " TEXT)");
            ContentValues cv = new ContentValues();
            cv.put("option_name", pendingOrder.optionName);
            cv.put("order_price", pendingOrder.orderPrice);
            cv.put("order_quantity", pendingOrder.orderQuantity);
            cv.put("order_type", pendingOrder.orderType);
            cv.put("order_time", pendingOrder.orderTime);
            cv.put("order_date", pendingOrder.orderDate);
            cv.put("order_nature", pendingOrder.orderNature);
            // insertOrThrow turns an SQLite insert failure into an exception, which the catch
            // below passes on.
            df.insertOrThrow("pending_order",null,cv);
            df.close();
        } catch (Exception e) {
            // A failed write reaches the caller, so the order is not taken as saved.
            close();
            // Rethrowing compiles without a throws clause because the try block throws only
            // unchecked exceptions.
            throw e;
        }
    }

    public ArrayList<PendingOrder> loadAll() {
        ArrayList<PendingOrder> arr=new ArrayList<>();
        PendingOrder pendingOrder;
        try {
            SQLiteDatabase df = this.getReadableDatabase();
            String[] columnnames = {"sno", "option_name", "order_price", "order_quantity", "order_type", "order_time", "order_date", "order_nature"};
            // No ORDER BY is given, so rows arrive in whatever order SQLite's scan yields.
            Cursor cu = df.query("pending_order", columnnames, null, null, null, null, null);
            while (cu.moveToNext()) {
                pendingOrder=new PendingOrder(cu.getString(1),cu.getFloat(2),cu.getInt(3),cu.getString(4),cu.getString(5),cu.getLong(6),cu.getString(7));
                arr.add(pendingOrder);
            }
            cu.close();
            df.close();
            // Reversing puts the last row read first.
            Collections.reverse(arr);
        } catch (Exception e) {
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
        // Dropping the table discards every stored order whenever the version changes.
        db.execSQL("DROP TABLE IF EXISTS pending_order");
        String query = "CREATE TABLE " + "pending_order" + " (" + "sno" + " INTEGER PRIMARY KEY, " + "option_name" + " TEXT, " + "order_price" + " REAL, " + "order_quantity" + " INTEGER, " + "order_type" + " TEXT, " + "order_time" + " TEXT, " + "order_date" + " INTEGER, " + "order_nature" + " TEXT)";
        db.execSQL(query);
    }
}
