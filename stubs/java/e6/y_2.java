package e6;

import android.util.Log;

import java.util.Locale;

/** Stand-in for Play Core's tagged logger, used by the copied asset-pack classes (app.assetpack). */
public final class y_2 {
    public final String tag;

    public y_2(String tag) {
        this.tag = tag;
    }

    /** Logs an error, formatting the arguments into the message. */
    public void b(String format, Object... args) {
        Log.e("PlayCore", tag + " : " + (args.length == 0 ? format : String.format(Locale.US, format, args)));
    }
}
