/*
 * Seeds yesterday's executed orders and a closed portfolio position, starts the app, opens a
 * More-tab screen and picks that day in its date picker. tradeYesterday and openForDay are public
 * static so other tests can reuse the same setup. The test then checks the date label and the
 * texts shown for the two orders.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.moreServices.pastOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.database.PendingOrderDatabase;
import app.database.PortfolioDbHelper;
import app.options.OptionQuote;
import app.options.PendingOrder;
import app.options.PortfolioPosition;

/** Yesterday's orders, moved to history when the app starts, shown for the date picked on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class PastOrdersFragmentTest {
    /**
     * The key is public so other tests can match rows written by tradeYesterday.
     */
    public static final String KEY = "NIFTY|22500|CE|25-Dec-2099";
    private AppHarness app;

    @After
    public void tearDown() {
        app.stop();
    }

    /** Yesterday: a buy at 100 and a sell at 110 of 50, leaving a closed position with 500 realised. Returns the day. */
    public static Calendar tradeYesterday(Context context) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        // The day is written as yyyyMMdd digits in a long: year times 10000 plus month times 100
        // plus day. The month is Calendar's zero-based index plus one, so index 0 becomes 01.
        long day = c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100L + c.get(Calendar.DAY_OF_MONTH);
        PendingOrderDatabase executed = new PendingOrderDatabase(context, context.getString(R.string.db_executed_order), null, 1);
        executed.insert(new PendingOrder(KEY, 100f, 50, "BUY", "10:0:0", day, "MARKET"));
        executed.insert(new PendingOrder(KEY, 110f, 50, "SELL", "11:0:0", day, "LIMIT"));
        // A closed position of quantity 0 with 500 realised, which is (110 − 100) × 50 from the
        // two orders.
        new PortfolioDbHelper(context, context.getString(R.string.db_portfolio), null, 1)
                .save(new PortfolioPosition(KEY, 100f, 0, "SELL", "11:0:0", day, 0f, 0f, 1, 500f), new PendingOrder(KEY, 110f, 50, "SELL", "LIMIT"));
        return c;
    }

    /** Opens the More tab's item, then picks the day on the screen's date. */
    public static MainActivity openForDay(AppHarness app, int item, Calendar day) {
        MainActivity main = app.start();
        // The 1000 ms run lets start-up work finish, including moving yesterday's orders to
        // history, before any tab is used.
        AppHarness.run(1000);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_services);
        AppHarness.run(500);
        main.findViewById(item).performClick();
        AppHarness.run(500);
        main.findViewById(R.id.date).performClick();
        AppHarness.run(500);
        // Clicking the date shows a DatePickerDialog, which is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months and DatePicker months are both zero-based, so the month passes through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.run(1000);
        return main;
    }

    @Test
    public void pickedDayShowsThatDaysExecutedOrders() throws Exception {
        app = new AppHarness();
        Calendar yesterday = tradeYesterday(app.context);
        MainActivity main = openForDay(app, R.id.order_history, yesterday);

        PastOrdersFragment screen = (PastOrdersFragment) AppHarness.current(main);
        // The label is formatted as dd MMMM yyyy in the default locale.
        assertEquals(new java.text.SimpleDateFormat("dd MMMM yyyy").format(yesterday.getTime()), screen.dateView.getText().toString());
        List<String> shown = AppHarness.texts(main.findViewById(R.id.pager_layout_for_past_orders));
        String name = new OptionQuote(KEY).getDisplayName();
        // The shown texts are used as the failure message, so a failing run prints what the screen
        // actually showed.
        assertTrue(shown.toString(), shown.contains(name) && shown.contains("MARKET") && shown.contains("LIMIT"));
        assertTrue(shown.toString(), shown.contains("100.0") && shown.contains("110.0"));
    }
}
