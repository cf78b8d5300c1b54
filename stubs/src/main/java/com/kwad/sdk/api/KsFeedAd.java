package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.ads.StubAds;

/** Stand-in for the Kuaishou ad SDK (not served): a feed ad whose view is a plain "Ad" block, shown once on screen. */
public class KsFeedAd {
    private AdInteractionListener listener;
    private final int ecpm = StubAds.price("kuaishou");

    /** eCPM in fen, from stub.ad.price.kuaishou. */
    public int getECPM() {
        return ecpm;
    }

    /** Win notice, recorded in StubAds.NOTICES. */
    public void setBidEcpm(int bidEcpm) {
        StubAds.notice("kuaishou", "KsFeedAd setBidEcpm", bidEcpm);
    }

    /** Loss notice, recorded in StubAds.NOTICES. */
    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        StubAds.notice("kuaishou", "KsFeedAd reportAdExposureFailed", status + " " + reason);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        View view = StubAds.adView(context, "kuaishou");
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
