package com.raltelin.ad.cache.datu.bean;

import androidx.annotation.Keep;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 广点通模板大图（分层缓存）
 */
@Keep
public class GdtCacheDatuBean extends BaseCacheDatuBean implements NativeExpressAD.NativeExpressADListener {
    private NativeExpressADView adView;
    private boolean isRender;

    @Override
    public String getAdSource() {
        return "gdt";
    }

    @Override
    public void onNoAD(AdError adError) {
        loadError(adError.getErrorCode() + ":" + adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> views) {
        if (views == null || views.isEmpty()) {
            loadError("no ad");
            return;
        }
        adView = views.get(0);
        adView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        if (!isRender) loadError("render fail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        if (isRender) return;
        isRender = true;
        loadSuccess();
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        onShow();
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        onClick();
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        onClose();
        view.destroy();
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
    }

    public boolean isCanUse() {
        return isRender && isCacheBeanCanUse();
    }

    public void show() {
        addAdView(viewGroup, adView);
    }
}
