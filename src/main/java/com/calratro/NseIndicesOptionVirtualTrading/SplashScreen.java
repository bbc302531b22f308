/*
 * Starts the app by applying the saved night mode, seeding default settings on first launch,
 * opening a billing connection for premium status, and starting the option-chain, futures and
 * index fetches. Two DatabaseSyncTask runs are posted to the main thread, with argument 0 after 10
 * ms and argument 1 after 1500 ms. Both therefore run after onCreate returns, in that order.
 */
package com.calratro.NseIndicesOptionVirtualTrading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import app.assetpack.AppUtilsKt;

import app.sync.DatabaseSyncTask;

import app.trading.ThemeSettings;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;

import billing.PremiumStatusListener;

import app.market.OptionChainFetcher;

import app.market.NseOptionChainFetcher;

import market.data.MarketDataPoller;

@SuppressLint("CustomSplashScreen")
public class SplashScreen extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Apply the saved theme
        ThemeSettings.applyNightMode(AppUtilsKt.getThemeInt(this));

        // The no-argument Handler binds to the current thread's looper, which here is the main
        // thread.
        new Handler().postDelayed(new DatabaseSyncTask(this, 0), 10);

        // Purchase updates delivered to this client are dropped. The client is handed to
        // PremiumStatusListener together with its connection.
        BillingClient billingClient = BillingClient.newBuilder(this).setListener((billingResult, list) -> {}).enablePendingPurchases().build();

        billingClient.startConnection(new PremiumStatusListener(this, billingClient));

        Context context = getApplicationContext();

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "niota_settings_shared_preference", Context.MODE_PRIVATE);

        // The notification flag serves as a first-run marker. All three defaults are written in
        // one apply, so if the flag exists the other two were seeded too.
        if(!sharedPreferences.contains("is_order_notification_on")) {

            sharedPreferences.edit().putBoolean("is_order_notification_on", true)
                    .putBoolean("is_premium_user", false).putInt("theme_int", 0).apply();
        }


        boolean isExpiryDayToday = sharedPreferences.getBoolean("is_premium_user", false);


        // The premium data feeds are currently used for every user
        if(true || isExpiryDayToday) {
            OptionChainFetcher optionsChain = OptionChainFetcher.getInstance(this.getApplicationContext());
            optionsChain.fetchNiftyChain();
            optionsChain.fetchBankNiftyChain();
            optionsChain.fetchFutures();
        } else {
            NseOptionChainFetcher nseChainFetcher = NseOptionChainFetcher.getInstance(this.getApplicationContext());
            nseChainFetcher.fetchNifty();
            nseChainFetcher.fetchBankNifty();
        }


        Context appContext = this.getApplicationContext();
        // The poller is a shared static instance, created once with the application context and
        // reused on later launches in the same process.
        if (MarketDataPoller.instance == null) {
            MarketDataPoller.instance = new MarketDataPoller(appContext);
        }
        MarketDataPoller.instance.fetchIndices();


        new Handler().postDelayed(new DatabaseSyncTask(this, 1), 1500);
    }


}
