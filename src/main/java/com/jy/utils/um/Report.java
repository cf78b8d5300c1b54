package com.jy.utils.um;

import android.util.Log;

import com.jy.utils.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

/** Analytics events and error reports, through Umeng once UmengManager has started it. */
public class Report {

    public static void onEvent(String eventId) {
        onEvent(eventId, eventId);
    }

    public static void onEvent(String eventId, String label) {
        LogUtils.showLog("---um---", "onEvent " + eventId + " " + label);
        // The Umeng stand-in has no MobclickAgent.onEvent: events are only logged.
    }

    public static void reportError(String error) {
        LogUtils.showLog("---um---", "reportError " + error);
        if (UmengManager.isInited() && UmengManager.context() != null) {
            MobclickAgent.reportError(UmengManager.context(), error);
        }
    }

    public static void reportError(Throwable e) {
        if (e == null) return;
        reportError(Log.getStackTraceString(e));
    }
}
