/*
 * Pro-gated More row: ProRowClickListener does the check and the navigation, and this class only
 * supplies the past orders action id.
 */
package more.click;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import com.calratro.NseIndicesOptionVirtualTrading.ui.more.MoreFragment;

/** Opens the past orders screen, a Pro feature. */
public class PastOrdersClickListener extends ProRowClickListener {

    public PastOrdersClickListener(MoreFragment fragment) {
        super(fragment, R.id.action_navigation_services_to_pastOrdersFragment);
    }
}
