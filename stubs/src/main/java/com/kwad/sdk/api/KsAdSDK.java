package com.kwad.sdk.api;

import android.content.Context;

/** Stand-in for the Kuaishou ad SDK (not served): init succeeds; the load manager exists once init has run. */
public class KsAdSDK {
    private static KsLoadManager loadManager;

    public static boolean init(Context context, SdkConfig config) {
        loadManager = new KsLoadManager();
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    public static String getSDKVersion() {
        return "stub-3.3";
    }
}
