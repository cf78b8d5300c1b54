package com.bytedance.msdk.api;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;

/**
 * Stand-in for the GroMore ad SDK (not served): the config is ready once GMMediationAdSdk.initialize has
 * run; callbacks registered before that are called then.
 */
public class TTMediationAdSdk {
    private static boolean configLoaded;
    private static final List<TTSettingConfigCallback> CALLBACKS = new ArrayList<>();

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        CALLBACKS.add(callback);
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
        CALLBACKS.remove(callback);
    }

    public static String getSdkVersion() {
        return "stub-3.0";
    }

    /** Stand-in wiring: GMMediationAdSdk.initialize loads the config through this. */
    public static void loadConfig() {
        StubAds.post(() -> {
            configLoaded = true;
            for (TTSettingConfigCallback callback : new ArrayList<>(CALLBACKS)) {
                callback.configLoad();
            }
        });
    }
}
