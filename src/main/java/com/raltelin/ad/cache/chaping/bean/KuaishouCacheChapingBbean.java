package com.raltelin.ad.cache.chaping.bean;

import android.app.Activity;

import androidx.annotation.Keep;

import com.jy.utils.um.Report;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.cache.OneCacheBean;
import com.raltelin.ad.chaping.ChapingCloseCallBack;

import java.util.List;

/**
 * 快手插屏（分层缓存）
 */
@Keep
public class KuaishouCacheChapingBbean extends OneCacheBean {
    private KsInterstitialAd ad;
    private ChapingCloseCallBack closeCallBack;

    @Override
    public String getAdSource() {
        return "kuaishou";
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

    public void loadAd() {
        if (ADPageUtils.isRequest()) {
            pointUploadNew("request", "");
        }
        try {
            KsScene scene = new KsScene.Builder(Long.parseLong(adId)).build();
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String msg) {
                    loadError(code + ":" + msg);
                }

                @Override
                public void onRequestResult(int adNumber) {
                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                    if (adList == null || adList.isEmpty()) {
                        loadError("no ad");
                        return;
                    }
                    ad = adList.get(0);
                    status = 1;
                    isLoadSuccess = true;
                    expireTime = System.currentTimeMillis() + timeout;
                    if (ADPageUtils.isRequestSuccess()) {
                        pointUploadNew("request_success", "");
                    }
                    if (iRewardAdCache != null) iRewardAdCache.success();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loadError(e.getMessage());
        }
    }

    public boolean isCanUse() {
        return ad != null && isCacheBeanCanUse();
    }

    public void setChapingCloseCallBack(ChapingCloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public void show(Activity activity) {
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Report.onEvent("ad-chaping", "插屏");
                if (ADPageUtils.isClick()) {
                    pointUploadNew("2", "");
                }
            }

            @Override
            public void onAdShow() {
                Report.onEvent("pv-chaping", "插屏");
                if (ADPageUtils.isShow()) {
                    pointUploadNew("1", "");
                }
            }

            @Override
            public void onAdClosed() {
                if (ADPageUtils.isClose()) {
                    pointUploadNew("close", "");
                }
                if (closeCallBack != null) closeCallBack.back();
            }

            @Override
            public void onPageDismiss() {
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onSkippedAd() {
            }
        });
        ad.showInterstitialAd(activity, new KsVideoPlayConfig.Builder().videoSoundEnable(false).build());
    }
}
