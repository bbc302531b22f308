/*
 * Fixes the base date listener's screen tag to "pastOrders" and its navigation action to the
 * past-orders-to-date-picker route; year, month and day pass straight through.
 */
package pastorders;

import androidx.fragment.app.Fragment;

import app.ui.listeners.DateClickListener;
import com.calratro.NseIndicesOptionVirtualTrading.R;

/** The past orders screen's date: opens the date picker, which comes back to that screen. */
public class PastOrdersDatePickerListener extends DateClickListener {
    public PastOrdersDatePickerListener(Fragment fragment, int year, int month, int day) {
        super(fragment, year, month, day, "pastOrders", R.id.action_pastOrdersFragment_to_datePickerFragment);
    }
}
