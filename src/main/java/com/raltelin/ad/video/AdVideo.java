/*
 * AdVideo plays one rewarded or full-screen video ad for an ad position and walks a fallback chain
 * when loading fails. The constructor resolves a starting AdEntity; callers register callbacks
 * through the setters and then call playVideo. playVideo either runs the price-tiered path in
 * loadCacheReward, which compares the best cached video with the highest pending bid, or hands a
 * platform entity to a per-platform loader. Every loader routes its close, error and success
 * events into invokeCloseCall, invokeErrorCall and invokeExposure. invokeErrorCall adds the failed
 * platform to excludePlatform and picks the next entity, ending in notifyError once the getDadiAd
 * entity also fails; the show-time throttle and the restriction flag are static and shared by all
 * instances.
 */
package com.raltelin.ad.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelvonia.ad.BiddingResult;
import com.pelvonia.ad.i.IAdRewardListener;
import com.baidu.pushcore.BaiduRewardVideoLoader;
import com.baidu.pushcore.BaseAdInfoBean;
import com.baidu.pushcore.CacheRewardVideo;
import com.baidu.pushcore.CsjFullScreenAd;
import com.baidu.pushcore.CsjRewardVideo;
import com.baidu.pushcore.FullScreenVideoAd;
import com.baidu.pushcore.GdtInterstitialAd;
import com.baidu.pushcore.GdtRewardVideoAd;
import com.baidu.pushcore.GroMoreRewardVideoAd;
import com.baidu.pushcore.OwnwebAd;
import com.baidu.pushcore.AdPriceConfig;
import com.baidu.pushcore.RewardVideoAd2;
import com.baidu.pushcore.RewardVideoAd3;
import com.baidu.pushcore.VideoCacheManager;
import com.baidu.pushcore.ZiyouRewardVideo;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.bean.AdEntity;
import com.raltelin.ad.video.cache.OneCacheVideoBean;
import com.jy.common.BaseApplication;
import com.jy.common.event.WatchVideoOverEvent;
import com.jy.common.point.AliReport;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.Toast;
import com.jy.utils.utils.UI;

import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.EventBus;

/**
 * An instance never resets its fallback state: excludePlatform, isDadi, isAlreadyError,
 * isCacheError and isCached carry over between playVideo calls, so a fresh instance is needed for
 * a clean attempt.
 */
public class AdVideo {
    public static final String TAG = "--- AdVideo ---";

    private AdVideo() {

    }

    ///最后展示广告的时间,可多处同时使用
    private static final AtomicLong lastShowTime = new AtomicLong(0);
    ////视频广告是否受限
    private static final AtomicBoolean isAdRestricted = new AtomicBoolean(false);

    /**
     * Key for every AdUtils lookup: the starting entity, the next entity, the getDadiAd entity,
     * the cache platforms and the low-price check.
     */
    private String adPosition;
    private Activity activity;
    //是否全屏视频广告
    private boolean isFullScreen;

    /**
     * Set before each loader starts, so that a failure reported by that loader lets
     * invokeErrorCall exclude the right platform.
     */
    private String useAdId;
    private String useAdPlatform;

    /**
     * Written by loadDefaultAd (true when another non-getDadiAd entity was found, false otherwise)
     * and cleared by invokeSkipCall.
     */
    private volatile boolean isLoadedDefault = true;

    /**
     * Loader of the current attempt, replaced on each attempt; the getters read it for
     * cached-video ids, and the setters push late callbacks into it.
     */
    private com.baidu.pushcore.BaseAdLoader adVideo;

    /**
     * Current candidate entity, overwritten by invokeErrorCall and loadDefaultAd as the fallback
     * chain advances.
     */
    private AdEntity adEntity;

    /**
     * Close and exposure notifications are posted here, so business callbacks run on the main
     * thread whatever thread the loader reports from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 是否是打底
     */
    private boolean isDadi = false;
    /**
     * Comma-separated platforms that have already failed. For example, "" becomes "gdt" after a
     * gdt failure and "gdt,kuaishou" after a kuaishou failure, and a repeated platform is not
     * appended.
     */
    private String excludePlatform = "";
    /**
     * 上报回调；
     */
    private Call closeCallback;
    private Call onErrorCallback;
    private Call exposureCallback;
    private Call clickCallback;
    /**
     * Passed to loaders as their show call and also run on every notifyError, even when the error
     * callback is suppressed.
     */
    private Call activityFinishCallback;
    public String ad_page;
    public boolean isSkip;//是否是跳过奖励
    public String message;
    /**
     * Makes onErrorCallback and the toast fire at most once. It is set on the first notifyError
     * even if no error callback is registered yet.
     */
    private boolean isAlreadyError = false;
    /**
     * Once a cached video fails, playVideo and its per-platform branches stop taking the cache
     * path for this instance.
     */
    private boolean isCacheError = false;
    private boolean isCached = false;

