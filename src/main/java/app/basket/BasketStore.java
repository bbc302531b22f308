/*
 * Reads, updates and deletes rows of the basket1 table and empties the separate order table kept
 * for each basket. loadBasket builds a basket's code as "d" plus its sno, and deleteBasket and
 * OrderStore use that code as a table name in the order database. Each method that opens a helper
 * on the database named by R.string.db_basket closes it before returning, so no connection is
 * shared between calls.
 */
package app.basket;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import app.options.DayEntry;

public class BasketStore {

    private static final String BASKET_TABLE = "basket1";
    /**
     * Column order here fixes the cursor indices that loadBasket reads: 0 sno, 1 name, 2 create
     * date, 3 status, 4 note.
     */
    private static final String[] BASKET_COLS_FULL = new String[]{"sno", "basket_name", "create_date", "status", "note"};

    /**
     * Deletes every basket row whose name equals dayEntry.label, then empties that basket's order
     * table unless its code is "d0". The order table is cleared with DELETE, not dropped, so it
     * stays in the order database.
     */
    public static void deleteBasket(Context context, DayEntry dayEntry) {
        BasketDbHelper dbHelper = new BasketDbHelper(
                context,
                context.getResources().getString(R.string.db_basket),
                null,
                1
        );

        // A failing delete is swallowed so that the helper is still closed below.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String WHERE_CLAUSE = "basket_name=?";
            String[] WHERE_ARGS = new String[]{dayEntry.label};
            db.delete(BASKET_TABLE, WHERE_CLAUSE, WHERE_ARGS);
        } catch (Exception e) {
            // Ignore
        }

        dbHelper.close();

        if (dayEntry != null && !dayEntry.code.equals("d0")) {
            BasketOrderDbHelper orderDbHelper = new BasketOrderDbHelper(
                    context,
                    context.getResources().getString(R.string.db_basket_order),
                    null,
                    1
            );

            String tableName = dayEntry.code;
            SQLiteDatabase db = orderDbHelper.getWritableDatabase();
            try {
                // A table name cannot be passed as a ? argument, so the code is joined into the
                // statement. If the table was never created, the error is printed and the method
                // goes on.
                db.execSQL("delete from " + tableName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            db.close();
            orderDbHelper.close();
        }
    }

    /**
     * Returns the first row whose basket_name matches. With a null label or no match, the DayEntry
     * comes back as its no-argument constructor left it.
     */
    public static DayEntry loadBasket(Context context, String basketLabel) {
        DayEntry dayEntry = new DayEntry();
        if (basketLabel == null) {
            return dayEntry;
        }

        BasketDbHelper dbHelper = new BasketDbHelper(
                context,
                context.getResources().getString(R.string.db_basket),
                null,
                1
        );

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String WHERE_CLAUSE = "basket_name=?";
        String[] WHERE_ARGS = new String[]{basketLabel};

        Cursor cursor = db.query(
                BASKET_TABLE,
                BASKET_COLS_FULL,
                WHERE_CLAUSE,
                WHERE_ARGS,
                null,
                null,
                null
        );

        if (cursor != null && cursor.moveToFirst()) {
            // An sno of 12 gives the code "d12", which is the name of the basket's order table.
            String code = "d" + Integer.toString(cursor.getInt(0));

            String label = cursor.getString(1);
            long number = cursor.getLong(2);
            int status = cursor.getInt(3);
            String note = cursor.getString(4);

            dayEntry.label = label;
            dayEntry.dateNumber = number;
            dayEntry.code = code;
            dayEntry.status = status;
            dayEntry.note = note;
        }
        cursor.close();

        dbHelper.close();

        return dayEntry;
    }

    /**
     * Rewrites the name, date, status and note of rows whose basket_name equals dayEntry.label.
     * The label is both the key and the new value, so a basket cannot be renamed here. Returns 1
     * once db.update finishes without an exception, even when no row matched. Returns 0 for null
     * input or an error.
     */
    public static int updateBasket(Context context, DayEntry dayEntry) {
        if (context == null || dayEntry == null) {
            return 0;
        }

        BasketDbHelper dbHelper = new BasketDbHelper(
                context,
                context.getResources().getString(R.string.db_basket),
                null,
                1
        );

        int status = 0;

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("basket_name", dayEntry.label);
            values.put("create_date", dayEntry.dateNumber);
            values.put("status", dayEntry.status);
            values.put("note", dayEntry.note);
            String WHERE_CLAUSE = "basket_name =?";
            String[] WHERE_ARGS = new String[]{dayEntry.label};
            db.update(BASKET_TABLE, values, WHERE_CLAUSE, WHERE_ARGS);
            db.close();
            status = 1;
        } catch (Exception e) {
            // Ignore
        }

        dbHelper.close();

        return status;
    }
}
