package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.ads.StubAds;

/** Stand-in for the Kuaishou ad SDK (not served): a reward video that, when shown, plays to its reward and closes. */
public class KsRewardVideoAd {
    private final int ecpm = StubAds.price("kuaishou");

    /** eCPM in fen, from stub.ad.price.kuaishou. */
    public int getECPM() {
        return ecpm;
    }

    /** Win notice, recorded in StubAds.NOTICES. */
    public void setBidEcpm(int bidEcpm) {
        StubAds.notice("kuaishou", "KsRewardVideoAd setBidEcpm", bidEcpm);
    }

    /** Loss notice, recorded in StubAds.NOTICES. */
    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        StubAds.notice("kuaishou", "KsRewardVideoAd reportAdExposureFailed", status + " " + reason);
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        StubAds.post(() -> {
            if (listener != null) {
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
                listener.onPageDismiss();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onExtraRewardVerify(int extraRewardType);

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }
}
