/*
 * Loads one rewarded video through the TTAdNative SDK and shows it as soon as it arrives. Each
 * stage is reported twice: as Report.onEvent counters and as JSON events sent to HTTP.reportV3.
 * doLoad builds the AdSlot, stamps requestTime and calls loadRewardVideoAd, and
 * onRewardVideoAdLoad stores the ad and calls doShow. doShow installs the interaction listener and
 * starts playback; the listener forwards show, click and close to the BaseAdLoader hooks, and
 * invokeClose depends on the reward verification flag. sendAdEvent reuses one JSONObject for every
 * event, so a field one event sets stays until a later event overwrites it.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.raltelin.apiad.utils.HTTP;
import com.jy.common.Tools;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;

// 同包中存在同名类，需显式导入
import java.lang.String;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class CsjRewardVideo extends BaseAdLoader {
    public CsjRewardVideo(Activity activity, String defaultAdPage, String adId) {
        super(activity, defaultAdPage, adId);
    }


    /**
     * Set only by onRewardVideoAdLoad; while it is null, doShow does nothing, so calling doShow
     * before a load has finished has no effect.
     */
    private TTRewardVideoAd rewardVideoAd;

    public static final String LOG_TAG = "---激励视频---";

    /**
     * adShown is set when the ad is shown. rewardVerified is cleared when an ad is shown and keeps
     * the last value given to onRewardVerify for it, and onAdClose grants the reward only when it is true.
     */
    private boolean adShown = false;
    private boolean rewardVerified = false;

    @Override
    public void doLoad() {
        // When the SDK is not ready, the failure goes to onError2 and SDK initialization is
        // started, but this call does not retry the load.
        if (TTAdManagerHolder.isCanLoadCsjAd()) {

            try {

                TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
                // Counter keyed as "re-" plus the page; the listener in doShow adds the matching
                // "pv-" and "ad-" counters.
                Report.onEvent("re-" + defaultAdPage);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setExpressViewAcceptedSize(500, 500)
                        .setUserID("")//用户id
                        .setMediaExtra("media_extra") //附加参数
                        .setOrientation(1)//期望视频的播放方向
                        .build();
                // requestTime is stamped here, and again by the "request" event, for
                // request_success and request_failed to subtract as re_time, even when the flag
                // is off. It must go out before loadRewardVideoAd.
                requestTime = System.currentTimeMillis();
                if (ADPageUtils.isRequest()) {
                    sendAdEvent("request", "");
                }
                LogUtils.showLog(LOG_TAG, "adNative=" + adNative.getClass().getName());

                //请求广告，对请求回调的广告作渲染处理
                adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtils.showMsg(LOG_TAG, "onError i: " + i + ", s: " + s);

                        onError2("穿山甲 激励视频 加载失败 " + i + " " + s);
                        if (ADPageUtils.isRequesttFailed()) {
                            sendAdEvent("request_failed", "onError i: " + i + ", s: " + s);

                        }

                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        LogUtils.showMsg(LOG_TAG, "onRewardVideoAdLoad");
                        if (ADPageUtils.isRequestSuccess()) {
                            sendAdEvent("request_success", "");

                        }
                        // Stored before doShow because doShow reads the field rather than taking
                        // the ad as a parameter.
                        rewardVideoAd = ad;
                        doShow();
                    }

                    @Override
                    public void onRewardVideoCached() {
                        LogUtils.showMsg(LOG_TAG, "onRewardVideoCached");
                    }

                    // This overload is left empty; only the no-argument onRewardVideoCached logs.
                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                    }
                });

            } catch (Exception e) {
                // The exception message is passed to onError2 as it is.
                e.printStackTrace();
                onError2(e.getMessage());
            }
        } else {
            onError2("头条SDK未初始化");

            AdUtils.initSDK();
        }


    }

    @Override
    public void doShow() {
        if (rewardVideoAd != null) {

            LogUtils.showLog(LOG_TAG, "rewardVideoAd=" + rewardVideoAd.getClass().getName());
            // Cleared before the listener is attached, so a verification from an earlier show
            // cannot grant the reward when this ad closes.
            rewardVerified = false;
            rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                // Kept per listener, so the click event and csjRewardClick fire once per shown ad.
                // Report.onEvent and invokeAdLoad still run on every click.
                private boolean firstClick = true;

                @Override
                public void onAdClose() {
                    LogUtils.showMsg(LOG_TAG, "onAdClose");


                    // For example, onRewardVerify(false, ...) followed by close calls only
                    // invokeShow; with true, invokeClose runs first and then invokeShow.
                    // invokeShow runs on every close.
                    if (rewardVerified) {
                        invokeClose();
                    }
                    invokeShow();

                    if (ADPageUtils.isClose()) {
                        sendAdEvent("close", "");

                    }


                }

                @Override
                public void onAdShow() {
                    // Written here, but nothing in this class reads it.
                    adShown = true;
                    LogUtils.showMsg(LOG_TAG, "onAdShow");
                    Report.onEvent("pv-" + defaultAdPage);
                    invokeSuccess();
                    if (ADPageUtils.isShow()) {
                        sendAdEvent("exposure", "");

                    }
                    // Called on every onAdShow, after the exposure event.
                    A4Manager.csjRewardShow(adId, A4.AdPlatform.csj, null);

                }

                @Override
                public void onAdVideoBarClick() {
                    LogUtils.showMsg(LOG_TAG, "onAdVideoBarClick");
                    Report.onEvent("ad-" + defaultAdPage);
                    invokeAdLoad();
                    // With two clicks on one ad, Report.onEvent and invokeAdLoad both run twice,
                    // but the click event and csjRewardClick run only once.
                    if (firstClick) {
                        if (ADPageUtils.isClick()) {
                            sendAdEvent("click", "");
                        }
                        A4Manager.csjRewardClick(adId, A4.AdPlatform.csj);

                    }

                    firstClick = false;
                }

                @Override
                public void onVideoComplete() {
                    LogUtils.showMsg(LOG_TAG, "onVideoComplete");
                    if (ADPageUtils.isComplete()) {
                        sendAdEvent("play_over", "");

                    }
                }

                @Override
                public void onVideoError() {

                    LogUtils.showMsg(LOG_TAG, "onVideoError");
                    // A playback error ends through invokeShow, as a close without a verified
                    // reward does, but it sends no close event.
                    invokeShow();


                }

                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    // Only logged; whether the reward is granted depends on onRewardVerify alone.
                    LogUtils.showMsg(LOG_TAG, "onRewardArrived " + isRewardValid + " " + rewardType);

                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.showMsg(LOG_TAG, "onSkippedVideo");
                    if (ADPageUtils.isSkip()) {
                        sendAdEvent("skip", "");

                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    LogUtils.showLog(LOG_TAG, "onRewardVerify " + rewardVerify + ", i: " + rewardAmount + ", s: " + rewardName + ", i1: " + errorCode + ", s1: " + errorMsg);

                    // The last call wins, so a false arriving after a true cancels the reward on
                    // close.
                    rewardVerified = rewardVerify;
                }
            });
            if (rewardVideoAd.getInteractionType() == 4) {//当广告为下载型广告时进行下载监听
                rewardVideoAd.setDownloadListener(new AppDownloadListener(defaultAdPage, adId, 0));
            }
            // The listener is attached before showing, so the first show callbacks reach it.
            rewardVideoAd.showRewardVideoAd(activity);


        }
    }


    /**
     * Built on the first sendAdEvent and then reused, so the device and app fields are read only
     * once per loader.
     */
    private JSONObject eventJson;

    private void sendAdEvent(String event, String content) {
        if (eventJson == null) {
            eventJson = buildEventParams();
        }

        try {
            // ad_action, message and reqId are overwritten on every call; the timing fields depend
            // on the switch below.
            eventJson.put("ad_action", event);
            eventJson.put("message", content);
            eventJson.put("reqId", reqId);


            // Example: request at 1000 ms and request_success at 1350 give re_time 350, pv_time 0
            // and responseTime 1350; exposure at 4350 then gives pv_time 3000 and re_time 0. The
            // "request" case puts neither field, so it carries whatever the previous event left.
            switch (event) {

                case "request_success":
                case "request_failed":
                    // 请求返回事件
                    responseTime = System.currentTimeMillis();
                    //请求时间
                    eventJson.put("re_time", responseTime - requestTime);
                    eventJson.put("pv_time", 0);

                    break;
                case "request":
                    // Restamps the value doLoad set just before, so re_time measures from this
                    // event.
                    requestTime = System.currentTimeMillis();

                    break;

                case "1":
                case "exposure":
                    //展示事件
                    eventJson.put("re_time", 0);

                    //展示时间
                    eventJson.put("pv_time", System.currentTimeMillis() - responseTime);

                    break;
                default:
                    eventJson.put("re_time", 0);

                    eventJson.put("pv_time", 0);
                    break;
            }


            // One Date feeds both fields, so log_day and full_time always agree even across
            // midnight; the formatters use the device's default time zone.
            Date date = new Date();
            eventJson.put("log_day", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
            eventJson.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date));


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Sent even when a put above threw, with whatever fields were set by then.
        HTTP.reportV3(eventJson.toString());
    }

    /**
     * All puts share one try, so an exception stops the remaining fields, and the object is
     * returned holding only those already set.
     */
    private JSONObject buildEventParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("ad_page", defaultAdPage);

            obj.put("ad_source", "toutiao");
            obj.put("ad_type", "激励视频");
            obj.put("appid", AdUtils.getAppId("toutiao"));
            obj.put("ad_id", adId);
            obj.put("member_id", CacheManager.getUserId());

            obj.put("system", "android");
            obj.put("system_version", Build.VERSION.RELEASE);
            obj.put("manufacturer", Build.BRAND);
            obj.put("model", Build.MODEL);
            obj.put("imei", PhoneUtils.getIMEI());
            obj.put("channel", PhoneUtils.getChannel());
            obj.put("package", Tools.getPkgName());
            obj.put("app_version", PhoneUtils.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