    /**
     * Each public constructor funnels into the four-argument one, with isFullScreen false and
     * ad_page "" as the defaults.
     */
    public AdVideo(Activity activity, String adPosition) {
        this(activity, adPosition, false);
    }

    public AdVideo(Activity activity, String adPosition, String ad_page) {
        this(activity, adPosition, false, ad_page);
    }

    public AdVideo(Activity activity, String adPosition, boolean isFullScreen) {
        this(activity, adPosition, isFullScreen, "");
    }

    public AdVideo(Activity activity, String adPosition, boolean isFullScreen, String ad_page) {
        this.activity = activity;
        this.adPosition = adPosition;
        this.ad_page = ad_page;
        this.isFullScreen = isFullScreen;
        // If no entity is configured for the position, adEntity stays null and playVideo goes
        // straight to invokeErrorCall unless cache-first is on. The exposure point below is
        // reported on construction, even if playVideo is never called.
        adEntity = AdUtils.getAdByAdPosition(adPosition);
        AdPointContent.aliPotExposure("激励视频");
    }

    /**
     * 调用关闭按钮广告的回调，用于业务
     */
    private void notifyCloseCallback() {
        // The debug log and the WatchVideoOverEvent happen only when a close callback is
        // registered.
        if (closeCallback != null) {
            closeCallback.back();
            if (LogUtils.isLog) {
                LogUtils.showLog("======", getCurAdPlatform() + "-" + getCurAdId());
            }
            EventBus.getDefault().post(new WatchVideoOverEvent());
        }
    }


    private synchronized void cacheAd(Activity activity) {
        // Synchronized guard, so this path issues at most one cache-bidding request per instance;
        // showBidding requests caching directly and does not use this guard.
        if (!isCached) {
            isCached = true;
            //请求缓存视频
            VideoCacheManager.getInstance().requestCacheBidding(activity);
        }
    }

    /**
     * 调用 广告曝光的回调， 一些广告业务需要用到
     */
    private void notifyExposureCallback() {
        if (exposureCallback != null) {
            exposureCallback.back();
        }
    }


    /**
     * 发出onError回调，通知用户广告加载失败
     */
    private void notifyError() {
        // The error callback and the failure toast run only on the first call, and the toast is
        // skipped for a skip-reward ending. activityFinishCallback below runs on every call.
        if (onErrorCallback != null && !isAlreadyError) {
            onErrorCallback.back();
            if (!isSkip) {
                showLoadErrorToast();
            }
        }
        isAlreadyError = true;
        if (activityFinishCallback != null) {
            activityFinishCallback.back();
        }
    }

    private void handleNoCacheCall(AdEntity data) {
        LogToFile.ad("loadCacheReward play NoCacheCall " + data);
        // A null entity means no platform was configured, so the full fallback chain runs;
        // otherwise that entity is loaded directly without the cache.
        if (data == null) {
            invokeErrorCall();
        } else {
            loadDefaultNoCache(data);
        }
    }

    private void handleCacheError() {
        LogToFile.ad("loadCacheReward play ErrorCall");
        // Marked first, so later playVideo calls bypass the cache. loadDefaultAd then picks the
        // next ad from the last excluded platform.
        isCacheError = true;
        loadDefaultAd();
    }


    /**
     * 调用播放出错的回调，
     * 优先去通用广告池子拉取广告， 如果没有， 拉取打底广告
     */
    private synchronized void invokeErrorCall() {
        //打底加载失败的话结束加载
        if (isDadi) {
            // A failure while the getDadiAd entity is playing ends the chain here, and nothing
            // further is tried.
            LogUtils.showLog(TAG, "invokeErrorCall() 加载失败 结束加载 ");
            notifyError();
            return;
        }

        // Synchronized callers can arrive from several loaders, so the exclusion list is updated
        // under the lock. A null or empty useAdPlatform adds nothing.
        if (!TextUtils.isEmpty(useAdPlatform)) {
            // true means useAdPlatform is not yet in the list; for "gdt,kuaishou" and
            // useAdPlatform "gdt" the loop finds a match and the list is left unchanged.
            boolean isEmpty = true;
            if (!TextUtils.isEmpty(excludePlatform)) {
                String[] platforms = excludePlatform.split(",");
                for (String p : platforms) {
                    if (p.equals(useAdPlatform)) {
                        isEmpty = false;
                        break;
                    }
                }
                if (isEmpty) {
                    excludePlatform = excludePlatform + "," + useAdPlatform;
                }
            } else {
                excludePlatform = useAdPlatform;
            }
        }
        LogUtils.showLog(TAG, "invokeErrorCall() platform: " + useAdPlatform + " adId: " + useAdId + ", excludePlatform: " + excludePlatform);


        //当前加载失败广告是低价，则获取下一个广告， 否则获取打底广告
        if (AdUtils.isLowAdPlatform(adPosition, useAdPlatform)) {
            isDadi = false;
            adEntity = AdUtils.getAdByAdPosition(adPosition, excludePlatform);
            //没了开始打底
            if (adEntity == null) {
                adEntity = AdUtils.getDadiAd(adPosition);
                isDadi = true;
            }
        } else {
            //获取打底广告
            adEntity = AdUtils.getDadiAd(adPosition);
            isDadi = true;
        }
        // A null entity here means no entity is left at all, so the chain ends with notifyError.
        if (adEntity == null) {
            notifyError();
        } else {
            loadDefaultNoCache(adEntity);
        }
    }

