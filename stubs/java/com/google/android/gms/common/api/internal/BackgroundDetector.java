/*
 * One shared detector keeps a single background flag: trimming memory with the UI hidden sets it,
 * and creating or resuming an activity clears it. Listeners hear only real changes, called outside
 * the lock.
 */
package com.google.android.gms.common.api.internal;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for Play services' BackgroundDetector, used by the copied auth internals
 * (authinternal.AppLifecycleInitializer): tells listeners when the app's UI goes to the background
 * (UI hidden) and comes back (an activity is created or resumed).
 */
public final class BackgroundDetector implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    public interface BackgroundStateChangeListener {
        void onBackgroundStateChanged(boolean isBackground);
    }

    private static final BackgroundDetector instance = new BackgroundDetector();

    private final ArrayList<BackgroundStateChangeListener> listeners = new ArrayList<>();
    private boolean initialized;
    private boolean background;

    public static BackgroundDetector getInstance() {
        return instance;
    }

    public static void initialize(Application application) {
        synchronized (instance) {
            if (!instance.initialized) {
                application.registerActivityLifecycleCallbacks(instance);
                application.registerComponentCallbacks(instance);
                instance.initialized = true;
            }
        }
    }

    public void addListener(BackgroundStateChangeListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
    }

    private void setBackground(boolean isBackground) {
        ArrayList<BackgroundStateChangeListener> copy;
        synchronized (this) {
            if (background == isBackground) {
                return;
            }
            background = isBackground;
            copy = new ArrayList<>(listeners);
        }
        for (BackgroundStateChangeListener listener : copy) {
            listener.onBackgroundStateChanged(isBackground);
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { setBackground(false); }
    @Override public void onActivityResumed(Activity activity) { setBackground(false); }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }

    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            setBackground(true);
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) { }
    @Override public void onLowMemory() { }
}
