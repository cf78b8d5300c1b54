/*
 * Receives the load results of a toutiao rewarded video as a cacheable entry. onRewardVideoAdLoad
 * keeps the ad object, and the no-argument onRewardVideoCached later marks it loaded, sets its
 * expiry and tells the cache. Errors report code:message and set status 2.
 */
package com.baidu.pushcore;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.video.cache.OneCacheVideoBean;
import com.jy.utils.utils.LogUtils;

public class ToutiaoRewardAd extends OneCacheVideoBean implements TTAdNative.RewardVideoAdListener {

    public static final String LOG_TAG = "--- 视频分层 tt ---";

    /**
     * Null until onRewardVideoAdLoad stores the delivered ad.
     */
    public TTRewardVideoAd rewardVideoAd;

    @Override
    public String getAdSource() {
        return "toutiao";
    }

    @Override
    public void onError(int code, String msg) {
        // For example, code 20001 with message no fill gives 20001:no fill.
        String errorMessage = code + ":" + msg;
        if (ADPageUtils.isRequesttFailed()) {
            pointUploadNew("request_failed", errorMessage);
        }
        LogUtils.showLog(LOG_TAG, "onError " + errorMessage);
        if (iRewardAdCache != null) {
            iRewardAdCache.error(errorMessage);
        }
        status = 2;
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        LogUtils.showLog(LOG_TAG, "tt onRewardVideoAdLoad");
        if (ADPageUtils.isRequestSuccess()) {
            pointUploadNew("request_success", "");
        }
        rewardVideoAd = ttRewardVideoAd;
    }

    /**
     * This overload is empty. Readiness is handled by the no-argument version below.
     */
    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
    }

    @Override
    public void onRewardVideoCached() {
        if (iRewardAdCache != null){
            iRewardAdCache.success();
        }
        status = 1;
        isLoadSuccess = true;
        expireTime = System.currentTimeMillis() + timeout;
    }

}
