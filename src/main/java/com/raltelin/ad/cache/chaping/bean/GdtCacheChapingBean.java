package com.raltelin.ad.cache.chaping.bean;

import android.app.Activity;

import androidx.annotation.Keep;

import com.jy.utils.um.Report;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.cache.OneCacheBean;
import com.raltelin.ad.chaping.ChapingCloseCallBack;
import com.raltelin.ad.gdt.GDTADManagerHolder;

/**
 * 广点通插屏（分层缓存）
 */
@Keep
public class GdtCacheChapingBean extends OneCacheBean implements UnifiedInterstitialADListener {
    private UnifiedInterstitialAD ad;
    private ChapingCloseCallBack closeCallBack;

    @Override
    public String getAdSource() {
        return "gdt";
    }

    @Override
    public String getAdType() {
        return "chaping";
    }

    public void loadAd(Activity activity) {
        ad = new UnifiedInterstitialAD(activity, adId, this);
        GDTADManagerHolder.setDownloadConfirmListener(ad);
        ad.loadAD();
    }

    public boolean isCanUse() {
        return ad != null && isCacheBeanCanUse();
    }

    public void setChapingCloseCallBack(ChapingCloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public void show(Activity activity) {
        ad.show(activity);
    }

    @Override
    public void onADReceive() {
        status = 1;
        isLoadSuccess = true;
        expireTime = System.currentTimeMillis() + timeout;
        if (ADPageUtils.isRequestSuccess()) {
            pointUploadNew("request_success", "");
        }
        if (iRewardAdCache != null) iRewardAdCache.success();
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onNoAD(AdError adError) {
        String msg = adError.getErrorCode() + ":" + adError.getErrorMsg();
        if (ADPageUtils.isRequesttFailed()) {
            pointUploadNew("request_failed", msg);
        }
        if (iRewardAdCache != null) iRewardAdCache.error(msg);
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADExposure() {
        Report.onEvent("pv-chaping", "插屏");
        if (ADPageUtils.isShow()) {
            pointUploadNew("1", "");
        }
    }

    @Override
    public void onADClicked() {
        Report.onEvent("ad-chaping", "插屏");
        if (ADPageUtils.isClick()) {
            pointUploadNew("2", "");
        }
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
        if (ADPageUtils.isClose()) {
            pointUploadNew("close", "");
        }
        if (closeCallBack != null) closeCallBack.back();
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onRenderFail() {
    }
}
