/*
 * Listens for background-state changes. When the app goes to the background, it removes the
 * refresh runnable queued on the shared RefreshScheduler's handler.
 */
package authinternal;

import com.google.android.gms.common.api.internal.BackgroundDetector;

public final class ForegroundCallback implements BackgroundDetector.BackgroundStateChangeListener {

  public final AppLifecycleInitializer authInitializer;

  public ForegroundCallback(AppLifecycleInitializer authInitializer) {
    this.authInitializer = authInitializer;
  }

  /** {@inheritDoc} */
  @Override
  public final void onBackgroundStateChanged(boolean isBackground) {
    // A false value, meaning foreground, takes no action in this listener.
    if (isBackground) {
      // Drop the pending task once the app moves to the background.
      RefreshScheduler scheduler = authInitializer.refresher;
      // removeCallbacks matches by Runnable identity, so only posts of this same refreshRunnable
      // object are dropped.
      scheduler.handler.removeCallbacks(scheduler.refreshRunnable);
    }
  }
}
