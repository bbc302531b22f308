package app.assetpack;

import android.content.Context;

/** Stand-in for Play Core's context module (SwitchingProvider): provides the application context. */
public final class j2_2 implements e6.l_2 {
    public final Context context;

    public j2_2(Context context) {
        this.context = context;
    }

    public Context a() {
        return context;
    }

    @Override
    public Object b() {
        return context;
    }
}
