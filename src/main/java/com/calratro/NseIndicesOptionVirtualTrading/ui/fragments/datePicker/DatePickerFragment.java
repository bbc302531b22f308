/*
 * Opens a date picker preset from the "year", "month" and "day" arguments, or from today for any
 * that are missing. Once a date is picked, it navigates to one of three screens chosen by the
 * "ParentFragment" argument, passing the date under those same keys. onCreateDialog sets
 * targetScreen, and onDateSet reads it once the user confirms a date.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.datePicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import androidx.navigation.Navigation;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * This is the fallback screen. Any "ParentFragment" value other than "pastOrders" or
     * "pastPositions" also ends up on the FII/DII screen.
     */
    public String targetScreen = "FiiDiiData";
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        Bundle savedValues = getArguments();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Each key overrides its part independently. For example, arguments holding only "day" as
        // 5 give day 5 of the current month and year.
        if (savedValues != null) {
            if (savedValues.containsKey("year"))
                year = savedValues.getInt("year");
            if (savedValues.containsKey("month"))
                month = savedValues.getInt("month");
            if (savedValues.containsKey("day"))
                day = savedValues.getInt("day");
            if (savedValues.containsKey("ParentFragment"))
                targetScreen = savedValues.getString("ParentFragment");
        }

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // The match is exact and case-sensitive, so "PastOrders" would fall through to the FII/DII
        // branch.
        if (targetScreen.equals("pastOrders")) {
            // All three branches use actions defined from the date picker destination, and each
            // passes the picked date with no navigation options.
            Navigation.findNavController(requireActivity(), com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment).navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_datePickerFragment_to_pastOrdersFragment,
                    getBundle(year, month, day), null);
        }
        else if (targetScreen.equals(("pastPositions"))) {
            Navigation.findNavController(requireActivity(), com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment).navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_datePickerFragment_to_pastPositionsFragment,
                    getBundle(year, month, day), null);
        }
        else {
            Navigation.findNavController(requireActivity(), com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_host_fragment).navigate(com.calratro.NseIndicesOptionVirtualTrading.R.id.action_datePickerFragment_to_fiiDiiDataFragment,
                    getBundle(year, month, day), null);

        }
    }

    /**
     * The keys are the same ones onCreateDialog reads back. Month stays zero-based, so a picked March is
     * stored as 2.
     */
    private Bundle getBundle(int year, int month, int day) {
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        return bundle;
    }
}
