/*
 * Exposes a static isDebug that simply forwards to CommonHost.isDebug().
 */
package com.baidu.pushcore;

import com.raltelin.CommonHost;

public class DebugUtils {
    private static int debugLevel;
    private static boolean debugEnabled;

    public static boolean isDebug() {
        return CommonHost.isDebug();
    }
}
