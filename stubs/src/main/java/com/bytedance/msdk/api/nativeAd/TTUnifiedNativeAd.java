package com.bytedance.msdk.api.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;

/** Stand-in for the GroMore ad SDK (not served): loads one feed ad. */
public class TTUnifiedNativeAd {
    private final Context context;
    private final String adUnitId;

    public TTUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdSlot adSlot, TTNativeAdLoadCallback callback) {
        StubAds.post(() -> {
            if (StubAds.fills("gromore")) {
                List<TTNativeAd> ads = new ArrayList<>();
                ads.add(new TTNativeAd(context));
                callback.onAdLoaded(ads);
            } else {
                callback.onAdLoadedFial(new AdError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG));
            }
        });
    }

    public List<String> getAdLoadInfoList() {
        List<String> list = new ArrayList<>();
        list.add("stand-in " + adUnitId);
        return list;
    }
}
