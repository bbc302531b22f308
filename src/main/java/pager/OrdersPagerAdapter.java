/*
 * Maps pager positions to new order-list fragments; as a FragmentStatePagerAdapter it may destroy
 * pages that leave the window and call getItem again later, so each call must build a new
 * fragment.
 */
package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.orders.CancelledOrdersFragment;
import app.orders.ExecutedOrdersFragment;
import app.orders.PendingOrdersFragment;

/** Pages of the orders screen: Pending, Executed, Cancelled. */
public class OrdersPagerAdapter extends FragmentStatePagerAdapter {
    public final int count;

    public OrdersPagerAdapter(FragmentManager fm, int count, int behavior) {
        super(fm, behavior);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 2 and above all give the cancelled list, so a count above 3 repeats that page.
        return position == 0 ? new PendingOrdersFragment() : position == 1 ? new ExecutedOrdersFragment() : new CancelledOrdersFragment();
    }

    @Override
    public int getCount() {
        return count;
    }
}
