package com.jy.utils.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * A plain SharedPreferences store beside SpManager's, and the holder of the application that the
 * other helpers in this package read (set from BaseApplication.attachBaseContext).
 */
public class SpUtil {

    static Application app;

    private static SharedPreferences sp;

    public static void setApp(Application application) {
        if (application == null) return;
        if (app != application) {
            app = application;
            sp = null;
        }
    }

    /** The application set by setApp, or null before it. */
    public static Application getApp() {
        return app;
    }

    private static SharedPreferences sp() {
        if (sp == null && app != null) {
            sp = app.getSharedPreferences("jy_sp_util", Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static void put(String key, Object value) {
        SharedPreferences s = sp();
        if (s == null || key == null) return;
        SharedPreferences.Editor editor = s.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences s = sp();
        if (s == null) return defValue;
        try {
            return s.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences s = sp();
        if (s == null) return defValue;
        try {
            return s.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }
}
