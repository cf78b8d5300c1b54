package com.fennolio.weather;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Values shared across the app: the weather server's time and the running main screen. */
public class Contents {
    /** The weather server's time of the last answer, in seconds; 0 = not known. */
    public static long server_time = 0;

    private static WeakReference<Activity> mainActivity;

    public static void setMainAcitivity(Activity activity) {
        mainActivity = new WeakReference<>(activity);
    }

    public static Activity getMainActivity() {
        return mainActivity == null ? null : mainActivity.get();
    }
}
