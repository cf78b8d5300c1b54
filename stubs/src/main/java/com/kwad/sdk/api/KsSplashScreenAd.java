package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.ads.StubAds;

/** Stand-in for the Kuaishou ad SDK (not served): a splash ad whose view is a plain "Ad" block; it shows and then ends. */
public class KsSplashScreenAd {
    private final int ecpm = StubAds.price("kuaishou");

    /** eCPM in fen, from stub.ad.price.kuaishou. */
    public int getECPM() {
        return ecpm;
    }

    /** Win notice, recorded in StubAds.NOTICES. */
    public void setBidEcpm(int bidEcpm) {
        StubAds.notice("kuaishou", "KsSplashScreenAd setBidEcpm", bidEcpm);
    }

    /** Loss notice, recorded in StubAds.NOTICES. */
    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        StubAds.notice("kuaishou", "KsSplashScreenAd reportAdExposureFailed", status + " " + reason);
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = StubAds.adView(context, "kuaishou");
        StubAds.post(() -> {
            listener.onAdShowStart();
            listener.onAdShowEnd();
        });
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
