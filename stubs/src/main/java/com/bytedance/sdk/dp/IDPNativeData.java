package com.bytedance.sdk.dp;

/** Stand-in for the Pangrowth DP content SDK (not served): a news item the user liked or kept. */
public interface IDPNativeData {
    boolean isLike();

    boolean isFavor();
}
