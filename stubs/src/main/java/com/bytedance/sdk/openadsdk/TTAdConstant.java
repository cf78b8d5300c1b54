package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK (not served): the constants the app compares with. */
public class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
