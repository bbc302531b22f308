/*
 * Hosts the bottom-navigation screens and a tap area that opens the pro membership screen, and
 * ties background tasks, app updates and billing to the activity lifecycle. TaskScheduler tasks
 * are started in onStart and cancelled in both onStop and onDestroy, so they run only while the
 * activity is started. Play update info is fetched twice. In onCreate, an available update that
 * allows the immediate type starts the flow. In onResume, an update already in progress is started
 * again with the same type and request code. Each resume also opens a billing connection whose
 * result goes to a SubscriptionStateListener.
 */
package com.calratro.NseIndicesOptionVirtualTrading;

import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import app.billing.BillingManager;

import app.billing.SubscriptionStateListener;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;

import app.market.TaskScheduler;

public class MainActivity extends AppCompatActivity {
    public AppUpdateManager appUpdateManager;
    public static ArrayList<String> itemList = new ArrayList<>();
    public static ArrayList<String> nameList = new ArrayList<>();
    public static ArrayList<String> valueList = new ArrayList<>();
    public static ArrayList<String> labelList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before the content view is set, so this call has to
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        BottomNavigationView navView = (BottomNavigationView) findViewById(R.id.nav_view);

        ConstraintLayout upgradeProLayout = findViewById(R.id.upgrade_pro_layout);
        upgradeProLayout.setOnClickListener(view -> {
            // Looked up when the area is tapped, after onCreate has finished. The null arguments
            // and options give a plain navigation to the membership destination.
            NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);

            navController.navigate(R.id.viewProMembershipFragment, null, null);
        });

        // The host is a FragmentContainerView, whose NavController is not yet on the view in onCreate.
        final NavController navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();

        // Tab selection navigates, and the selected tab follows the current destination.
        NavigationUI.setupWithNavController(navView, navController);

        // Kept in a field because both update checks, and the success callbacks inside them, use
        // this same manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                        // The flow starts only when an update is available and an immediate update
                        // is allowed. The same type and 849 are passed again in onResume.
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            try {
                                // A SendIntentException is only printed, so the activity keeps
                                // running on the installed version.
                                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, 849);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    // A failed lookup is ignored: no update flow starts and the activity carries
                    // on as normal.
                    @Override
                    public void onFailure(Exception e) {

                    }
                });

    }

    @Override
    public void onDestroy() {
        // Cancelling here as well covers the case where the activity is destroyed, and it matches
        // the cancel done in onStop.
        TaskScheduler.cancelAll();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked again on every resume. Here the flow restarts only when an update is already in
        // progress, a different state from the one onCreate acts on.
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo result) {
                        // Only an update that is already running is picked up here. A newly
                        // available update is handled only by the check in onCreate.
                        if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                            try {appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, MainActivity.this, 849); }
                            catch (IntentSender.SendIntentException e) { e.printStackTrace(); }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                    }
                });

        // Runs on each resume, so a new connection attempt is made every time the activity returns
        // to the front, and the listener gets the shared manager instance.
        BillingManager billingManager = BillingManager.getInstance(this);
        billingManager.billingClient.startConnection(new SubscriptionStateListener(billingManager));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with cancelAll in onStop, so scheduled tasks run only between start and stop.
        TaskScheduler.startTasks(this);
    }

    @Override
    public void onStop() {
        TaskScheduler.cancelAll();
        super.onStop();
    }

}
