package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

import stubs.ads.StubAds;

/** Stand-in for the GroMore ad SDK (not served): a feed ad that renders to a plain "Ad" block. */
public class GMNativeAd {
    private final Context context;
    private GMNativeExpressAdListener listener;
    private View expressView;

    public GMNativeAd(Context context) {
        this.context = context;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void render() {
        StubAds.post(() -> {
            expressView = StubAds.adView(context, "gromore");
            if (listener != null) {
                listener.onRenderSuccess(-1, -2);
                listener.onAdShow();
            }
        });
    }

    public View getExpressView() {
        return expressView;
    }

    public void destroy() {
        expressView = null;
    }
}
