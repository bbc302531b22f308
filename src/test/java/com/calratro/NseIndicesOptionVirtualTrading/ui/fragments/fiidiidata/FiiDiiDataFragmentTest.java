/*
 * Runs the FII/DII screen against a local MarketDataServer stub, pointing the app at it through
 * the api_base_url preference. RequestQueueProvider and CalendarStore are static singletons, so
 * they are reset before each test and the request queue is stopped after it. The open helper adds
 * the fragment and waits until its progress bar is no longer visible. The tests compare the loaded
 * store with the stub's raw JSON and check which views are shown for success and for an error
 * answer.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.assetpack.AppUtilsKt;
import app.options.CalendarStore;
import app.options.DayQuote;
import network.RequestQueueProvider;
import stubs.market.MarketDataServer;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FiiDiiDataFragmentTest {
    private MarketDataServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the stub take a free port, which is then read back through port() to build
        // the base URL.
        server = new MarketDataServer(0);
        server.start();
        // commit(), not apply(), writes the URL before the screen reads it. Resetting the queue
        // singleton afterwards makes sure the next request is built fresh.
        RuntimeEnvironment.getApplication().getSharedPreferences("niota_settings_shared_preference", 0).edit()
                .putString("api_base_url", "http://127.0.0.1:" + server.port()).commit();
        RequestQueueProvider.instance = null;
        CalendarStore.instance = null;
    }

    @After
    public void stopServer() {
        // The request queue's threads are stopped before the stub, so nothing is still sending to
        // a closed port.
        if (RequestQueueProvider.instance != null) RequestQueueProvider.instance.requestQueue.stop();
        RequestQueueProvider.instance = null;
        server.stop();
    }

    /** Opens the screen (for the date in args, if any) and waits until it stops loading. */
    private FiiDiiDataFragment open(Bundle args) throws InterruptedException {
        FiiDiiDataFragment fragment = new FiiDiiDataFragment();
        fragment.setArguments(args);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Polls up to 200 times at 25 ms each, about 5 s in all. Sleeping gives the network
        // threads time, and idling then runs their callbacks that were posted to the main looper.
        for (int i = 0; i < 200 && fragment.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fragment;
    }

    private static String text(FiiDiiDataFragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void loadsEveryDayInDateOrderAndShowsTheChosenDay() throws Exception {
        FiiDiiDataFragment today = open(null);
        // The same endpoint is read straight from the stub as the expected data. The \A delimiter
        // makes Scanner return the whole body as one token.
        JSONArray days = new JSONObject(new Scanner(new URL("http://127.0.0.1:" + server.port() + "/api/v1/fiidiidata/").openStream())
                .useDelimiter("\\A").next()).getJSONArray("data");
        CalendarStore store = CalendarStore.getInstance();
        assertTrue(store.ready);
        assertEquals(days.length(), store.dayQuotes.size());
        for (int i = 1; i < store.dayQuotes.size(); i++) {
            // Strictly increasing dates. Comparing strings orders dates correctly only because
            // they are zero-padded yyyy-MM-dd, and the check also rules out duplicate days.
            assertTrue(store.dayQuotes.get(i).date.compareTo(store.dayQuotes.get(i - 1).date) > 0);
        }
        JSONObject last = days.getJSONObject(days.length() - 1);
        // latestQuote is expected to be the last element of the JSON array, and its fields must
        // match that element.
        DayQuote latest = store.latestQuote;
        assertEquals(last.getString("date"), latest.date);
        assertEquals(last.getDouble("fii_foa"), latest.fiiFutureOiAmount, 0.01);
        assertEquals(last.getLong("fii_iflc"), latest.indexFutureLongChange);
        assertEquals(last.getLong("fii_iocs"), latest.indexCallShort);
        assertEquals(last.getLong("fii_sopsc"), latest.stockPutShortChange);
        assertEquals(View.VISIBLE, today.mainView.getVisibility());
        assertEquals(AppUtilsKt.formatSignedRupeesCrore(latest.fiiCashValue), text(today, R.id.stock_fii_value_textview));

        // An earlier day is read from the loaded store.
        DayQuote earlier = store.dayQuotes.get(5);
        String[] ymd = earlier.date.split("-");
        Bundle args = new Bundle();
        args.putInt("year", Integer.parseInt(ymd[0]));
        // The month argument is zero-based like Calendar, so one is taken off the month read from
        // the date string.
        args.putInt("month", Integer.parseInt(ymd[1]) - 1);
        args.putInt("day", Integer.parseInt(ymd[2]));
        FiiDiiDataFragment fragment = open(args);
        assertEquals(AppUtilsKt.formatSignedRupeesCrore(earlier.diiCashValue), text(fragment, R.id.stock_dii_value_textview));
        assertEquals("FII Activity on " + earlier.getFormattedDate(), text(fragment, R.id.fii_activity_day));
    }

    @Test
    public void anErrorAnswerShowsTheEmptyView() throws Exception {
        // A failing stub leaves the store not ready. The screen hides the main view and the
        // progress bar and shows the empty view.
        server.failing = true;
        FiiDiiDataFragment fragment = open(null);
        assertFalse(CalendarStore.getInstance().ready);
        assertEquals(View.VISIBLE, fragment.emptyViewScroll.getVisibility());
        assertEquals(View.GONE, fragment.mainView.getVisibility());
        assertEquals(View.INVISIBLE, fragment.progressBar.getVisibility());
    }
}
