package app.order.ui;

import android.content.Context;

/** Stand-in: the context module of the copied Dagger factory in CodecHolder kind 11. */
public class ContextModule {
    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    public Context provideContext() {
        return context;
    }
}
