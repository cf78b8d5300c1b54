package com.jy.common.point;

import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.LogUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's event points for the Aliyun log service (start steps, ad events, app events, live
 * time, video errors). There is no log-service SDK here, so each point is written to the debug log
 * (LogUtils and LogToFile "ali").
 */
public class AliReport {

    private static final String TAG = "---AliReport---";

    private static void report(String topic, JSONObject content) {
        String line = topic + " " + content;
        LogUtils.showLog(TAG, line);
        LogToFile.write("ali", line);
    }

    private static JSONObject of(String key, Object value) {
        JSONObject jo = new JSONObject();
        try {
            jo.put(key, value);
        } catch (Exception ignored) {
        }
        return jo;
    }

    /** A step of the app's start (0 = splash shown, 3 = logged in). */
    public static void appStartLog(int step) {
        report("app_start", of("step", step));
    }

    public static void reportADEvent(JSONObject params) {
        report("ad_event", params == null ? new JSONObject() : params);
    }

    public static void reportADEvent2(JSONObject params) {
        report("ad_event2", params == null ? new JSONObject() : params);
    }

    public static void reportAppEvent(String event) {
        report("app_event", of("event", event));
    }

    public static void reportAppLiveTime() {
        report("app_live_time", of("time", System.currentTimeMillis()));
    }

    public static void reportLoadAdConfig() {
        report("load_ad_config", of("time", System.currentTimeMillis()));
    }

    /** type "1" expired cache, "2" no usable cached video (with the platforms' prices), "3" no prices. */
    public static void videoErrorReport(String type, String msg, Map<String, Integer> prices) {
        JSONObject jo = of("type", type);
        try {
            jo.put("msg", msg);
            if (prices != null) {
                jo.put("prices", new JSONObject(prices));
            }
        } catch (Exception ignored) {
        }
        report("video_error", jo);
    }

    public static void videoFirstReport(String key, long value) {
        report("video_first", of(key, value));
    }
}
