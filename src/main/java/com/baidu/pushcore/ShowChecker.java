package com.baidu.pushcore;

import android.app.Activity;

/**
 * Gate for showing an interstitial: only into a live activity that is the one on screen.
 */
public class ShowChecker {
    private static final ShowChecker instance = new ShowChecker();

    public static ShowChecker getInstance() {
        return instance;
    }

    public boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing() && ActivityTracker.getInstance().isResumed(activity);
    }
}
