package com.kwad.sdk.api.model;

/** Stand-in for the Kuaishou ad SDK (not served): why an ad was not shown, sent as a loss notice. */
public class AdExposureFailedReason {
    public int winEcpm;

    @Override
    public String toString() {
        return "{winEcpm=" + winEcpm + "}";
    }
}
