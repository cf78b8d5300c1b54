package com.raltelin.ad.video;

import androidx.annotation.Keep;

@Keep
public interface Call {
    void back();
}
