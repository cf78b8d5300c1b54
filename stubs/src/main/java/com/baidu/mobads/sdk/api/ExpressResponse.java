package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import stubs.ads.StubAds;

/** Stand-in for the Baidu ad SDK (not served): an express feed ad whose view is a plain "Ad" block, exposed once on screen. */
public class ExpressResponse {
    private final View adView;
    private ExpressInteractionListener listener;

    ExpressResponse(Context context) {
        adView = StubAds.adView(context, "baidu");
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onAdExposed();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        StubAds.post(() -> {
            if (listener != null) {
                listener.onAdRenderSuccess(adView, -1, -2);
            }
        });
    }

    public View getExpressAdView() {
        return adView;
    }

    public void bindInteractionActivity(Activity activity) {
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }

    public interface ExpressInteractionListener {
        void onAdExposed();

        void onAdUnionClick();

        void onAdClick();

        void onAdRenderFail(View view, String reason, int code);

        void onAdRenderSuccess(View view, float width, float height);
    }
}
