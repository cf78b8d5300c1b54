package com.bytedance.sdk.openadsdk;

import android.content.Context;

import stubs.ads.StubAds;

/** Stand-in for the Pangle ad SDK (not served): init succeeds and calls back on the main thread. */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        StubAds.post(() -> {
            if (callback != null) {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
