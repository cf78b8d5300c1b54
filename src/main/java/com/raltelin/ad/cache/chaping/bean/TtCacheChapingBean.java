package com.raltelin.ad.cache.chaping.bean;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jy.utils.um.Report;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.cache.OneCacheBean;
import com.raltelin.ad.chaping.ChapingCloseCallBack;

import java.util.List;

/**
 * 穿山甲模板插屏（分层缓存）
 */
@Keep
public class TtCacheChapingBean extends OneCacheBean implements TTAdNative.NativeExpressAdListener {
    private TTNativeExpressAd ad;
    private boolean isRender;

    @Override
    public String getAdSource() {
        return "toutiao";
    }

    @Override
    public String getAdType() {
        return "chaping";
    }

    @Override
    public void onError(int code, String msg) {
        if (ADPageUtils.isRequesttFailed()) {
            pointUploadNew("request_failed", code + ":" + msg);
        }
        if (iRewardAdCache != null) iRewardAdCache.error(code + ":" + msg);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            onError(-1, "no ad");
            return;
        }
        ad = ads.get(0);
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                if (ADPageUtils.isClose()) {
                    pointUploadNew("close", "");
                }
                if (closeCallBack != null) closeCallBack.back();
            }

            @Override
            public void onAdClicked(View view, int type) {
                Report.onEvent("ad-chaping", "插屏");
                if (ADPageUtils.isClick()) {
                    pointUploadNew("2", "");
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Report.onEvent("pv-chaping", "插屏");
                if (ADPageUtils.isShow()) {
                    pointUploadNew("1", "");
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                TtCacheChapingBean.this.onError(code, msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (isRender) return;
                isRender = true;
                status = 1;
                isLoadSuccess = true;
                expireTime = System.currentTimeMillis() + timeout;
                if (ADPageUtils.isRequestSuccess()) {
                    pointUploadNew("request_success", "");
                }
                if (iRewardAdCache != null) iRewardAdCache.success();
            }
        });
        ad.render();
    }

    private ChapingCloseCallBack closeCallBack;

    public boolean isCanUse() {
        return ad != null && isCacheBeanCanUse();
    }

    public void show(Activity activity, ChapingCloseCallBack chapingCloseCallBack) {
        this.closeCallBack = chapingCloseCallBack;
        ad.showInteractionExpressAd(activity);
    }
}