    private void cacheActivity() {
        cacheAd(activity);
    }

    private void loadBaiduReward(final String adId) {
        // Baidu, kuaishou and ownweb loaders receive the platform app id in setAdIds, where other
        // loaders receive the ad id.
        adVideo = new BaiduRewardVideoLoader(activity, adId, adPosition)
                .setCloseCall(this::invokeCloseCall).setErrorCall(() -> invokeErrorCall())
                .setSuccessCall(this::invokeExposure).setAdLoadCall(clickCallback).setShowCall(activityFinishCallback)
                .setAdIds(ad_page, AdUtils.getAppId("baidu"))
                .loadAndShow();
        // reqId is read after loadAndShow. A reporting exception is caught so it cannot abort a
        // load that has already started.
        try {
            AdPointContent.aliPreExposure(adVideo.reqId, "baidu", "shipin", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between the best cached video and the highest pending bid, shows the winner, and
     * otherwise falls back to entity loading. Cached prices are multiplied by 100 before being
     * compared with bid prices. A next-cache request is scheduled at the end only when no bid is
     * shown, since showBidding requests its own.
     */
    private void loadCacheReward(AdEntity adEntity, String adId) {
        LogToFile.ad("loadCacheReward");
        LogUtils.showLog("-JGFC_XX_AD--VideoCacheManager---", "loadCacheReward");
        String cachePlantforms = AdUtils.getCacheAdPositionPlatform(adPosition);
        OneCacheVideoBean cacheVideo = VideoCacheManager.getInstance().getCacheVideo2(cachePlantforms, false);
        BaseAdInfoBean bid = AdPriceConfig.getInstance().getMaxOne();
        if (BaseApplication.getBaseApplication().isDebug()) {
            LogToFile.write("bidding", "价格分层：" + VideoCacheManager.describeCache());
        }

        if (cacheVideo == null) {
            // With no cached video, any bid wins. If showBidding throws, the exception is caught
            // here and control falls through to the restriction reporting and the fallback below.
            if (bid != null) {
                try {
                    BiddingResult.logBidding("价格分层未获取到数据 shipin bidding p:" + bid.getPrice() + ", w:" + bid.getWinPrice() + ", l:" + bid.getLossPrice());
                    AdPointContent.aliCachePrice("shipin", "1");
                    showBidding(bid, bid.getWinPrice());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Sticky for the whole process: once AdUtils reports restriction, the static flag
            // stays true and the AdUtils check is not repeated.
            if (isAdRestricted.get()) {
                AdPointContent.aliCachePrice("shipin", "3");
            } else {
                if (AdUtils.isAdRestricted("shipin")) {
                    isAdRestricted.set(true);
                    AdPointContent.aliCachePrice("shipin", "3");
                } else {
                    AdPointContent.aliCachePrice("shipin", "2");
                }
            }
        } else {
            AdPointContent.aliCachePrice("shipin", "1");
            if (bid != null) {
                try {
                    BiddingResult.logBidding("shipin bid[" + bid.getAdId() + ", p:" + bid.getPrice() + ", w:" + bid.getWinPrice() + ", l:" + bid.getLossPrice() + ", " + bid.expireTime + "]  cache[" + cacheVideo.adId + ", " + cacheVideo.price + ", " + cacheVideo.expireTime + "]");
                    // Example: a cache price of 12 gives 1200. A bid loss price of 900 is raised
                    // to 1200, and a loss price of 1500 is kept.
                    int cacheLossPrice = cacheVideo.price * 100;
                    bid.setLossPrice(bid.getLossPrice() > cacheLossPrice ? bid.getLossPrice() : cacheLossPrice);
                    // A bid priced 1500 against 1200 wins outright at its own win price, and the
                    // cached video stays cached.
                    if (bid.getPrice() > cacheVideo.price * 100) {
                        showBidding(bid, bid.getWinPrice());
                        return;
                    } else if (bid.getPrice() == cacheVideo.price * 100) {
                        int winPrice = BiddingResult.getFloatWinPrice(bid.getPrice());
                        if (bid.expireTime <= cacheVideo.expireTime) {
                            bid.setLossPrice(BiddingResult.getFloatLossPrice(bid.getPrice()));
                            showBidding(bid, winPrice);
                            return;
                        }
                        cacheLossPrice = winPrice;
                    }
                    // Reached only when the cache wins: every pending bid is marked lost at
                    // cacheLossPrice.
                    AdPriceConfig.getInstance().biddingFailAll(cacheLossPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // The chosen cached video is removed before it plays, so another request cannot
                // pick it again.
                VideoCacheManager.getInstance().removeCacheBean(cacheVideo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (cacheVideo == null) {
            try {
                // Reason codes: "1" after a recent expiry check, "3" when no platform prices are
                // known, and "2" together with the price map.
                if (VideoCacheManager.isRecentlyExpireChecked()) {
                    AliReport.videoErrorReport("1", "", null);
                } else {
                    ConcurrentHashMap<String, Integer> pr = VideoCacheManager.getInstance().platformPrices;
                    if (pr.keySet().size() <= 0) {
                        AliReport.videoErrorReport("3", "", null);
                    } else {
                        AliReport.videoErrorReport("2", "", pr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Falls back to the entity only when no cached video was found. A null entity sends
            // the request through the full error chain.
            if (adEntity == null) {
                LogToFile.ad("loadCacheReward invokeErrorCall");
                invokeErrorCall();
            } else {
                LogToFile.ad("loadCacheReward loadDefaultNoCache");
                loadDefaultNoCache(adEntity);
            }
        } else {
            LogUtils.showLog("-JGFC_XX_AD--VideoCacheManager---", "loadCacheReward cacheVideo " + cacheVideo);
            LogToFile.ad("loadCacheReward play");
            // If the cached player reports no cache, the entity is loaded directly; if it reports
            // an error, isCacheError is set and loadDefaultAd runs.
            adVideo = new CacheRewardVideo(activity, cacheVideo, adEntity, adId, adPosition)
                    .setCallback(() -> handleNoCacheCall(adEntity))
                    .setErrorCall(() -> handleCacheError())
                    .setCloseCall(this::invokeCloseCall).setSuccessCall(this::invokeExposure)
                    .setAdLoadCall(clickCallback)
                    .setShowCall(activityFinishCallback)
                    .setAdIds(ad_page, adId)
                    .loadAndShow();
        }
        // The next cache fill is delayed by 3000 to 4999 ms, because nextInt(2000) returns 0 to
        // 1999.
        UI.runOnUIThread(() -> {
            cacheActivity();
        }, new Random().nextInt(2000) + 3000);

    }

    /**
     * 获取次级广告(对应上次失败的广告平台)
     */
    private void loadDefaultAd() {
        // The last entry is treated as the previous platform; "gdt,kuaishou" gives "kuaishou".
        // Unlike invokeErrorCall, this method adds nothing to the list.
        String perPlatform = "";
        if (!TextUtils.isEmpty(excludePlatform)) {
            String[] ss = excludePlatform.split(",");
            if (ss.length > 0) {
                perPlatform = ss[ss.length - 1];
            }
        }
        LogUtils.showLog(TAG, "loadDefaultAd: 上次使用的广告平台 " + perPlatform + ",excludePlatform = " + excludePlatform);
        //是否是低价广告平台， 是：加载下一个低价广告，不是加载打底广告
        if (AdUtils.isLowAdPlatform(adPosition, perPlatform)) {
            adEntity = AdUtils.getAdByAdPosition(adPosition, excludePlatform);
            if (adEntity == null) {
                isLoadedDefault = false;
                adEntity = AdUtils.getDadiAd(adPosition);
            } else {
                isLoadedDefault = true;
            }
            LogUtils.showLog(TAG, "loadDefaultAd: low_ad 平台 " + perPlatform + ", adEntity = " + adEntity + ", isLoadedDefault = " + isLoadedDefault);
        } else {
            isLoadedDefault = false;
            adEntity = AdUtils.getDadiAd(adPosition);
            LogUtils.showLog(TAG, "loadDefaultAd: 打底 " + perPlatform + ", adEntity = " + adEntity + ", isLoadedDefault = " + isLoadedDefault);
        }

        // A null result, even from getDadiAd, ends the chain with notifyError.
        if (adEntity == null) {
            notifyError();
        } else {
            loadDefaultNoCache(adEntity);
        }
    }

    /**
     * 加载不使用缓存的广告广告
     */
    private void loadDefaultNoCache(AdEntity adEntity) {
        // The chosen id and platform are recorded before dispatch, so a failing loader's
        // invokeErrorCall excludes this platform. The full-screen draw can make realFullScreen
        // true even on a rewarded instance.
        LogUtils.showLog(TAG, "loadDefaultNoCache " + adEntity.getName());
        boolean realFullScreen = isFullScreen;
        if (adEntity.getQp_gailv() > 0 && (adEntity.getQpAdId() != null) && adEntity.getQpAdId().size() > 0) {
            // nextInt(100) yields 0 to 99, and values below gailv pass. A gailv of 30
            // therefore picks the full-screen id in 30 of 100 draws, and any gailv of 100 or more
            // always picks it.
            int ratio = new Random().nextInt(100);
            if (ratio < adEntity.getQp_gailv()) {
                useAdId = adEntity.getQpRandomAdId();
                realFullScreen = true;
            } else {
                useAdId = adEntity.getRandomAdId();
            }
        } else {
            useAdId = adEntity.getRandomAdId();
        }
        useAdPlatform = adEntity.getName();
        LogUtils.showLog(TAG, "useAdPlatform  " + useAdPlatform);
        // An empty id ends the attempt through notifyError and does not enter the fallback chain.
        if (TextUtils.isEmpty(useAdId)) {
            notifyError();
            LogToFile.ad("loadDefaultNoCache error");
        } else {
            LogToFile.ad("loadDefaultNoCache " + adEntity.getName());

            // getName must not be null, since a switch on a null String throws
            // NullPointerException. Unknown names end through notifyError.
            switch (adEntity.getName()) {
                case "toutiao":
                    if (realFullScreen) {
                        loadTTFullscreen(useAdId);
                    } else {
                        loadTTReward(useAdId);
                    }
                    break;
                case "ownad":
                    // ownad is always loaded in rewarded form on this path, even when
                    // realFullScreen is true.
                    loadZiyouReward(useAdId, true);
                    break;
                case "gdt":
                    if (realFullScreen) {
                        loadGDTFullscreen(useAdId);
                    } else {
                        loadGDTReward(useAdId);
                    }
                    break;
                case "ownweb":
                    loadOwnweb(useAdId);
                    break;
                case "baidu":
                    //全屏模式不支持百度
                    if (realFullScreen) {
                        notifyError();
                    } else {
                        loadBaiduReward(useAdId);
                    }
                    break;
                case "kuaishou":
                    if (realFullScreen) {
                        loadKsFullScreen(useAdId);
                    } else {
                        loadKsReward(useAdId);
                    }
                    break;
                case "gromore":
                    //全屏模式不支持 gromore
                    if (realFullScreen) {
                        notifyError();
                    } else {
                        loadGromoreRward(useAdId);
                    }
                    break;
                default:
                    notifyError();
            }
        }


    }

    private void loadGDTFullscreen(String adId) {
        // Same wiring as the other loaders: close, error and success go to this instance, while
        // the click and show callbacks are passed with their current values. Later changes reach
        // the loader through the setters.
        adVideo = new GdtInterstitialAd(activity, adId, adPosition)
                .setCloseCall(this::invokeCloseCall).setErrorCall(() -> invokeErrorCall())
                .setSuccessCall(this::invokeExposure)
                .setAdLoadCall(clickCallback)
                .setShowCall(activityFinishCallback)
                .setAdIds(ad_page, adId)
                .loadAndShow();
        try {
            AdPointContent.aliPreExposure(adVideo.reqId, "gdt", "shipin", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadGDTReward(final String adId) {
        // Errors re-enter invokeErrorCall, which excludes "gdt" using the useAdPlatform set before
        // this call.
        adVideo = new GdtRewardVideoAd(activity, adId, adPosition)
                .setCloseCall(this::invokeCloseCall).setErrorCall(() -> invokeErrorCall())
                .setSuccessCall(this::invokeExposure)
                .setAdLoadCall(clickCallback)
                .setShowCall(activityFinishCallback)
                .setAdIds(ad_page, adId)
                .loadAndShow();
        try {
            AdPointContent.aliPreExposure(adVideo.reqId, "gdt", "shipin", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadGromoreRward(final String adId) {
        LogUtils.showLog(TAG, "loadGromoreRward  " + adId);
        // Only reached on the rewarded path, because loadDefaultNoCache rejects full-screen
        // gromore.
        adVideo = new GroMoreRewardVideoAd(activity, adId, adPosition)
                .setCloseCall(this::invokeCloseCall).setErrorCall(() -> invokeErrorCall())
                .setSuccessCall(this::invokeExposure)
                .setAdLoadCall(clickCallback)
                .setShowCall(activityFinishCallback)
                .setAdIds(ad_page, adId)
                .loadAndShow();
        try {
            AdPointContent.aliPreExposure(adVideo.reqId, "gromore", "shipin", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadKsFullScreen(String adId) {
        // The show call is wired here, so activityFinishCallback fires from this loader as well as
        // from notifyError.
        adVideo = new FullScreenVideoAd(activity, adId, adPosition)
                .setCloseCall(this::invokeCloseCall).setErrorCall(() -> invokeErrorCall())
                .setSuccessCall(this::invokeExposure)

                .setAdLoadCall(clickCallback)
                .setShowCall(activityFinishCallback)
                .setAdIds(ad_page, AdUtils.getAppId("kuaishou"))
                .loadAndShow();
        try {
            AdPointContent.aliPreExposure(adVideo.reqId, "kuaishou", "shipin", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadKsReward(String adId) {
        // Same chain as loadKsFullScreen, but using the rewarded-video loader.
        adVideo = new RewardVideoAd2(activity, adId, adPosition).setCloseCall(this::invokeCloseCall).setErrorCall(() -> invokeErrorCall()).setSuccessCall(this::invokeExposure).setAdLoadCall(clickCallback).setShowCall(activityFinishCallback).setAdIds(ad_page, AdUtils.getAppId("kuaishou")).loadAndShow();

        try {
            AdPointContent.aliPreExposure(adVideo.reqId, "kuaishou", "shipin", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadOwnweb(final String adId) {
        // Only loader with a reward call: invokeSkipCall ends the attempt through notifyError with
        // isSkip set, so the failure toast is suppressed.
        adVideo = new OwnwebAd(activity, adId, adPosition)
                .setCloseCall(this::invokeCloseCall).setErrorCall(() -> invokeErrorCall())
                .setSuccessCall(this::invokeExposure)
                .setAdLoadCall(clickCallback)
                .setRewardCall(this::invokeSkipCall)
                .setShowCall(activityFinishCallback)
                .setAdIds(ad_page, AdUtils.getAppId("ownweb"))
                .loadAndShow();
        try {
            AdPointContent.aliPreExposure(adVideo.reqId, "ownweb", "shipin", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadTTFullscreen(String adId) {
        // Entered from playVideo's full-screen branch or from the full-screen draw in
        // loadDefaultNoCache.
        adVideo = new CsjFullScreenAd(activity, adId, adPosition)
                .setCloseCall(this::invokeCloseCall).setErrorCall(() -> invokeErrorCall())
                .setSuccessCall(this::invokeExposure)
                .setAdLoadCall(clickCallback)
                .setShowCall(activityFinishCallback)
                .setAdIds(ad_page, adId)
                .loadAndShow();
        try {
            AdPointContent.aliPreExposure(adVideo.reqId, "toutiao", "shipin", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadTTReward(String adId) {
        // Report failures are swallowed after loadAndShow, as in every loader.
        adVideo = new CsjRewardVideo(activity, adId, adPosition)
                .setCloseCall(this::invokeCloseCall).setErrorCall(() -> invokeErrorCall())
                .setSuccessCall(this::invokeExposure).setAdLoadCall(clickCallback)
                .setShowCall(activityFinishCallback)
                .setAdIds(ad_page, adId)
                .loadAndShow();
        try {
            AdPointContent.aliPreExposure(adVideo.reqId, "toutiao", "shipin", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadZiyouReward(String adId, boolean isReward) {
        // isReward is false only on playVideo's full-screen branch. No show call or setAdIds is
        // passed, so activityFinishCallback reaches this loader only through notifyError.
        adVideo = new ZiyouRewardVideo(activity, adId, adPosition, isReward)
                .setCloseCall(this::invokeCloseCall).setErrorCall(() -> invokeErrorCall())
                .setSuccessCall(this::invokeExposure).setAdLoadCall(clickCallback).loadAndShow();
        try {
            AdPointContent.aliPreExposure(adVideo.reqId, "ownad", "shipin", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBidding(BaseAdInfoBean bean, int winPrice) {
        // The highest bid must be a RewardVideoAd3; otherwise the cast throws, and loadCacheReward
        // catches it and falls back.
        RewardVideoAd3 video = (RewardVideoAd3) bean;
        try {
            AdPointContent.aliPreExposure(bean.getReqId(), AdUtils.oneSamePlatform(bean.getPlatform()), "shipin", bean.getAdId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recorded so that a later onError makes invokeErrorCall exclude the bid's platform.
        useAdPlatform = video.getPlatform();
        useAdId = video.getAdId();
        video.setAdPosition(adPosition);
        video.setRewardListener(new IAdRewardListener() {
            @Override
            public void onAdShow() {
                // Shares the static one-second throttle with invokeExposure. If the last show was
                // at 5000 ms, an event at 5600 ms is ignored. This path does not call
                // updateShowNum.
                if (System.currentTimeMillis() - lastShowTime.get() < 1000) {
                    return;
                }
                if (SpManager.getBoolean("VideoShowStartEnable", true)) {
                    Toast.show("观看完整视频可获取奖励~");
                }
                lastShowTime.set(System.currentTimeMillis());
                UI.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (exposureCallback != null) {
                            exposureCallback.back();
                        }
                    }
                });
            }

            @Override
            public void onAdClick() {
                if (clickCallback != null) {
                    clickCallback.back();
                }
            }

            @Override
            public void onAdClose() {
                // Closing follows the same posted path as the other loaders.
                invokeCloseCall();
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onError(String msg) {
                invokeErrorCall();
            }
        });
        video.showAd(activity);
        //通知竞价广告已使用
        AdPriceConfig.getInstance().notifyUseStatus(bean, winPrice);
        // 缓存下个视频
        VideoCacheManager.getInstance().requestCacheBidding(activity);
    }

    private void showLoadErrorToast() {
        // Catching here keeps a toast failure from stopping notifyError from running the finish
        // callback.
        try {
            Toast.show("视频加载失败，请稍后再试~");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast() {
    }

    //  ================================ 获取已使用广告信息 ================================ begin
    public String getCurAdId() {
        // Prefers the cached video's id when the current loader is a CacheRewardVideo with a
        // non-empty id. useAdId can still be null if only the cache-first path has run.
        String adId = useAdId;
        if (adVideo != null) {
            if (adVideo instanceof CacheRewardVideo) {
                String cAdId = ((CacheRewardVideo) adVideo).adId;
                if (!TextUtils.isEmpty(cAdId)) {
                    adId = cAdId;
                }
            }
        }
        return adId;
    }

    public String getCurAdPlatform() {
        // The cached video's platform replaces useAdPlatform unless it is empty or equals the
        // fixed cache label compared below.
        String platform = useAdPlatform;
        if (adVideo != null) {
            if (adVideo instanceof CacheRewardVideo) {
                String cPlatform = ((CacheRewardVideo) adVideo).platform;
                if (!TextUtils.isEmpty(cPlatform)) {
                    if (!cPlatform.equals("激励视频缓存"))
                        platform = cPlatform;
                }
            }
        }
        return platform;
    }


    //  ================================ 获取已使用广告信息 ================================ end

    /**
     * 捕捉广告关闭事件
     */
    public synchronized void invokeCloseCall() {
        // Posting lets the business callback run on the main thread after the loader's own
        // callback returns.
        handler.post(() -> notifyCloseCallback());
    }

    /**
     * 捕捉广告上报事件
     */
    public synchronized void invokeExposure() {
        // The static throttle spans all instances, so two exposures within 1000 ms of each other
        // count once. The show counter is updated for the current platform and id before the
        // callback is posted.
        if (System.currentTimeMillis() - lastShowTime.get() < 1000) {
            return;
        }
        if (SpManager.getBoolean("VideoShowStartEnable", true)) {
            Toast.show("观看完整视频可获取奖励~");
        }
        lastShowTime.set(System.currentTimeMillis());

        LogUtils.showLog("===分层缓存===", "===invokeExposure===");
        AdUtils.updateShowNum(getCurAdPlatform(), "shipin", getCurAdId());
        handler.post(() -> notifyExposureCallback());
    }

    public void invokeSkipCall() {
        // Treated as an ending, not a failure to retry: the fallback chain is not entered.
        isLoadedDefault = false;
        isSkip = true;
        notifyError();
    }

    public AdVideo playVideo() {
        LogToFile.ad("playVideo");
        //如果分层缓存任务开启
        if (AdUtils.isCacheFirst() && !isCacheError) {
            LogUtils.showLog("--- 缓存 视频分层", "playVideo 分层");
            loadCacheReward(adEntity, "");
            return this;
        }
        String randomAdId = null;
        boolean realFullScreen = isFullScreen;
        LogUtils.showLog("---AdVideo---", "playVideo");
        // The random id is drawn inside the condition. A null entity or an empty id sends the
        // request into invokeErrorCall before any platform is recorded.
        if (adEntity == null || TextUtils.isEmpty(randomAdId = adEntity.getRandomAdId())) {
            invokeErrorCall();
        } else {
            String name = adEntity.getName();
            useAdId = randomAdId;
            useAdPlatform = adEntity.getName();
            LogUtils.showLog("---AdVideo---", "playVideo randomAdId: " + randomAdId);
            if (realFullScreen) {
                // Platforms without a full-screen form here go to invokeErrorCall, which tries
                // other entities instead of stopping at once.
                switch (name) {
                    //全屏广告特殊处理
                    case "ownad":
                        loadZiyouReward(randomAdId, false);
                        break;
                    case "gdt":
                        loadGDTFullscreen(randomAdId);
                        break;
                    case "toutiao":
                        loadTTFullscreen(randomAdId);
                        break;
                    case "ownweb":
                        loadOwnweb(randomAdId);
                        break;
                    case "kuaishou":
                        loadKsFullScreen(randomAdId);
                        break;
                    default:
                        invokeErrorCall();
                        break;
                }
            } else {
                switch (name) {
                    case "toutiao":
                        LogUtils.showLog("--JGFC_XX_AD-VideoCacheManger---", "toutiao  isOpenCache=" + AdUtils.isOpenCache());
                        // Each cache-capable platform uses the cache path only when caching is
                        // open and no cached video has failed. Otherwise loadDefaultNoCache draws
                        // its own id, which can differ from randomAdId.
                        if (AdUtils.isOpenCache() && !isCacheError) {
                            LogToFile.log("tt 使用缓存ID");
                            loadCacheReward(adEntity, randomAdId);
                        } else {
                            LogToFile.log("tt 未使用缓存ID");
                            loadDefaultNoCache(adEntity);
                        }
                        break;
                    case "ownad":
                        loadZiyouReward(randomAdId, true);
                        break;
                    case "gdt":
                        LogUtils.showLog("--JGFC_XX_AD-VideoCacheManger---", "gdt  isOpenCache=" + AdUtils.isOpenCache());
                        if (AdUtils.isOpenCache() && !isCacheError) {
                            LogToFile.log("gdt 使用缓存ID");
                            loadCacheReward(adEntity, randomAdId);
                        } else {
                            LogToFile.log("gdt 未使用缓存ID");
                            loadDefaultNoCache(adEntity);
                        }
                        break;
                    case "ownweb":
                        loadOwnweb(randomAdId);
                        break;
                    case "baidu":
                        LogUtils.showLog("--JGFC_XX_AD-VideoCacheManger---", "baidu  isOpenCache=" + AdUtils.isOpenCache());
                        if (AdUtils.isOpenCache() && !isCacheError) {
                            LogToFile.log("baidu 使用缓存ID");
                            loadCacheReward(adEntity, randomAdId);
                        } else {
                            LogToFile.log("baidu 未使用缓存ID");
                            loadDefaultNoCache(adEntity);
                        }
                        break;
                    case "kuaishou":
                        LogUtils.showLog("--JGFC_XX_AD-VideoCacheManger---", "kuaishou  isOpenCache=" + AdUtils.isOpenCache());
                        if (AdUtils.isOpenCache() && !isCacheError) {
                            LogToFile.log("kuaishou 使用缓存ID");
                            loadCacheReward(adEntity, randomAdId);
                        } else {
                            LogToFile.log("kuaishou 未使用缓存ID");
                            loadDefaultNoCache(adEntity);
                        }
                        break;

                    case "gromore":
                        LogUtils.showLog("--JGFC_XX_AD-VideoCacheManger---", "gromore  isOpenCache=" + AdUtils.isOpenCache());
                        if (AdUtils.isOpenCache() && !isCacheError) {
                            LogToFile.log("gromore 使用缓存ID");
                            loadCacheReward(adEntity, randomAdId);
                        } else {
                            LogToFile.log("gromore 未使用缓存ID");
                            loadDefaultNoCache(adEntity);
                        }
                        break;
                    default:
                        invokeErrorCall();
                        break;
                }
            }
        }
        // Returns this so setters can be chained; the close and error callbacks are read at
        // notification time, so those can also be set after playVideo.
        return this;
    }


    //设置 -------------

    /**
     * 绑定广告活动关闭回调
     *
     * @param activityFinishCallback 广告活动关闭回调
     * @return AdVideo
     */
    public AdVideo setActivityFinishCallback(Call activityFinishCallback) {
        this.activityFinishCallback = activityFinishCallback;
        // The current loader is updated as well, so a callback set after playVideo still reaches
        // the running ad.
        if (adVideo != null) {
            adVideo.setShowCall(activityFinishCallback);
        }
        return this;
    }

    /**
     * 绑定广告点击事件回调
     *
     * @param clickCall 广告点击事件回调
     * @return AdVideo
     */
    public AdVideo setClickCall(Call clickCall) {
        this.clickCallback = clickCall;
        // The click callback travels to loaders as their load call; the running loader is updated
        // if present.
        if (adVideo != null) {
            adVideo.setAdLoadCall(clickCall);
        }
        return this;
    }

    /**
     * 绑定广告关闭动作回调
     *
     * @param closeCallback 广告关闭回调
     * @return AdVideo
     */
    public AdVideo setCloseCallback(Call closeCallback) {
        // Not pushed to the loader, because notifyCloseCallback reads the field when the close
        // event arrives.
        this.closeCallback = closeCallback;
        return this;
    }

    /**
     * 绑定广告出错回调
     *
     * @param onErrorCallback 广告出错回调
     * @return AdVideo
     */
    public AdVideo setErrorCallback(Call onErrorCallback) {
        // Read when notifyError runs, but only while isAlreadyError is still false.
        this.onErrorCallback = onErrorCallback;
        return this;
    }

    /**
     * 绑定广告成功展示回调
     *
     * @param exposureCall 广告成功展示回调
     * @return AdVideo
     */
    public AdVideo setExposureCall(Call exposureCall) {
        this.exposureCallback = exposureCall;
        if (adVideo != null) {
            // The loader keeps calling invokeExposure, which reads exposureCallback when it fires,
            // so re-registering only refreshes the same method reference.
            adVideo.setSuccessCall(this::invokeExposure);
        }
        return this;
    }


}
