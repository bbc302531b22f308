/*
 * Click handler for the monthly plan card: it moves the activated look and the raised elevation
 * from the annual card to the monthly one, and records the choice in annualPlanSelected.
 */
package membership;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.calratro.NseIndicesOptionVirtualTrading.R;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.membership.ViewProMembershipFragment;

/**
 * Selects the monthly plan: the mirror image of ViewProMembershipFragment.highlightAnnualPlan.
 */
public class MonthlyPlanClickListener implements View.OnClickListener {

    private final ViewProMembershipFragment fragment;
    private final View root;

    public MonthlyPlanClickListener(ViewProMembershipFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public void onClick(View v) {
        // Activated flags are cleared on the annual views and set on the monthly ones, so only one
        // plan shows as chosen.
        root.findViewById(R.id.annual_plan_textview).setActivated(false);
        root.findViewById(R.id.annual_plan_price_textview).setActivated(false);
        root.findViewById(R.id.monthly_plan_textview).setActivated(true);
        root.findViewById(R.id.monthly_plan_price_textview).setActivated(true);
        CardView monthlyPlanLayout = root.findViewById(R.id.monthly_plan_layout);
        CardView annualMonthPlanLayout = root.findViewById(R.id.annual_month_plan_layout);
        annualMonthPlanLayout.setActivated(false);
        monthlyPlanLayout.setActivated(true);
        // Elevation 20 lifts the chosen card and 0 flattens the other.
        annualMonthPlanLayout.setElevation(0);
        monthlyPlanLayout.setElevation(20);
        // ExecuteSwipeListener reads this flag, so false makes it pick a monthly product id.
        fragment.annualPlanSelected = false;
    }
}
