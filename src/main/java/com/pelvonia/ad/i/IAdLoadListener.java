package com.pelvonia.ad.i;

import androidx.annotation.Keep;

@Keep
public interface IAdLoadListener {
    void success();

    void error(String msg);
}
