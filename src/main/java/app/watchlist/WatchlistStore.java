/*
 * Static helpers that each open a fresh WatchListDatabase helper, do one read or one delete, and
 * close it again, so no helper is kept between calls.
 */
package app.watchlist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.database.WatchListDatabase;

import java.util.ArrayList;

/** Reads and edits the stored watchlist (table watchList1 of the watchlist database). */
public class WatchlistStore {

    static WatchListDatabase open(Context context) {
        // Each call builds a new helper with the name from R.string.db_watchlist and version 1.
        return new WatchListDatabase(context, context.getString(R.string.db_watchlist), null, 1);
    }

    public static ArrayList<String> getWatchlistNames(Context context) {
        WatchListDatabase db = open(context);
        ArrayList<String> names = db.getWatchList();
        db.close();
        return names;
    }

    public static void removeOption(Context context, String optionName) {
        WatchListDatabase db = open(context);
        SQLiteDatabase database = db.getWritableDatabase();
        // Deletes every row whose option_name equals optionName, so duplicate rows go together and
        // an unknown name changes nothing.
        database.delete("watchList1", "option_name=?", new String[]{optionName});
        db.close();
    }

    /** Nothing is cached, so each read already sees the table as it is. */
    public static void refresh(Context context) {
    }
}
