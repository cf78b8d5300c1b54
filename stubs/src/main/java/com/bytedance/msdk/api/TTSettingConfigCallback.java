package com.bytedance.msdk.api;

/** Stand-in for the GroMore ad SDK (not served): told when the mediation config has loaded. */
public interface TTSettingConfigCallback {
    void configLoad();
}
