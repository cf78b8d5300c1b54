package com.baidu.pushcore;

import com.jy.utils.cache.SpManager;

/**
 * Records the app's start: the time of the last start and the number of starts.
 */
public class StartupTracker {
    public static final String KEY_TIME = "app_last_start_time";
    public static final String KEY_COUNT = "app_start_count";

    public static void markStarted() {
        SpManager.save(KEY_TIME, System.currentTimeMillis());
        SpManager.save(KEY_COUNT, SpManager.getInt(KEY_COUNT, 0) + 1);
    }
}
