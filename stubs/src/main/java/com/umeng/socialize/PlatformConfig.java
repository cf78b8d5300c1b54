package com.umeng.socialize;

import android.util.Log;

/**
 * Stand-in for Umeng share's PlatformConfig (share-core is not served): the WeChat and QQ app ids and FileProvider
 * authorities are written to the Android log; no platform is contacted.
 */
public final class PlatformConfig {
    private static final String TAG = "PlatformConfig";

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        Log.i(TAG, "WeChat app id " + appId);
    }

    public static void setWXFileProvider(String authority) {
        Log.i(TAG, "WeChat file provider " + authority);
    }

    public static void setQQZone(String appId, String appKey) {
        Log.i(TAG, "QQ app id " + appId);
    }

    public static void setQQFileProvider(String authority) {
        Log.i(TAG, "QQ file provider " + authority);
    }
}
