package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu ad SDK (not served): its version. */
public class AdSettings {

    public static String getSDKVersion() {
        return "stub-9.0";
    }
}
