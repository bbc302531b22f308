package com.calratro.NseIndicesOptionVirtualTrading;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.calratro.NseIndicesOptionVirtualTrading.ui.profile.LoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.market.MarketDataServer;

/**
 * Does the host's part for the app under Robolectric: starts the market-data stand-in, points
 * api_base_url at it, launches SplashScreen and follows the activities it starts, as a device would.
 */
public class AppHarness {
    public final MarketDataServer server;
    public final Context context = RuntimeEnvironment.getApplication();

    public AppHarness() throws Exception {
        server = new MarketDataServer(0);
        server.start();
        context.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE).edit()
                .putString("api_base_url", "http://127.0.0.1:" + server.port()).apply();
    }

    /** Runs the main looper for the given time, letting Volley's threads deliver meanwhile. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            SystemClock.sleep(0);
            try { Thread.sleep(5); } catch (InterruptedException e) { return; }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper until done holds, for at most the given time. */
    public static boolean runUntil(BooleanSupplier done, long millis) {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 100) run(100);
        return done.getAsBoolean();
    }

    /** Starts the activity that the given one asked for. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(type, next);
        return controller.setup().get();
    }

    public SplashScreen splash() {
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    /** SplashScreen, then LoginActivity with the terms ticked and guest sign-in, then MainActivity. */
    public MainActivity start() {
        SplashScreen splash = splash();
        run(1600);
        LoginActivity login = follow(splash, LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(true);
        login.findViewById(R.id.guest_signIn).performClick();
        run(200);
        return follow(login, MainActivity.class);
    }

    /** The fragment the nav host shows now. */
    public static Fragment current(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The texts of the visible TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    public void stop() {
        server.stop();
    }
}
