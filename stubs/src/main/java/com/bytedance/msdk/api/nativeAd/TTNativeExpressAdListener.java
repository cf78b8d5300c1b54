package com.bytedance.msdk.api.nativeAd;

import android.view.View;

/** Stand-in for the GroMore ad SDK (not served): events of a rendered feed ad. */
public interface TTNativeExpressAdListener {
    void onAdClick();

    void onAdShow();

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(float width, float height);
}
