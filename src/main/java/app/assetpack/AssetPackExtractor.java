/*
 * Holds the references set in its constructor: the context, three injected components, and the
 * system notification manager. Construction is its only behavior here.
 */
package app.assetpack;

import android.app.NotificationManager;
import android.content.Context;

import app.assetpack.d2_2;
import app.assetpack.o0_2;
import app.assetpack.v_2;

public final class AssetPackExtractor extends e6.s_2 {
    public final e6.y_2 logger =
            new e6.y_2("AssetPackExtractionService") ;

    public final Context context;
    public final v_2 stateManager;
    public final d2_2 dataStore;
    public final o0_2 callbackHandler;
    public final NotificationManager notificationManager;


    public AssetPackExtractor(
            Context context,
            v_2 stateManager,
            d2_2 dataStore,
            o0_2 callbackHandler) {
        this.context = context;
        this.stateManager = stateManager;
        this.dataStore = dataStore;
        this.callbackHandler = callbackHandler;

        // Looked up once from the given context; getSystemService may return null where the
        // service is unavailable.
        this.notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
