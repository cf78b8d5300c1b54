package com.raltelin.interfaces;

import androidx.annotation.Keep;

@Keep
public interface IAdShowReport {
    void showAd(String adId, String src, String type, String arpu);

    void clickAd(String adId, String src, String type, String arpu);
}
