package com.jy.utils.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class GetAppInfo {

    private static String phoneId;

    /**
     * A stable id of this device for the server: the Android id, or where there is none a random
     * id kept in the app's preferences.
     */
    public static String getPhoneId() {
        if (!TextUtils.isEmpty(phoneId)) return phoneId;
        if (SpUtil.app == null) return "";
        String id = null;
        try {
            id = Settings.Secure.getString(SpUtil.app.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(id) || "9774d56d682e549c".equals(id)) {
            SharedPreferences sp = SpUtil.app.getSharedPreferences("jy_app_info", Context.MODE_PRIVATE);
            id = sp.getString("phone_id", null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("phone_id", id).apply();
            }
        }
        phoneId = id;
        return phoneId;
    }
}
