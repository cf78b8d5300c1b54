package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK (not served): the dislike dialog. */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
