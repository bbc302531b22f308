package authinternal;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Firebase Auth's token-refresh scheduler, as the copied AppLifecycleInitializer and
 * ForegroundCallback use it: a main-thread handler and the refresh task posted on it.
 */
public final class RefreshScheduler {
    public final core.TradeFeedManager app;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable refreshRunnable;

    public RefreshScheduler(core.TradeFeedManager app) {
        this.app = app;
        this.refreshRunnable = app::checkState;
    }
}
