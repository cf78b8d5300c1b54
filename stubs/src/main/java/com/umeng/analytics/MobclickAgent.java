package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics' MobclickAgent (the served jar fails the Java 17 verifier): errors reported by the app
 * are written to the Android log under the tag "MobclickAgent"; nothing is sent.
 */
public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, "reportError: " + error);
    }
}
