/*
 * Reads the version code once and keeps it in a field, with -1 meaning not yet known.
 */
package app.assetpack;

import android.content.Context;
import android.content.pm.PackageManager;

/** Caches the app's version code read from the {@link PackageManager}. */
public final class PackageVersionCache {
  public static final e6.y_2 logger =
      new e6.y_2("PackageStateCache");

  public final Context context;
  public int cachedVersionCode = -1;

  public PackageVersionCache(Context context) {
    this.context = context;
  }

  /**
   * Synchronized so that concurrent first callers query the package manager once. If the lookup
   * fails, the value stays -1 and the next call tries again.
   */
  public final synchronized int getCachedVersionCode() {
    if (cachedVersionCode == -1) {
      try {
        String packageName = context.getPackageName();
        cachedVersionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
        logger.b("The current version of the app could not be retrieved");
      }
    }
    return cachedVersionCode;
  }
}
