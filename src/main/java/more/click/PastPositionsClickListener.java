/*
 * Pro-gated More row: ProRowClickListener does the check and the navigation, and this class only
 * supplies the past positions action id.
 */
package more.click;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import com.calratro.NseIndicesOptionVirtualTrading.ui.more.MoreFragment;

/** Opens the past positions screen, a Pro feature. */
public class PastPositionsClickListener extends ProRowClickListener {

    public PastPositionsClickListener(MoreFragment fragment) {
        super(fragment, R.id.action_navigation_services_to_pastPositionsFragment);
    }
}
