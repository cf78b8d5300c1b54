package com.bytedance.msdk.api;

/** Stand-in for the GroMore ad SDK (not served): the dislike dialog's callback. */
public interface TTDislikeCallback {
    void onShow();

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
