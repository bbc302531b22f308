/*
 * Sets autoRenewEnabled to false, the prepaid choice, then refreshes the plan labels through
 * updatePlanPrices.
 */
package membership;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.membership.ViewProMembershipFragment;

/**
 * Chooses the prepaid mode and relabels the plans.
 */
public class PrepaidClickListener implements View.OnClickListener {

    private final ViewProMembershipFragment fragment;
    private final View root;

    public PrepaidClickListener(ViewProMembershipFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public void onClick(View v) {
        // With this false, ExecuteSwipeListener picks a one-month or one-year product id instead
        // of a renewing one.
        fragment.autoRenewEnabled = false;
        fragment.updatePlanPrices(root);
    }
}
