package com.raltelin.ad.cache.datu.bean;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.jy.utils.um.Report;
import com.pelvonia.ad.i.IDatuStateCall;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.cache.OneCacheBean;

/**
 * 大图分层缓存广告的基类
 */
@Keep
public abstract class BaseCacheDatuBean extends OneCacheBean {
    protected IDatuStateCall iDatuStateCall;

    public void setDatuStateCall(IDatuStateCall iDatuStateCall) {
        this.iDatuStateCall = iDatuStateCall;
    }

    @Override
    public String getAdType() {
        return "datu";
    }

    void loadSuccess() {
        status = 1;
        isLoadSuccess = true;
        expireTime = System.currentTimeMillis() + timeout;
        if (ADPageUtils.isRequestSuccess()) {
            pointUploadNew("request_success", "");
        }
        if (iRewardAdCache != null) iRewardAdCache.success();
    }

    void loadError(String msg) {
        if (ADPageUtils.isRequesttFailed()) {
            pointUploadNew("request_failed", msg);
        }
        if (iRewardAdCache != null) iRewardAdCache.error(msg);
    }

    void onShow() {
        Report.onEvent("pv-datu", "大图");
        if (ADPageUtils.isShow()) {
            pointUploadNew("1", "");
        }
        if (iDatuStateCall != null) iDatuStateCall.onAdShow();
    }

    void onClick() {
        Report.onEvent("ad-datu", "大图");
        if (ADPageUtils.isClick()) {
            pointUploadNew("2", "");
        }
        if (iDatuStateCall != null) iDatuStateCall.onAdClick();
    }

    void onClose() {
        if (ADPageUtils.isClose()) {
            pointUploadNew("close", "");
        }
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            viewGroup.setVisibility(View.GONE);
        }
        if (iDatuStateCall != null) iDatuStateCall.onAdClose();
    }

    void addAdView(ViewGroup container, View adView) {
        if (container == null || adView == null) return;
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
