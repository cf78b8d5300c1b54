/*
 * Loads and shows a GroMore rewarded video for one ad slot and page, and reports each stage as a
 * JSON event. doLoad checks that the mediation SDK can load. It then either loads at once or
 * registers for the config callback, which later calls configLoad; both paths reach loadAd. A
 * successful load calls doShow directly, which shows the ad when it is ready or sets pendingShow
 * so the cached callback shows it later. The show callbacks feed the base loader's invoke methods
 * and logAdAction, which reuses one report object and the request and response times shared by the
 * load and show steps.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.raltelin.ad.gromore.GroMoreManager;
import com.raltelin.ad.gromore.GromoreLife;
import com.raltelin.apiad.utils.HTTP;
import com.jy.common.Tools;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the config callback so doLoad can defer loading until the mediation config arrives,
 * and the lifecycle callback so the instance can be passed to GromoreLife.bind with the activity
 * just before each show.
 */
public class GroMoreRewardVideoAd extends BaseAdLoader implements TTSettingConfigCallback , GromoreLife.GromoreLifeCall {

    public static final String LOG_TAG = "---激励视频---";
    private TTRewardAd rewardAd;
    /**
     * Set true by both the load and cached callbacks, and false when loading fails.
     */
    private boolean adLoaded;
    private boolean adShowing = false;
    /**
     * Set by doShow when the ad is not ready yet; onRewardVideoCached checks it so the deferred
     * show happens once the material is cached.
     */
    private boolean pendingShow;
    /**
     * Built lazily on the first logAdAction and then reused, so each report overwrites the same
     * keys, and fields such as ad_page keep the values from the first build.
     */
    private JSONObject reportJson;
    /**
     * Holds the last result from onRewardVerify; onRewardedAdClosed reads it to decide whether
     * invokeClose runs.
     */
    private boolean rewardVerified = false;

    public GroMoreRewardVideoAd(Activity context, String adId, String defaultAdPage) {
        super(context, adId, defaultAdPage);
    }

