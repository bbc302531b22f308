/*
 * Checks the month summary screen: one trade, seeded for yesterday before the app starts, must
 * show in the totals, in the list and in its calendar cell. The expected numbers are rebuilt from
 * the same day key through PortfolioSummaryCalculator and the app's formatters, so the check
 * doesn't depend on currency formatting. pick() sets the month dialog's two number pickers. A
 * second pick moves to a leap February to check the last calendar cell.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calratro.NseIndicesOptionVirtualTrading.AppHarness;
import com.calratro.NseIndicesOptionVirtualTrading.MainActivity;
import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.moreServices.pastOrders.PastOrdersFragmentTest;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.assetpack.AppUtilsKt;
import calculators.PortfolioSummaryCalculator;

/** The month summary of the month picked on the screen: yesterday's trade shows in its day, the totals and the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class MonthSummaryFragmentTest {
    private AppHarness app;

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Walks the views depth first in layout order; pick() relies on the month picker coming before
     * the year picker.
     */
    private static void pickers(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pickers(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void pickedMonthShowsTheDaysPnlAndCharges() throws Exception {
        app = new AppHarness();
        // Seeded before start(), so the data exists when the screens first load.
        Calendar day = PastOrdersFragmentTest.tradeYesterday(app.context);
        // The key is yyyymmdd with Calendar's zero-based month moved up by one; 29 Feb 2024 gives
        // 2024 × 10000 + 2 × 100 + 29 = 20240229.
        long dayKey = day.get(Calendar.YEAR) * 10000L + (day.get(Calendar.MONTH) + 1) * 100L + day.get(Calendar.DAY_OF_MONTH);
        MainActivity main = app.start();
        AppHarness.run(1000);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_services);
        AppHarness.run(500);
        main.findViewById(R.id.month_summary).performClick();
        AppHarness.run(500);
        // The picker takes Calendar's zero-based month as it is.
        pick(main, day.get(Calendar.MONTH), day.get(Calendar.YEAR));

        // The trade's P&L is 500; the brokerage field shows the day's charges and the net gain
        // shows 500 minus them.
        double charges = PortfolioSummaryCalculator.getTotals(main, dayKey).total();
        assertTrue(charges > 0);
        assertEquals(AppUtilsKt.formatRupees(500.0), ((TextView) main.findViewById(R.id.total_pnl)).getText().toString());
        assertEquals(AppUtilsKt.formatRupees(charges), ((TextView) main.findViewById(R.id.brokerage)).getText().toString());
        assertEquals(AppUtilsKt.formatRupees(500.0 - charges), ((TextView) main.findViewById(R.id.net_gain)).getText().toString());
        List<String> list = AppHarness.texts(main.findViewById(R.id.portfolio_recyclerView));
        assertTrue(list.toString(), list.contains(AppUtilsKt.formatCompactDate(dayKey)));
        assertTrue(list.toString(), list.contains(AppUtilsKt.formatRupeesFloat((float) (500.0 - charges))));

        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The cell number is the weekday of the 1st (Sunday = 1) minus one, plus the day of the
        // month. In a month starting on a Wednesday (4), the 10th is date_13.
        TextView cell = main.findViewById(main.getResources().getIdentifier("date_" + (first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH)), "id", main.getPackageName()));
        assertEquals("" + day.get(Calendar.DAY_OF_MONTH), cell.getText().toString());
        cell.performClick();
        // The day's dialog message begins with that day's P&L.
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("P&L: " + AppUtilsKt.formatRupeesFloat(500f)));

        // February 2024 starts on a Thursday (cell 5) and has 29 days.
        pick(main, Calendar.FEBRUARY, 2024);
        TextView leapDay = main.findViewById(R.id.date_33);
        assertEquals("29", leapDay.getText().toString());
        assertEquals(View.VISIBLE, leapDay.getVisibility());
    }

    /** Picks the month and year on the screen's month picker. */
    private static void pick(MainActivity main, int month, int year) {
        main.findViewById(R.id.date).performClick();
        // The month dialog must be the latest one shown, just opened by the click on the date
        // field.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> monthAndYear = new ArrayList<>();
        pickers(picker.getWindow().getDecorView(), monthAndYear);
        monthAndYear.get(0).setValue(month);
        monthAndYear.get(1).setValue(year);
        // Confirming the dialog is what moves the screen to the picked month.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.run(500);
    }
}
