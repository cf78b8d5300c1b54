/*
 * Plays a reward video that was preloaded into a cache, and forwards the playback events of
 * whichever ad network produced it to the BaseAdLoader lifecycle methods. The cached object comes
 * either from the caller or from VideoCacheManager, keyed by
 * AdUtils.getCacheAdPositionPlatform(adPosition). doLoad hands it to dispatchCache, which checks
 * that it is usable, copies its request timing, and picks a per-network play method by runtime
 * type. Each play method installs a listener that reports exposures and clicks once, gates
 * analytics on ADPageUtils flags, and maps network events onto invokeSuccess, invokeAdLoad,
 * invokeClose, invokeShow or onError2 through the static helpers at the end. The Call set with
 * setCallback fires only when no playable ad is found, so it must be registered before doLoad.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.bean.AdEntity;
import com.raltelin.ad.gdt.GDTADManagerHolder;
import com.raltelin.ad.video.Call;
import com.raltelin.ad.video.cache.OneCacheVideoBean;
import com.jy.common.BaseApplication;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.LogUtils;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;

import java.util.Map;

/**
 * dispatchCache overwrites platform, adId and the inherited request timing fields. getAdSource
 * therefore names the matched network only after doLoad has run; before that it returns the
 * default label.
 */
public class CacheRewardVideo extends BaseAdLoader {
    public static final String LOG_TAG = "--JGFC_XX_AD-CacheRewardVideo---";
    /**
     * Set once by either constructor. It may be null when the cache had no entry, and
     * dispatchCache treats that as a miss.
     */
    private final Object cacheObject;
    /**
     * Returned by getAdSource until a dispatchCache branch replaces it with the network label that
     * is also passed to aliPreExposure.
     */
    public String platform="激励视频缓存";
    public String adPosition;
    /**
     * Read only in dispatchCache's three miss paths (null, expired bean, unmatched type). When it
     * is null, a miss is silent.
     */
    private Call callback;
    /**
     * Written only by the Toutiao listener through setRewardShown and read in its onAdClose. The
     * other networks keep their reward flag inside their own listener objects instead.
     */
    private boolean rewardShown = false;

    /**
     * Takes an object the caller already pulled from the cache. adPosition is kept here as well as
     * in super because getAdPage and every listener's adPosition assignment read this field.
     */
    public CacheRewardVideo(Activity activity, Object cacheObject, AdEntity entity, String title,String adPosition) {
        super(activity, title,adPosition);
        this.adPosition=adPosition;
        this.cacheObject = cacheObject;
        LogUtils.showLog(LOG_TAG, "CacheRewardVideo 1: "+cacheObject+"   "+adPosition);
    }


    /**
     * Reads the cache at construction time, not when doLoad runs. An entry added between the two
     * calls is therefore not seen.
     */
    public CacheRewardVideo(Activity activity,String adPosition) {
        super(activity,"",adPosition);
        this.adPosition=adPosition;
        String cacheAdPositionPlatform = AdUtils.getCacheAdPositionPlatform(adPosition);
        cacheObject = VideoCacheManager.getInstance().getCacheVideoObject(cacheAdPositionPlatform);
        LogUtils.showLog(LOG_TAG, "CacheRewardVideo 2: "+cacheObject+"   "+adPosition);
    }

    /**
     * Loading and showing both happen here: dispatchCache starts playback directly, so nothing is
     * left for doShow.
     */
    @Override
    public void doLoad(){
        LogUtils.showLog(LOG_TAG, "getCacheVideo(): "+cacheObject+"   "+defaultAdPage);
        dispatchCache(cacheObject);
    }

    /**
     * Has no body; playback for every network is started from dispatchCache.
     */
    @Override
    public void doShow(){
    }


