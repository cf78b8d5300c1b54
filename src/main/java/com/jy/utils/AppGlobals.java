/*
 * Holds a process-wide Application reference and answers whether the app may read device
 * identifiers or holds given runtime permissions. The Application comes from setApp or, on first
 * need, from a reflective call to ActivityThread.currentApplication, and every permission check
 * passes getApplication() to ContextCompat. Each identifier check reads its own stored flag
 * through SpManager first, then the forced-get switch on BaseApplication, and only then falls back
 * to the phone-state permission.
 */
package com.jy.utils;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.SpManager;

import java.util.Map;

public class AppGlobals {
    /**
     * Cached application; stays null until setApp runs or the reflective lookup succeeds, and the
     * permission checks then pass that null on.
     */
    private static Application sApplication;
    /**
     * One Gson instance is shared by every changeJsonToMap call instead of being built per parse.
     */
    private static final Gson GSON = new Gson();

    //安卓ID
    public static boolean androidIDPermission() {
        // Only a stored value of exactly 1 short-circuits to true; any other value, including the
        // default 0 when the key is absent, moves on to the next checks.
        if (SpManager.getInt("qz_android_id", 0) == 1) {
            return true;
        } else {
            if (BaseApplication.getBaseApplication().isForcedGet()) {
                return true;
            }
            // Without the stored flag or forced mode, a granted READ_PHONE_STATE is what allows
            // the ID.
            return phoneStatePermission();
        }
    }

    public static Map<String, Object> changeJsonToMap(String jsonObject) {
        // With Gson's default handling of Object values, JSON numbers come back as Double and
        // nested objects as maps, so callers must cast accordingly.
        return GSON.fromJson(jsonObject, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    public static Application getApplication() {
        if (sApplication == null) {
            try {
                // Falls back to the hidden static ActivityThread.currentApplication() via
                // reflection; any failure is printed and leaves sApplication null, so the next
                // call tries again.
                Class localClass = Class.forName("android.app.ActivityThread");
                sApplication = (Application) (localClass.getMethod("currentApplication").invoke(null, new Object[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sApplication;
    }

    //定位权限
    public static boolean locationPermission() {
        return ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    //mac
    public static boolean macPermission() {
        // Same three-step rule as androidIDPermission, keyed on its own stored flag.
        if (SpManager.getInt("qz_mac", 0) == 1) {
            return true;
        } else {
            if (BaseApplication.getBaseApplication().isForcedGet()) {
                return true;
            }
            return phoneStatePermission();
        }
    }

    //oaid
    public static boolean oaidPermission() {
        // Same three-step rule as androidIDPermission, keyed on its own stored flag.
        if (SpManager.getInt("qz_oaid", 0) == 1) {
            return true;
        } else {
            if (BaseApplication.getBaseApplication().isForcedGet()) {
                return true;
            }
            return phoneStatePermission();
        }
    }

    /**
     * 电话权限
     */
    public static boolean phoneStatePermission() {
        return ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 相册读写权限
     */
    public static boolean sdcardPermission() {
        //读写权限
        return ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Injecting the Application here means the reflective lookup is never needed; a later call
     * replaces the cached value.
     */
    public static void setApp(Application application) {
        sApplication = application;
    }
}
