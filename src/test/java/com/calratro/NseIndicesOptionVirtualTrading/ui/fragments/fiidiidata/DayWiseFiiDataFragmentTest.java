/*
 * Puts three days straight into the CalendarStore singleton in mixed order, then checks that the
 * day-wise list shows them newest first in its short date format.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import app.options.CalendarStore;
import app.options.DayQuote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayWiseFiiDataFragmentTest {

    @Test
    public void listsTheLoadedDaysNewestFirst() {
        // The store is a static singleton, so it is cleared first to keep days from other tests
        // out of the list.
        CalendarStore.instance = null;
        // The days are added out of date order. The newest-first result therefore has to come from
        // the screen's sorting, not from the order they were inserted.
        for (String date : new String[]{"2026-12-10", "2026-12-14", "2026-12-11"}) {
            DayQuote quote = new DayQuote();
            quote.date = date;
            CalendarStore.getInstance().dayQuotes.add(quote);
        }
        DayWiseFiiDataFragment fragment = new DayWiseFiiDataFragment();
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling lets the RecyclerView bind and lay out its rows so getChildCount counts them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        assertEquals(3, fragment.recyclerView.getChildCount());
        TextView first = fragment.recyclerView.getChildAt(0).findViewById(R.id.date);
        TextView last = fragment.recyclerView.getChildAt(2).findViewById(R.id.date);
        // Dates stored as yyyy-MM-dd are shown as dd-MMM-yy.
        assertEquals("14-Dec-26", first.getText().toString());
        assertEquals("10-Dec-26", last.getText().toString());
    }
}
