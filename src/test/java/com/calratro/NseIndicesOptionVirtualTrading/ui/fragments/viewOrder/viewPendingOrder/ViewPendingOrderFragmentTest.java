/*
 * Opens ViewPendingOrderFragment inside the app's real navigation graph for a pending NIFTY limit
 * buy, then cancels or modifies it and reads the pending and cancelled stores back.
 * openPendingOrder seeds the cache, places the order through OrderPlacer and starts the graph at
 * the pending-order screen, passing that order's name and time as arguments. screen() reaches the
 * fragment through the nav host. Every store read opens the database again, so the checks see
 * whatever the screen wrote.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.viewOrder.viewPendingOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.database.PendingOrderDatabase;
import app.database.PendingOrderStore;
import app.options.OptionChainCache;
import app.options.OptionQuote;
import app.options.PendingOrder;
import app.trading.OrderPlacer;

@RunWith(RobolectricTestRunner.class)
public class ViewPendingOrderFragmentTest {
    /**
     * Must match the index, strike, side and expiry seeded in openPendingOrder, because the cache
     * is looked up by this key.
     */
    static final String KEY = "NIFTY|22500|CE|25-Dec-2026";
    AppCompatActivity activity;

    /** Places a buy limit under the last price and opens its screen in the app's navigation graph. */
    Context openPendingOrder() {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        OptionChainCache.getInstance().getOrCreateStrike("NIFTY", "25-Dec-2026", 22500).callContract =
                new OptionQuote("NIFTY", 22500, "CE", "25-Dec-2026", 100f, 0, 0, 0, 0, 0, 0, 0, 0, 0, true);
        // A one-lot limit at 90 sits below the seeded price of 100, so the order stays pending
        // instead of filling.
        OrderPlacer.placeBuyOrder(activity, OptionChainCache.getInstance().getContract(KEY), "LIMIT", true, 90f, 1);
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.nav_host_fragment);
        activity.setContentView(container);
        NavHostFragment host = new NavHostFragment();
        // Made the primary navigation fragment so that screen() can reach it through
        // getPrimaryNavigationFragment.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.nav_host_fragment, host).setPrimaryNavigationFragment(host).commitNow();
        NavGraph graph = host.getNavController().getNavInflater().inflate(R.xml.mobile_navigation);
        // Starting the graph here skips the screens a user would pass through on the way.
        graph.setStartDestination(R.id.viewPendingOrderFragment);
        Bundle args = new Bundle();
        args.putString("option_name", KEY);
        // The time is taken from the first pending row, so exactly one order must be pending at
        // this point.
        args.putString("order_time", pending(activity).get(0).orderTime);
        host.getNavController().setGraph(graph, args);
        // Runs the queued navigation and fragment work, so the screen exists before this method
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static ArrayList<PendingOrder> pending(Context context) {
        return new PendingOrderStore(context, context.getString(R.string.db_pending_order), null, 1).getAll();
    }

    ViewPendingOrderFragment screen() {
        // The nav host's own primary child is the screen currently shown.
        return (ViewPendingOrderFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @After
    public void clearCache() {
        // Clears the cache singleton so the seeded contract does not carry over into the next
        // test.
        OptionChainCache.instance = null;
    }

    @Test
    public void cancelMovesThePendingOrderToCancelledOrders() {
        Context context = openPendingOrder();
        screen().cancelOrderButton.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the cancel finish on the main looper before the stores are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pending(context).size());
        ArrayList<PendingOrder> cancelled = new PendingOrderDatabase(context, context.getString(R.string.db_cancelled_order), null, 1).loadAll();
        // The cancelled copy keeps the original limit of 90.
        assertEquals(90f, cancelled.get(0).orderPrice, 0f);
    }

    @Test
    public void modifyReplacesThePendingOrderAtTheNewPrice() throws InterruptedException {
        Context context = openPendingOrder();
        screen().modifyOrderButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.bottom_sheet_LimitPriceEditText)).setText("80");
        // Orders are told apart by name and time to the second, as a person takes longer than that to modify one.
        Thread.sleep(1000);
        activity.findViewById(R.id.swipe_modify_order_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // There is still exactly one pending order, so the modify replaced the row rather than
        // adding a second one.
        assertEquals(1, pending(context).size());
        assertEquals(80f, pending(context).get(0).orderPrice, 0f);
    }

    @Test
    @Config(qualifiers = "+de-rDE")
    public void modifyAtThePrefilledPriceWorksWhereTheDecimalSeparatorIsAComma() throws InterruptedException {
        Context context = openPendingOrder();
        String placed = pending(context).get(0).orderTime;
        screen().modifyOrderButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same one-second gap as in the test above, so the replacement gets a different time.
        Thread.sleep(1000);
        activity.findViewById(R.id.swipe_modify_order_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new order time shows the order was replaced even though its price stayed the same.
        assertNotEquals(placed, pending(context).get(0).orderTime);
        // The price prefilled under the German locale, written with a decimal comma, must read
        // back as 90.
        assertEquals(90f, pending(context).get(0).orderPrice, 0f);
    }
}
