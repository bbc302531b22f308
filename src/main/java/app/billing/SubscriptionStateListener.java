package app.billing;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.util.List;

import n4.i_2;

import p1.k_2;
import p1.o_2;
import p1.p_2;
import p1.v_2;

public class SubscriptionStateListener implements p1.f_2 {

    public final BillingManager manager;

    public SubscriptionStateListener(final BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(p1.h_2 billingResult) {
        if (billingResult.a == 0) {
            p1.c_2 billingClient = manager.billingClient;
            k_2 listener = new k_2() {
                @Override
                public void a(
                        p1.h_2 queryResult,
                        List<Purchase> purchases) {

                    if (queryResult.a == 0) {
                        for (Purchase purchase : purchases) {
                            if (purchase.a() == 1 && !purchase.c()) {
                                BillingManager.handlePurchase(manager, purchase);
                            }
                        }
                    }
                }
            };
            final String skuType = "subs";
            p1.e_2 billingClientImpl = (p1.e_2) billingClient;
            p1.h_2 billingResult2;
            if (!billingClientImpl.c()) {
                billingResult2 = v_2.j;
            } else if (TextUtils.isEmpty(skuType)) {
                i_2.f("BillingClient", "Please provide a valid product type.");
                billingResult2 = v_2.e;
            } else if (billingClientImpl.h(new o_2(billingClientImpl,
                    skuType, listener), 30000L, new p_2(
                    listener), billingClientImpl.d()) != null) {
                return;
            } else {
                billingResult2 = billingClientImpl.f();
            }
            listener.a(billingResult2, n4.b_2.r);


        }
    }

    @Override
    public void b() {

    }
}
