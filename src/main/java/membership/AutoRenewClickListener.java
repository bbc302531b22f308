/*
 * Sets the fragment's autoRenewEnabled flag to true, then refreshes the plan labels through
 * updatePlanPrices.
 */
package membership;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.membership.ViewProMembershipFragment;

/**
 * Chooses the auto-renew mode and relabels the plans.
 */
public class AutoRenewClickListener implements View.OnClickListener {

    private final ViewProMembershipFragment fragment;
    private final View root;

    public AutoRenewClickListener(ViewProMembershipFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public void onClick(View v) {
        // This flag is one of the two inputs ExecuteSwipeListener uses to pick the product id.
        fragment.autoRenewEnabled = true;
        fragment.updatePlanPrices(root);
    }
}
