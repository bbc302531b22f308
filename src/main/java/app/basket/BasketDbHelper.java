/*
 * Stores basket headers in one SQLite table and turns them into DayEntry objects for the screens.
 * readBaskets builds each entry's order-table code from the row's sno, and BasketOrderDbHelper
 * uses that same code as a table name. The sno that SQLite assigns in addBasket is therefore what
 * ties a basket to its orders. Names act as keys, so addBasket refuses a second basket with a name
 * already stored.
 */
package app.basket;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.options.DayEntry;

import java.util.ArrayList;

/**
 * The basket database: one row per basket in table basket1. The status column holds
 * DayEntry.status (0 created, 1 running, 2 closed), and a basket's orders live in table
 * "d" + sno of the basket-order database.
 */
public class BasketDbHelper extends SQLiteOpenHelper {

    public BasketDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because sno is the INTEGER PRIMARY KEY, SQLite assigns it on insert, and that number
        // becomes the basket's order-table suffix.
        db.execSQL("CREATE TABLE basket1 (sno INTEGER PRIMARY KEY, basket_name TEXT, create_date INTEGER, status INTEGER, note TEXT)");
    }

    /**
     * Empty, so raising the version passed to the constructor leaves the existing schema
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<DayEntry> readBaskets() {
        ArrayList<DayEntry> baskets = new ArrayList<>();
        Cursor c = getReadableDatabase().query("basket1", new String[]{"sno", "basket_name", "create_date", "status", "note"},
                null, null, null, null, null);
        while (c.moveToNext()) {
            // Indexes follow the projection above, and sno at index 0 becomes the table code: for
            // example, sno 7 gives "d7".
            baskets.add(new DayEntry(c.getString(1), c.getLong(2), "d" + c.getInt(0), c.getInt(3), c.getString(4)));
        }
        c.close();
        return baskets;
    }

    /**
     * Stores a new basket and returns its sno, or -1 when a basket of that name exists: every
     * later lookup is by name.
     */
    public long addBasket(DayEntry basket) {
        Cursor c = getReadableDatabase().query("basket1", new String[]{"sno"}, "basket_name=?", new String[]{basket.label},
                null, null, null);
        boolean exists = c.moveToFirst();
        c.close();
        if (exists) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("basket_name", basket.label);
        values.put("create_date", basket.dateNumber);
        values.put("status", basket.status);
        values.put("note", basket.note);
        // SQLiteDatabase.insert returns the new row's sno, or -1 if the write fails, so a -1 from
        // this method can also mean a failed insert.
        return getWritableDatabase().insert("basket1", null, values);
    }
}
