/*
 * Connection callback that, after a successful setup, queries current subscriptions. Each one that
 * is paid but not yet acknowledged goes to BillingManager.handlePurchase, which grants Pro status,
 * acknowledges it and refreshes the app's state. Purchases already acknowledged are skipped, so a
 * repeated connection does not handle them twice.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

public class SubscriptionStateListener implements BillingClientStateListener {

    public final BillingManager manager;

    public SubscriptionStateListener(final BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            BillingClient billingClient = manager.billingClient;
            PurchasesResponseListener listener = new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(
                        BillingResult queryResult,
                        List<Purchase> purchases) {

                    // Only an OK result is examined. State 1 is PURCHASED, so pending purchases
                    // are left for a later query.
                    if (queryResult.getResponseCode() == 0) {
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                                BillingManager.handlePurchase(manager, purchase);
                            }
                        }
                    }
                }
            };
            final String skuType = "subs";
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build(), listener);


        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }
}
