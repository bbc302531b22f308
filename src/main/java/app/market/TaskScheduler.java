package app.market;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.options.OptionQuote;
import overlay.ActivityOverlayTask;

import java.util.ArrayList;

/**
 * Static home of the shared handler and the five self-reposting tasks, plus the latest flattened
 * quote list.
 */
public class TaskScheduler {
    public static Handler handler;
    public static Runnable overlayTask;
    public static Runnable optionChainTask;
    public static Runnable premiumPollTask;
    public static Runnable marketStatusTask;
    public static Runnable secondaryTask;
    public static ArrayList<OptionQuote> optionLegs = new ArrayList<>();

    public static void cancelAll() {
        getHandler().removeCallbacks(marketStatusTask);
        getHandler().removeCallbacks(optionChainTask);
        getHandler().removeCallbacks(premiumPollTask);
        getHandler().removeCallbacks(overlayTask);
        getHandler().removeCallbacks(secondaryTask);
    }

    /**
     * The handler binds to the looper of the first caller's thread. That first call must come from
     * a thread with a Looper, and later callers get the same handler.
     */
    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        return handler;
    }

    public static ArrayList<OptionQuote> getOptionLegs() {
        if (optionLegs == null) {
            optionLegs = new ArrayList<>();
        }
        return optionLegs;
    }

    /**
     * Each task is created once and reused. Every post starts another self-reposting chain, so
     * call cancelAll before starting again or each task will run twice per interval.
     * Only the overlay task is made again, when a different activity is passed.
     */
    public static void startTasks(Activity activity) {
        if (activity == null) return;
        // The long-lived tasks keep the application context; only the overlay task gets the
        // activity itself.
        Context context = activity.getApplicationContext();
        if (context == null) return;

        // Start overlay task
        Handler h1 = getHandler();
        if (overlayTask == null || ((ActivityOverlayTask) overlayTask).activity != activity) {
            overlayTask = new ActivityOverlayTask(context, activity, handler);
        }
        h1.post(overlayTask);

        // Start option chain task
        Handler h2 = getHandler();
        if (optionChainTask == null) {
            optionChainTask = new OptionChainRefreshTask(context);
        }
        h2.post(optionChainTask);

        // Start premium poll task
        Handler h3 = getHandler();
        if (premiumPollTask == null) {
            premiumPollTask = new PremiumPollTask(context);
        }
        h3.post(premiumPollTask);

        // Start market status task
        Handler h4 = getHandler();
        if (marketStatusTask == null) {
            marketStatusTask = new MarketStatusTask(context);
        }
        h4.post(marketStatusTask);

        // Start secondary task
        Handler h5 = getHandler();
        if (secondaryTask == null) {
            secondaryTask = new SecondaryRefreshTask(context);
        }
        h5.post(secondaryTask);
    }
}
