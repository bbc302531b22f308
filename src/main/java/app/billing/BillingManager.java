/*
 * Wraps a Play Billing client and turns a completed purchase into Pro access. The constructor
 * builds the client with a listener that sends each successful purchase update to handlePurchase.
 * handlePurchase saves the premium flag, acknowledges the purchase if needed, then resets cached
 * market singletons and scheduled tasks and hides the upgrade banner. getInstance keeps one shared
 * manager but rebinds it to the latest Activity on every call. acknowledgePurchase is a lighter
 * path for query results: it only sets the flag and acknowledges.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.assetpack.AppUtilsKt;
import app.market.ContractTracker;
import app.market.OptionChainFetcher;
import app.market.NseOptionChainFetcher;
import app.market.TaskScheduler;
import app.options.OptionChainCache;
import app.options.ProPurchase;
import app.market.SpotPriceUpdater;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.calratro.NseIndicesOptionVirtualTrading.R;

import java.util.List;

/**
 * This is the primary entry point for Billing Client setup and usage.
 * <p>
 * Whenever a purchase is successfully completed the user is granted entitlement.
 */
public class BillingManager {

    /**
     * Built once in the constructor with the purchase listener; the state listeners and
     * PurchaseListener reach it through this field to connect and run queries.
     */
    public final BillingClient billingClient;
    public static BillingManager INSTANCE;

    /**
     * Overwritten by getInstance, so it holds whichever Activity last asked for the manager;
     * handlePurchase reads it for context, toasts and the banner lookup.
     */
    public Activity activity;

    public BillingManager(Activity _activity) {
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // Response code 0 is BillingResponseCode.OK. An OK result with a null list fails
                // this test and also the cancel test below, so it ends in the "Error" toast.
                if (billingResult.getResponseCode() == 0 && purchases != null) {

                    for (Purchase purchase : purchases) {
                        handlePurchase(BillingManager.this, purchase);

                    }
                } else if (billingResult.getResponseCode() == 1) {
                    // Code 1 is BillingResponseCode.USER_CANCELED, meaning the user left the
                    // purchase flow.
                    Toast.makeText(BillingManager.this.activity, "Cancelled", Toast.LENGTH_SHORT).show();
                } else {
                    // Handle any other error msgs
                    Toast.makeText(BillingManager.this.activity, "Error", Toast.LENGTH_SHORT).show();
                }
            }
        };

        this.activity = _activity;
        // The null check comes before the builder, so a null Activity stops construction before
        // any client exists.
        if (_activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // With pending purchases enabled, updates can carry purchases that are not yet paid;
        // handlePurchase filters them by state.
        billingClient = BillingClient.newBuilder(_activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();

    }

    public static void handlePurchase(BillingManager manager, Purchase purchase) {
        // Purchase state 1 is PURCHASED, so pending purchases return here without granting
        // anything. For a paid purchase the premium flag is saved before the acknowledgement is
        // even sent, so entitlement does not wait for its callback.
        if (purchase.getPurchaseState() != 1) {
            return;
        }
        AppUtilsKt.setPremiumUser(manager.activity.getApplicationContext(), true);
        if (purchase.getPurchaseState() == 1) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                String purchaseToken = purchase.getPurchaseToken();
                if (purchaseToken == null)
                    throw new IllegalArgumentException("Purchase token must be set");

                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                AcknowledgePurchaseResponseListener listener = new PurchaseAcknowledgeListener(manager);
                // Acknowledgement is asynchronous; its result goes to a
                // PurchaseAcknowledgeListener built around this manager.
                manager.billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
            }
        }

        Toast.makeText(manager.activity, "Purchase successful, You are now Pro user",
                Toast.LENGTH_SHORT).show();
        // Clears the cached singletons and cancels every scheduled task before starting the tasks
        // again with the current Activity, so the old tasks stop before new ones begin.
        OptionChainCache.instance = null;
        Activity activity = manager.activity;
        TaskScheduler.cancelAll();
        OptionChainFetcher.instance = null;
        NseOptionChainFetcher.instance = null;
        TaskScheduler.startTasks(activity);

        SpotPriceUpdater.update(manager.activity);

        Activity act = manager.activity;
        if (act != null) {
            Context context = act.getApplicationContext();
            SharedPreferences sharedPref = context.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE);
            // The first time, the settings file lacks this key, so all three defaults are written
            // together. Later purchases leave existing settings as they are.
            if (!sharedPref.contains("is_order_notification_on")) {
                sharedPref.edit().putBoolean("is_order_notification_on", true)
                        .putBoolean("is_premium_user", false).putInt("theme_int", 0).apply();
            }
            sharedPref.getBoolean("is_premium_user",false);
            // A purchase has just completed, so the upgrade banner is always hidden.
            boolean isPremiumUser = true;
            // The current Activity may not contain the banner view, so the lookup result is
            // null-checked before it is hidden.
            ConstraintLayout linearLayout = ((ConstraintLayout) act.findViewById(R.id.upgrade_pro_layout));
            if(isPremiumUser){
                if (linearLayout != null)
                    linearLayout.setVisibility(View.GONE);
            }else{
                if (linearLayout != null)
                    linearLayout.setVisibility(View.VISIBLE);
            }
        }

        ContractTracker.instance = null;
        try {
            // Any exception from applying the purchase is caught here, so the entitlement steps
            // above stay in effect.
            ProPurchase.getInstance().applyPurchase(purchase);
        } catch (Exception ex) {

        }

    }

    /**
     * Runs the same acknowledgement as handlePurchase for a paid purchase, but without toasts,
     * cache resets or UI changes. The empty listener means the acknowledgement result is not acted
     * on. A null token throws IllegalArgumentException to the caller.
     */
    public static void acknowledgePurchase(BillingClient billingClient, Activity activity, Purchase purchase){

        if (purchase.getPurchaseState() == 1) {
            AppUtilsKt.setPremiumUser(activity.getApplicationContext(), true);
            if (!purchase.isAcknowledged()) {
                String purchaseToken = purchase.getPurchaseToken();
                // Acknowledge the purchase if it hasn't already been acknowledged.
                if (purchaseToken == null)
                    throw new IllegalArgumentException("Purchase token must be set");

                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                    }
                };
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
            }
        }
    }


    /**
     * Creates the shared manager on the first call, so the first Activity also becomes the billing
     * client's context. Later calls reuse that client and only replace the stored Activity.
     */
    public static BillingManager getInstance(Activity activity) {
        if (INSTANCE == null) {
            INSTANCE = new BillingManager(activity);
        }
        INSTANCE.activity = activity;
        return INSTANCE;
    }
}
