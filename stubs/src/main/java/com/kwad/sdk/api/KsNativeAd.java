package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.ads.StubAds;

/** Stand-in for the Kuaishou ad SDK (not served): a self-rendered feed ad, here only its bidding part. */
public class KsNativeAd {
    private final int ecpm = StubAds.price("kuaishou");

    /** eCPM in fen, from stub.ad.price.kuaishou. */
    public int getECPM() {
        return ecpm;
    }

    /** Win notice, recorded in StubAds.NOTICES. */
    public void setBidEcpm(int bidEcpm) {
        StubAds.notice("kuaishou", "KsNativeAd setBidEcpm", bidEcpm);
    }

    /** Loss notice, recorded in StubAds.NOTICES. */
    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        StubAds.notice("kuaishou", "KsNativeAd reportAdExposureFailed", status + " " + reason);
    }
}
