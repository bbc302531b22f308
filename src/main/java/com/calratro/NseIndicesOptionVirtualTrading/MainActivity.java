package com.calratro.NseIndicesOptionVirtualTrading;

import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.codec.e_2;
import app.codec.y_2;

import app.order.ui.d_2;

import app.billing.BillingManager;

import app.billing.SubscriptionStateListener;

import com.google.ads.mediation.admob.AdMobAdapter.o_2;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import f.h_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import l4.sa;

import m4.f4_2;

import q5.f_2;

import app.market.TaskScheduler;

/**
 * Hosts the bottom navigation and checks for app updates. Scheduled tasks start in onStart, and
 * TaskScheduler.cancelAll is called in both onStop and onDestroy.
 */
public class MainActivity extends h_2 {
    public b6.b_2 appUpdateManager;
    public static ArrayList<String> itemList = new ArrayList<>();
    public static ArrayList<String> nameList = new ArrayList<>();
    public static ArrayList<String> valueList = new ArrayList<>();
    public static ArrayList<String> labelList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        f_2 navView = (BottomNavigationView) findViewById(R.id.nav_view);

        ConstraintLayout upgradeProLayout = findViewById(R.id.upgrade_pro_layout);
        upgradeProLayout.setOnClickListener(view -> {
            b1.h_2 navController = y_2.a(this, R.id.nav_host_fragment);

            navController.k(R.id.viewProMembershipFragment, null, null);
        });

        final b1.h_2 navController = y_2.a(this, R.id.nav_host_fragment);

        navView.setOnItemSelectedListener(new m0.b_2(navController));

        // The listener reaches the nav view only through a weak reference, so being registered on
        // the controller does not by itself keep the view reachable.
        final WeakReference<f_2> weakReference = new WeakReference<>(navView);
        e1.a_2 destinationListener = new e1.a_2(weakReference, navController);
        navController.q.add(destinationListener);
        // Report the current destination to the new listener right away
        if (!navController.g.isEmpty()) {
            e_2 currentEntry = navController.g.p();
            destinationListener.a(navController, currentEntry.o, currentEntry.p);
        }

        sa appUpdateManagerFactory;

        // Locking on d_2.class means concurrent callers create at most one sa and all share the
        // one cached in d_2.a. The application context is preferred, and the activity is used only
        // when it is null.
        synchronized (d_2.class) {
            if (d_2.a == null) {
                Context applicationContext = getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = this;
                }
                f4_2 updateModule = new f4_2(applicationContext, 1);
                d_2.a = new sa(updateModule);
            }
            appUpdateManagerFactory = d_2.a;
        }

        sa factory = appUpdateManagerFactory;
        appUpdateManager = (b6.b_2) ((c6.c_2) factory.t).a();

        appUpdateManager.a()
                .f(new v4.f_2() {
                    @Override
                    public void h(Object result) {
                        b6.a_2 appUpdateInfo = (b6.a_2) result;
                        // The flow starts only when the info's a field is 2 and it returns
                        // non-null for type 1. The same type and 849 are passed again in onResume.
                        if (appUpdateInfo.a == 2 && appUpdateInfo.a(b6.c_2.c(1)) != null) {
                            try {
                                appUpdateManager.b(appUpdateInfo, 1, MainActivity.this, 849);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .d(new v4.e_2() {
                    @Override
                    public void g(Exception e) {

                    }
                });

    }

    @Override
    public void onDestroy() {
        // Tasks are cancelled before super.onDestroy runs.
        TaskScheduler.cancelAll();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        o_2.o(this);
        super.onResume();

        // Checked again on every resume. Here the flow restarts only when a is 3, a different
        // state from the one onCreate acts on.
        appUpdateManager.a()
                .f(new v4.f_2() {
                    @Override
                    public void h(Object updateInfo) {
                        b6.a_2 result = (b6.a_2) updateInfo;
                        if (result.a == 3) {
                            try {appUpdateManager.b(result, 1, MainActivity.this, 849); }
                            catch (IntentSender.SendIntentException e) { e.printStackTrace(); }
                        }
                    }
                })
                .d(new v4.e_2() {
                    @Override
                    public void g(Exception e) {

                    }
                });

        // A new SubscriptionStateListener is handed to the shared billing client on every resume.
        BillingManager billingManager = BillingManager.getInstance(this);
        billingManager.billingClient.b(new SubscriptionStateListener(billingManager));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Started here and cancelled in onStop, so the tasks follow the activity's visible
        // lifetime.
        TaskScheduler.startTasks(this);
    }

    @Override
    public void onStop() {
        TaskScheduler.cancelAll();
        super.onStop();
    }

}
