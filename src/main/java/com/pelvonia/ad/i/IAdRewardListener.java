package com.pelvonia.ad.i;

import androidx.annotation.Keep;

@Keep
public interface IAdRewardListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onReward();

    void onError(String msg);
}
