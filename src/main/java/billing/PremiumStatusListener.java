/*
 * Connection callback handed to the billing client; it keeps the client and the activity so the
 * follow-up query runs on the same client and PurchaseListener receives the activity.
 */
package billing;

import android.app.Activity;

import app.billing.PurchaseListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

/**
 * Premium re-check at launch: once the billing client is connected, the subscriptions the user
 * holds are queried and PurchaseListener sets the Pro flag from them.
 */
public class PremiumStatusListener implements BillingClientStateListener {

    private final Activity activity;
    private final BillingClient billingClient;

    public PremiumStatusListener(Activity activity, BillingClient billingClient) {
        this.activity = activity;
        this.billingClient = billingClient;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Code 0 is the billing library's OK; any other result means no purchase query runs.
        if (billingResult.getResponseCode() == 0) {
            // "subs" limits the query to subscriptions; one-time purchases are not looked at.
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                    new PurchaseListener(activity, billingClient));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }
}
