package com.raltelin.ad.cache.chaping.bean;

import android.app.Activity;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.jy.utils.um.Report;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.cache.OneCacheBean;
import com.raltelin.ad.chaping.ChapingCloseCallBack;
import com.raltelin.ad.csj.TTAdManagerHolder;

/**
 * 穿山甲新插屏（全屏视频，分层缓存）
 */
@Keep
public class TtNewCacheChapingBean extends OneCacheBean {
    private TTFullScreenVideoAd ad;
    private ChapingCloseCallBack closeCallBack;

    @Override
    public String getAdSource() {
        return "toutiao_new";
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
        if (!TTAdManagerHolder.isCanLoadCsjAd()) {
            loadError("csj not init");
            return;
        }
        if (ADPageUtils.isRequest()) {
            pointUploadNew("request", "");
        }
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                loadError(code + ":" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
                if (fullScreenVideoAd == null) {
                    loadError("no ad");
                    return;
                }
                ad = fullScreenVideoAd;
                status = 1;
                isLoadSuccess = true;
                expireTime = System.currentTimeMillis() + timeout;
                if (ADPageUtils.isRequestSuccess()) {
                    pointUploadNew("request_success", "");
                }
                if (iRewardAdCache != null) iRewardAdCache.success();
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
            }
        });
    }

    public void setChapingCloseCallBack(ChapingCloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public void showAd(Activity activity) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Report.onEvent("pv-chaping", "插屏");
                if (ADPageUtils.isShow()) {
                    pointUploadNew("1", "");
                }
            }

            @Override
            public void onAdVideoBarClick() {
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
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ad.showFullScreenVideoAd(activity);
    }
}
