/*
 * Pro-gated More row: ProRowClickListener does the check and the navigation, and this class only
 * supplies the month summary action id.
 */
package more.click;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import com.calratro.NseIndicesOptionVirtualTrading.ui.more.MoreFragment;

/** Opens the month summary screen, a Pro feature. */
public class MonthSummaryClickListener extends ProRowClickListener {

    public MonthSummaryClickListener(MoreFragment fragment) {
        super(fragment, R.id.action_navigation_services_to_monthSummaryFragment);
    }
}
