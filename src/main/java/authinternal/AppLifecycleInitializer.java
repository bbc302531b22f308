/*
 * Creates a RefreshScheduler from the feed manager and registers a ForegroundCallback with
 * BackgroundDetector, so that moving the app to the background can cancel the scheduler's pending
 * refresh.
 */
package authinternal;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.common.api.internal.BackgroundDetector;

public final class AppLifecycleInitializer {

  public final RefreshScheduler refresher;

  public AppLifecycleInitializer(core.TradeFeedManager tradeFeedManager) {
    tradeFeedManager.checkState();
    Context applicationContext = tradeFeedManager.context;
    // This is assigned before the listener is registered because ForegroundCallback reads this
    // field.
    refresher = new RefreshScheduler(tradeFeedManager);
    BackgroundDetector.initialize((Application) applicationContext.getApplicationContext());
    BackgroundDetector
        .getInstance()
        .addListener(
            new ForegroundCallback(this));
  }
}
