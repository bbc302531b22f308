package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.fiidiidata.FiiDiiDataFragment;

/** The FII/DII screen's date: opens the date picker at the shown date (month 0-based). */
public class DateClickListener implements View.OnClickListener {
    public final FiiDiiDataFragment fragment;
    public final int year, month, day;

    public DateClickListener(FiiDiiDataFragment fragment, int year, int month, int day) {
        this.fragment = fragment;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        args.putString("ParentFragment", "FiiDiiData");
        NavHostFragment.findNavController(fragment).navigate(R.id.action_fiiDiiDataFragment_to_datePickerFragment, args);
    }
}
