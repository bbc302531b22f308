package app.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import app.assetpack.AppUtils;
import app.options.ProPurchase;

import java.util.List;

import n4.i_2;

import org.json.JSONObject;

import p1.k_2;
import p1.o_2;
import p1.p_2;
import p1.v_2;

/**
 * Receives purchase query results, acknowledges purchases that still need it and
 * applies them to the user's Pro status.
 */
public final class PurchaseListener implements k_2 {
    public final p1.c_2 billingClient;
    public final Activity activity;

    public PurchaseListener(Activity activity, p1.c_2 billingClient) {
        this.billingClient = billingClient;
        this.activity = activity;
    }

    public PurchaseListener(p1.c_2 billingClient, Activity activity) {
        this.billingClient = billingClient;
        this.activity = activity;
    }

    public void restorePurchases(p1.h_2 query_result, List<PurchaseHistoryRecord> purchasesList){
        p1.c_2 billingClient = this.billingClient;
        Activity activity = this.activity;

        if (query_result.a == 0 && purchasesList != null && purchasesList.size() > 0) {
            try {

                for (PurchaseHistoryRecord  purchase : purchasesList) {

                    JSONObject jsonObject = purchase.c;
                    String purchaseToken = jsonObject.optString("token", jsonObject.optString("purchaseToken"));

                    if (purchaseToken == null)
                        throw new IllegalArgumentException("Purchase token must be set");

                    p1.a_2 acknowledgePurchaseParams = new p1.a_2();
                    acknowledgePurchaseParams.a = purchaseToken;

                    p1.b_2 listener = new AcknowledgeListener();
                    billingClient.a(acknowledgePurchaseParams, listener);

                }

            } catch (Exception e){
            }
        }
        final k_2 listener = new PurchaseListener(activity, billingClient);
        String skuType = "subs";
        p1.e_2 billingClientImpl = (p1.e_2) billingClient;
        p1.h_2 billingResult;
        if (!billingClientImpl.c()) {
            billingResult = v_2.j;
        } else if (TextUtils.isEmpty(skuType)) {
            i_2.f("BillingClient", "Please provide a valid product type.");
            billingResult = v_2.e;
        } else if (billingClientImpl.h(new o_2(billingClientImpl,
                skuType, listener), 30000L, new p_2(listener), billingClientImpl.d()) != null) {
            return;
        } else {
            billingResult = billingClientImpl.f();
        }
        listener.a(billingResult, n4.b_2.r);

    }

    @Override
    public void a(p1.h_2 billingResult,
                  List<Purchase> purchases) {
        p1.c_2 billingClient = this.billingClient;
        Activity activity = this.activity;
        if (billingResult.a == 0) {
            if (purchases != null && purchases.size() > 0) {

                boolean purchased = false;
                for (Purchase purchase : purchases) {
                    if (purchase.a() == 1) {
                        purchased = true;
                        break;
                    }
                }
                AppUtils.setPremiumUser(activity.getApplicationContext(), purchased);
                try {
                    for (Purchase purchase : purchases) {
                        if (purchase.a() != 1) {
                            continue;
                        }
                        if (!purchase.c()) {
                            BillingManager.acknowledgePurchase(billingClient, activity, purchase);
                        }
                        ProPurchase.getInstance().applyPurchase(purchase);
                    }
                } catch (Exception ex) {

                }
            } else {
                AppUtils.setPremiumUser(activity.getApplicationContext(), false);
            }
        }

    }

}
