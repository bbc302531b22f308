/*
 * Opens a database whose schema is one pending_order table, with the same columns as the other
 * pending-order helpers, and rebuilds that table empty on a version change; it reads and writes no
 * rows itself.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PendingOrderDbHelper extends SQLiteOpenHelper {
    public final Context context;
    public PendingOrderDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is ignored and null is passed.
        super(context, name, null, version);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query="CREATE TABLE "+"pending_order"+" ("+"sno"+" INTEGER PRIMARY KEY, "+"option_name"+" TEXT, "+"order_price"+" REAL, "+"order_quantity"+" INTEGER, "+"order_type"+" TEXT, "+"order_time"+" TEXT, "+"order_date"+" INTEGER, "+"order_nature"+" TEXT)";
        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop runs before the create, so all stored rows are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS pending_order");
        String query="CREATE TABLE "+"pending_order"+" ("+"sno"+" INTEGER PRIMARY KEY, "+"option_name"+" TEXT, "+"order_price"+" REAL, "+"order_quantity"+" INTEGER, "+"order_type"+" TEXT, "+"order_time"+" TEXT, "+"order_date"+" INTEGER, "+"order_nature"+" TEXT)";
        db.execSQL(query);
    }
}
