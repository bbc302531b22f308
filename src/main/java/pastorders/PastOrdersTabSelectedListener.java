/*
 * Keeps the pager in step with the tab bar: selecting a tab sets the pager's current item to the
 * tab's index, which requires tab and page indices to match; unselecting or reselecting a tab
 * changes nothing.
 */
package pastorders;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/** A tapped tab moves the pager to its page. */
public class PastOrdersTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final Fragment fragment;
    public final ViewPager pager;

    public PastOrdersTabSelectedListener(Fragment fragment, ViewPager pager) {
        this.fragment = fragment;
        this.pager = pager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }
}
