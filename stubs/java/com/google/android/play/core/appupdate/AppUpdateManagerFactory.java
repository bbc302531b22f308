// Stand-in for Play Core's AppUpdateManagerFactory (in-app updates; no Play Store here).
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    /**
     * The context is ignored here.
     */
    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
