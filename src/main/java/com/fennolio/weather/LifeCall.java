package com.fennolio.weather;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jy.utils.AppGlobals;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity that was resumed last, so code without an activity of its own (notice
 * banners, the home title) can reach the one on top. It registers itself with the application the
 * first time getInstance() is called; MyApp calls it at start-up.
 */
public class LifeCall implements Application.ActivityLifecycleCallbacks {
    private static volatile LifeCall instance;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static LifeCall getInstance() {
        if (instance == null) {
            synchronized (LifeCall.class) {
                if (instance == null) {
                    instance = new LifeCall();
                    Application application = AppGlobals.getApplication();
                    if (application != null) {
                        application.registerActivityLifecycleCallbacks(instance);
                    }
                }
            }
        }
        return instance;
    }

    @Nullable
    public Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
