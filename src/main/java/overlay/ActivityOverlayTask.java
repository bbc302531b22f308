/*
 * Each run reads the premium flag from the settings preferences and, when it is set, hides the
 * upgrade view; it then always reposts itself on the same handler one second later. One post by
 * the caller therefore starts a loop that keeps running, and keeps the Activity referenced, until
 * the handler's callbacks for this task are removed.
 */
package overlay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.calratro.NseIndicesOptionVirtualTrading.R;

/**
 * The one scheduled task that holds the Activity: once a second it hides the activity's
 * "upgrade to Pro" overlay (R.id.upgrade_pro_layout) while is_premium_user is set, so a purchase
 * made during the session takes the banner away. It never shows the banner; the screens do that.
 */
public class ActivityOverlayTask implements Runnable {
    public final Context context;
    public final Activity activity;
    public final Handler handler;

    public ActivityOverlayTask(Context context, Activity activity, Handler handler) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (context.getSharedPreferences("niota_settings_shared_preference", Context.MODE_PRIVATE).getBoolean("is_premium_user", false)) {
            // findViewById returns null when the current layout has no such view; the check skips
            // that case.
            View banner = activity.findViewById(R.id.upgrade_pro_layout);
            if (banner != null) banner.setVisibility(View.GONE);
        }
        handler.postDelayed(this, 1000L);
    }
}
