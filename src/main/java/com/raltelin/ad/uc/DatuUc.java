package com.raltelin.ad.uc;

import android.view.ViewGroup;

import androidx.annotation.Keep;

/**
 * 大图位上展示的 UC 广告，释放时从容器中移除
 */
@Keep
public class DatuUc {
    private UcDatuView ucDatuView;

    public void release() {
        if (ucDatuView != null && ucDatuView.getParent() instanceof ViewGroup) {
            ((ViewGroup) ucDatuView.getParent()).removeView(ucDatuView);
        }
        ucDatuView = null;
    }
}
