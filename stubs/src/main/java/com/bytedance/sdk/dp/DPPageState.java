package com.bytedance.sdk.dp;

/** Stand-in for the Pangrowth DP content SDK (not served): the state of a content page. */
public enum DPPageState {
    ON_RESUME,
    ON_PAUSE
}
