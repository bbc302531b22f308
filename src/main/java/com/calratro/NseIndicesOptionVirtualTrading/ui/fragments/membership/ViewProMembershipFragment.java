/*
 * Presents the pro membership screen, where the user picks an annual or monthly plan and a prepaid
 * or auto-renew payment mode, then swipes to execute. Selection state lives in the public fields
 * annualPlanSelected and autoRenewEnabled. onCreateView hands this fragment and the inflated root
 * to each external click listener, and it redraws through updatePlanPrices and
 * highlightAnnualPlan. onStart opens a billing connection through the shared BillingManager, and
 * onResume hides the activity's bottom navigation and upgrade bar. onCreateView finishes by
 * setting the plan labels and then highlighting the annual plan.
 */
package com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.membership;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.billing.BillingManager;
import app.billing.SubscriptionStateListener;

import com.example.swipebutton_library.SwipeButton;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import membership.AnnualPlanClickListener;
import membership.AutoRenewClickListener;
import membership.ExecuteSwipeListener;
import membership.MembershipNavigateUpListener;
import membership.MonthlyPlanClickListener;
import membership.PrepaidClickListener;

import app.order.ui.OrderUiUtils;

public class ViewProMembershipFragment extends Fragment {

    /**
     * Starts true to match the display that highlightAnnualPlan sets at the end of onCreateView;
     * that method also writes true here again.
     */
    public boolean annualPlanSelected = true;
    /**
     * Passed to OrderUiUtils.planLabel for both plan labels, so after it changes, updatePlanPrices
     * must run again for the label text to follow.
     */
    public boolean autoRenewEnabled = false;
    public static final int defaultIndex = 0;
    public ViewProMembershipFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bar belongs to the host activity's layout, so it is looked up there and not in this
        // fragment's root. The null check lets the screen run in an activity whose layout has no
        // such view.
        BottomNavigationView bottomNavigationView = requireActivity().findViewById(
                com.calratro.NseIndicesOptionVirtualTrading.R.id.nav_view
        );
        if(bottomNavigationView!=null) {
            bottomNavigationView.setVisibility(View.GONE);
        }
        ConstraintLayout upgradeBtnLayout = requireActivity().findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.upgrade_pro_layout);
        if (upgradeBtnLayout!=null){
            upgradeBtnLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // The connection is started on every onStart, so the client connects again each time the
        // screen becomes visible. The SubscriptionStateListener is the callback that the Play
        // Billing client notifies when setup finishes or the service disconnects.
        BillingManager billingManager = BillingManager.getInstance(requireActivity());
        billingManager.billingClient.startConnection(new SubscriptionStateListener(billingManager));
    }



    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {
        View root = inflater.inflate(com.calratro.NseIndicesOptionVirtualTrading.R.layout.fragment_view_pro_membership, container, false);
        Toolbar myToolBar = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.myToolBar_watchlist);
        myToolBar.setNavigationOnClickListener(new MembershipNavigateUpListener(ViewProMembershipFragment.this));
        LinearLayout annualPlanLayout = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.annual_plan_linear_layout);
        ConstraintLayout monthlyPlanLayout = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.monthly_plan_constraint_layout);

        // Each plan and payment-mode listener receives this fragment and the inflated root, which
        // gives it the public selection fields and the view-taking helpers below.
        annualPlanLayout.setOnClickListener(new AnnualPlanClickListener(ViewProMembershipFragment.this,root));
        monthlyPlanLayout.setOnClickListener(new MonthlyPlanClickListener(ViewProMembershipFragment.this, root));
        SwipeButton swipeButton = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.swipe_execute_button);
        swipeButton.setOnActiveListener(new ExecuteSwipeListener(ViewProMembershipFragment.this));
        RadioButton radioPrepaid = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.radio_prepaid);
        RadioButton radioAutoRenew = root.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.radio_auto_renew);
        radioPrepaid.setOnClickListener(new PrepaidClickListener(ViewProMembershipFragment.this, root));
        radioAutoRenew.setOnClickListener(new AutoRenewClickListener(ViewProMembershipFragment.this, root));
        // Labels are written first from the current autoRenewEnabled (false on a fresh fragment),
        // and then the annual plan is highlighted, so the screen opens with the annual plan shown
        // as selected.
        updatePlanPrices(root);
        highlightAnnualPlan(root);
        return root;
    }

    /**
     * Marks the annual label, price text and card as activated and the monthly ones as not
     * activated, which lets state-based styling show the choice. It returns without change for a
     * null view.
     */
    public final void highlightAnnualPlan(View v) {
        if (v == null) return;
        TextView annualPlanText = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.annual_plan_textview);
        TextView annualPlanPriceText = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.annual_plan_price_textview);

        annualPlanText.setActivated(true);
        annualPlanPriceText.setActivated(true);

        TextView monthlyPlanText = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.monthly_plan_textview);
        TextView monthlyPlanPriceText = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.monthly_plan_price_textview);
        monthlyPlanText.setActivated(false);
        monthlyPlanPriceText.setActivated(false);

        CardView monthlyPlanLayout = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.monthly_plan_layout);
        CardView annualMonthPlanLayout = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.annual_month_plan_layout);
        annualMonthPlanLayout.setActivated(true);
        monthlyPlanLayout.setActivated(false);
        // Elevation is in pixels. Dropping the monthly card to 0 and raising the annual card to 20
        // makes the selected card appear lifted above the other.
        monthlyPlanLayout.setElevation(0);
        annualMonthPlanLayout.setElevation(20);
        annualPlanSelected = true;
    }

    /**
     * Rewrites the two plan labels from autoRenewEnabled, passing true as the second argument for
     * the annual label and false for the monthly one. The price text views are not touched here,
     * and a null view makes it return without change.
     */
    public final void updatePlanPrices(View v) {
        if (v == null) return;
        TextView annualPlanText = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.annual_plan_textview);
        TextView monthlyPlanText = v.findViewById(com.calratro.NseIndicesOptionVirtualTrading.R.id.monthly_plan_textview);
        annualPlanText.setText(OrderUiUtils.planLabel(autoRenewEnabled, true));
        monthlyPlanText.setText(OrderUiUtils.planLabel(autoRenewEnabled, false));
    }


}
