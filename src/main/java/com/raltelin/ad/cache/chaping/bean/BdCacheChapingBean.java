package com.raltelin.ad.cache.chaping.bean;

import android.app.Activity;

import androidx.annotation.Keep;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.jy.utils.um.Report;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.cache.OneCacheBean;
import com.raltelin.ad.chaping.ChapingCloseCallBack;

/**
 * 百度插屏（分层缓存）
 */
@Keep
public class BdCacheChapingBean extends OneCacheBean implements ExpressInterstitialListener {
    private ExpressInterstitialAd ad;
    private ChapingCloseCallBack closeCallBack;

    @Override
    public String getAdSource() {
        return "baidu";
    }

    @Override
    public String getAdType() {
        return "chaping";
    }

    private void loadError(String msg) {
        if (ADPageUtils.isRequesttFailed()) {
            pointUploadNew("request_failed", msg);
        }
        if (iRewardAdCache != null) iRewardAdCache.error(msg);
    }

    public void loadAd(Activity activity) {
        if (ADPageUtils.isRequest()) {
            pointUploadNew("request", "");
        }
        ad = new ExpressInterstitialAd(activity, adId);
        ad.setLoadListener(this);
        ad.load();
    }

    public void setChapingCloseCallBack(ChapingCloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public void showAd(Activity activity) {
        ad.show(activity);
    }

    @Override
    public void onADLoaded() {
        status = 1;
        isLoadSuccess = true;
        expireTime = System.currentTimeMillis() + timeout;
        if (ADPageUtils.isRequestSuccess()) {
            pointUploadNew("request_success", "");
        }
        if (iRewardAdCache != null) iRewardAdCache.success();
    }

    @Override
    public void onAdCacheSuccess() {
    }

    @Override
    public void onAdCacheFailed() {
    }

    @Override
    public void onADExposed() {
        Report.onEvent("pv-chaping", "插屏");
        if (ADPageUtils.isShow()) {
            pointUploadNew("1", "");
        }
    }

    @Override
    public void onADExposureFailed() {
    }

    @Override
    public void onAdClick() {
        Report.onEvent("ad-chaping", "插屏");
        if (ADPageUtils.isClick()) {
            pointUploadNew("2", "");
        }
    }

    @Override
    public void onAdClose() {
        if (ADPageUtils.isClose()) {
            pointUploadNew("close", "");
        }
        if (closeCallBack != null) closeCallBack.back();
    }

    @Override
    public void onAdFailed(int code, String message) {
        loadError(code + ":" + message);
    }

    @Override
    public void onNoAd(int code, String message) {
        loadError(code + ":" + message);
    }

    @Override
    public void onLpClosed() {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }
}
