package app.billing;

import java.util.ArrayList;
import java.util.Iterator;

import n4.u_2;

import p1.i_2;
import p1.m_2;
import p1.o_2;
import p1.p_2;
import p1.v_2;

import r6.j_2;

public class ProductDetailsStateListener implements p1.f_2 {

    public final BillingManager manager;
    public final String productId;

    public ProductDetailsStateListener(final BillingManager manager, final String productId) {
        this.manager = manager;
        this.productId = productId;
    }

    @Override
    public void a(p1.h_2 billingResult) {
        if (billingResult.a == 0) {
            BillingManager billingManager = manager;
            String productId1 = productId;

            // Build the product details query for a single subscription.
            m_2.a_2 paramsBuilder = new m_2.a_2();
            m_2.b_2.a_2 productBuilder = new m_2.b_2.a_2();
            productBuilder.a = productId1;
            productBuilder.b = "subs";
            if (productId1 == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            m_2.b_2 product = new m_2.b_2(productBuilder);
            j_2 productList = new j_2<>(product);
            if (productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }
            Iterator iterator = productList.iterator();
            boolean hasInApp = false;
            boolean hasSubs = false;
            while (iterator.hasNext()) {
                m_2.b_2 item = (m_2.b_2) iterator.next();
                hasInApp |= item.b.equals("inapp");
                hasSubs |= item.b.equals("subs");
            }
            if (hasInApp && hasSubs) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            paramsBuilder.a = u_2.t(productList);
            m_2 queryProductDetailsParams = new m_2(paramsBuilder);

            p1.c_2 billingClient = billingManager.billingClient;
            ProductDetailsListener listener = new ProductDetailsListener(billingManager, productId1);
            p1.e_2 billingClientImpl = (p1.e_2) billingClient;
            p1.h_2 billingResult2;
            ArrayList<i_2> productDetails;
            if (!billingClientImpl.c()) {
                billingResult2 = v_2.j;
                productDetails = new ArrayList<>();
            } else if (!billingClientImpl.o) {
                n4.i_2.f("BillingClient", "Querying product details is not supported.");
                billingResult2 = v_2.p;
                productDetails = new ArrayList<>();
            } else {
                if (billingClientImpl.h(new o_2(billingClientImpl,
                        queryProductDetailsParams, listener), 30000L, new p_2(
                        listener), billingClientImpl.d()) != null) {
                    return;
                }
                billingResult2 = billingClientImpl.f();
                productDetails = new ArrayList<>();
            }
            listener.a(billingResult2, productDetails);
            return;
        }
    }

    @Override
    public void b() {
        this.manager.billingClient.b(new ProductDetailsStateListener(this.manager, productId));
    }
}
