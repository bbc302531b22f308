/*
 * Serves the basket screen's pages for a tab count the caller chooses; FragmentPagerAdapter calls
 * getItem only when no fragment exists yet for a position and keeps created pages in the manager.
 */
package pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ui.basket.ActiveBasketFragment;
import ui.basket.OtherBasketFragment;

/** Pages of the basket screen: Active, then Closed. */
public class BasketPagerAdapter extends FragmentPagerAdapter {
    public final int count;

    public BasketPagerAdapter(FragmentManager fm, int count, int behavior) {
        super(fm, behavior);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gets the closed-basket fragment.
        return position == 0 ? new ActiveBasketFragment() : new OtherBasketFragment();
    }

    @Override
    public int getCount() {
        return count;
    }
}
