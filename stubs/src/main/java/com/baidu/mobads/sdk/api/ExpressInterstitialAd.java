package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import stubs.ads.StubAds;

/** Stand-in for the Baidu ad SDK (not served): an interstitial that loads at once and, when shown, shows and closes. */
public class ExpressInterstitialAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        StubAds.post(() -> {
            if (StubAds.fills("baidu")) {
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            } else {
                listener.onNoAd(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG);
            }
        });
    }

    public void show(Activity activity) {
        StubAds.post(() -> {
            listener.onADExposed();
            listener.onAdClose();
        });
    }
}
