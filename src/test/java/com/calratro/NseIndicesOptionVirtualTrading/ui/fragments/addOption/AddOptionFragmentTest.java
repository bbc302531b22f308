/*
 * Checks that the add-option screen puts its picked contract on the watchlist and returns to it.
 * open() reaches the screen from the More toolbar and sets the index, the second expiry and PE,
 * running the looper after each choice. Each expiry wait comes before open(), because open() picks
 * expiry index 1. The NIFTY pass checks the strike list against the cache, the stored key, the row
 * text and a fetched price; the BANKNIFTY pass checks only the return and the stored key.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.addOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.watchlist.WatchlistFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.options.OptionChainCache;
import app.watchlist.WatchlistStore;

@RunWith(RobolectricTestRunner.class)
public class AddOptionFragmentTest {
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
    public void pickedIndexTypeExpiryAndStrikeJoinTheWatchlist() {
        MainActivity main = app.start();
        OptionChainCache cache = OptionChainCache.getInstance();
        // At least two expiries are needed because open() selects the second one.
        assertTrue(AppHarness.runUntil(() -> cache.getNiftyExpiryNames().size() > 1, 20000));
        View screen = open(main, 0);
        Spinner strikes = screen.findViewById(R.id.strikePrice_spinner);
        String expiry = cache.getNiftyExpiryNames().get(1);
        // The strike spinner lists exactly the cache's strikes for that expiry.
        assertEquals(cache.getStrikes("NIFTY", expiry).size(), strikes.getCount());
        // Position 20 needs at least 21 strikes in the chain.
        strikes.setSelection(20);
        AppHarness.run(300);
        int strike = cache.getStrikes("NIFTY", expiry).get(20).strike;
        // Spinner items begin with "strike | PE | expiry".
        assertTrue(strikes.getSelectedItem().toString().startsWith(strike + " | PE | " + expiry));

        screen.findViewById(R.id.add_to_watchlist_button).performClick();
        AppHarness.run(1000);
        // The new contract is stored first, keyed as index|strike|type|expiry.
        assertEquals("NIFTY|" + strike + "|PE|" + expiry, WatchlistStore.getWatchlistNames(main).get(0));
        WatchlistFragment watchlist = (WatchlistFragment) AppHarness.current(main);
        View row = watchlist.recyclerView.getChildAt(0);
        assertEquals("NIFTY " + strike + " PE " + expiry, ((TextView) row.findViewById(R.id.textView)).getText().toString());
        // A positive price means the row shows a quote fetched for the new contract.
        assertTrue(Float.parseFloat(((TextView) row.findViewById(R.id.watchList_stockPrice)).getText().toString()) > 0);

        // A BANKNIFTY option returns to the watchlist too.
        assertTrue(AppHarness.runUntil(() -> cache.getOtherExpiryNames().size() > 1, 20000));
        screen = open(main, 1);
        ((Spinner) screen.findViewById(R.id.strikePrice_spinner)).setSelection(20);
        AppHarness.run(300);
        screen.findViewById(R.id.add_to_watchlist_button).performClick();
        AppHarness.run(1000);
        // Adding returns to the watchlist screen.
        assertTrue(AppHarness.current(main) instanceof WatchlistFragment);
        assertTrue(WatchlistStore.getWatchlistNames(main).toString(), WatchlistStore.getWatchlistNames(main).toString().contains("BANKNIFTY|"));
    }

    /** Opens the add screen from More and picks the index, the second expiry and PE. */
    private static View open(MainActivity main, int index) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_services);
        AppHarness.run(300);
        ((Toolbar) AppHarness.current(main).requireView().findViewById(R.id.myToolBar_watchlist)).getMenu().performIdentifierAction(R.id.menu_add, 0);
        AppHarness.run(500);
        View screen = AppHarness.current(main).requireView();
        ((Spinner) screen.findViewById(R.id.index_spinner)).setSelection(index);
        // Each selection is followed by a looper run, so the screen reacts before the next spinner
        // is set.
        AppHarness.run(300);
        ((Spinner) screen.findViewById(R.id.expiry_day_spinner)).setSelection(1);
        AppHarness.run(300);
        ((Spinner) screen.findViewById(R.id.optionType_spinner)).setSelection(1);
        AppHarness.run(300);
        return screen;
    }
}
