package app.assetpack;

import android.content.Context;

/** Stand-in for a Play Core asset-pack service object built by the copied SwitchingProvider (index 0). */
public final class n_2 extends l2_2 {
    public final Context context;
    public final s0_2 first;
    public final p1_2 second;

    public n_2(Context context, s0_2 first, p1_2 second) {
        this.context = context;
        this.first = first;
        this.second = second;
    }
}
