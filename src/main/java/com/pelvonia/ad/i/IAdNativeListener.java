package com.pelvonia.ad.i;

import android.view.View;

import androidx.annotation.Keep;

@Keep
public interface IAdNativeListener {
    void onAdShow();

    void onAdClick();

    void onRenderSuccess(float width, float height);

    void onRenderFail(View view, String msg, int code);
}
