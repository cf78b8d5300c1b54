package com.raltelin.ad.chaping;

import androidx.annotation.Keep;

@Keep
public interface ChapingCloseCallBack {
    void back();
}
