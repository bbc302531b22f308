/*
 * Starts a MarketDataServer, points api_base_url at its port so RequestQueueProvider sends every
 * request there, and clears the static singletons so each test builds fresh fetchers, caches and a
 * queue. Responses arrive on the main looper, so each test polls with await until the caches show
 * the result. The tests cover the NIFTY option chain and spot, the futures quote, the market
 * status, and the in-flight request counters returning to zero after error answers.
 */
package app.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.codec.CodecHolder;
import app.options.IndexQuote;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.StrikeEntry;
import market.data.MarketDataPoller;
import network.RequestQueueProvider;
import stubs.market.MarketDataServer;

/** The fetchers against the market-data stand-in, reached through the api_base_url setting. */
@RunWith(RobolectricTestRunner.class)
public class MarketDataFetchTest {
    MarketDataServer server;
    Context context;

    @Before
    public void setUp() throws Exception {
        // The port actually used is read back through port() when the base URL is built.
        server = new MarketDataServer(0);
        server.start();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("niota_settings_shared_preference", 0).edit()
                .putString("api_base_url", "http://127.0.0.1:" + server.port()).apply();
        // Without these resets, singletons left from an earlier test would keep their queue,
        // cached quotes and counters, and the assertions would see stale state.
        RequestQueueProvider.instance = null;
        OptionChainFetcher.instance = null;
        OptionChainCache.instance = null;
        CodecHolder.instance = null;
        MarketDataPoller.instance = null;
        ContractTracker.instance = null;
        TaskScheduler.handler = null;
    }

    @After
    public void tearDown() {
        // getInstance returns the queue built during the test, or makes one if none exists, and
        // its threads are stopped before the server goes away.
        RequestQueueProvider.getInstance(context).requestQueue.stop();
        server.stop();
    }

    /**
     * Idles the main looper and sleeps 20 ms up to 500 times, about 10 seconds at most, stopping
     * early once done holds; the final assert turns a timeout into a test failure.
     */
    void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void niftyChainFillsCacheAndSpot() throws Exception {
        String expiry = OptionChainFetcher.formatExpiry(server.weeklyExpiries("NIFTY").get(0).toString());
        OptionChainFetcher.getInstance(context).fetchNiftyChain();
        await(() -> OptionChainCache.getInstance().getStrikes("NIFTY", expiry) != null
                && ((IndexQuote) CodecHolder.getInstance().first).price > 0);

        ArrayList<StrikeEntry> strikes = OptionChainCache.getInstance().getStrikes("NIFTY", expiry);
        // Worked numbers: 41 strikes put the ATM strike at index 20, with 20 strikes on each side;
        // with a spot of 24987, 24987 / 50 = 499.74 rounds to 500, giving 25000, and the ATM
        // strike must lie within 100 of that.
        assertEquals(41, strikes.size());
        float spot = ((IndexQuote) CodecHolder.getInstance().first).price;
        assertEquals(server.spot("NIFTY"), spot, 200);
        StrikeEntry atm = strikes.get(20);
        assertEquals(50 * Math.round(spot / 50), atm.strike, 100);
        OptionQuote call = OptionChainCache.getInstance().getContract("NIFTY|" + atm.strike + "|CE|" + expiry);
        assertTrue(call.isLive && call.ltp > 0 && call.openInterest > 0);
        assertEquals("NIFTY", call.underlying);
    }

    @Test
    public void futuresArriveUnderTheirKey() throws Exception {
        // Locale.ENGLISH keeps the month abbreviation in English, e.g. "18-Dec-2026", whatever the
        // default locale, matching the key form used across these tests.
        String key = "NIFTY|0|FUT|" + server.futureExpiries("NIFTY").get(0).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
        OptionChainFetcher.getInstance(context).fetchFutures();
        await(() -> OptionChainCache.getInstance().getContract(key).isLive);

        OptionQuote fut = OptionChainCache.getInstance().getContract(key);
        assertEquals("FUT", fut.optionType);
        assertEquals(server.spot("NIFTY"), fut.ltp, 500);
    }

    @Test
    public void marketStatusSetsSession() throws Exception {
        server.marketOpen = false;
        // run() is called directly on the test thread; the status lands later, hence the await.
        new MarketStatusTask(context).run();
        await(() -> CodecHolder.getInstance().getLazyHolder().hasStatus());

        assertEquals("closed", CodecHolder.getInstance().getLazyHolder().getStatus());
        // MarketDataPoller.instance was cleared in setUp, so reading pollCount here requires that
        // the status task created the poller; a closed market leaves its count at 0.
        assertEquals(0, MarketDataPoller.instance.pollCount);
    }

    @Test
    public void errorAnswerReleasesInFlightCounters() throws Exception {
        server.failing = true;
        OptionChainFetcher fetcher = OptionChainFetcher.getInstance(context);
        fetcher.fetchNiftyChain();
        fetcher.fetchFutures();
        new MarketStatusTask(context).run();
        // The count is 1 right after the call, before any answer, so the fetcher counts a request
        // when it sends it.
        assertEquals(1, fetcher.niftyChainRequests);
        await(() -> fetcher.niftyChainRequests == 0 && fetcher.futureRequests == 0 && MarketDataPoller.instance.pollCount == 0);

        // Once the error answers have brought every counter back to 0, a new fetch counts 1 again
        // rather than 2.
        fetcher.fetchNiftyChain();
        assertEquals(1, fetcher.niftyChainRequests);
    }
}
