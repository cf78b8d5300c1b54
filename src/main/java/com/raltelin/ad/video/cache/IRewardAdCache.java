package com.raltelin.ad.video.cache;

import androidx.annotation.Keep;

@Keep
public interface IRewardAdCache {
    void success();

    void error(String msg);
}
