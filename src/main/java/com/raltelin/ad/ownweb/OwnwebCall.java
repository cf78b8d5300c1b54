package com.raltelin.ad.ownweb;

import androidx.annotation.Keep;

/**
 * 自有网页广告页的回调
 */
@Keep
public interface OwnwebCall {
    void complate();

    void error(String msg);

    void show();

    void skip();
}
