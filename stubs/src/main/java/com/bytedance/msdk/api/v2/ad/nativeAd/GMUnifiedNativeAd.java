package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;

/** Stand-in for the GroMore ad SDK (not served): loads one feed ad. */
public class GMUnifiedNativeAd {
    private final Context context;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
    }

    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        StubAds.post(() -> {
            if (StubAds.fills("gromore")) {
                List<GMNativeAd> ads = new ArrayList<>();
                ads.add(new GMNativeAd(context));
                callback.onAdLoaded(ads);
            } else {
                callback.onAdLoadedFail(new AdError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG));
            }
        });
    }
}
