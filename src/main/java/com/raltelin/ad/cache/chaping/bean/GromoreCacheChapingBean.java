package com.raltelin.ad.cache.chaping.bean;

import android.app.Activity;

import androidx.annotation.Keep;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.jy.utils.um.Report;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.cache.OneCacheBean;
import com.raltelin.ad.chaping.ChapingCloseCallBack;
import com.raltelin.ad.gromore.GroMoreManager;

/**
 * GroMore 插全屏（分层缓存）
 */
@Keep
public class GromoreCacheChapingBean extends OneCacheBean {
    private GMInterstitialFullAd ad;
    private ChapingCloseCallBack closeCallBack;

    @Override
    public String getAdSource() {
        return "gromore";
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
        if (!GroMoreManager.isCanLoadAd()) {
            loadError("gromore not init");
            return;
        }
        if (ADPageUtils.isRequest()) {
            pointUploadNew("request", "");
        }
        GMInterstitialFullAd fullAd = new GMInterstitialFullAd(activity, adId);
        fullAd.loadAd(GroMoreManager.fullChapingConfig(), new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                ad = fullAd;
                status = 1;
                isLoadSuccess = true;
                expireTime = System.currentTimeMillis() + timeout;
                if (ADPageUtils.isRequestSuccess()) {
                    pointUploadNew("request_success", "");
                }
                if (iRewardAdCache != null) iRewardAdCache.success();
            }

            @Override
            public void onInterstitialFullCached() {
            }

            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                loadError(adError.code + ":" + adError.message);
            }
        });
    }

    public void setChapingCloseCallBack(ChapingCloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public void showAd(Activity activity) {
        ad.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                Report.onEvent("pv-chaping", "插屏");
                if (ADPageUtils.isShow()) {
                    pointUploadNew("1", "");
                }
            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                if (closeCallBack != null) closeCallBack.back();
            }

            @Override
            public void onInterstitialFullClick() {
                Report.onEvent("ad-chaping", "插屏");
                if (ADPageUtils.isClick()) {
                    pointUploadNew("2", "");
                }
            }

            @Override
            public void onInterstitialFullClosed() {
                if (ADPageUtils.isClose()) {
                    pointUploadNew("close", "");
                }
                if (closeCallBack != null) closeCallBack.back();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
            }
        });
        ad.showAd(activity);
    }
}
