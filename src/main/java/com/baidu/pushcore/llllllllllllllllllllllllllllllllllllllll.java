package com.baidu.pushcore;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads the apk info that GDT returns for a download ad (its URL with "&resType=api"):
 * {"ret":0,"data":{"appName":...}}.
 */
public class llllllllllllllllllllllllllllllllllllllll {

    /**
     * Null when the text is empty, is not that JSON, or ret is not 0.
     */
    public static ll lll(String json) {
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
            ll info = new ll();
            info.lll = data.optString("appName");
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class ll {
        /** The app's name. */
        public String lll;
    }
}
