package authinternal;

import android.content.SharedPreferences;

/**
 * Stand-in for Firebase Auth's process-death status store, as the copied ProcessDeathManager uses
 * it: clears the saved status keys.
 */
public final class UninitializedSentinel {
    public static final UninitializedSentinel instance = new UninitializedSentinel();

    public static void clear(SharedPreferences preferences) {
        preferences.edit().remove("statusCode").remove("statusMessage").remove("timestamp").commit();
    }
}
