package core;

import android.content.Context;

/**
 * Stand-in for the Firebase app object that the copied auth internals start from
 * (authinternal.AppLifecycleInitializer): its application context, usable until deleted.
 */
public class TradeFeedManager {
    public final Context context;
    public boolean deleted;

    public TradeFeedManager(Context context) {
        this.context = context;
    }

    public void checkState() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
