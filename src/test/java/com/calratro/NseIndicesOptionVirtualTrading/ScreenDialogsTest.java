/*
 * Checks, for each row of a table, that tapping a screen's view opens a dialog holding an expected
 * view. Before the app starts, the server is set to report a closed market. After start, the test
 * waits for the other index's expiries, seeds a NIFTY call quote and buys one lot, so the screens
 * have data to show. Each row either selects a bottom tab or navigates with arguments, then fires
 * the trigger. It checks the latest dialog and dismisses it before the next row.
 */
package com.calratro.NseIndicesOptionVirtualTrading;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.trading.OrderPlacer;

import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each dialog a screen opens shows when its view is tapped, without a crash. The set-fund, theme,
 * date-picker and day-summary dialogs are driven by the Profile, PastOrders and MonthSummary tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenDialogsTest {
    private AppHarness app;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static Function<View, View> id(int viewId) {
        // The view is looked up lazily, on the screen shown after navigation, and not when the
        // table is built.
        return root -> root.findViewById(viewId);
    }

    /** The call side of the first option chain row, once the chain is listed. */
    private static View firstCall(View root) {
        RecyclerView rows = root.findViewById(R.id.option_chain_recyclerView);
        // Waits up to 10 s for the chain to list; if no row appears, getChildAt(0) is null.
        AppHarness.runUntil(() -> rows.getChildCount() > 0, 10000);
        return rows.getChildAt(0).findViewById(R.id.call_side_constraint_layout);
    }

    @Test
    public void everyScreenDialogShows() {
        // Set before start(), so the app sees a closed market from its first request.
        app.server.marketOpen = false;
        MainActivity main = app.start();
        // Waits until more than one expiry is cached for the other index, which the chain screen's
        // expiry dialog lists.
        AppHarness.runUntil(() -> OptionChainCache.getInstance().getOtherExpiryNames().size() > 1, 20000);
        OptionQuote quote = new OptionQuote("NIFTY", 22500, "CE", "25-Dec-2026", 100f, 0, 0, 0, 0, 0, 0, 0, 0, 0, true);
        OptionChainCache.getInstance().getOrCreateStrike("NIFTY", "25-Dec-2026", 22500).callContract = quote;
        // The bought lot gives the Portfolio tab a position and charges to show.
        OrderPlacer.placeBuyOrder(main, quote, "MARKET", true, 100f, 1);
        Bundle order = new Bundle();
        order.putString("option_name", quote.name);
        Bundle basket = new Bundle();
        basket.putString("basket_name", "Weekly");
        // Row fields: the destination id, its nav arguments or null, the trigger, and the view id
        // the dialog must contain. The trigger is either a Function that finds the view to click,
        // or an Integer menu item id.
        Object[][] table = {
            {R.id.navigation_watchlist, null, id(R.id.market_overview_textview), R.id.status_row},
            {R.id.navigation_orders, null, id(R.id.nifty_linear_layout), R.id.index_string_textview},
            {R.id.navigation_services, null, id(R.id.bankNifty_linear_layout), R.id.index_string_textview},
            {R.id.navigation_portfolio, null, id(R.id.total_charge_layout), android.R.id.message},
            {R.id.navigation_profile, null, id(R.id.premium), R.id.auto_renew_row},
            {R.id.navigation_profile, null, id(R.id.profile_about_us), R.id.gmail},
            {R.id.viewOptionChainFragment, null, (Function<View, View>) ScreenDialogsTest::firstCall, R.id.watchList_stockExpiryDate},
            {R.id.viewOptionChainFragment, null, id(R.id.total_summary_linear_layout), R.id.pcr_oi_row},
            {R.id.orderFragment, order, id(R.id.bottom_sheet_buttonBuy), R.id.market_status_textview},
            {R.id.viewBasketOrderFragment, basket, R.id.menu_note, R.id.close_button},
        };
        BottomNavigationView tabs = main.findViewById(R.id.nav_view);
        for (Object[] row : table) {
            int destination = (Integer) row[0];
            // A destination with a bottom-navigation item is a tab and is selected there; any
            // other destination is reached through the NavController with the row's bundle.
            if (tabs.getMenu().findItem(destination) != null) tabs.setSelectedItemId(destination);
            else Navigation.findNavController(main, R.id.nav_host_fragment).navigate(destination, (Bundle) row[1]);
            AppHarness.run(1000);
            View screen = AppHarness.current(main).requireView();
            if (row[2] instanceof Integer) {
                ((Toolbar) screen.findViewById(R.id.myToolBar_watchlist)).getMenu().performIdentifierAction((Integer) row[2], 0);
            } else {
                @SuppressWarnings("unchecked")
                View target = ((Function<View, View>) row[2]).apply(screen);
                // Waits up to 5 s for a click listener, which some screens attach only after their
                // data loads; the click is made even if the wait times out.
                AppHarness.runUntil(target::hasOnClickListeners, 5000);
                target.performClick();
            }
            AppHarness.run(300);
            // Every earlier dialog was dismissed, so a row that opens no dialog leaves a stale
            // latest dialog that fails the isShowing check.
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The failure message names the destination's resource entry and the raw id of the
            // expected view.
            String name = main.getResources().getResourceEntryName((Integer) row[0]) + " " + row[3];
            assertTrue(name, dialog != null && dialog.isShowing());
            assertNotNull(name, dialog.findViewById((Integer) row[3]));
            dialog.dismiss();
            AppHarness.run(100);
        }
    }
}
