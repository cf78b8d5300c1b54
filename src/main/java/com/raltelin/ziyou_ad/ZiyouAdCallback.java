package com.raltelin.ziyou_ad;

import androidx.annotation.Keep;

/**
 * 自有视频广告页的回调
 */
@Keep
public interface ZiyouAdCallback {
    void onAdLoadError(String msg);

    void onAdLoadSuccess();

    void onAdPlayError();

    void onAdPlayComplate();

    void onAdShow(int adType, String adId);

    void onAdClick(int adType, String adId);

    void onAdClose();

    void onNoAd();
}
