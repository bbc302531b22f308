/*
 * Drives order placement end to end from MainActivity. A watchlist search opens the order screen
 * and Buy places the order; then the Orders tab's pending, executed and cancelled pages and the
 * Portfolio tab are read back as visible text. openOrderScreen, openOrdersTab and page find
 * screens through the current fragment, with fixed waits for the app's work to settle. The last
 * test binds ExecutedOrdersAdapter rows straight into one recycled holder.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.order.OrderFragment;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.viewOrder.viewPendingOrder.ViewPendingOrderFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.adapter.ExecutedOrdersAdapter;
import app.options.OptionChainCache;
import app.orders.CancelledOrdersFragment;
import app.orders.ExecutedOrdersFragment;
import app.orders.PendingOrdersFragment;
import app.options.OptionQuote;
import app.options.PendingOrder;

/** Orders placed from the order screen, as a user reaches it from the watchlist's search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class OrdersFragmentTest {
    private AppHarness app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppHarness();
        main = app.start();
        // Gives the started app two seconds to settle before any test runs.
        AppHarness.run(2000);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Opens the order screen for the first search result and returns its contract. */
    private OptionQuote openOrderScreen() {
        main.findViewById(R.id.watchlist_search_option_search_view).performClick();
        AppHarness.run(500);
        RecyclerView results = main.findViewById(R.id.recyclerView_for_search);
        // Waits up to five seconds for search results; the test then uses the first one as its
        // contract.
        assertTrue(AppHarness.runUntil(() -> results.getChildCount() > 0, 5000));
        results.getChildAt(0).findViewById(R.id.text_row_item_add_to_watchlist_stock_info).performClick();
        AppHarness.run(1500);
        OrderFragment order = (OrderFragment) AppHarness.current(main);
        // The contract is read back from the cache by the name the order screen holds, so the
        // checks below use the same display name and lot size as the app.
        return OptionChainCache.getInstance().getContract(order.optionName);
    }

    /**
     * The tab positions used here are 0 for PendingOrdersFragment, 1 for ExecutedOrdersFragment
     * and 2 for CancelledOrdersFragment.
     */
    private void openOrdersTab(int tab) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_orders);
        AppHarness.run(500);
        ((TabLayout) main.findViewById(R.id.tab_layout_for_main_ipo)).getTabAt(tab).select();
        AppHarness.run(1500);
    }

    /** The page of the Orders tab that the given fragment type shows. */
    private View page(Class<?> type) {
        for (Fragment f : AppHarness.current(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        // Returns null when no child fragment of that type is attached, which makes the caller's
        // findViewById fail.
        return null;
    }

    @Test
    public void marketBuyShowsInExecutedOrdersAndPortfolio() throws Exception {
        OptionQuote option = openOrderScreen();
        // No order type is picked, and the executed row must then say MARKET.
        main.findViewById(R.id.bottom_sheet_buttonBuy).performClick();
        AppHarness.run(500);
        // After the buy, the app navigates back to the watchlist.
        assertEquals(R.id.navigation_watchlist, androidx.navigation.Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());

        openOrdersTab(1);
        assertTrue(AppHarness.pullToRefresh(page(ExecutedOrdersFragment.class).findViewById(R.id.orders_swipeRefreshLayout)));
        List<String> executed = AppHarness.texts(page(ExecutedOrdersFragment.class));
        assertTrue(executed.toString(), executed.contains(option.getDisplayName()));
        assertTrue(executed.toString(), executed.contains("MARKET"));

        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_portfolio);
        // No lot count was typed in, so the position must hold exactly one lot.
        AppHarness.run(1500);
        List<String> portfolio = AppHarness.texts(main.findViewById(R.id.portfolio_recyclerView));
        assertTrue(portfolio.toString(), portfolio.contains(option.getDisplayName()));
        assertTrue(portfolio.toString(), portfolio.contains(option.getLotSize() + " Qty."));
        assertTrue(portfolio.contains("Open"));
    }

    @Test
    public void limitBuyUnderThePriceWaitsInPendingAndMovesToCancelled() throws Exception {
        OptionQuote option = openOrderScreen();
        // A limit of 0.05 sits under the contract's price, so the order stays pending.
        main.findViewById(R.id.bottom_sheet_order_type_limit_button).performClick();
        ((TextView) main.findViewById(R.id.bottom_sheet_LimitPriceEditText)).setText("0.05");
        main.findViewById(R.id.bottom_sheet_buttonBuy).performClick();
        AppHarness.run(500);

        openOrdersTab(0);
        assertTrue(AppHarness.pullToRefresh(page(PendingOrdersFragment.class).findViewById(R.id.orders_swipeRefreshLayout)));
        List<String> pending = AppHarness.texts(page(PendingOrdersFragment.class));
        assertTrue(pending.toString(), pending.contains(option.getDisplayName()));
        assertTrue(pending.toString(), pending.contains("LIMIT"));
        assertTrue(pending.toString(), pending.contains("0.05"));

        // Tapping the first pending row opens ViewPendingOrderFragment, whose cancel asks for
        // confirmation.
        AppHarness.tap(page(PendingOrdersFragment.class).findViewById(R.id.orders_recyclerView), 0);
        ((ViewPendingOrderFragment) AppHarness.current(main)).cancelOrderButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.run(500);
        ((TabLayout) main.findViewById(R.id.tab_layout_for_main_ipo)).getTabAt(2).select();
        AppHarness.run(1500);
        // Tab 2 holds the cancelled orders, which must show the same contract and its 0.05 limit.
        assertTrue(AppHarness.pullToRefresh(page(CancelledOrdersFragment.class).findViewById(R.id.orders_swipeRefreshLayout)));
        List<String> cancelled = AppHarness.texts(page(CancelledOrdersFragment.class));
        assertTrue(cancelled.toString(), cancelled.contains(option.getDisplayName()) && cancelled.contains("0.05"));
        // Once its only order is cancelled, the pending page shows its empty view.
        assertEquals(View.VISIBLE, page(PendingOrdersFragment.class).findViewById(R.id.orders_empty_view_scroll).getVisibility());
    }

    @Test
    public void executedOrderWithoutItsContractInTheCacheShowsItselfInARecycledRow() {
        // A strike cached without its call, as a chain answer that leaves a side out stores it.
        OptionChainCache.getInstance().getOrCreateStrike("NIFTY", "27-Dec-2029", 26000);
        // The first order's strike, 26100, is not cached at all, while 26000 is cached without a
        // call, so neither row finds a contract.
        ExecutedOrdersAdapter adapter = new ExecutedOrdersAdapter(new ArrayList<>(Arrays.asList(
                new PendingOrder("NIFTY|26100|CE|27-Dec-2029", 80f, 50, "BUY", "10:15:00", 20261215L, "MARKET"),
                new PendingOrder("NIFTY|26000|CE|27-Dec-2029", 120f, 25, "SELL", "10:16:00", 20261215L, "LIMIT"))));
        ExecutedOrdersAdapter.ExecutedOrderViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(main), 0);
        // Binding row 0 and then row 1 into the same holder checks that the second bind overwrites
        // the first row's name and its quantity of 50.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // With no contract to name it, the row shows the key's parts joined by spaces.
        assertEquals("NIFTY 26000 CE 27-Dec-2029", holder.optionNameText.getText().toString());
        // The second order's quantity of 25 appears on both sides of the slash.
        assertEquals("25/25", holder.quantityText.getText().toString());
    }
}
