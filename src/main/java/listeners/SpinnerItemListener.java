/*
 * One listener serves both spinners and tells them apart by identity against the fragment's
 * monthSpinner. A period choice is stored and then either fills, wires and shows the month spinner
 * or hides it. A month choice is only stored. Every selection ends in a chart refresh.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;

import app.market.SpotPriceUpdater;
import app.options.CalendarStore;
import app.options.DayQuote;
import app.options.DescendingDateComparator;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata.OiVsTimeFiiDataFragment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The OI-vs-time chart's period spinner ("Last 7 days", "Last 30 days", "Select Month") and month
 * spinner: sets the fragment's period or month and redraws the chart. "Select Month" shows the
 * month spinner with the months the store holds ("Sep 2022", as getFilteredRecords builds them).
 */
public class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final OiVsTimeFiiDataFragment fragment;

    public SpinnerItemListener(OiVsTimeFiiDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = String.valueOf(parent.getItemAtPosition(position));
        // Compared by reference, so any other spinner counts as the period spinner.
        if (parent == fragment.monthSpinner) {
            fragment.month = item;
        } else {
            fragment.period = item;
            if (item.equals("Select Month")) {
                ArrayList<String> months = new ArrayList<>();
                CalendarStore store = CalendarStore.getInstance();
                // Sorts the shared dayQuotes list in place, so other readers see the new order
                // too, and the months below come out in that order.
                Collections.sort(store.dayQuotes, new DescendingDateComparator(store));
                for (DayQuote quote : store.dayQuotes) {
                    // parts[0] is taken as the year and parts[1] as the month number given to
                    // getMonthName.
                    String[] parts = quote.date.split("-");
                    String month = SpotPriceUpdater.getMonthName(parts[1]) + " " + parts[0];
                    if (!months.contains(month)) months.add(month);
                }
                fragment.monthSpinner.setItem(months);
                fragment.monthSpinner.setOnItemSelectedListener(this);
                fragment.monthSpinner.setVisibility(View.VISIBLE);
                // The first month is selected at once so the refresh below has one; with no quotes
                // the previous month value stays.
                if (!months.isEmpty()) fragment.month = months.get(0);
            } else {
                fragment.monthSpinner.setVisibility(View.GONE);
            }
        }
        OiVsTimeFiiDataFragment.refreshChart(fragment);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
