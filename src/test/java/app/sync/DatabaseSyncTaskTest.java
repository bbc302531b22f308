/*
 * Seeds the executed-order and portfolio databases with rows dated yesterday and today, runs
 * DatabaseSyncTask once on a SplashScreen created without its lifecycle, and checks what the day
 * change moved. The first test checks that yesterday's orders and closed positions go to history
 * while today's stay; the second checks that an open position's P&L counts in the fund only once
 * across the change.
 */
package app.sync;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.SplashScreen;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.database.DailyOrderDatabase;
import app.database.PendingOrderDatabase;
import app.database.PortfolioDbHelper;
import app.options.PendingOrder;
import app.options.PortfolioPosition;
import app.order.PortfolioPnlCalculator;
import app.soltavel.SoltaVelManager;

@RunWith(RobolectricTestRunner.class)
public class DatabaseSyncTaskTest {
    static final String KEY = "NIFTY|22500|CE|25-Dec-2099";

    /**
     * Packs a calendar day as year × 10000 + month × 100 + day; MONTH is zero-based, hence the +
     * 1, so day 15 of month 12 of 2026 gives 20261215.
     */
    static long dateKey(Calendar c) {
        return c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100L + c.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void dayChangeMovesYesterdaysOrdersAndClosedPositionsToHistory() {
        // buildActivity(...).get() returns the activity without calling onCreate, so only the task
        // under test does any work.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).get();
        Context context = splash.getApplicationContext();
        Calendar c = Calendar.getInstance();
        long today = dateKey(c);
        c.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = dateKey(c);

        PendingOrderDatabase executed = new PendingOrderDatabase(context, context.getString(R.string.db_executed_order), null, 1);
        executed.insert(new PendingOrder(KEY, 100f, 50, "BUY", "10:0:0", yesterday, "MARKET"));
        executed.insert(new PendingOrder(KEY, 120f, 50, "SELL", "10:0:0", today, "MARKET"));
        // A position of quantity 0 dated yesterday whose last value, 500, is the P&L that the
        // history total for yesterday must report.
        new PortfolioDbHelper(context, context.getString(R.string.db_portfolio), null, 1)
                .save(new PortfolioPosition(KEY, 100f, 0, "SELL", "10:0:0", yesterday, 0f, 0f, 1, 500f), new PendingOrder(KEY, 110f, 50, "SELL", "MARKET"));

        new DatabaseSyncTask(splash, 0).run();

        // Only today's SELL order remains; yesterday's BUY at 100 must now be in the executed
        // history for that date.
        ArrayList<PendingOrder> left = executed.loadAll();
        assertEquals(1, left.size());
        assertEquals(today, left.get(0).orderDate);
        assertEquals(100f, new DailyOrderDatabase(context, context.getString(R.string.db_history_executed_order), null, 1)
                .loadForDate(yesterday).get(0).orderPrice, 0f);
        assertEquals(500f, PortfolioPnlCalculator.getTotalPnl(context, yesterday), 0f);
        assertEquals(0, new PortfolioDbHelper(context, context.getString(R.string.db_portfolio), null, 1).getAll().size());
    }

    @Test
    public void dayChangeLeavesAnOpenPositionsPnlInTheFundOnce() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).get();
        Context context = splash.getApplicationContext();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        PortfolioDbHelper portfolio = new PortfolioDbHelper(context, context.getString(R.string.db_portfolio), null, 1);
        // An open BUY of 50 at 100 with price 120, giving (120 − 100) × 50 = 1000, the value
        // passed beside it.
        portfolio.save(new PortfolioPosition(KEY, 100f, 50, "BUY", "10:0:0", dateKey(c), 120f, 1000f, 1, 0f), new PendingOrder(KEY, 100f, 50, "BUY", "MARKET"));
        SoltaVelManager fund = new SoltaVelManager(context);
        fund.recalculateUsedMargin(portfolio.getAll());
        float available = fund.getAvailableFund();
        // An old last_update_date makes the fund see a day change when the task runs; commit
        // writes it before run starts.
        context.getSharedPreferences("virtual_fund", 0).edit().putString("last_update_date", "01-01-2000").commit();

        new DatabaseSyncTask(splash, 0).run();
        fund.recalculateUsedMargin(portfolio.getAll());

        // With margin recomputed the same way, the available fund must match the figure from
        // before the change within 0.01, so the 1000 is not counted twice.
        assertEquals(available, fund.getAvailableFund(), 0.01f);
    }
}
