package com.qq.e.comm.managers.status;

/** Stand-in for the GDT (YLH) ad SDK (not served): its version. */
public class SDKStatus {

    public static String getIntegrationSDKVersion() {
        return "stub-4.4";
    }
}
