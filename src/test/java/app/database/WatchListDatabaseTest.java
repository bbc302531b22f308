/*
 * Inserts two option names straight into the watchList1 table through the writable database,
 * without going through any add method, then checks that getWatchList returns them with the last
 * inserted first.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatchListDatabaseTest {
    @Test
    public void watchListReadsNamesNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        WatchListDatabase db = new WatchListDatabase(context, context.getString(R.string.db_watchlist), null, 1);
        for (String name : new String[]{"NIFTY|25000|CE|18-Dec-2026", "BANKNIFTY|52000|PE|18-Dec-2026"}) {
            ContentValues values = new ContentValues();
            values.put("option_name", name);
            db.getWritableDatabase().insert("watchList1", null, values);
        }
        // BANKNIFTY was inserted second, so it must come first; reading in insertion order would
        // fail this assertion.
        assertEquals(Arrays.asList("BANKNIFTY|52000|PE|18-Dec-2026", "NIFTY|25000|CE|18-Dec-2026"), db.getWatchList());
    }
}
