/*
 * Finds, lists and deletes rows in the pending_order table, matching an order by its option name
 * together with its order time rather than by the sno key. delete and find read every row and
 * compare in Java, so their cost grows with the table; getAll returns all rows with the last one
 * read first. The schema is the same one the other pending-order helpers create.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;

import app.options.PendingOrder;

public class PendingOrderStore extends SQLiteOpenHelper {
    public final Context context;
    public PendingOrderStore(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
        this.context=context;
    }
    /**
     * Removes every row whose option_name and order_time both equal the given order's, so several
     * rows sharing that pair all go; each delete is by sno while the cursor is still open.
     */
    public void delete(PendingOrder currentOrder) {
        SQLiteDatabase df = this.getWritableDatabase();
        try {
            String[] columnnames = {"sno", "option_name", "order_time"};
            Cursor cu = df.query("pending_order", columnnames, null, null, null, null, null);
            while (cu.moveToNext()) {
                // A row with a null name or time makes equals throw here, which ends the scan in
                // the catch with later rows unchecked.
                if (cu.getString(1).equals(currentOrder.optionName) && cu.getString(2).equals(currentOrder.orderTime)) {
                    df.delete("pending_order", "sno=?", new String[]{cu.getString(0)});
                }
            }
            cu.close();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The handle is closed whether or not the scan failed.
        df.close();
    }
    /**
     * Returns the first row matching both the name and the time; with no match or on failure it
     * returns the default-constructed PendingOrder, never null.
     */
    public PendingOrder find(String option_name,String option_time) {
        PendingOrder pendingOrder = new PendingOrder();
        SQLiteDatabase df = this.getReadableDatabase();
        try {
            String[] columnnames = columnnames = new String[]{"sno", "option_name", "order_price", "order_quantity", "order_type", "order_time","order_date", "order_nature"};
            Cursor cu = df.query("pending_order", columnnames, null, null, null, null, null);
            while (cu.moveToNext()) {
                // The argument sits on the left of equals, so null row values simply fail to
                // match; a null argument throws and lands in the catch.
                if (option_name.equals(cu.getString(1)) && option_time.equals(cu.getString(5))) {
                    pendingOrder = new PendingOrder(cu.getString(1), cu.getFloat(2), cu.getInt(3), cu.getString(4), cu.getString(5),cu.getLong(6), cu.getString(7));
                    // Both are closed here because the return skips the closes after the loop.
                    cu.close();
                    df.close();
                    return pendingOrder;
                }
            }
            cu.close();
            df.close();
        } catch (Exception e) {
            e.printStackTrace();
            df.close();
        }
        return pendingOrder;
    }

    /**
     * Reads all rows and reverses them so the last row read comes first; a failure returns
     * whatever was gathered so far.
     */
    public ArrayList<PendingOrder> getAll() {
        ArrayList<PendingOrder> arr=new ArrayList<>();
        PendingOrder pendingOrder;
        try {
            SQLiteDatabase df = this.getReadableDatabase();
            String[] columnnames = {"sno", "option_name", "order_price", "order_quantity", "order_type", "order_time", "order_date", "order_nature"};
            Cursor cu = df.query("pending_order", columnnames, null, null, null, null, null);
            while (cu.moveToNext()) {
                pendingOrder=new PendingOrder(cu.getString(1),cu.getFloat(2),cu.getInt(3),cu.getString(4),cu.getString(5),cu.getLong(6),cu.getString(7));
                arr.add(pendingOrder);
            }
            cu.close();
            df.close();
            Collections.reverse(arr);
        } catch (Exception e) {
        }
        return arr;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query="CREATE TABLE "+"pending_order"+" ("+"sno"+" INTEGER PRIMARY KEY, "+"option_name"+" TEXT, "+"order_price"+" REAL, "+"order_quantity"+" INTEGER, "+"order_type"+" TEXT, "+"order_time"+" TEXT, "+"order_date"+" INTEGER, "+"order_nature"+" TEXT)";
        db.execSQL(query);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every pending order before recreating the table.
        db.execSQL("DROP TABLE IF EXISTS pending_order");
        String query="CREATE TABLE "+"pending_order"+" ("+"sno"+" INTEGER PRIMARY KEY, "+"option_name"+" TEXT, "+"order_price"+" REAL, "+"order_quantity"+" INTEGER, "+"order_type"+" TEXT, "+"order_time"+" TEXT, "+"order_date"+" INTEGER, "+"order_nature"+" TEXT)";
        db.execSQL(query);
    }
}
