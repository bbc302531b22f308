package app.assetpack;

import android.content.Context;

/** Stand-in for Play Core's local-testing settings lookup (SwitchingProvider): null when no local-testing directory is set. */
public final class h2_2 {
    private h2_2() {}

    public static Object a(Context context) {
        return null;
    }
}
