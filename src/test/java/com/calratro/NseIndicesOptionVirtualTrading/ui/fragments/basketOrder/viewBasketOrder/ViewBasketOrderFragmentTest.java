/*
 * Tests the basket view screen and its order adapter in a bare AppCompatActivity, without the full
 * app. openBasket writes a basket and two orders straight into the stores, then shows the screen
 * for that basket. confirm clicks execute, accepts the dialog and drains the main looper. The
 * tests then check basket status and order rows through BasketStore, OrderStore and the
 * pending-order database. OptionChainCache is a static singleton, so clearCache resets it after
 * each test to keep contracts seeded in one test out of the next.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.basketOrder.viewBasketOrder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.adapter.OrderAdapter;
import app.basket.BasketDbHelper;
import app.basket.BasketStore;
import app.basket.OrderStore;
import app.options.DayEntry;
import app.options.ExtendedPosition;
import app.options.OptionChainCache;
import app.options.OptionQuote;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBasketOrderFragmentTest {
    private static final String FUT = "NIFTY|0|FUT|18-Dec-2026";
    private final Context context = RuntimeEnvironment.getApplication();

    /** A basket with an open FUT row bought at 100 and a pending option row, shown on its screen. */
    private ViewBasketOrderFragment openBasket(int status) {
        // The basket row is written through the helper with version 1. It is closed before the
        // screen opens so the screen reads what was committed.
        BasketDbHelper db = new BasketDbHelper(context, context.getString(R.string.db_basket), null, 1);
        DayEntry basket = new DayEntry("Weekly");
        basket.status = status;
        db.addBasket(basket);
        db.close();
        // Both orders go into table "d1", the same table named in the basket_table_name argument
        // below. The FUT row takes the basket's status, while the option row is always written
        // with status 0 as a pending LIMIT order.
        OrderStore.updateOrder(context, "d1", new ExtendedPosition(FUT, 100f, 50, "BUY", "10:15:00", 20261215L, "MARKET", status, 100f, 0f, 0, 0f, 0f));
        OrderStore.updateOrder(context, "d1", new ExtendedPosition("NIFTY|25000|CE|18-Dec-2026", 120f, 50, "BUY", "10:16:00", 20261215L, "LIMIT", 0, 0f, 0f, 0, 0f, 0f));
        Bundle args = new Bundle();
        args.putString("basket_name", "Weekly");
        args.putString("basket_table_name", "d1");
        args.putInt("basket_status", status);
        ViewBasketOrderFragment fragment = new ViewBasketOrderFragment();
        fragment.setArguments(args);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow makes the fragment's view and fields ready before this method returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @After
    public void clearCache() {
        OptionChainCache.instance = null;
    }

    private void confirm(ViewBasketOrderFragment fragment) {
        fragment.executeButton.performClick();
        fragment.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirm click posted, so the stores hold the
        // result before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void executeWithNetPositionCopiesOrdersToPendingOrders() {
        ViewBasketOrderFragment fragment = openBasket(0);
        // With net position ticked, executing a basket of status 0 is expected to copy both rows
        // into the pending_order table and set the basket to status 1.
        fragment.netPositionCheckBox.setChecked(true);
        confirm(fragment);
        assertEquals(1, BasketStore.loadBasket(context, "Weekly").status);
        // The pending-order database is opened read-only by its resource name, apart from the
        // app's own helpers, so the test counts rows as they are stored.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(context.getString(R.string.db_pending_order)).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "pending_order"));
        db.close();
    }

    @Test
    public void exitAllClosesOpenRowsAtLivePriceAndCancelsPending() {
        // The live FUT price of 130 is placed in the cache before the screen opens, so exit-all
        // can close the open row at that price.
        OptionChainCache.getInstance().setContract("NIFTY", "18-Dec-2026",
                new OptionQuote("NIFTY", 0, "FUT", "18-Dec-2026", 130f, 0f, 0f, 0f, 0f, 0f, 0f, 0L, 0L, 0L, true));
        confirm(openBasket(1));
        DayEntry basket = BasketStore.loadBasket(context, "Weekly");
        // Status 2 marks a basket that has been exited.
        assertEquals(2, basket.status);
        ArrayList<ExtendedPosition> rows = OrderStore.listOrders(context, basket);
        // The rows' lotSize field is expected to be 2 for the closed FUT row and 3 for the
        // cancelled option row. The FUT row's stopLoss field is expected to hold the live price of
        // 130.
        assertEquals(2, rows.get(0).lotSize);
        assertEquals(130f, rows.get(0).stopLoss, 0f);
        assertEquals(3, rows.get(1).lotSize);
    }

    @Test
    public void openRowInAHolderThatShowedAClosedRowShowsNoExitPrice() {
        OrderAdapter adapter = new OrderAdapter(new ArrayList<>(Arrays.asList(
                new ExtendedPosition(FUT, 100f, 50, "BUY", "10:15:00", 20261215L, "MARKET", 2, 100f, 0f, 0, 0f, 130f),
                new ExtendedPosition(FUT, 100f, 50, "BUY", "10:20:00", 20261215L, "MARKET", 1, 100f, 0f, 0, 0f, 0f))));
        // One holder is bound twice to act out RecyclerView reusing a view. First it shows a
        // closed row whose last field is 130, then an open row whose last field is 0.
        OrderAdapter.OrderViewHolder holder = (OrderAdapter.OrderViewHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Open", holder.positionStatusText.getText().toString());
        // Binding the open row has to clear the exit-price text left by the closed row. Otherwise
        // a reused holder would keep showing 130.
        assertEquals("", holder.exitPriceText.getText().toString());
    }

    @Test
    public void exitAllThatFailsOnARowLeavesTheBasketRunning() {
        ViewBasketOrderFragment fragment = openBasket(1);
        // Idling first lets the screen finish its first refresh before the chain changes.
        shadowOf(Looper.getMainLooper()).idle();
        // A chain update between two refreshes of the screen lists strike 25000 with a put only,
        // so the basket's call there has no quote.
        OptionChainCache.getInstance().getOrCreateStrike("NIFTY", "18-Dec-2026", 25000).putContract =
                new OptionQuote("NIFTY", 25000, "PE", "18-Dec-2026", 90f, 0f, 0f, 0f, 0f, 0f, 0f, 0L, 0L, 0L, true);
        // The call at strike 25000 has no quote now, so exit-all cannot close that row. Both the
        // stored basket and the fragment's in-memory basket must stay at status 1.
        confirm(fragment);
        assertEquals(1, BasketStore.loadBasket(context, "Weekly").status);
        assertEquals(1, fragment.basket.status);
    }
}
