package messaging;

import android.content.Intent;

/**
 * Stand-in for Firebase Messaging's wake-lock holder (ActionDispatcher kind 11). No messaging
 * service takes wake locks here, so there is never a lock to release for an intent.
 */
public final class WakeLockHelper {
    private WakeLockHelper() {}

    public static void release(Intent intent) {
    }
}
