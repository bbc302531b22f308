/*
 * Brings the user's Pro status into line with the purchases the billing client reports.
 * restorePurchases acknowledges the tokens in a purchase-history result, then starts a
 * subscription query with a new PurchaseListener as callback. onQueryPurchasesResponse sets the
 * premium flag from whether any purchase is paid, acknowledges paid ones not yet acknowledged and
 * applies each to ProPurchase.
 */
package app.billing;

import android.app.Activity;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import app.assetpack.AppUtilsKt;
import app.options.ProPurchase;

import java.util.List;

/**
 * Receives purchase query results, acknowledges purchases that still need it and
 * applies them to the user's Pro status.
 */
public final class PurchaseListener implements PurchasesResponseListener {
    public final BillingClient billingClient;
    public final Activity activity;

    /**
     * The two constructors take the same pair in either order and store both fields the same way.
     */
    public PurchaseListener(Activity activity, BillingClient billingClient) {
        this.billingClient = billingClient;
        this.activity = activity;
    }

    public PurchaseListener(BillingClient billingClient, Activity activity) {
        this.billingClient = billingClient;
        this.activity = activity;
    }

    public void restorePurchases(BillingResult query_result, List<PurchaseHistoryRecord> purchasesList){
        BillingClient billingClient = this.billingClient;
        Activity activity = this.activity;

        // The history loop runs only for an OK result with at least one record. The subscription
        // query after it runs in every case, including failed or empty history.
        if (query_result.getResponseCode() == 0 && purchasesList != null && purchasesList.size() > 0) {
            try {

                for (PurchaseHistoryRecord  purchase : purchasesList) {

                    String purchaseToken = purchase.getPurchaseToken();

                    // A null token throws inside the try, so the catch ends the loop and any later
                    // records are not acknowledged.
                    if (purchaseToken == null)
                        throw new IllegalArgumentException("Purchase token must be set");

                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();

                    AcknowledgePurchaseResponseListener listener = new AcknowledgeListener();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);

                }

            } catch (Exception e){
            }
        }
        final PurchasesResponseListener listener = new PurchaseListener(activity, billingClient);
        String skuType = "subs";
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build(), listener);

    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult,
                  List<Purchase> purchases) {
        BillingClient billingClient = this.billingClient;
        Activity activity = this.activity;
        // A non-OK result leaves the stored premium flag unchanged; only an OK result with a null
        // or empty list clears it.
        if (billingResult.getResponseCode() == 0) {
            if (purchases != null && purchases.size() > 0) {

                // Example: a list holding one pending and one paid purchase sets the flag to true,
                // while a list of only pending purchases sets it to false.
                boolean purchased = false;
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == 1) {
                        purchased = true;
                        break;
                    }
                }
                AppUtilsKt.setPremiumUser(activity.getApplicationContext(), purchased);
                // An exception while acknowledging or applying one purchase ends the loop, so
                // later purchases are not applied, but the flag set above stays.
                try {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() != 1) {
                            continue;
                        }
                        if (!purchase.isAcknowledged()) {
                            BillingManager.acknowledgePurchase(billingClient, activity, purchase);
                        }
                        ProPurchase.getInstance().applyPurchase(purchase);
                    }
                } catch (Exception ex) {

                }
            } else {
                AppUtilsKt.setPremiumUser(activity.getApplicationContext(), false);
            }
        }

    }

}
