/*
 * Wraps MMKV as the app's key-value store, with typed get and save overloads that take an optional
 * store name. A null or empty name selects the NORMAL store, and each instance is opened in
 * multi-process mode. A separate pair, spGet and spSave, reads and writes strings in the common_sp
 * SharedPreferences file through AppGlobals.getApplication(), for values callers keep in both
 * places. Failures in remove, the Object save and the SharedPreferences pair are printed and
 * swallowed, while the getters and the typed saves let MMKV exceptions propagate.
 */
package com.jy.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jy.utils.AppGlobals;
import com.tencent.mmkv.MMKV;

@Keep
public class SpManager {
    /**
     * Name of the MMKV store used whenever no store name is given.
     */
    public final static String common = "NORMAL";
    /**
     * SharedPreferences file used only by spGet and spSave, separate from every MMKV store.
     */
    public final static String common_sp = "common_sp";

    @Keep
    public static boolean getBoolean(String spName, String key, boolean defValue) {
        return mmkv(spName).getBoolean(key, defValue);
    }

    @Keep
    public static boolean getBoolean(String key, boolean defValue) {
        return mmkv().getBoolean(key, defValue);
    }

    @Keep
    public static float getFloat(String key, float defValue) {
        return mmkv().getFloat(key, defValue);
    }

    @Keep
    public static float getFloat(String spName, String key, float defValue) {
        return mmkv(spName).getFloat(key, defValue);
    }

    @Keep
    public static int getInt(String key, int defValue) {
        return mmkv().getInt(key, defValue);
    }

    @Keep
    public static int getInt(String spName, String key, int defValue) {
        return mmkv(spName).getInt(key, defValue);
    }

    @Keep
    public static long getLong(String key, long defValue) {
        return mmkv().getLong(key, defValue);
    }

    @Keep
    public static long getLong(String spName, String key, long defValue) {
        return mmkv(spName).getLong(key, defValue);
    }

    @Keep
    public static String getString(String key, String defValue) {
        return mmkv().getString(key, defValue);
    }

    @Keep
    public static String getString(String spName, String key, String defValue) {
        return mmkv(spName).getString(key, defValue);
    }

    private static MMKV mmkv() {
        return mmkv(null);
    }

    /**
     * The instance is looked up by ID on each call rather than held in a field; MULTI_PROCESS_MODE
     * lets the app's processes share the same data.
     */
    private static MMKV mmkv(String spName) {
        if (TextUtils.isEmpty(spName)) {
            spName = common;
        }
        return MMKV.mmkvWithID(spName, MMKV.MULTI_PROCESS_MODE);
    }

    /**
     * Null or empty keys are skipped, and only the NORMAL store is affected.
     */
    public static void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                mmkv().remove(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void save(String key, float value) {
        save(null, key, value);
    }

    public static void save(String key, int value) {
        save(null, key, value);
    }

    public static void save(String key, long value) {
        save(null, key, value);
    }

    /**
     * Dispatches on runtime type; anything not Integer, Long, Float or Boolean is cast to String,
     * so a Double throws ClassCastException, which is caught and printed, and nothing is stored.
     */
    @Keep
    public static void save(String key, Object value) {
        try {
            if (value instanceof Integer) {
                mmkv().putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                mmkv().putLong(key, (Long) value);
            } else if (value instanceof Float) {
                mmkv().putFloat(key, (Float) value);
            } else if (value instanceof Boolean) {
                mmkv().putBoolean(key, (Boolean) value);
            } else {
                mmkv().putString(key, (String) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void save(String key, String value) {
        save(null, key, value);
    }

    /**
     * Named saves write directly, without the try/catch of the Object overload.
     */
    public static void save(String spName, String key, float value) {
        mmkv(spName).putFloat(key, value);
    }

    public static void save(String spName, String key, int value) {
        mmkv(spName).putInt(key, value);
    }

    public static void save(String spName, String key, long value) {
        mmkv(spName).putLong(key, value);
    }

    public static void save(String spName, String key, String value) {
        mmkv(spName).putString(key, value);
    }

    public static void save(String spName, String key, boolean value) {
        mmkv(spName).putBoolean(key, value);
    }

    public static void save(String key, boolean value) {
        save(null, key, value);
    }

    /**
     * Reads common_sp SharedPreferences rather than MMKV; any failure, such as a null Application,
     * returns defValue.
     */
    public static String spGet(String key, String defValue) {
        try {
            SharedPreferences preferences = AppGlobals.getApplication().getSharedPreferences(common_sp, Context.MODE_PRIVATE);
            return preferences.getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static void spSave(String key, String value) {
        try {
            SharedPreferences preferences = AppGlobals.getApplication().getSharedPreferences(common_sp, Context.MODE_PRIVATE);
            // apply() writes to disk asynchronously, but spGet in the same process sees the new
            // value at once.
            preferences.edit().putString(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
