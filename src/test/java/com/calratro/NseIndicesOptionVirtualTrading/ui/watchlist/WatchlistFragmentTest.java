/*
 * Tests the watchlist tab from MainActivity under Robolectric. Each test starts the app itself
 * from the harness made in setUp and stops it in tearDown. The first test filters the search
 * screen to a banknifty call, adds the top result, and goes back to check that the watchlist row
 * shows its name and a positive price. It then long-presses the row, confirms, and expects an
 * empty store and a visible empty view. The second test adds one option leg directly, opens
 * search, changes the query, and taps rows captured before that change. It expects the watchlist
 * and the add button to stay as they were.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.search.SearchOptionFragment;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.market.TaskScheduler;
import app.options.OptionQuote;
import app.watchlist.WatchlistStore;

@RunWith(RobolectricTestRunner.class)
public class WatchlistFragmentTest {
    AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void searchAddShowsThePricedOptionAndLongPressDeletesIt() {
        MainActivity main = app.start();
        main.findViewById(R.id.watchlist_search_option_search_view).performClick();
        AppHarness.run(300);
        SearchOptionFragment search = (SearchOptionFragment) AppHarness.current(main);
        // Waits up to 20000 for the search list to get any entry before filtering; runUntil gives
        // false on timeout, which fails the assert.
        assertTrue(AppHarness.runUntil(() -> search.adapter.getItemCount() > 0, 20000));
        // Passing false filters the list without submitting the query.
        search.searchView.setQuery("banknifty ce", false);
        AppHarness.run(300);
        // The first element of each adapter entry pair is the option quote that the row shows.
        OptionQuote option = search.adapter.entries.get(0).first;
        assertEquals("BANKNIFTY", option.underlying);
        TextView add = search.recyclerView.getChildAt(0).findViewById(R.id.text_row_item_add_to_watchlist_Add_button);
        assertEquals("Add", add.getText().toString());
        add.performClick();
        // Longer run so the add completes and the button text turns to "Added".
        AppHarness.run(1200);
        assertEquals("Added", add.getText().toString());

        main.onBackPressed();
        AppHarness.run(1000);
        // After back, the current fragment must be the watchlist; its first child is the row just
        // added.
        WatchlistFragment watchlist = (WatchlistFragment) AppHarness.current(main);
        View row = watchlist.recyclerView.getChildAt(0);
        assertEquals(option.getDisplayName(), ((TextView) row.findViewById(R.id.textView)).getText().toString());
        // The price text is parsed as a float, so it must be a plain number; a value above 0 shows
        // the row got a quote.
        assertTrue(Float.parseFloat(((TextView) row.findViewById(R.id.watchList_stockPrice)).getText().toString()) > 0);

        long t = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at the first row's horizontal middle and 5 px below its top,
        // so the touch lands inside that row.
        watchlist.recyclerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, row.getTop() + 5, 0));
        // Idling the main looper 1000 ms with no up event lets the long-press timeout fire, which
        // opens the delete confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHarness.run(300);
        assertEquals(0, WatchlistStore.getWatchlistNames(main).size());
        // With the last entry deleted, the empty-state scroll view must become visible.
        assertEquals(View.VISIBLE, watchlist.emptyViewScroll.getVisibility());
    }

    @Test
    public void tapsOnSearchRowsLeavingTheListDoNothing() {
        MainActivity main = app.start();
        // Needs at least two option legs so that search shows one added row and one row still to
        // add.
        assertTrue(AppHarness.runUntil(() -> TaskScheduler.getOptionLegs().size() > 1, 20000));
        String name = TaskScheduler.getOptionLegs().get(0).name;
        // Added before search opens so that search row 0 shows "Added", as the assert on remove
        // checks.
        WatchlistFragment.addToWatchlist(main, name);
        main.findViewById(R.id.watchlist_search_option_search_view).performClick();
        AppHarness.run(300);
        SearchOptionFragment search = (SearchOptionFragment) AppHarness.current(main);
        // Waits for two search rows; children 0 and 1 are then taken as the added and the
        // not-added row.
        assertTrue(AppHarness.runUntil(() -> search.recyclerView.getChildCount() > 1, 20000));
        TextView remove = search.recyclerView.getChildAt(0).findViewById(R.id.text_row_item_add_to_watchlist_Add_button);
        TextView add = search.recyclerView.getChildAt(1).findViewById(R.id.text_row_item_add_to_watchlist_Add_button);
        assertEquals("Added", remove.getText().toString());
        search.searchView.setQuery("banknifty", false);
        // The clicks come right after the query change, with no harness run in between, on the
        // rows captured before it.
        remove.performClick();
        add.performClick();
        // Neither tap changed the store: it still holds exactly the one name added directly.
        assertEquals(Collections.singletonList(name), WatchlistStore.getWatchlistNames(main));
        assertEquals(View.VISIBLE, add.getVisibility());
    }
}
