/*
 * Pro-gated More row: ProRowClickListener does the check and the navigation, and this class only
 * supplies the FII/DII action id.
 */
package more.click;

import com.calratro.NseIndicesOptionVirtualTrading.R;

import com.calratro.NseIndicesOptionVirtualTrading.ui.more.MoreFragment;

/** Opens the FII/DII data screen, a Pro feature. */
public class FiiDiiDataClickListener extends ProRowClickListener {

    public FiiDiiDataClickListener(MoreFragment fragment) {
        super(fragment, R.id.action_navigation_services_to_fiiDiiDataFragment);
    }
}
