/*
 * Tests OrderPlacer against the Robolectric application context, with no activity running. Each
 * test first puts a live call quote into the option chain cache through quote(), then places buy
 * or sell orders. It then reads the results back from the portfolio position, the pending-order
 * store, the executed-order database and the available fund. The cache is a static singleton, so
 * clearCache nulls it after every test; otherwise one test's quote would price the next test's
 * orders.
 */
package app.trading;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.PendingOrderDatabase;
import app.database.PendingOrderStore;
import app.database.PortfolioDbHelper;
import app.margin.MarginCalculator;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PendingOrder;
import app.options.PortfolioPosition;
import app.soltavel.SoltaVelManager;

@RunWith(RobolectricTestRunner.class)
public class OrderPlacerTest {
    /**
     * The key joins index, strike, type and expiry with '|'. quote() registers the contract under
     * it and position() looks it up by it.
     */
    static final String KEY = "NIFTY|22500|CE|25-Dec-2026";
    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void clearCache() {
        // Without this, the next getInstance() would return the strikes left by the previous test.
        OptionChainCache.instance = null;
    }

    /** Puts a live call quote into the cache the way the chain fetcher does, and returns it. */
    OptionQuote quote(float ltp) {
        // The call contract is replaced on every call, so one test can reprice the same contract;
        // calling quote(120f) after quote(100f) makes the second market buy fill at 120.
        OptionChainCache.getInstance().getOrCreateStrike("NIFTY", "25-Dec-2026", 22500).callContract =
                new OptionQuote("NIFTY", 22500, "CE", "25-Dec-2026", ltp, 0, 0, 0, 0, 0, 0, 0, 0, 0, true);
        return OptionChainCache.getInstance().getContract(KEY);
    }

    PortfolioPosition position() {
        return new PortfolioDbHelper(context, context.getString(R.string.db_portfolio), null, 1).find(KEY);
    }

    ArrayList<PendingOrder> pending() {
        return new PendingOrderStore(context, context.getString(R.string.db_pending_order), null, 1).getAll();
    }

    @Test
    public void marketBuyFillsAtLastPriceOpensPositionAndPaysCharges() {
        // A return of 1 means the order was accepted. Two lots fill as 100 units, since one lot is
        // 50 units (see the LIMIT test). At 100 that is a turnover of 10000, and the charges
        // listed below add up to 30.164, taken from the 100000 fund.
        assertEquals(1, OrderPlacer.placeBuyOrder(context, quote(100f), "MARKET", true, 1f, 2));
        ArrayList<PendingOrder> executed = new PendingOrderDatabase(context, context.getString(R.string.db_executed_order), null, 1).loadAll();
        assertEquals(1, executed.size());
        assertEquals(100f, executed.get(0).orderPrice, 0f);
        assertEquals(100, position().netQuantity);
        // turnover 10000: brokerage 20, transaction 5.3, GST 4.554, SEBI 0.01, stamp 0.3
        assertEquals(100000 - 30.164, new SoltaVelManager(context).getAvailableFund(), 0.01);
    }

    @Test
    public void buysMergeAtAveragePriceAndClosingSellBooksRealisedPnl() {
        OrderPlacer.placeBuyOrder(context, quote(100f), "MARKET", true, 0f, 1);
        OrderPlacer.placeBuyOrder(context, quote(120f), "MARKET", true, 0f, 1);
        // The average is (50 × 100 + 50 × 120) / 100 = 110.
        assertEquals(110f, position().netPrice, 0.001f);
        assertEquals(100, position().netQuantity);
        OrderPlacer.placeSellOrder(context, quote(130f), "MARKET", true, 0f, 2);
        assertEquals(0, position().netQuantity);
        // Selling both lots at 130 against the 110 average books (130 − 110) × 100 = 2000.
        assertEquals(2000f, position().optionRealisedPnl, 0.01f);
    }

    @Test
    public void limitFillsOnlyAtOrThroughLastPriceAndStopLossMustBeOnTheFarSide() {
        // A buy limit below the last price and a sell limit above it both wait in the pending
        // store. A buy at 100 and a sell at 95 cross the last price, so they fill at once.
        OrderPlacer.placeBuyOrder(context, quote(100f), "LIMIT", true, 90f, 1);
        OrderPlacer.placeSellOrder(context, quote(100f), "LIMIT", true, 110f, 1);
        assertEquals(2, pending().size());
        assertEquals(0, position().netQuantity);
        OrderPlacer.placeBuyOrder(context, quote(100f), "LIMIT", true, 100f, 1);
        assertEquals(50, position().netQuantity);
        OrderPlacer.placeSellOrder(context, quote(100f), "LIMIT", true, 95f, 1);
        assertEquals(0, position().netQuantity);

        // A stop-loss buy must sit above the last price and a stop-loss sell below it; the wrong
        // side returns 0 and stores nothing. The accepted buy at 110 makes three pending orders.
        assertEquals(0, OrderPlacer.placeBuyOrder(context, quote(100f), "STOP LOSS", false, 90f, 1));
        assertEquals(0, OrderPlacer.placeSellOrder(context, quote(100f), "STOP LOSS", false, 110f, 1));
        assertEquals(1, OrderPlacer.placeBuyOrder(context, quote(100f), "STOP LOSS", false, 110f, 1));
        assertEquals(3, pending().size());
        assertEquals("STOP LOSS", pending().get(0).orderNature);
    }

    @Test
    public void closingAPositionNeedsNoFund() {
        OrderPlacer.placeBuyOrder(context, quote(100f), "MARKET", true, 0f, 1);
        // After buying one lot (50 units), selling 50 only closes the position, so no margin is
        // required.
        assertEquals(0f, MarginCalculator.calculateRequiredFund(context, new PendingOrder(KEY, 100f, 50, "SELL", "MARKET")), 0f);
    }
}
