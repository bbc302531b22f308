/*
 * Buys a NIFTY put through OrderPlacer inside the running app, then exits it from the Portfolio
 * tab. The test checks the executed orders, the portfolio row, the total P&L and the fund.
 * buyAndOpenExit starts the harness, places two lots at market and opens the exit sheet, and each
 * test then presses the swipe exit button. The first test also repeats the exit on the closed row,
 * then moves the fund's stored date back to check that a new day does not book the gain twice.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.navigation.Navigation;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.assetpack.AppUtilsKt;
import app.database.PendingOrderDatabase;
import app.database.PortfolioDbHelper;
import app.market.OptionChainFetcher;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PendingOrder;
import app.soltavel.SoltaVelManager;
import app.trading.OrderPlacer;

/** Exiting an open position from the Portfolio tab, driven from MainActivity as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class PortfolioFragmentTest {
    private AppHarness app;

    @After
    public void tearDown() {
        app.stop();
    }

    private MainActivity main;

    /** Starts the app, buys 2 lots of a NIFTY put at market and opens its exit screen from the Portfolio tab. */
    private OptionQuote buyAndOpenExit() throws Exception {
        app = new AppHarness();
        main = app.start();
        AppHarness.run(2000);
        // Takes the first weekly NIFTY expiry from the test server and formats it the way the
        // cache keys expect.
        String expiry = OptionChainFetcher.formatExpiry(app.server.weeklyExpiries("NIFTY").get(0).toString());
        // Uses index 20 of the strike list, so the chain must hold at least 21 strikes.
        OptionQuote option = OptionChainCache.getInstance().getContract(
                "NIFTY|" + OptionChainCache.getInstance().getStrikes("NIFTY", expiry).get(20).strike + "|PE|" + expiry);
        // placeBuyOrder must return 1; the order is placed at the contract's last price for 2
        // lots.
        assertEquals(1, OrderPlacer.placeBuyOrder(main, option, "MARKET", true, option.ltp, 2));

        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_portfolio);
        AppHarness.run(1500);
        AppHarness.tap(main.findViewById(R.id.portfolio_recyclerView), 0);
        // The exit sheet prefills the whole position of 2 lots.
        assertEquals("2", ((TextView) main.findViewById(R.id.bottom_sheet_NumberOfLotsEditText)).getText().toString());
        AppHarness.run(3000);
        return option;
    }

    @Test
    public void exitClosesThePositionWithItsRealisedPnlAndNoOrderOnceClosed() throws Exception {
        OptionQuote option = buyAndOpenExit();
        main.findViewById(R.id.swipe_exit_position_button).performClick();
        AppHarness.run(1500);
        // After the exit, the app returns to the Portfolio tab.
        assertEquals(R.id.navigation_portfolio, Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getId());

        ArrayList<PendingOrder> executed = new PendingOrderDatabase(main, main.getString(R.string.db_executed_order), null, 1).loadAll();
        assertEquals(2, executed.size());
        // The two executed rows may come back in either order, so the buy is picked by its type
        // and the sell is the other row.
        PendingOrder buy = executed.get(0).orderType.equals("BUY") ? executed.get(0) : executed.get(1);
        PendingOrder sell = executed.get(0) == buy ? executed.get(1) : executed.get(0);
        // For example, a buy at 100 and a sell at 104 with quantity 50 give (104 - 100) * 50 =
        // 200.
        float realised = (sell.orderPrice - buy.orderPrice) * buy.orderQuantity;
        assertEquals(0, new PortfolioDbHelper(main, main.getString(R.string.db_portfolio), null, 1).find(option.name).netQuantity);
        assertTrue(AppHarness.pullToRefresh(main.findViewById(R.id.portfolio_swipeRefreshLayout)));
        List<String> row = AppHarness.texts(main.findViewById(R.id.portfolio_recyclerView));
        assertTrue(row.toString(), row.contains("Closed") && row.contains("0 Qty."));
        // Only a gain gets a plus sign; zero or a loss is shown as formatDecimal writes it.
        String pnl = (realised > 0 ? "+" : "") + AppUtilsKt.formatDecimal(realised);
        assertTrue(row + " " + pnl, row.contains(pnl));
        assertEquals(pnl, ((TextView) main.findViewById(R.id.portfolio_totalPNL)).getText().toString());

        SoltaVelManager fund = new SoltaVelManager(main);
        // Read before the second exit, so the checks below can show that it changed nothing.
        float brokerage = fund.getBrokerage(), available = fund.getAvailableFund();
        AppHarness.tap(main.findViewById(R.id.portfolio_recyclerView), 0);
        // Pressing exit on the closed position must add no third order and leave the brokerage and
        // the fund as they were.
        main.findViewById(R.id.swipe_exit_position_button).performClick();
        AppHarness.run(1500);
        assertEquals(2, new PendingOrderDatabase(main, main.getString(R.string.db_executed_order), null, 1).loadAll().size());
        assertEquals(brokerage, fund.getBrokerage(), 0f);
        assertEquals(available, fund.getAvailableFund(), 0f);

        // On a new day the booked gain stays in the fund once, not again at the next refresh.
        main.getSharedPreferences("virtual_fund", 0).edit().putString("last_update_date", "01-01-2000").commit();
        // Read once after an old last_update_date was written to the virtual_fund preferences,
        // which stands for a day change, and before the portfolio refresh.
        fund.getBrokerage();
        main.onBackPressed();
        AppHarness.run(500);
        assertTrue(AppHarness.pullToRefresh(main.findViewById(R.id.portfolio_swipeRefreshLayout)));
        // The 0.01 tolerance allows for float rounding in the recomputed fund.
        assertEquals(available, fund.getAvailableFund(), 0.01f);
    }

    @Test
    @Config(qualifiers = "+de-rDE")
    public void marketExitAtTheFilledPriceClosesWhereTheDecimalSeparatorIsAComma() throws Exception {
        OptionQuote option = buyAndOpenExit();
        main.findViewById(R.id.swipe_exit_position_button).performClick();
        AppHarness.run(1500);
        // Under the German locale the prefilled exit price uses a decimal comma, and the position
        // must still close to zero.
        assertEquals(0, new PortfolioDbHelper(main, main.getString(R.string.db_portfolio), null, 1).find(option.name).netQuantity);
    }
}
