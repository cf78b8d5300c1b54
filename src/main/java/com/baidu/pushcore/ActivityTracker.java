package com.baidu.pushcore;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity that is currently resumed, fed from the application's lifecycle
 * callbacks.
 */
public class ActivityTracker {
    private static volatile ActivityTracker instance;
    private WeakReference<Activity> resumed = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public void onResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    public void onPaused(Activity activity) {
        if (resumed.get() == activity) {
            resumed = new WeakReference<>(null);
        }
    }

    public boolean isResumed(Activity activity) {
        return activity != null && resumed.get() == activity;
    }
}
