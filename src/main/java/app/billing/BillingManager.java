package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.assetpack.AppUtils;
import app.market.ContractTracker;
import app.market.OptionChainFetcher;
import app.market.OptionChainFetcher2;
import app.market.TaskScheduler;
import app.options.OptionChainCache;
import app.options.ProPurchase;
import app.util.PrefsBuilder;
import app.util.PrefsHelper;
import app.util.SpotPriceUpdater;

import com.android.billingclient.api.Purchase;
import com.calratro.NseIndicesOptionVirtualTrading.R;

import java.util.List;

import p1.l_2;

/**
 * This is the primary entry point for Billing Client setup and usage.
 * <p>
 * Whenever a purchase is successfully completed the user is granted entitlement.
 */
public class BillingManager {

    public final p1.c_2 billingClient;
    public static BillingManager INSTANCE;

    public Activity activity;

    public BillingManager(Activity _activity) {
        l_2 purchasesUpdatedListener = new l_2() {
            @Override
            public void c(p1.h_2 billingResult, List<Purchase> purchases) {
                if (billingResult.a == 0 && purchases != null) {

                    for (Purchase purchase : purchases) {
                        handlePurchase(BillingManager.this, purchase);

                    }
                } else if (billingResult.a == 1) {
                    Toast.makeText(BillingManager.this.activity, "Cancelled", Toast.LENGTH_SHORT).show();
                } else {
                    // Handle any other error msgs
                    Toast.makeText(BillingManager.this.activity, "Error", Toast.LENGTH_SHORT).show();
                }
            }
        };

        this.activity = _activity;
        if (_activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = new p1.e_2(true, _activity, purchasesUpdatedListener);

    }

    public static void handlePurchase(BillingManager manager, Purchase purchase) {
        if (purchase.a() != 1) {
            return;
        }
        AppUtils.setPremiumUser(manager.activity.getApplicationContext(), true);
        if (purchase.a() == 1) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.c()) {
                String purchaseToken = purchase.b();
                if (purchaseToken == null)
                    throw new IllegalArgumentException("Purchase token must be set");

                p1.a_2 acknowledgePurchaseParams = new p1.a_2();
                acknowledgePurchaseParams.a = purchaseToken;
                p1.b_2 listener = new PurchaseAcknowledgeListener(manager);
                manager.billingClient.a(acknowledgePurchaseParams, listener);
            }
        }

        Toast.makeText(manager.activity, "Purchase successful, You are now Pro user",
                Toast.LENGTH_SHORT).show();
        OptionChainCache.instance = null;
        Activity activity = manager.activity;
        TaskScheduler.reset();
        OptionChainFetcher.instance = null;
        OptionChainFetcher2.instance = null;
        TaskScheduler.startTasks(activity);

        SpotPriceUpdater.update(manager.activity);

        Activity act = manager.activity;
        if (act != null) {
            Context context = act.getApplicationContext();
            SharedPreferences sharedPref = context.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE);
            if (!sharedPref.contains("is_order_notification_on")) {
                PrefsHelper.putBooleanAndInt(PrefsBuilder.putBoolean(context, "niota_settings_shared_preference", Context.MODE_PRIVATE, "is_order_notification_on", true),
                        "is_premium_user", false, "theme_int", 0);
            }
            sharedPref.getBoolean("is_premium_user",false);
            // A purchase has just completed, so the upgrade banner is always hidden.
            boolean isPremiumUser = true;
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
            ProPurchase.getInstance().applyPurchase(purchase);
        } catch (Exception ex) {

        }

    }

    public static void acknowledgePurchase(p1.c_2 billingClient, Activity activity, Purchase purchase){

        if (purchase.a() == 1) {
            AppUtils.setPremiumUser(activity.getApplicationContext(), true);
            if (!purchase.c()) {
                String purchaseToken = purchase.b();
                // Acknowledge the purchase if it hasn't already been acknowledged.
                if (purchaseToken == null)
                    throw new IllegalArgumentException("Purchase token must be set");

                p1.a_2 acknowledgePurchaseParams = new p1.a_2();
                acknowledgePurchaseParams.a = purchaseToken;
                p1.b_2 listener = new p1.b_2() {
                    @Override
                    public void a(p1.h_2 billingResult) {

                    }
                };
                billingClient.a(acknowledgePurchaseParams, listener);
            }
        }
    }


    public static BillingManager getInstance(Activity activity) {
        if (INSTANCE == null) {
            INSTANCE = new BillingManager(activity);
        }
        INSTANCE.activity = activity;
        return INSTANCE;
    }
}
