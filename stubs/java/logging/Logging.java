package logging;

import android.util.Log;

/** Stand-in for datatransport's logging helper (ActionDispatcher kind 2): logcat with a prefixed tag. */
public final class Logging {
    private Logging() {}

    /**
     * Logs without the Log.isLoggable check that datatransport's Logging makes.
     */
    public static void debug(String tag, String format, Object arg) {
        Log.d("TRuntime." + tag, String.format(format, arg));
    }

    public static void info(String tag, String format, Object arg) {
        Log.i("TRuntime." + tag, String.format(format, arg));
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e("TRuntime." + tag, message, e);
    }
}
