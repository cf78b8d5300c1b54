package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import stubs.ads.StubAds;

/** Stand-in for the Pangle ad SDK (not served): a splash ad whose view is a plain "Ad" block; it shows and then times over. */
public class TTSplashAd {
    private final View splashView;

    public TTSplashAd(Context context) {
        splashView = StubAds.adView(context, "pangle");
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        StubAds.post(() -> {
            listener.onAdShow(splashView, 2);
            listener.onAdTimeOver();
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
