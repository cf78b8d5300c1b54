package com.wsj.commonlib.utils;

import android.util.Log;

/**
 * Logcat output under one tag, or the caller's tag.
 */
public class LogUtil {
    private static final String TAG = "commonlib";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
