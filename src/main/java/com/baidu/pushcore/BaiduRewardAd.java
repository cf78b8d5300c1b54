/*
 * Wraps one Baidu rewarded video as a cacheable entry. load2 checks the SDK and either builds and
 * loads a RewardVideoAd or marks the entry failed. After that, one listener object updates the
 * inherited status, isLoadSuccess and expireTime fields and notifies iRewardAdCache. show stores
 * four callbacks that the listener fires later on show, click and close, so show must come after a
 * successful load for those callbacks to be reached. Each tracking event goes through
 * pointUploadNew, gated by its own ADPageUtils check.
 */
package com.baidu.pushcore;

import android.app.Activity;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.baidu.BaiduManager;
import com.raltelin.ad.video.Call;
import com.raltelin.ad.video.cache.OneCacheVideoBean;
import com.jy.utils.utils.LogUtils;

public class BaiduRewardAd extends OneCacheVideoBean {

    public static final String LOG_TAG = "--- 视频分层 baidu ---";
    private RewardVideoAd rewardVideoAd;
    private Call showCallback;
    private Call clickCallback;
    private Call rewardedCallback;
    private Call unrewardedCallback;

    /**
     * Creates a new RewardVideoAd on every call, replacing any earlier one. The request event is
     * reported before load() so it comes ahead of any result event.
     */
    private void loadAd(Activity activity) {
        if (ADPageUtils.isRequest()) {
            pointUploadNew("request", "");
        }
        rewardVideoAd = new RewardVideoAd(activity, adId, adListener);
        rewardVideoAd.load();
    }

    @Override
    public String getAdSource() {
        return "baidu";
    }

    /**
     * When the SDK is not usable, the entry fails at once with status 2 and an SDK init is
     * started, so a later load2 call may succeed. The cache hears of the error only if
     * iRewardAdCache is set.
     */
    public void load2(Activity activity) {
        if (BaiduManager.isCanUse()) {
            loadAd(activity);
        } else {
            isLoadSuccess = false;
            status = 2;
            AdUtils.initSDK();
            if (iRewardAdCache != null){
                iRewardAdCache.error("SDK未初始化");
            }
        }
    }

    /**
     * Built once per object, so its flags carry over across every load and show of this entry.
     */
    private final RewardVideoAd.RewardVideoAdListener adListener = new RewardVideoAd.RewardVideoAdListener() {
        // clicked and shown limit click and exposure handling to the first event. rewardVerified
        // decides which close callback runs.
        public boolean completed, rewardVerified, clicked, shown;

        @Override
        public void onAdClick() {
            LogUtils.showLog(LOG_TAG, "onAdClick");
            if (!clicked) {
                clicked = true;
                if (clickCallback != null) {
                    clickCallback.back();
                }
                A4Manager.csjRewardClick(adId, A4.AdPlatform.bqt);
                if (ADPageUtils.isClick()) {
                    pointUploadNew("click", "");
                }
            }
        }

        @Override
        public void onAdClose(float v) {
            LogUtils.showLog(LOG_TAG, "onAdClose");
            if (ADPageUtils.isClose()) {
                pointUploadNew("close", "");
            }
            // The last value passed to onRewardVerify picks between rewardedCallback and
            // unrewardedCallback. If no verification arrived, the unrewarded path runs. A null
            // callback just ends the handler.
            if (rewardVerified) {
                if (rewardedCallback == null) {
                    return;
                }
                rewardedCallback.back();
            } else {
                if (unrewardedCallback == null) {
                    return;
                }
                unrewardedCallback.back();
            }
        }

        @Override
        public void onAdFailed(String s) {
            LogUtils.showLog(LOG_TAG, "onAdFailed " + s);
            if (ADPageUtils.isRequesttFailed()) {
                pointUploadNew("request_failed", s);
            }
            // A failed load clears readiness and sets status 2, the same state load2 uses when the
            // SDK is unavailable.
            isLoadSuccess = false;
            status = 2;
            if (iRewardAdCache != null) {
                iRewardAdCache.error(s);
            }
        }

        @Override
        public void onAdLoaded() {
            LogUtils.showLog(LOG_TAG, "onAdLoaded");
            if (ADPageUtils.isRequestSuccess()) {
                pointUploadNew("request_success", "");
            }
            status = 1;
            isLoadSuccess = true;
            // Marks the ad valid for timeout after loading. For example, a load at 10000 with
            // timeout 500 gives expireTime 10500.
            expireTime = System.currentTimeMillis() + timeout;
            if (iRewardAdCache != null){
                iRewardAdCache.success();
            }
        }

        @Override
        public void onAdShow() {
            LogUtils.showLog(LOG_TAG, "onAdShow");
            // Counts the show, fires showCallback and reports exposure only once, even if the SDK
            // sends onAdShow again.
            if (!shown) {
                AdUtils.updateShowNumPrice("baidu", "shipin", adId);
                if (showCallback != null) {
                    showCallback.back();
                }
                A4Manager.csjRewardShow(adId, A4.AdPlatform.bqt, null);
                shown = true;
                if (ADPageUtils.isShow()) {
                    pointUploadNew("exposure", "");
                }
            }
        }

        @Override
        public void onAdSkip(float v) {
            LogUtils.showLog(LOG_TAG, "onAdSkip");
        }

        @Override
        public void onRewardVerify(boolean b) {
            LogUtils.showLog(LOG_TAG, "onRewardVerify " + b);
            // A later verification overwrites an earlier one, so the last value before close
            // decides the callback.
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
    };

    /**
     * The callbacks are stored before show() so the listener can reach them. If no load ever
     * created the ad, rewardVideoAd is null, and the resulting exception is caught and printed.
     */
    public void show(Activity activity, Call showCallback, Call clickCallback, Call rewardedCallback, Call unrewardedCallback) {
        try {
            this.showCallback = showCallback;
            this.clickCallback = clickCallback;
            this.rewardedCallback = rewardedCallback;
            this.unrewardedCallback = unrewardedCallback;
            rewardVideoAd.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
