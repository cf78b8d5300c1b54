package com.baidu.mobads.sdk.api;

import android.content.Context;

import stubs.ads.StubAds;

/** Stand-in for the Baidu ad SDK (not served): a reward video that loads at once and, when shown, plays to its reward and closes. */
public class RewardVideoAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        StubAds.post(() -> {
            if (StubAds.fills("baidu")) {
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
            } else {
                listener.onAdFailed(StubAds.NO_FILL_CODE + " " + StubAds.NO_FILL_MSG);
            }
        });
    }

    public void show() {
        StubAds.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onRewardVerify(true);
            listener.onAdClose(1f);
        });
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdLoaded();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }
}
