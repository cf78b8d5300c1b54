package com.raltelin.ad;

import androidx.annotation.Keep;

@Keep
public interface ICall {
    void back();
}
