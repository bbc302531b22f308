/*
 * Click handler for the annual plan card that hands the work to the fragment's
 * highlightAnnualPlan, with the screen root stored at construction.
 */
package membership;

import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.membership.ViewProMembershipFragment;

/**
 * Selects the annual plan.
 */
public class AnnualPlanClickListener implements View.OnClickListener {

    private final ViewProMembershipFragment fragment;
    private final View root;

    public AnnualPlanClickListener(ViewProMembershipFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public void onClick(View v) {
        // root is the screen root, not the clicked card v.
        fragment.highlightAnnualPlan(root);
    }
}
