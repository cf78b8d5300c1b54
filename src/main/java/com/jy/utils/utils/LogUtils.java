package com.jy.utils.utils;

import android.util.Log;

import com.raltelin.CommonHost;

/** Debug logging: writes to logcat only when isLog is set or the host is in debug mode. */
public class LogUtils {

    public static boolean isLog = false;

    public static void showLog(String tag, String msg) {
        if (isLog || CommonHost.isDebug()) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void showMsg(String tag, String msg) {
        if (isLog || CommonHost.isDebug()) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }
}