    /**
     * 设置加载广告参数
     */
    private void loadAd(String codeId, int orientation) {
        try {
            // Returns without loading when the activity is gone; an exception from these checks is
            // swallowed and loading goes on.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        }catch (Exception e){

        }
        // Each load replaces the previous TTRewardAd, and the callbacks below read this field
        // rather than a local.
        rewardAd = new TTRewardAd(activity, codeId);

        //声明广告请求的额外参数（可以透传）
        //构建请求参数集合对象
        TTVideoOption videoOption = new TTVideoOption.Builder()
                //设置是否静音
                .setMuted(false)
                //全屏视频广告的音量大小
                .setAdmobAppVolume(2).build();
        // Per-network custom data, keyed by network name, passed through the slot's setCustomData.
        Map<String, String> mapExternal = new HashMap<>();
        mapExternal.put("pangle", "pangle media_extra");
        mapExternal.put("gdt", "gdt custom data");
        mapExternal.put("ks", "ks custom data");

        //adslot数据协议对象，用于设置广告位参数
        Report.onEvent("re-"+defaultAdPage);
        AdSlot adSlot = new AdSlot.Builder().setTTVideoOption(videoOption)
                //激励视频奖励名称
                .setRewardName("金币")
                // 广告下载弹窗方式选择项
                .setDownloadType(TTAdManagerHolder.getDownloadType())
                //激励视频奖励数量
                .setRewardAmount(1)
                //服务器验证回调的userID
                .setUserID("user123")
                //广告样式类型
                .setAdStyleType(1)
                //自定义额外信息
                .setCustomData(mapExternal)
                //设置横竖屏
                .setOrientation(orientation).build();
        requestTime = System.currentTimeMillis();
        if (ADPageUtils.isRequest()){
            logAdAction("request", "");
        }
        // Exactly one of load success or load failure is expected; the cached callback can follow
        // a success.
        rewardAd.loadRewardAd(adSlot, new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                adLoaded =true;
                Log.e(LOG_TAG, "gromore load RewardVideo ad success !" + rewardAd.isReady());
                if (rewardAd != null) {
                    Log.d(LOG_TAG, "reward ad loadinfos: " + rewardAd.getAdLoadInfoList());
                }
                LogUtils.showMsg(LOG_TAG, "gromore onRewardVideoAdLoad");
                if (ADPageUtils.isRequestSuccess())
                logAdAction("request_success", "");
                // Showing right after load means doShow may find the ad not ready and defer to
                // onRewardVideoCached through pendingShow.
                doShow();
            }

            /**
             * 素材缓存完成，若此前已请求展示则立即展示
             */
            @Override
            public void onRewardVideoCached() {
                LogUtils.showMsg(LOG_TAG, "onRewardVideoCached....缓存成功" + rewardAd.isReady());
                adLoaded =true;
                // Shows only if an earlier doShow was deferred; otherwise caching only marks the
                // ad as loaded.
                if (pendingShow){
                    doShow();
                }
            }

            /**
             * 在广告加载过程中出错会触发
             *
             * @param adError {@link AdError}
             */
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                adLoaded = false;
                LogUtils.showMsg(LOG_TAG, "onError i: " + adError.code + ", s: " + adError.message);
                // onError2 runs on every failure, while the request_failed report is sent only
                // when ADPageUtils allows it.
                onError2("gromore 激励视频 加载失败 " + adError.code +" "+ adError.message);
                if (ADPageUtils.isRequesttFailed())
                logAdAction("request_failed",  "onError i: " + adError.code + ", s: " + adError.message);
                if (rewardAd != null) {
                    LogUtils.showMsg(LOG_TAG, "reward ad loadinfos: " + rewardAd.getAdLoadInfoList());
                }
            }
        });
    }

    @Override
    public void doLoad() {
        // Three outcomes. If the config is present, the ad loads now. If the config is missing,
        // this object is registered so configLoad loads later. If the SDK cannot load, an error is
        // raised and SDK init starts, without retrying the load here.
        if (GroMoreManager.isCanLoadAd()){
            try {
                if (TTMediationAdSdk.configLoadSuccess()) {
                    LogUtils.showLog(LOG_TAG, "load ad 当前config配置存在，直接加载广告");
                    loadAd(adId, 1);
                }else {
                    LogUtils.showLog(LOG_TAG, "load ad 当前config配置不存在，正在请求config配置....");
                    TTMediationAdSdk.registerConfigCallback(this);
                }
            }catch (Exception e){
                e.printStackTrace();
                onError2(e.getMessage());
            }
        }else {
            onError2("gromoreSDK未初始化");
            AdUtils.initSDK();
        }

    }


    @Override
    public void doShow() {
        if (rewardAd != null) {
            LogUtils.showLog(LOG_TAG, "rewardVideoAd=" + rewardAd.getClass().getName());
            // A fresh listener is built on each doShow call, so firstClick and showFailPending
            // count per show attempt.
            TTRewardedAdListener  adInteractionListener = new TTRewardedAdListener() {

                public boolean showFailPending = true;
                private boolean firstClick = true;

                @Override
                public void onRewardClick() {
                    LogUtils.showMsg(LOG_TAG, "onRewardClick");
                    Report.onEvent("ad-"+defaultAdPage);
                    invokeAdLoad();
                    // invokeAdLoad runs on every click, but the A4Manager click and the "click"
                    // action are sent only for the first click on this listener.
                    if (firstClick) {
                        A4Manager.csjRewardClick(adId, A4.AdPlatform.gromore);
                        if (ADPageUtils.isClick())
                        logAdAction("click", "");
                    }
                    firstClick = false;
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    LogUtils.showLog(LOG_TAG, "onRewardVerify " + rewardItem.getRewardName() + ", i: "
                            + rewardItem.getAmount());
                    // Stores the SDK's verification result, which may be false; a later call
                    // overwrites an earlier one.
                    setRewardVerified(rewardItem.rewardVerify());
                }


                @Override
                public void onRewardedAdShow() {
                    setAdShowing(true);
                    LogUtils.showMsg(LOG_TAG, "onRewardedAdShow");
                    Report.onEvent("pv-"+defaultAdPage);
                    // Success is signalled at exposure, before any reward or close.
                    invokeSuccess();
                    if (ADPageUtils.isShow())
                    logAdAction("exposure", "");
                    A4Manager.csjRewardShow(adId, A4.AdPlatform.gromore, null);
                }

                @Override
                public void onRewardedAdShowFail(AdError adError) {
                    // When adError is null, the defaults are code -1 and an empty message; the
                    // third-party SDK's code and message are reported, not the mediation ones.
                    int errCode = -1;
                    String errMsg = "";
                    if (adError != null) {
                        errCode = adError.thirdSdkErrorCode;
                        errMsg = adError.thirdSdkErrorMessage;
                    }
                    LogUtils.showLog(LOG_TAG, "onRewardedAdShowFail, errCode: " + errCode + ", errMsg: "
                            + errMsg);
                    // Only the first show failure on this listener reaches onError2; later ones
                    // are only logged.
                    if (showFailPending) {
                        onError2("onRewardedAdShowFail errCode:"+errCode+"  errMsg:"+errMsg);
                    }
                    showFailPending = false;
                }


                @Override
                public void onRewardedAdClosed() {
                    LogUtils.showMsg(LOG_TAG, "onRewardedAdClosed");
                    // The reward is granted before invokeShow, so close handling runs after
                    // the reward.
                    if (isRewardVerified()) {
                        invokeClose();
                    }
                    // invokeShow runs on every close, rewarded or not.
                    invokeShow();
                    if (ADPageUtils.isClose())
                    logAdAction("close", "");
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.showMsg(LOG_TAG, "onSkippedVideo");
                    if (ADPageUtils.isSkip())
                    logAdAction("skip", "");
                }

                @Override
                public void onVideoComplete() {
                    LogUtils.showMsg(LOG_TAG, "onVideoComplete");
                    if (ADPageUtils.isComplete())
                    logAdAction("play_over", "");
                }

                @Override
                public void onVideoError() {
                    LogUtils.showMsg(LOG_TAG, "onVideoError");
                    // A playback error ends the show through invokeShow, without invokeClose or a
                    // close report.
                    invokeShow();
                }
            };
            // GromoreLife is bound only when the ad is actually shown. A not-ready ad returns
            // without binding, and the listener built above is dropped; the cached callback's
            // doShow builds a new one.
            if (rewardAd.isReady()) {
                GromoreLife.getInstance().bind(activity,this);
                rewardAd.showRewardAd(activity, adInteractionListener);
            }else {
                // 素材尚未就绪，待缓存完成后再展示
                pendingShow = true;
            }
        }
    }


    @Override
    public void configLoad() {
        // Reached through the config callback registered in doLoad; it loads with the same slot id
        // and orientation 1 as the direct path.
        loadAd(adId, 1);
    }


    @Override
    public void onDestory() {
        try {
            // Unregistering first means this instance's configLoad is no longer called after
            // destroy.
            TTMediationAdSdk.unregisterConfigCallback(this);
            if (rewardAd != null) {
                rewardAd.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setRewardVerified(boolean rewardVerify) {
        rewardVerified = rewardVerify;
    }

    private boolean isRewardVerified() {
        return rewardVerified;
    }

    private void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }

    /**
     * Fills the shared report with the action, message, request id and timing, then sends it
     * through HTTP.reportV3 even if filling threw part way through.
     */
    private void logAdAction(String action, String message) {
        if (reportJson == null) {
            reportJson = buildReportJson();
        }
        try {
            reportJson.put("ad_action", action);
            reportJson.put("message", message);
            reportJson.put("reqId", reqId );
            switch (action){
                case "request":
                    // loadAd already stamps requestTime before this action, so re_time for success
                    // or failure is measured from the load even when request reporting is off.
                    // For example, a request at 1000 ms and a success at 1350 ms give re_time 350.
                    requestTime = System.currentTimeMillis();
                    break;
                case "request_success":
                    // responseTime set here is the base for the pv_time of a later exposure.
                    responseTime = System.currentTimeMillis();
                    reportJson.put("re_time", responseTime - requestTime);
                    reportJson.put("pv_time", 0);
                    break;
                case "request_failed":
                    responseTime = System.currentTimeMillis();
                    reportJson.put("re_time", responseTime - requestTime);
                    reportJson.put("pv_time", 0);
                    break;
                case "exposure":
                case "1":
                    reportJson.put("re_time", 0);
                    // For example, a success at 1350 ms and an exposure at 4350 ms give pv_time
                    // 3000. responseTime is updated only when a request_success or request_failed
                    // report is sent, so with those reports off, exposure counts from an older
                    // value.
                    reportJson.put("pv_time", System.currentTimeMillis() - responseTime);
                    break;
                default:
                    reportJson.put("re_time", 0);
                    reportJson.put("pv_time", 0);
                    break;
            }
            Date date = new Date();
            // Both stamps use the same Date, so log_day and full_time agree; they are formatted in
            // the device's default time zone.
            reportJson.put("log_day", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
            reportJson.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HTTP.reportV3(reportJson.toString());

    }



    /**
     * Device and app fields that stay the same across actions; a failing put keeps the keys added
     * before it and returns the partial object.
     */
    private JSONObject buildReportJson() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("ad_page", defaultAdPage);
            jsonObj.put("ad_source", "gromore");
            jsonObj.put("ad_type", "激励视频");
            jsonObj.put("appid", AdUtils.getAppId("gromore"));
            jsonObj.put("ad_id", adId);
            jsonObj.put("member_id", CacheManager.getUserId());
            jsonObj.put("system", "android");
            jsonObj.put("system_version", Build.VERSION.RELEASE);
            jsonObj.put("manufacturer", Build.BRAND);
            jsonObj.put("model", Build.MODEL);
            jsonObj.put("imei", PhoneUtils.getIMEI());
            jsonObj.put("channel", PhoneUtils.getChannel());
            jsonObj.put("package", Tools.getPkgName());
            jsonObj.put("app_version", PhoneUtils.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }



}
