package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;

/** Stand-in for the GroMore ad SDK (not served): a reward video that loads at once and, when shown, plays to its reward and closes. */
public class TTRewardAd {
    private final String adUnitId;
    private boolean ready;

    public TTRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadRewardAd(AdSlot adSlot, TTRewardedAdLoadCallback callback) {
        StubAds.post(() -> {
            if (StubAds.fills("gromore")) {
                ready = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            } else {
                callback.onRewardVideoLoadFail(new AdError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public List<String> getAdLoadInfoList() {
        List<String> list = new ArrayList<>();
        list.add("stand-in " + adUnitId + (ready ? " loaded" : ""));
        return list;
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        ready = false;
        StubAds.post(() -> {
            listener.onRewardedAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(new RewardItem("reward", 1));
            listener.onRewardedAdClosed();
        });
    }

    public void destroy() {
        ready = false;
    }
}
