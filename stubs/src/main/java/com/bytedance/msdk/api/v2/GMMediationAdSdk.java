package com.bytedance.msdk.api.v2;

import android.content.Context;

import com.bytedance.msdk.api.TTMediationAdSdk;

/** Stand-in for the GroMore ad SDK (not served): initialize succeeds and loads the mediation config. */
public class GMMediationAdSdk {

    public static void initialize(Context context, GMAdConfig config) {
        TTMediationAdSdk.loadConfig();
    }

    public static boolean configLoadSuccess() {
        return TTMediationAdSdk.configLoadSuccess();
    }
}
