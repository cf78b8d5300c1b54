package com.baidu.pushcore;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads the apk info that GDT returns for a download ad (its URL with "&resType=api"):
 * {"ret":0,"data":{"appName":...}}.
 */
public class GdtApkInfoParser {

    /**
     * Null when the text is empty, is not that JSON, or ret is not 0.
     */
    public static ApkInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.optInt("ret", -1) != 0) {
                return null;
            }
            JSONObject data = obj.optJSONObject("data");
            if (data == null) {
                return null;
            }
            ApkInfo info = new ApkInfo();
            info.appName = data.optString("appName");
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class ApkInfo {
        /** The app's name. */
        public String appName;
    }
}