    /**
     * Synchronized on this instance, so two concurrent dispatches on one loader do not interleave
     * their writes to platform, adId and the timing fields. Each successful branch ends by
     * starting playback; each miss path ends in callback.back().
     */
    public synchronized void dispatchCache(Object ad) {
        if (ad == null) {
            LogUtils.showLog(LOG_TAG, "广告分层 未获取到缓存数据");
            LogToFile.log("广告分层 未获取到缓存数据");
            LogToFile.ad("广告分层 未获取到缓存数据");
            if (callback != null){
                callback.back();
            }
            return;
        }
        // Only OneCacheVideoBean instances are checked for expiry. Other cached types go straight
        // to the type branches below.
        if (ad instanceof OneCacheVideoBean) {
            if (!((OneCacheVideoBean) ad).isCanUse()) {
                LogToFile.log("广告分层 激励视频已过期");
                LogToFile.ad("广告分层 激励视频已过期");
                if (callback != null) {
                    callback.back();
                }
                return;
            }
            // Copied onto the inherited fields before branching. For objects that are not a
            // OneCacheVideoBean, these fields keep whatever values the loader already held.
            reqId = ((OneCacheVideoBean) ad).reqId;
            requestTime = ((OneCacheVideoBean) ad).reqTime;
            responseTime = ((OneCacheVideoBean) ad).respTime;
        }
        // The extra ad-log line with id, price and reqId is written only when the application
        // reports a debug build.
        if (BaseApplication.getBaseApplication().isDebug() && ad instanceof OneCacheVideoBean) {
            LogToFile.ad("广告分层 缓存命中 " + ((OneCacheVideoBean) ad).adId + ", price: " + ((OneCacheVideoBean) ad).price + ", " + ((OneCacheVideoBean) ad).reqId);
        }


        // Each network branch does the same steps in order: it logs the hit, points the ad's
        // adPosition at this loader's position, sets platform and adId, sends the pre-exposure
        // report, and then starts playback. The first matching instanceof wins.
        if (ad instanceof GdtRewardAd) {
            GdtRewardAd gdtAd = (GdtRewardAd) ad;
            LogUtils.showLog(LOG_TAG, "广告分层 缓存命中 gdt " + gdtAd.adId + ", price: " + gdtAd.price);
            LogToFile.cacheAdLog("广告分层 缓存命中 gdt " + gdtAd.adId + ", price: " + gdtAd.price);
            gdtAd.adPosition=adPosition;
            platform="gdt";
            adId=gdtAd.adId;
            // Any exception from the pre-exposure report is caught and printed, so a failed report
            // never stops playGdt from running.
            try {
                AdPointContent.aliPreExposure(gdtAd.reqId,platform,"shipin",adId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // playGdt reads gdtAd.rewardVideoAd directly, unlike the Toutiao and Kuaishou paths,
            // which receive the inner ad object and check it for null.
            playGdt(gdtAd);
        } else if (ad instanceof ToutiaoRewardAd) {
            ToutiaoRewardAd toutiaoAd = (ToutiaoRewardAd) ad;
            LogUtils.showLog(LOG_TAG, "广告分层 缓存命中 tt " + toutiaoAd.adId + ", price: " + toutiaoAd.price);
            LogToFile.cacheAdLog("广告分层 缓存命中 tt " + toutiaoAd.adId + ", price: " + toutiaoAd.price);
            toutiaoAd.adPosition=adPosition;
            platform="toutiao";
            adId=toutiaoAd.adId;
            try {
                AdPointContent.aliPreExposure(toutiaoAd.reqId,platform,"shipin",adId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the wrapped TTRewardVideoAd is passed. A wrapper whose rewardVideoAd is null
            // ends in onError2 inside playToutiao.
            playToutiao(toutiaoAd.rewardVideoAd);
        } else if (ad instanceof KuaishouRewardVideo) {
            KuaishouRewardVideo kuaishouAd = (KuaishouRewardVideo) ad;
            LogUtils.showLog(LOG_TAG, "广告分层 缓存命中 ks " + kuaishouAd.adId + ", price: " + kuaishouAd.price);
            LogToFile.cacheAdLog("广告分层 缓存命中 ks " + kuaishouAd.adId + ", price: " + kuaishouAd.price);
            kuaishouAd.adPosition=adPosition;
            platform="kuaishou";
            adId=kuaishouAd.adId;
            try {
                AdPointContent.aliPreExposure(kuaishouAd.reqId,platform,"shipin",adId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the inner KsRewardVideoAd is passed; a null one is turned into onError2("") by
            // playKuaishou.
            playKuaishou(kuaishouAd.ksRewardVideoAd);
        } else if (ad instanceof GromoreRewardAd) {
            GromoreRewardAd gromoreAd = (GromoreRewardAd) ad;
            LogUtils.showLog(LOG_TAG, "广告分层 缓存命中 gromore " + gromoreAd.adId + ", price: " + gromoreAd.price);
            LogToFile.cacheAdLog("广告分层 缓存命中 gromore " + gromoreAd.adId + ", price: " + gromoreAd.price);
            gromoreAd.adPosition=adPosition;
            platform="gromore";
            adId=gromoreAd.adId;
            try {
                AdPointContent.aliPreExposure(gromoreAd.reqId,platform,"shipin",adId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The whole wrapper is passed, because playGromore calls show on the wrapper itself
            // rather than on an inner SDK object.
            playGromore(gromoreAd);
        }  else if (ad instanceof BaiduRewardAd) {
            BaiduRewardAd baiduAd = (BaiduRewardAd) ad;
            LogUtils.showLog(LOG_TAG, "广告分层 缓存命中 baidu " + baiduAd.adId + ", price: " + baiduAd.price);
            LogToFile.cacheAdLog("广告分层 缓存命中 baidu " + baiduAd.adId + ", price: " + baiduAd.price);
            baiduAd.adPosition=adPosition;
            platform="baidu";
            adId=baiduAd.adId;
            try {
                AdPointContent.aliPreExposure(baiduAd.reqId,platform,"shipin",adId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The four callbacks are passed by position: show, click, close, then failure. Their
            // order must match the parameter order of BaiduRewardAd.show.
            baiduAd.show(activity,()->{
                invokeSuccess();
            },()->{
                invokeAdLoad();
            },()->{
                invokeClose();
            },()->{
                playFailed();
            });
        } else {
            // Reached when the object is non-null and usable but matches none of the five wrapper
            // types. It is treated like a miss, so the callback lets the caller fall back.
            LogToFile.log("广告分层 获取到的缓存广告不匹配");
            LogUtils.showLog(LOG_TAG, "cacheVideo null");
            if (callback != null) {
                callback.back();
            }
        }
    }



    /**
     * Used only as the Baidu failure callback, which routes it to onError2 with a fixed message.
     */
    private void playFailed() {
        onError2("播放失败");
    }




    /**
     * The listener is attached to the wrapper before showAD is called on its rewardVideoAd, so
     * events raised by the show reach it.
     */
    private void playGdt(GdtRewardAd gdtAd) {
        LogUtils.showLog("--- 视频分层 gdt ---", "playGdt " + gdtAd + " " + gdtAd.rewardVideoAd);
        GDTADManagerHolder.setDownloadConfirmListener(gdtAd.rewardVideoAd);
        gdtAd.setListener(new RewardVideoADListener() {
            private boolean rewarded;
            private boolean exposed;
            boolean firstClick=true;

            @Override
            public void onADLoad() {
                LogUtils.showLog(LOG_TAG, "onADLoad");
            }

            @Override
            public void onVideoCached() {
                LogUtils.showLog(LOG_TAG, "onVideoCached");
            }

            @Override
            public void onADShow() {
                LogUtils.showLog(LOG_TAG, "onADShow");
            }

            // exposed limits the show counter, the exposure report, the pv event and invokeSuccess
            // to the first onADExpose, even if the SDK repeats the call.
            @Override
            public void onADExpose() {
                if (!exposed) {
                    exposed = true;
                    AdUtils.updateShowNumPrice("gdt", "shipin", adId);
                    if (ADPageUtils.isShow()){
                        reportEvent("exposure","");
                    }
                    Report.onEvent("pv-" + defaultAdPage);
                    onGdtExpose(CacheRewardVideo.this);
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.showLog(LOG_TAG, "onReward");
                rewarded = true;
            }

            // Every click fires the ad- event and invokeAdLoad, but the click report is sent only
            // for the first. For example, three clicks give three invokeAdLoad calls and one
            // reportEvent("click").
            @Override
            public void onADClick() {
                if (firstClick){
                    firstClick=false;
                    if (ADPageUtils.isClick()){
                        reportEvent("click","");
                    }
                }
                Report.onEvent("ad-" + defaultAdPage);
                onAdClick(CacheRewardVideo.this);
            }

            @Override
            public void onVideoComplete() {
            }

            // The outcome depends on onReward having fired earlier: a rewarded close calls
            // invokeClose, while an unrewarded close is reported as an error through onError2.
            @Override
            public void onADClose() {

                if (ADPageUtils.isClose()){
                    reportEvent("close","");
                }

                if (rewarded) {
                    onGdtClose(CacheRewardVideo.this);
                } else {

                    failNotShown(CacheRewardVideo.this, "gdt ad not show");
                }
            }

            // The error text is built as code:message, and it goes to onError2 through failPlay.
            @Override
            public void onError(com.qq.e.comm.util.AdError adError) {
                LogUtils.showLog(LOG_TAG, "onError " + adError.getErrorCode() + ":" + adError.getErrorMsg());
                failPlay(CacheRewardVideo.this, adError.getErrorCode() + ":" + adError.getErrorMsg());
            }
        });
        gdtAd.rewardVideoAd.showAD(activity);

    }

    /**
     * A null ad returns immediately after onError2, so no listener is installed and nothing is
     * shown.
     */
    private void playToutiao(TTRewardVideoAd rewardVideoAd) {
        if (rewardVideoAd == null) {
            onError2("头条激励视频 缓存不存在");
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            private boolean firstClick=true;
            private boolean shown;
            // The first onAdShow bumps counters and calls invokeSuccess. A4Manager.csjRewardShow
            // sits outside the guard, so it runs on every onAdShow.
            @Override
            public void onAdShow() {
                LogUtils.showLog(LOG_TAG,"onAdShow");

                if (!shown){
                    shown=true;
                    AdUtils.updateShowNumPrice("toutiao", "shipin", adId);
                    Report.onEvent("pv-" + defaultAdPage);
                    onExposed(CacheRewardVideo.this);
                    if (ADPageUtils.isShow()){
                        reportEvent("exposure","");
                    }
                }
                A4Manager.csjRewardShow(adId, A4.AdPlatform.csj,null);
            }

            // invokeAdLoad and the ad- event run on every bar click. reportEvent and
            // csjRewardClick run only on the first, because firstClick is cleared after the check.
            @Override
            public void onAdVideoBarClick() {
                LogUtils.showLog(LOG_TAG,"onAdVideoBarClick");
                Report.onEvent("ad-" + defaultAdPage);
                onBarClick(CacheRewardVideo.this);
                if (firstClick){
                    if (ADPageUtils.isClick()){
                        reportEvent("click","");
                    }
                    A4Manager.csjRewardClick(adId, A4.AdPlatform.csj);
                }
                firstClick=false;
            }

            // The order is invokeClose (only when onRewardVerify stored true), then invokeShow on
            // every close, then the close report.
            @Override
            public void onAdClose() {
                LogUtils.showLog(LOG_TAG,"onAdClose");
                if (isRewardShown(CacheRewardVideo.this)) {
                    onRewardedClose(CacheRewardVideo.this);
                }
                onClose(CacheRewardVideo.this);
                if (ADPageUtils.isClose()){
                    reportEvent("close","");
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.showLog(LOG_TAG,"onVideoComplete");
                if (ADPageUtils.isComplete()){
                    reportEvent("play_over","");
                }
            }

            // A video error goes to invokeShow through onVideoFail rather than to onError2.
            @Override
            public void onVideoError() {
                LogUtils.showLog(LOG_TAG,"onVideoError");
                onVideoFail(CacheRewardVideo.this);
            }

            // The verify result is stored on the outer loader rather than in this listener,
            // because onAdClose reads it through isRewardShown. A later call with false clears an
            // earlier true.
            @Override
            public void onRewardVerify(boolean rewardVerify, int i, String s, int i1, String s1) {
                LogUtils.showLog(LOG_TAG,"onRewardVerify " + rewardVerify + ", i: " + i + ", s: " + s + ", i1: " + i1 + ", s1: "+ s1);
                setRewardShown(CacheRewardVideo.this, rewardVerify);
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.showLog(LOG_TAG,"onSkippedVideo");
                if (ADPageUtils.isSkip()){
                    reportEvent("skip","");
                }
            }

            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {
                LogUtils.showLog(LOG_TAG,"onRewardArrived "+b+" "+i);
            }
        });
        rewardVideoAd.showRewardVideoAd(activity);
    }

    /**
     * A null ad ends in onError2 with an empty message, and nothing is shown.
     */
    private void playKuaishou(KsRewardVideoAd ksRewardVideoAd) {
        if (ksRewardVideoAd == null) {
            onError2("");
            return;
        }
        // Each flag makes its event fire at most once per listener, so repeated SDK calls produce
        // only one report or lifecycle call.
        ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            private boolean shown = false;
            private boolean clicked;
            private boolean rewardVerified;
            private boolean errorReported;
            private boolean playEndReported;

            @Override
            public void onExtraRewardVerify(int rewardType) {
            }

            // Dismissal resolves the session: it calls invokeClose if onRewardVerify fired, and
            // otherwise calls onError2 with a fixed message.
            @Override
            public void onPageDismiss() {

                if (ADPageUtils.isClose()){
                    reportEvent("close","");
                }

                if (rewardVerified) {
                    finishReward(CacheRewardVideo.this);
                } else {
                    failWith(CacheRewardVideo.this, "未播放完成");
                }
            }

            @Override
            public void onVideoPlayEnd() {
                if (!playEndReported) {
                    playEndReported = true;
                    if (ADPageUtils.isComplete()){
                        reportEvent("play_over","");
                    }
                }
            }

            @Override
            public void onRewardVerify() {
                rewardVerified = true;
            }

            @Override
            public void onVideoPlayStart() {
                if (!shown) {
                    shown = true;
                    AdUtils.updateShowNumPrice("kuaishou", "shipin", adId);
                    if (ADPageUtils.isShow()){
                        reportEvent("exposure","");
                    }
                    onShowStart(CacheRewardVideo.this);
                    A4Manager.csjRewardShow(adId, A4.AdPlatform.kuaishou,null);
                }
            }

            // Only the first error is forwarded. For example, calls with (40003, 0) and then
            // (40004, 1) produce a single onError2("40003:0").
            @Override
            public void onVideoPlayError(int code, int extra) {
                if (!errorReported) {
                    errorReported = true;
                    failPlay(CacheRewardVideo.this, code + ":" + extra);
                }
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
            }

            @Override
            public void onAdClicked() {
                //广告被点击
                if (!clicked) {
                    clicked = true;
                    if (ADPageUtils.isClick()){
                        reportEvent("click","");
                    }
                    handleClick(CacheRewardVideo.this);
                    A4Manager.csjRewardClick(adId, A4.AdPlatform.kuaishou);
                }
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            }
        });
        // The second argument is passed as null, so the show uses whatever default the SDK applies
        // to it.
        ksRewardVideoAd.showRewardVideoAd(activity, null);
    }

    /**
     * A null wrapper ends in onError2 with an empty message.
     */
    private void playGromore(GromoreRewardAd gromoreAd) {
        if (gromoreAd == null) {
            onError2("");
            return;
        }
        // The listener is handed to the wrapper's show together with defaultAdPage, so showing and
        // listening start in one call.
        gromoreAd.show(activity,defaultAdPage, new TTRewardedAdListener() {
            boolean shown;
            boolean clicked;
            boolean rewardVerified;

            @Override
            public void onRewardedAdShow() {
                LogUtils.showLog(LOG_TAG,"playGromore onRewardedAdShow");
                if (!shown) {
                    AdUtils.updateShowNumPrice("gromore", "shipin", adId);
                    onShowed(CacheRewardVideo.this);
                    shown = true;
                    if (ADPageUtils.isShow()){
                        reportEvent("exposure","");
                    }
                    A4Manager.csjRewardShow(adId, A4.AdPlatform.gromore,null);
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.showLog(LOG_TAG,"playGromore onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.showLog(LOG_TAG,"playGromore onSkippedVideo");
            }

            @Override
            public void onVideoError() {
                LogUtils.showLog(LOG_TAG,"playGromore onVideoError");
            }

            // invokeAdLoad runs once per listener. The click report and csjRewardClick are both
            // nested under ADPageUtils.isClick, so neither is sent when that flag is false.
            @Override
            public void onRewardClick() {
                LogUtils.showLog(LOG_TAG,"playGromore onRewardClick");
                if (!clicked) {
                    onRewardClick2(CacheRewardVideo.this);
                    clicked = true;
                    if (ADPageUtils.isClick()){
                        reportEvent("click","");
                        A4Manager.csjRewardClick(adId, A4.AdPlatform.gromore);
                    }
                }
            }

            // invokeClose runs only when the last onRewardVerify returned true. invokeShow then
            // runs on every close.
            @Override
            public void onRewardedAdClosed() {
                LogUtils.showLog(LOG_TAG,"playGromore onRewardedAdClosed");

                if (ADPageUtils.isClose()){
                    reportEvent("close","");
                }

                if (rewardVerified) {
                    finishRewarded(CacheRewardVideo.this);
                }
                onClosed(CacheRewardVideo.this);
            }

            // Each call overwrites the flag with the item's result, so the last verification
            // before closing decides the outcome.
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                rewardVerified = rewardItem.rewardVerify();
                LogUtils.showLog(LOG_TAG,"playGromore onRewardVerify " + rewardVerified);

            }

            // The message is built as code, a space, then the message text, and goes to onError2
            // through failWith.
            @Override
            public void onRewardedAdShowFail(AdError error) {
                LogUtils.showLog(LOG_TAG,"playGromore onRewardedAdShowFail " + error.code + " " + error.message);
                failWith(CacheRewardVideo.this, error.code + " " + error.message);

            }
        });
    }

    /**
     * Returns this so the callback can be chained between construction and doLoad.
     */
    public CacheRewardVideo setCallback(Call callback) {
        this.callback = callback;
        return this;
    }



    /**
     * Returns the network label chosen by dispatchCache, or the default label when no branch
     * matched.
     */
    @Override
    public String getAdSource() {
        return platform;
    }

    @Override
    public String getAdType() {
        return "激励视频";
    }

    @Override
    public String getAdPage() {
        return adPosition;
    }





    /**
     * The static helpers below map network events onto the loader's lifecycle. Clicks go to
     * invokeAdLoad, exposures to invokeSuccess, rewarded closes to invokeClose, failures to
     * onError2, and plain closes and the Toutiao video error to invokeShow.
     */
    public static void handleClick(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeAdLoad();
    }

    public static void finishReward(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeClose();
    }

    public static void failWith(CacheRewardVideo cacheRewardVideo, String msg) {
        cacheRewardVideo.onError2(msg);
    }

    public static void failPlay(CacheRewardVideo cacheRewardVideo, String msg) {
        cacheRewardVideo.onError2(msg);
    }

    public static void onShowStart(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeSuccess();
    }

    /**
     * Called only from the Toutiao onVideoError, which is routed to invokeShow rather than
     * onError2.
     */
    public static void onVideoFail(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeShow();
    }

    public static void onAdClick(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeAdLoad();
    }

    /**
     * Called on every Toutiao close, after onRewardedClose when a reward was verified.
     */
    public static void onClose(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeShow();
    }

    public static void onRewardedClose(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeClose();
    }

    public static void onBarClick(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeAdLoad();
    }

    public static void onExposed(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeSuccess();
    }

    public static void onClosed(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeShow();
    }

    public static void finishRewarded(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeClose();
    }

    public static void onRewardClick2(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeAdLoad();
    }

    public static void onShowed(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeSuccess();
    }

    public static void failNotShown(CacheRewardVideo cacheRewardVideo, String msg) {
        cacheRewardVideo.onError2(msg);
    }

    public static void onGdtClose(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeClose();
    }

    public static void onGdtExpose(CacheRewardVideo cacheRewardVideo) {
        cacheRewardVideo.invokeSuccess();
    }

    /**
     * Reads the flag that only the Toutiao listener sets. It stays false for a loader whose
     * onRewardVerify never fired.
     */
    public static boolean isRewardShown(CacheRewardVideo cacheRewardVideo) {
        return cacheRewardVideo.rewardShown;
    }



    /**
     * Returns the value it stored, so a caller can set the flag and test it in one expression.
     */
    public static boolean setRewardShown(CacheRewardVideo cacheRewardVideo, boolean z) {
        cacheRewardVideo.rewardShown = z;
        return z;
    }
}
