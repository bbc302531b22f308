/*
 * Pro-gated More row: ProRowClickListener does the check and the navigation, and this class only
 * supplies the basket orders action id.
 */
package more.click;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import com.calratro.NseIndicesOptionVirtualTrading.ui.more.MoreFragment;

/** Opens the basket orders screen, a Pro feature. */
public class BasketOrdersClickListener extends ProRowClickListener {

    public BasketOrdersClickListener(MoreFragment fragment) {
        super(fragment, R.id.action_navigation_services_to_basketOrdersFragment);
    }
}
