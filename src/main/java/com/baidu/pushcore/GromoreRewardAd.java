/*
 * Loads one GroMore mediated rewarded video as a cacheable entry, to be shown later with a
 * listener the caller supplies. load stores the activity and loads at once if the mediation config
 * is ready. Otherwise it registers this object for the config callback, and configLoad then loads
 * with the stored activity. Loading has two phases: onRewardVideoAdLoad only reports success, and
 * onRewardVideoCached marks the entry loaded and sets its expiry. onDestory removes the config
 * registration, and show needs an earlier load that created rewardAd.
 */
package com.baidu.pushcore;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.raltelin.ad.gromore.GroMoreManager;
import com.raltelin.ad.gromore.GromoreLife;
import com.raltelin.ad.video.cache.OneCacheVideoBean;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class GromoreRewardAd extends OneCacheVideoBean implements TTSettingConfigCallback, GromoreLife.GromoreLifeCall {
    public static final String LOG_TAG = "--- 视频分层 gromore ---";
    private TTRewardAd rewardAd;
    /**
     * Kept so that configLoad, which takes no arguments, can load with the activity passed to
     * load.
     */
    private Activity activity;

    /**
     * Any exception while building or requesting the ad fails the entry with status 2, restarts
     * SDK init and passes the message to the cache behind a fixed prefix.
     */
    private void loadAd(Activity activity) {
        try {
            LogUtils.showLog(LOG_TAG, "load ad 当前config配置存在，直接加载广告");
            rewardAd = new TTRewardAd(activity, adId);
            TTVideoOption videoAdOption = new TTVideoOption.Builder()
                    .setMuted(false)
                    .setAdmobAppVolume(2)
                    .build();
            // Fixed custom-data entries sent with the slot.
            Map<String, String> extra = new HashMap<>();
            extra.put("pangle", "pangle media_extra");
            extra.put("gdt", "gdt custom data");
            extra.put("ks", "ks custom data");

            // Reports an event named from the current position. For example, adPosition home gives
            // re-home.
            Report.onEvent("re-" + adPosition);

            AdSlot adSlot = new AdSlot.Builder()
                    .setTTVideoOption(videoAdOption)
                    .setDownloadType(TTAdManagerHolder.getDownloadType())
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setUserID("user123")//用户id
                    .setAdStyleType(1)
                    .setCustomData(extra)
                    .setOrientation(1)
                    .build();
            if (ADPageUtils.isRequest()) {
                pointUploadNew("request", "");
            }
            rewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
                // Only reports success here. The entry is not usable until onRewardVideoCached
                // runs.
                @Override
                public void onRewardVideoAdLoad() {
                    if (ADPageUtils.isRequestSuccess()) {
                        pointUploadNew("request_success", "");
                    }
                }

                @Override
                public void onRewardVideoCached() {
                    status = 1;
                    isLoadSuccess = true;
                    expireTime = System.currentTimeMillis() + timeout;
                    if (iRewardAdCache != null){
                        iRewardAdCache.success();
                    }
                }

                @Override
                public void onRewardVideoLoadFail(AdError adError) {
                    // Builds code:message. For example, code 40001 with message timeout gives
                    // 40001:timeout.
                    String errorMessage = adError.code + ":" + adError.message;
                    LogUtils.showLog(LOG_TAG, "onRewardVideoLoadFail " + errorMessage);
                    if (ADPageUtils.isRequesttFailed()) {
                        pointUploadNew("request_failed", errorMessage);
                    }
                    isLoadSuccess = false;
                    status = 2;
                    if (iRewardAdCache  != null){
                        iRewardAdCache.error(errorMessage);
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            isLoadSuccess = false;
            status = 2;
            AdUtils.initSDK();
            if (iRewardAdCache != null){
                iRewardAdCache.error("加载失败：" + e.getMessage());
            }
        }
    }

    @Override
    public void onDestory() {
        // Exceptions from unregistering are caught and printed, so teardown carries on.
        try {
            TTMediationAdSdk.unregisterConfigCallback(this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void configLoad() {
        loadAd(activity);
    }

    @Override
    public String getAdSource() {
        return "gromore";
    }

    public void load(Activity activity) {
        this.activity = activity;
        // If loading is not allowed, the entry fails at once and SDK init is started.
        if (GroMoreManager.isCanLoadAd()) {
            if (TTMediationAdSdk.configLoadSuccess()) {
                loadAd(activity);
            } else {
                // Puts the load off until configLoad runs with the stored activity once the config
                // arrives.
                TTMediationAdSdk.registerConfigCallback(this);
            }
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
     * 展示广告
     * @param activity 当前所在页面
     * @param pageName 当前页面名称
     * @param rewardedAdListener 回调
     */
    public void show(Activity activity, String pageName, TTRewardedAdListener rewardedAdListener) {
        try {
            // Shows only into an activity that is neither finishing nor destroyed. Otherwise
            // nothing happens and the listener is never passed to the SDK.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // adPosition is replaced with the showing page's name, so events reported after
                // this use it.
                this.adPosition = pageName;
                rewardAd.showRewardAd(activity, rewardedAdListener);
            }
        } catch (Exception e){
            // If rewardAd was never created, the null access ends up here and is both printed and
            // reported.
            e.printStackTrace();
            Report.reportError(e);
        }
    }
}
