/*
 * Forwards analytics events. onEvent passes a code and a flag to Report and skips an empty code,
 * while report logs the event under TAG and sends it through AliReport.
 */
package com.fennolio.weather.utils;

import android.text.TextUtils;

import com.jy.common.point.AliReport;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;

public class AliLogEvent {

    public static final String TAG = "---AliLogEvent---";

    public static void onEvent(String eventCode, String flag) {
        if (TextUtils.isEmpty(eventCode)) {
            return;
        }
        Report.onEvent(eventCode, flag);
    }

    public static void report(String event) {
        LogUtils.showLog(TAG, "report: " + event);
        AliReport.reportAppEvent(event);
    }
}
