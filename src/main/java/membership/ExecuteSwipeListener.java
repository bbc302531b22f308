/*
 * Swipe handler that maps the fragment's plan and mode choices to a billing product id, then
 * starts a billing connection with a ProductDetailsStateListener holding that id.
 */
package membership;

import app.billing.BillingManager;
import app.billing.ProductDetailsStateListener;

import com.example.swipebutton_library.OnActiveListener;
import com.calratro.NseIndicesOptionVirtualTrading.ui.fragments.membership.ViewProMembershipFragment;

/**
 * Buys the chosen plan when the button is swiped: the product id follows the plan and the mode.
 */
public class ExecuteSwipeListener implements OnActiveListener {

    private final ViewProMembershipFragment fragment;

    public ExecuteSwipeListener(ViewProMembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActive() {
        // Annual with auto-renew gives niota_pro_annual, annual prepaid niota_pro_one_year,
        // monthly with auto-renew niota_pro_monthly, and monthly prepaid niota_pro_one_month.
        String productId = fragment.annualPlanSelected
                ? (fragment.autoRenewEnabled ? "niota_pro_annual" : "niota_pro_one_year")
                : (fragment.autoRenewEnabled ? "niota_pro_monthly" : "niota_pro_one_month");
        BillingManager manager = BillingManager.getInstance(fragment.requireActivity());
        // A new connection is started on every swipe.
        manager.billingClient.startConnection(new ProductDetailsStateListener(manager, productId));
    }
}
