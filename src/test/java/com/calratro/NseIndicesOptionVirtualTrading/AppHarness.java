/*
 * Does the host's setup for the app under Robolectric. The constructor starts the market-data
 * server and writes its address into the app's settings before any activity exists. start() then
 * chains SplashScreen, LoginActivity and MainActivity: each step runs the paused main looper with
 * run() and builds the next activity from the intent the previous one recorded. Every activity
 * built is kept, so stop() can close it. stop() also stops the server and nulls the static
 * singletons, which otherwise survive into the next test in the same JVM. The static helpers read,
 * drag and tap views.
 */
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

import app.billing.BillingManager;
import app.codec.CodecHolder;
import app.market.ContractTracker;
import app.market.OptionChainFetcher;
import app.market.NseOptionChainFetcher;
import app.market.TaskScheduler;
import app.options.OptionChainCache;
import market.data.MarketDataPoller;
import network.RequestQueueProvider;
import stubs.market.MarketDataServer;

/**
 * Does the host's part for the app under Robolectric: starts the market-data stand-in, points
 * api_base_url at it, launches SplashScreen and follows the activities it starts, as a device would.
 */
public class AppHarness {
    public final MarketDataServer server;
    /**
     * This is the Robolectric application, the same context the app's activities read their
     * settings from.
     */
    public final Context context = RuntimeEnvironment.getApplication();
    /** The activities started, destroyed on stop so that no later test's theme change recreates them. */
    final List<ActivityController<?>> started = new ArrayList<>();

    public AppHarness() throws Exception {
        // The URL below is built from port() rather than from a fixed number.
        server = new MarketDataServer(0);
        server.start();
        // This must be written before splash() launches anything, so the app's first requests go
        // to this server.
        context.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE).edit()
                .putString("api_base_url", "http://127.0.0.1:" + server.port()).apply();
    }

    /** Runs the main looper for the given time, letting Volley's threads deliver meanwhile. */
    public static void run(long millis) {
        // Each 100 ms step sleeps 5 ms of real time, so background threads can post their results,
        // then advances the paused main looper by 100 ms. run(300) is three steps; run(150) rounds
        // up to two.
        for (long t = 0; t < millis; t += 100) {
            SystemClock.sleep(0);
            // An interrupt ends the run early, without advancing the rest of the time.
            try { Thread.sleep(5); } catch (InterruptedException e) { return; }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper until done holds, for at most the given time. */
    public static boolean runUntil(BooleanSupplier done, long millis) {
        // done is checked before each 100 ms step and once more at the end; the result is returned
        // so the caller can assert it. runUntil(done, 5000) runs at most 50 steps.
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 100) run(100);
        return done.getAsBoolean();
    }

    /** Starts the activity that the given one asked for. */
    public <T extends Activity> T follow(Activity from, Class<T> type) {
        // The shadow's next started intent is consumed here, so its extras reach the new activity.
        // If from asked for nothing, there is no intent to build from.
        return launch(Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()));
    }

    <T extends Activity> T launch(ActivityController<T> controller) {
        // Recorded so that stop() can close the activity.
        started.add(controller);
        // setup() takes the activity through create, start and resume before returning it.
        return controller.setup().get();
    }

    public SplashScreen splash() {
        return launch(Robolectric.buildActivity(SplashScreen.class));
    }

    /** SplashScreen, then LoginActivity with the terms ticked and guest sign-in, then MainActivity. */
    public MainActivity start() {
        SplashScreen splash = splash();
        // The splash must have asked for LoginActivity within this time, or follow has no intent
        // to launch.
        run(1600);
        LoginActivity login = follow(splash, LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(true);
        login.findViewById(R.id.guest_signIn).performClick();
        // Lets the guest sign-in finish and request MainActivity before following it.
        run(200);
        return follow(login, MainActivity.class);
    }

    /** The fragment the nav host shows now. */
    public static Fragment current(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The nav host's primary navigation fragment is the destination currently on screen.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The texts of the visible TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, even children that are marked
        // visible.
        if (view.getVisibility() != View.VISIBLE) return out;
        // A view's own text comes before its children's, and empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Drags the list down far enough to refresh and lets go; tells whether the spinner showed and stopped again.
     * Robolectric runs the spinner's animation without calling the view's onAnimationEnd, which is where the
     * layout calls its refresh listener, so that call is made here as a device's drawing makes it.
     */
    public static boolean pullToRefresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) throws Exception {
        // The touch starts at y = 5 and moves in 25-pixel steps to 600, with event times t + y,
        // then lifts at t + 700. That distance is enough to pass the refresh trigger.
        float x = layout.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 25; y <= 600; y += 25) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, x, 600, 0));
        // This is read right after the release, before the looper runs the refresh.
        boolean pulled = layout.isRefreshing();
        run(300);
        // getDeclaredField looks only at the runtime class, so layout must be exactly a
        // SwipeRefreshLayout and not a subclass.
        java.lang.reflect.Field spinner = layout.getClass().getDeclaredField("mCircleView");
        spinner.setAccessible(true);
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner.get(layout));
        // True only if the spinner was refreshing on release and the screen's refresh listener
        // turned it off.
        return pulled && !layout.isRefreshing();
    }

    /** Taps the list's row at the given position, as a finger does, for lists that listen to touches. */
    public static void tap(androidx.recyclerview.widget.RecyclerView list, int position) {
        // getChildAt counts attached rows from the first one on screen, not adapter positions, so
        // position must be a visible row.
        View row = list.getChildAt(position);
        // The tap lands at the row's centre, with a down and an up 50 ms apart and no movement, so
        // it isn't taken for a scroll.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        run(1000);
    }

    /** Stops the server and drops the singletons the app's start filled, which outlive a test in one JVM. */
    public void stop() {
        // Closing destroys each activity.
        for (ActivityController<?> controller : started) controller.close();
        server.stop();
        // Tasks are cancelled while the handler still exists; after that, the handler and task
        // references are dropped.
        TaskScheduler.cancelAll();
        TaskScheduler.handler = null;
        TaskScheduler.overlayTask = TaskScheduler.optionChainTask = TaskScheduler.premiumPollTask = null;
        TaskScheduler.marketStatusTask = TaskScheduler.secondaryTask = null;
        TaskScheduler.optionLegs = null;
        // The request queue's threads are stopped before its holder is dropped, so no response
        // arrives after the test.
        if (RequestQueueProvider.instance != null) RequestQueueProvider.instance.requestQueue.stop();
        RequestQueueProvider.instance = null;
        OptionChainCache.instance = null;
        CodecHolder.instance = null;
        MarketDataPoller.instance = null;
        OptionChainFetcher.instance = null;
        NseOptionChainFetcher.instance = null;
        ContractTracker.instance = null;
        BillingManager.INSTANCE = null;
    }
}
