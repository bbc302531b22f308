/*
 * Keeps the basket screen's pager in step with its tab bar: selecting tab n moves the pager to
 * page n, so tab order must match page order.
 */
package basket;

import androidx.viewpager.widget.ViewPager;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.basketOrder.BasketOrdersFragment;
import com.google.android.material.tabs.TabLayout;

/** Shows the pager page of the selected basket tab. */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final BasketOrdersFragment fragment;
    public final ViewPager viewPager;

    public TabSelectedListener(BasketOrdersFragment fragment, ViewPager viewPager) {
        this.fragment = fragment;
        this.viewPager = viewPager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Leaving or reselecting a tab needs no action, as the pager already shows the selected page.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
