/*
 * Puts days into CalendarStore and opens the OI-versus-time chart screen, then uses the toolbar's
 * filter dialog to change which series and which measure are drawn. The fragment's selection holds
 * the chart state. The label above the chart and the dialog's checkboxes both reflect it, and the
 * dialog refuses a choice with no series ticked. The second test shows that the X-axis formatter
 * copes with an empty store.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;

import app.options.CalendarStore;
import app.options.DayQuote;
import app.ui.listeners.ActionDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OiVsTimeFiiDataFragmentTest {

    @Test
    public void aFilterChoiceRedrawsTheChartFromTheChartState() {
        // The store singleton is reset, then filled with three consecutive days.
        CalendarStore.instance = null;
        for (int d = 10; d <= 12; d++) {
            DayQuote quote = new DayQuote();
            quote.date = "2026-12-" + d;
            CalendarStore.getInstance().dayQuotes.add(quote);
        }
        OiVsTimeFiiDataFragment fragment = new OiVsTimeFiiDataFragment();
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView label = fragment.rootView.findViewById(R.id.text2);
        // By default the chart shows outstanding index data.
        assertEquals("Outstanding, Index", label.getText().toString());

        Toolbar toolbar = fragment.rootView.findViewById(R.id.myToolBar_watchlist);
        new ActionDispatcher(fragment).onMenuItemClick(toolbar.getMenu().findItem(R.id.menu_filter));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens with the current selection, so the call box starts ticked.
        assertTrue(((CheckBox) dialog.findViewById(R.id.call_checkBox)).isChecked());
        ((CheckBox) dialog.findViewById(R.id.call_checkBox)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.put_checkBox)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.future_checkBox)).setChecked(false);
        ((RadioButton) dialog.findViewById(R.id.radio_daychange)).setChecked(true);
        ((RadioButton) dialog.findViewById(R.id.radio_stock)).setChecked(true);
        // With no series ticked the choice is refused: the dialog stays with its error.
        dialog.findViewById(R.id.swipe_order_button).performClick();
        // After the refusal the error text is shown, and the selection keeps its earlier values.
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_text).getVisibility());
        assertTrue(fragment.selection.showCall && fragment.selection.outstanding && fragment.selection.index);

        ((CheckBox) dialog.findViewById(R.id.put_checkBox)).setChecked(true);
        dialog.findViewById(R.id.swipe_order_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(fragment.selection.showPut);
        // The accepted choice replaces the whole selection: the day-change radio clears
        // outstanding and the stock radio clears index.
        assertFalse(fragment.selection.showCall || fragment.selection.showFuture || fragment.selection.outstanding || fragment.selection.index);
        assertEquals("Day Change, Stock", label.getText().toString());
    }

    @Test
    public void anEmptyStoreGivesEmptyDayLabels() {
        // With no days in the store, the X-axis formatter must still return a label for index 0,
        // and that label is empty.
        CalendarStore.instance = null;
        OiVsTimeFiiDataFragment fragment = new OiVsTimeFiiDataFragment();
        Robolectric.setupActivity(AppCompatActivity.class).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        HorizontalBarChart chart = fragment.rootView.findViewById(R.id.bar);
        assertEquals("", chart.getXAxis().getValueFormatter().getFormattedValue(0f));
    }
}
