package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;

/** Stand-in for the GroMore ad SDK (not served): a splash ad that shows a plain "Ad" block and then dismisses. */
public class TTSplashAd {
    private final String adUnitId;
    private TTSplashAdListener listener;

    public TTSplashAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    /** networkRequestInfo is the fallback network's slot, which the stand-in doesn't use. */
    public void loadAd(AdSlot adSlot, Object networkRequestInfo, TTSplashAdLoadCallback callback, int timeOut) {
        StubAds.post(() -> {
            if (StubAds.fills("gromore")) {
                callback.onSplashAdLoadSuccess();
            } else {
                callback.onSplashAdLoadFail(new AdError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG));
            }
        });
    }

    public void showAd(ViewGroup container) {
        StubAds.showIn(container, "gromore");
        StubAds.post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onAdDismiss();
            }
        });
    }

    public List<String> getAdLoadInfoList() {
        List<String> list = new ArrayList<>();
        list.add("stand-in " + adUnitId);
        return list;
    }
}
