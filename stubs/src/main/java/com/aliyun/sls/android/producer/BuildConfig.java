package com.aliyun.sls.android.producer;

/**
 * Stand-in for the Aliyun log producer's BuildConfig (aliyun-log-android-sdk is not served; its producer is native
 * anyway): only VERSION_NAME is read, by reflection, to report the SDK version.
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "stub";

    private BuildConfig() {
    }
}
