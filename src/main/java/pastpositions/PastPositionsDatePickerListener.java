/*
 * Like the past orders listener, but with the tag "pastPositions" and the past-positions route to
 * the date picker; year, month and day go to DateClickListener unchanged.
 */
package pastpositions;

import androidx.fragment.app.Fragment;

import app.ui.listeners.DateClickListener;
import com.calratro.NseIndicesOptionVirtualTrading.R;

/** The past positions screen's date: opens the date picker, which comes back to that screen. */
public class PastPositionsDatePickerListener extends DateClickListener {
    public PastPositionsDatePickerListener(Fragment fragment, int year, int month, int day) {
        super(fragment, year, month, day, "pastPositions", R.id.action_pastPositionsFragment_to_datePickerFragment);
    }
}
