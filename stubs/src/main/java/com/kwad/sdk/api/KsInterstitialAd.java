package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.ads.StubAds;

/** Stand-in for the Kuaishou ad SDK (not served): an interstitial that, when shown, shows and closes. */
public class KsInterstitialAd {
    private final int ecpm = StubAds.price("kuaishou");

    /** eCPM in fen, from stub.ad.price.kuaishou. */
    public int getECPM() {
        return ecpm;
    }

    /** Win notice, recorded in StubAds.NOTICES. */
    public void setBidEcpm(int bidEcpm) {
        StubAds.notice("kuaishou", "KsInterstitialAd setBidEcpm", bidEcpm);
    }

    /** Loss notice, recorded in StubAds.NOTICES. */
    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        StubAds.notice("kuaishou", "KsInterstitialAd reportAdExposureFailed", status + " " + reason);
    }

    private AdInteractionListener listener;

    public int getInteractionType() {
        return 2;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        StubAds.post(() -> {
            if (listener != null) {
                listener.onAdShow();
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
