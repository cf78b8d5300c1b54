package com.pelvonia.ad.i;

import androidx.annotation.Keep;

@Keep
public interface IAdSplashListener {
    void onAdShow();

    void onAdClick();

    void onAdClosed();

    void onAdShowFail();
}
