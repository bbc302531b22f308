/*
 * Builds each page as a new PastOrdersPageFragment carrying a history database's string resource
 * id and the day's key, so both pages of one adapter show the same date.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed state.
 */
package pageradapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calratro.NseIndicesOptionVirtualTrading.R;

/** Pages of past orders for one day: the executed orders, then the cancelled ones. */
public class PastOrdersPagerAdapter extends FragmentStatePagerAdapter {
    public final int count;
    /**
     * Passed unchanged to loadForDate, in the year × 10000 + month × 100 + day form the sync test
     * builds.
     */
    public final long dateKey;

    public PastOrdersPagerAdapter(FragmentManager fm, int count, long dateKey) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
        this.dateKey = dateKey;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Position 0 reads executed history; every other position reads cancelled history.
        args.putInt("db", position == 0 ? R.string.db_history_executed_order : R.string.db_history_cancelled_order);
        args.putLong("date", dateKey);
        Fragment page = new PastOrdersPageFragment();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return count;
    }
}
