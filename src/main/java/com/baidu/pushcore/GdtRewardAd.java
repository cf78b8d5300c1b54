/*
 * Wraps a GDT reward-video ad as a cache entry. It is itself the SDK's RewardVideoADListener and
 * forwards each event to an optional outer listener. The load and error callbacks also update the
 * inherited cache state (status, isLoadSuccess, expireTime) and notify iRewardAdCache. Click and
 * expose events are reported to A4Manager under platform ylh. Every forward checks the outer
 * listener for null first.
 */
package com.baidu.pushcore;

import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.video.cache.IRewardAdCache;
import com.raltelin.ad.video.cache.OneCacheVideoBean;
import com.jy.utils.utils.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardAd extends OneCacheVideoBean implements RewardVideoADListener {

    public static final String TAG = "--- 视频分层 gdt ---";

    public RewardVideoAD rewardVideoAd;
    /**
     * Null until setListener is called; events that arrive before then are handled only by the
     * bookkeeping in this class.
     */
    private RewardVideoADListener listener;

    @Override
    public String getAdSource() {
        return "gdt";
    }

    public void setListener(RewardVideoADListener listener) {
        this.listener = listener;
        LogUtils.showLog(TAG,"setCallback mRewardVideoADListener="+this.listener + " " + this);
    }

    @Override
    public void onADClick() {
        LogUtils.showLog(TAG, "onADClick");
        if (listener != null) {
            listener.onADClick();
        }
        // Reported after the forward, using the inherited adId.
        A4Manager.csjRewardClick(adId, A4.AdPlatform.ylh);
    }

    @Override
    public void onADClose() {
        LogUtils.showLog(TAG, "onADClose "+listener+ " " + this + " " + rewardVideoAd);
        if (listener != null) {
            listener.onADClose();
        }
    }

    @Override
    public void onADExpose() {
        LogUtils.showLog(TAG, "onADExpose "+listener+ " " + this + " " + rewardVideoAd);
        if (listener != null) {
            listener.onADExpose();
        }
        // The show report is sent from exposure; onADShow only forwards.
        A4Manager.csjRewardShow(adId, A4.AdPlatform.ylh, null);
    }

    @Override
    public void onADLoad() {
        LogUtils.showLog(TAG, "onADLoad "+listener+ " " + this + " " + rewardVideoAd);

        if (ADPageUtils.isRequestSuccess()) { //请求成功
            pointUploadNew("request_success", "");
        }

        IRewardAdCache iRewardAdCache = this.iRewardAdCache;
        if (iRewardAdCache != null) {
            iRewardAdCache.success();
        }
        // In this class, status 1 marks a loaded ad and 2 a failed one. The entry expires timeout
        // milliseconds after load: for example, a load at time 1000 with a timeout of 30000 gives
        // an expireTime of 31000.
        status = 1;
        isLoadSuccess = true;
        expireTime = System.currentTimeMillis() + timeout;

    }

    @Override
    public void onVideoComplete() {
        LogUtils.showLog(TAG, "onVideoComplete=" + listener + " " + this + " " + rewardVideoAd);
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {
        LogUtils.showLog(TAG, "onReward "+listener+ " " + this + " " + rewardVideoAd);
        if (listener != null) {
            listener.onReward(map);
        }
    }

    @Override
    public void onVideoCached() {
        LogUtils.showLog(TAG, "onVideoCached "+listener+ " " + this + " " + rewardVideoAd);
        if (listener != null) {
            listener.onVideoCached();
        }
    }

    @Override
    public void onADShow() {
        LogUtils.showLog(TAG, "onADShow "+listener+ " " + this + " " + rewardVideoAd);
        if (listener != null) {
            listener.onADShow();
        }
    }

    @Override
    public void onError(AdError adError) {
        // Joins code and text with a colon, so code 1 with message "x" gives "1:x". The same
        // string goes to the point upload and to the cache.
        String errorMsg = adError.getErrorCode() + ":" + adError.getErrorMsg();
        LogUtils.showLog(TAG, "onError "+errorMsg);
        if (listener != null) {
            listener.onError(adError);
        }

        if (ADPageUtils.isRequesttFailed()) { //请求失败
            pointUploadNew("request_failed", errorMsg);
        }
        IRewardAdCache iRewardAdCache = this.iRewardAdCache;
        if (iRewardAdCache != null) {
            iRewardAdCache.error(errorMsg);
        }
        // Unlike onADLoad, this leaves expireTime unchanged.
        isLoadSuccess = false;
        status = 2;
    }
}
