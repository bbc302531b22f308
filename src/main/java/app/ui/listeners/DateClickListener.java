/*
 * Opens the date picker screen at a given year, month and day through the host fragment's
 * navigation controller, and tells the picker which screen called it.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.calratro.NseIndicesOptionVirtualTrading.R;

/**
 * A screen's date: opens the date picker at the shown date (month 0-based), which comes back to the
 * screen named by parent. As it is, the FII/DII screen's.
 */
public class DateClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int year, month, day;
    public final String parent;
    public final int action;

    public DateClickListener(Fragment fragment, int year, int month, int day) {
        // The public constructor fixes the FII/DII screen as the caller and uses that screen's
        // action to reach the picker.
        this(fragment, year, month, day, "FiiDiiData", R.id.action_fiiDiiDataFragment_to_datePickerFragment);
    }

    /**
     * Subclasses pass another parent name and action so the picker can be used from other screens.
     */
    protected DateClickListener(Fragment fragment, int year, int month, int day, String parent, int action) {
        this.fragment = fragment;
        this.year = year;
        this.month = month;
        this.day = day;
        this.parent = parent;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The month is passed on as given, so it stays 0-based.
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        // ParentFragment carries parent, which is "FiiDiiData" when the public constructor is
        // used.
        args.putString("ParentFragment", parent);
        NavHostFragment.findNavController(fragment).navigate(action, args);
    }
}
