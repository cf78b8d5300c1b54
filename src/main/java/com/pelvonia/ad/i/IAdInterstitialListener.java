package com.pelvonia.ad.i;

import androidx.annotation.Keep;

@Keep
public interface IAdInterstitialListener {
    void onAdShow();

    void onAdClick();

    void onAdClosed();
}
