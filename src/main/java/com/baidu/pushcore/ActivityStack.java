/*
 * Keeps one process-wide, insertion-ordered list of activities so callers can check whether a
 * given activity or activity class is present and finish some or all of them. Entries are added
 * only by push and dropped by remove, finishNamedActivities or finishAll. The list is a plain
 * ArrayList and no method takes a lock.
 */
package com.baidu.pushcore;

import android.app.Activity;

import com.jy.utils.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * activity栈
 */
public class ActivityStack {

    private final List<Activity> activities = new ArrayList<>();
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * Each name is compared with getSimpleName, so classes with the same simple name in different
     * packages all match. The iterator's own remove is used so the list can shrink during the scan
     * without a ConcurrentModificationException. A null or empty array returns at once, and null
     * list entries are skipped.
     */
    public void finishNamedActivities(String ...activityNames) {
        if (activityNames == null || activityNames.length <= 0) {
            return;
        }
        for (String activityName : activityNames) {
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity != null && activityName.equals(activity.getClass().getSimpleName())) {
                    activity.finish();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns true on the first activity whose simple class name equals the argument; an empty
     * list gives false.
     */
    public boolean hasActivityNamed(String activityName) {
        for (Activity activity : activities) {
            if (activity.getClass().getSimpleName().equals(activityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every non-null entry and then clears the list, so later pushes start from empty.
     */
    public void finishAll() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Compares by identity (==), not equals, and logs the list size and each comparison. The try
     * only guards the first log call.
     */
    public boolean containsActivity(Activity activity) {
        try {
            LogUtils.showLog("TAGXXX", "hasActivity dataList  " + activities.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        for (Activity activity1 : activities) {
            LogUtils.showLog("TAGXXX", "hasActivity " + activity + " activity=" + activity1);
            if (activity1 == activity) {
                LogUtils.showLog("TAGXXX", "hasActivity " + activity + " activity=" + activity1 + "   true");
                return true;
            }
        }
        return false;
    }
}
