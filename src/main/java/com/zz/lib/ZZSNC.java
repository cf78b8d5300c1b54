/*
 * Keeps the application context in a static field. After the permission result, DebugGuard is
 * initialized only if a context was recorded first.
 */
package com.zz.lib;

import android.content.Context;

import androidx.annotation.Keep;

import com.baidu.pushcore.DebugGuard;

@Keep
public class ZZSNC {

    private static Context sContext;

    public static void onApplicationCreate(Context context) {
        sContext = context;
    }


    public static void onPermissionResult() {
        if (sContext != null) {
            try {
                // Exceptions from init are printed and swallowed, so the caller continues
                // normally.
                DebugGuard.init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static Context getContext() {
        return sContext;
    }
}
