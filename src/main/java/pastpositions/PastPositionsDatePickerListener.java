package pastpositions;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.calratro.NseIndicesOptionVirtualTrading.R;

/** The date of the screen: opens the date picker at that date (month 0-based), which comes back here. */
public class PastPositionsDatePickerListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int year, month, day;

    public PastPositionsDatePickerListener(Fragment fragment, int year, int month, int day) {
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
        args.putString("ParentFragment", "pastPositions");
        NavHostFragment.findNavController(fragment).navigate(R.id.action_pastPositionsFragment_to_datePickerFragment, args);
    }
}
