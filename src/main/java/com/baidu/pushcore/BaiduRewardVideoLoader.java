/*
 * Loads a Baidu rewarded video and shows it as soon as it arrives, through the BaseAdLoader
 * contract. doLoad builds the ad with an inline listener and calls show itself on load, which is
 * why doShow is empty. The listener maps SDK events to inherited outcomes: invokeSuccess on each
 * show, invokeAdLoad on each click, invokeClose for a verified close, and onError2 for failures or
 * an unrewarded close. requestTime is stamped at the start of each usable load.
 */
package com.baidu.pushcore;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.baidu.BaiduManager;
import com.jy.utils.utils.LogUtils;

/**
 * 百度激励视频
 */
public class BaiduRewardVideoLoader extends BaseAdLoader {
    public static final String LOG_TAG = "---激励视频---";
    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoLoader(Activity activity, String adPositionId, String videoConfigId) {
        super(activity, adPositionId, videoConfigId);
    }

    @Override
    public void doLoad() {
        // If the SDK is unavailable, the error is reported first and an init is started
        // afterwards. No ad object is created.
        if (BaiduManager.isCanUse()) {
            requestTime = System.currentTimeMillis();
            if (ADPageUtils.isRequest()) {
                reportEvent("request", "");
            }
            rewardVideoAd = new RewardVideoAd(activity, adId, new RewardVideoAd.RewardVideoAdListener() {
                // A new listener, and so a new set of flags, is built on each doLoad call.
                public boolean rewardVerified, clicked, shown;

                @Override
                public void onAdClick() {
                    LogUtils.showLog(LOG_TAG, "onAdClick");
                    if (!clicked) {
                        clicked = true;
                        A4Manager.csjRewardClick(adId, A4.AdPlatform.bqt);
                        if (ADPageUtils.isClick()) {
                            reportEvent("click", "");
                        }
                    }
                    // Unlike the click report above, this runs on every click, not only the first.
                    invokeAdLoad();
                }

                @Override
                public void onAdClose(float v) {
                    LogUtils.showLog(LOG_TAG, "onAdClose");
                    if (ADPageUtils.isClose()) {
                        reportEvent("close", "");
                    }
                    // A close without a verified reward is reported as an error instead of a
                    // close.
                    if (rewardVerified) {
                        invokeClose();
                    } else {
                        onError2("未播放完毕");
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    LogUtils.showLog(LOG_TAG, "onAdFailed " + s);
                    if (ADPageUtils.isRequesttFailed()) {
                        reportEvent("request_failed", s);
                    }
                    onError2(s);
                }

                @Override
                public void onAdLoaded() {
                    LogUtils.showLog(LOG_TAG, "onAdLoaded");
                    if (ADPageUtils.isRequestSuccess()) {
                        reportEvent("request_success", "");
                    }
                    // rewardVideoAd is assigned before load() runs, so it is normally set here. A
                    // null is still turned into an error.
                    if (rewardVideoAd == null) {
                        onError2("播放失败");
                    } else {
                        rewardVideoAd.show();
                    }
                }

                @Override
                public void onAdShow() {
                    LogUtils.showLog(LOG_TAG, "onAdShow");
                    if (!shown) {
                        shown = true;
                        A4Manager.csjRewardShow(adId, A4.AdPlatform.bqt, null);
                        if (ADPageUtils.isShow()) {
                            reportEvent("exposure", "");
                        }
                    }
                    // Runs on every show event, while the exposure report above fires only on the
                    // first.
                    invokeSuccess();
                }

                @Override
                public void onAdSkip(float v) {
                    LogUtils.showLog(LOG_TAG, "onAdSkip " + v);
                }

                @Override
                public void onRewardVerify(boolean b) {
                    LogUtils.showLog(LOG_TAG, "onRewardVerify " + b);
                    rewardVerified = b;
                }

                @Override
                public void onVideoDownloadFailed() {
                    LogUtils.showLog(LOG_TAG, "onVideoDownloadFailed");
                }

                @Override
                public void onVideoDownloadSuccess() {
                    LogUtils.showLog(LOG_TAG, "onVideoDownloadSuccess");
                }

                @Override
                public void playCompletion() {
                    LogUtils.showLog(LOG_TAG, "playCompletion");
                }
            });
            rewardVideoAd.load();
        } else {
            onError2("baidu SDK未初始化");
            AdUtils.initSDK();
        }

    }

    /**
     * Left empty because onAdLoaded shows the ad as soon as it loads.
     */
    @Override
    public void doShow() {

    }

    @Override
    public String getAdSource() {
        return "baidu";
    }

    @Override
    public String getAdType() {
        return "激励视频";
    }
}
