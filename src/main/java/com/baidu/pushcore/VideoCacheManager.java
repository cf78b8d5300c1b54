/*
 * Keeps a layered cache of preloaded rewarded-video ads from five ad platforms, fills it from the
 * remote ad config and hands out the best cached bean on demand. startCacheVideo reads the
 * config's "cache" section and rebuilds one list of price slots per platform through the refresh*
 * methods. Each of those starts a per-platform chain (cacheGdtAd, cacheToutiaoAd and so on) that
 * walks its slots one load at a time, with the load callbacks driving each next step. Loaded beans
 * are stored in cachedVideos under a "price_source" key, which the getters, price checks and
 * removal methods read. Per-platform busy flags block a new round while any chain runs, and
 * checkFirstVideoReady starts the follow-up work once every flag is clear; when
 * AdUtils.getRequestType() is not 0, the main public entry points hand off to RewardVideoCache
 * instead.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelvonia.ad.BiddingResult;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.baidu.BaiduManager;
import com.raltelin.ad.cache.AdPriceBean;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.raltelin.ad.gdt.GDTADManagerHolder;
import com.raltelin.ad.gromore.GroMoreManager;
import com.raltelin.ad.ks.KsManager;
import com.raltelin.ad.video.cache.IRewardAdCache;
import com.raltelin.ad.video.cache.OneCacheVideoBean;
import com.jy.common.BaseApplication;
import com.jy.common.Tools;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton. Its mutating methods are synchronized on the instance, so the
 * callback-driven chains and the getters take turns on the slot lists and cachedVideos; Java
 * monitors are reentrant, which lets a chain call itself from inside a callback.
 */
public class VideoCacheManager {
    public static final String LOG_TAG = "--- 缓存 视频分层 ---";
    private static VideoCacheManager instance = null;
    /**
     * Set only by removeExpiredCaches and read by isRecentlyExpireChecked. They are static, so
     * they describe the most recent purge no matter which caller ran it.
     */
    private static boolean hasExpired = false;
    private static long lastExpireCheck = 0;
    // 跟踪平台和价格
    public ConcurrentHashMap<String, Integer> platformPrices = new ConcurrentHashMap<>();
    /**
     * One list of price slots per platform, rebuilt from config on each startCacheVideo round.
     * Each slot also holds that platform's per-slot bean list, which covers requests still loading
     * as well as loaded ones.
     */
    private final ArrayList<CacheSlot> gdtSlots = new ArrayList<>();
    private final ArrayList<CacheSlot> unusedSlots = new ArrayList<>();
    private final ArrayList<CacheSlot> kuaishouSlots = new ArrayList<>();
    private final ArrayList<CacheSlot> toutiaoSlots = new ArrayList<>();
    private final ArrayList<CacheSlot> gromoreSlots = new ArrayList<>();
    private final ArrayList<CacheSlot> baiduSlots = new ArrayList<>();
    private int adTimeout = 600;
    /**
     * Number of load attempts each slot gets before its chain moves on, taken from the config's
     * "request_num" (default 1).
     */
    private int requestNum = 1;
    /**
     * Each platform keeps a slot pointer and an attempt counter. startCacheVideo resets both to 0,
     * and the chain's callbacks advance them.
     */
    private int gdtSlotIndex = 0;
    private int gdtItemIndex = 0;
    private int gdtTimeout = 600;
    // 为1时成功后继续请求下一层
    private int cacheMode = 0;
    /**
     * Busy flags, one set per platform chain. A chain sets its flag while it works and clears it
     * when it stops. startCacheVideo refuses to start while any flag is true, and
     * checkFirstVideoReady treats "all false" as the end of the round.
     */
    private boolean gdtCaching = false;
    private int toutiaoSlotIndex = 0;
    private int toutiaoItemIndex = 0;
    private int toutiaoTimeout = 600;
    private boolean toutiaoCaching = false;
    private int kuaishouSlotIndex = 0;
    private int kuaishouItemIndex = 0;
    private int kuaishouTimeout = 600;
    private boolean kuaishouCaching = false;
    private int gromoreSlotIndex = 0;
    private int gromoreItemIndex = 0;
    private int gromoreTimeout = 600;
    private int baiduSlotIndex = 0;
    private int baiduItemIndex = 0;
    private int baiduTimeout = 600;
    private boolean baiduCachingReady = false;
    private boolean gromoreCaching = false;
    private boolean baiduCaching = false;
    /**
     * The pool of successfully loaded beans. The key is price + "_" + source, for example
     * "800_gdt", and each value is a synchronized list. getBestCacheByPlatform and
     * getMaxCacheByCpm parse the price back out of the key, so every key must keep this shape.
     */
    private final Map<String, List<OneCacheVideoBean>> cachedVideos = new HashMap<>();
    /**
     * Loaded once from SpManager when the singleton is built and defaults to true, so the
     * first-video state survives restarts.
     */
    private final AtomicBoolean firstVideoFlag = new AtomicBoolean(SpManager.getBoolean("ad_is_first_video", true));

    private VideoCacheManager() {
    }

    /**
     * Lazy double-checked creation. The class lock is taken only while instance is still null,
     * which keeps later calls from locking.
     */
    public static VideoCacheManager getInstance() {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存gromore广告
     */
    private synchronized void cacheGromoreAd(Activity activity) {
        // Waterfall step for one platform. It runs only while there is a slot at the current index
        // and attempts remain. Once the slots run out, the else branch clears the busy flag and
        // reports in. A started load returns at once; the next step comes from the success or
        // error callback, not from a loop.
        if (gromoreSlots.size() > gromoreSlotIndex && gromoreItemIndex < requestNum) {
            LogToFile.cacheAdLog("gromore cacheGromoreAd");
            gromoreCaching = true;
            final CacheSlot slot = gromoreSlots.get(gromoreSlotIndex);
            // 清除失效缓存
            Iterator<GromoreRewardAd> it = slot.gromoreCaches.iterator();
            // Drops beans whose status is 2, and beans whose status is 1 and whose isExpire() is
            // true, so stale entries in this slot's list do not pile up across rounds.
            while (it.hasNext()) {
                OneCacheVideoBean item = it.next();
                if (item.status == 1 && item.isExpire()) {
                    it.remove();
                } else if (item.status == 2) {
                    it.remove();
                }
            }
            // If the platform already holds a pooled bean priced at or above this slot, the whole
            // chain stops here instead of moving to the next slot. For example, a cached
            // "800_gromore" against a 500 slot ends the run.
            if (hasHigherPriceCache("gromore", gromoreSlotIndex, slot.price)) {
                LogToFile.cacheAdLog("价格分层 视频 gromore 存在高价格广告 不在请求 " + slot.adId + " " + slot.price);
                gromoreCaching = false;
                checkFirstVideoReady(activity);
                return;
            }
            final ArrayList<GromoreRewardAd> caches = slot.gromoreCaches;
            // Requests only when the pool has nothing at exactly this price for this platform.
            // Otherwise the slot is skipped, so a price level is never loaded twice while one bean
            // is waiting.
            if (hasNoCache("gromore", slot.price)) {
                final GromoreRewardAd cacheBean = new GromoreRewardAd();
                cacheBean.adId = slot.adId;
                // The config timeout is scaled by 1000 before it reaches the bean, so the default
                // 600 becomes 600000.
                cacheBean.timeout = gromoreTimeout * 1000L;
                cacheBean.price = slot.price;
                // When CacheManager refuses this slot (the check uses its count and low limits),
                // the inner else skips to the next slot and resets the attempt counter, just as an
                // exhausted slot would.
                if (CacheManager.isCanRequsetFenceng("shipin", "gromore", cacheBean.adId, slot.count, slot.low)) {
                    LogToFile.cacheAdLog("gromore 视频分层 request id: " + slot.adId + ", price: " + slot.price);
                    // Records the request with status 1 before loading. The success callback later
                    // records status 2 for the same ad id.
                    CacheManager.updateCacheInfoFenceng("shipin", 1, "gromore", slot.adId);
                    cacheBean.setRewardAdCache(new IRewardAdCache() {
                        @Override
                        public void success() {
                            LogToFile.cacheAdLog("gromore 视频分层 success id: " + slot.adId + ", price: " + slot.price);
                            CacheManager.updateCacheInfoFenceng("shipin", 2, "gromore", slot.adId);
                            platformPrices.remove("gromore");
                            // The bean enters the shared pool only on success. Until then it
                            // exists only in this slot's gromoreCaches list.
                            addCacheBean(cacheBean);

                            // With cacheMode 1 the chain keeps going to the next slot after a hit.
                            // Otherwise the first success ends the platform's run and clears its
                            // flag.
                            if (cacheMode == 1) {
                                gromoreSlotIndex++;
                                gromoreItemIndex = 0;
                                cacheGromoreAd(activity);
                            } else {
                                gromoreCaching = false;
                                checkFirstVideoReady(activity);
                            }
                        }

                        @Override
                        public void error(String msg) {
                            LogToFile.cacheAdLog("gromore 视频分层 error id: " + slot.adId + ", price: " + slot.price + " -- " + msg);
                            platformPrices.remove("gromore");
                            // Retry accounting. With requestNum 2, a first failure moves the item
                            // index to 1 and retries the same slot. A second failure reaches 2 >=
                            // 2, so the index resets to 0 and the slot index advances.
                            gromoreItemIndex++;
                            if (gromoreItemIndex >= requestNum) {
                                gromoreItemIndex = 0;
                                gromoreSlotIndex++;
                            }
                            cacheGromoreAd(activity);
                        }
                    });
                    // platformPrices holds the price of the request in flight for each platform.
                    // Both callbacks remove the entry, so it is present only while a load is
                    // pending.
                    cacheBean.load(activity);
                    platformPrices.put("gromore", cacheBean.price);
                    caches.add(cacheBean);
                    // Returning here leaves the busy flag set. It stays set until a callback
                    // finishes the chain.
                    return;
                } else {
                    // Skipping a slot recurses straight away, so several refused slots are walked
                    // within this one synchronized call.
                    gromoreSlotIndex++;
                    gromoreItemIndex = 0;
                    cacheGromoreAd(activity);
                    return;
                }
            } else {
                gromoreSlotIndex++;
                gromoreItemIndex = 0;
                cacheGromoreAd(activity);
            }
        } else {
            // No slots left, or none configured: the chain is done. Clearing the flag before
            // checkFirstVideoReady lets that check see the round as finished once the other
            // platforms are idle.
            gromoreCaching = false;
            checkFirstVideoReady(activity);
        }
    }

    /**
     * 缓存快手ad
     */
    private synchronized void cacheKuaishouAd(Activity activity) {
        // Same waterfall as the gromore chain. It differs only in the bean type, in starting the
        // load with loadAd(), and in reporting a "re-cache" event per request.
        if (kuaishouSlots.size() > kuaishouSlotIndex && kuaishouItemIndex < requestNum) {
            kuaishouCaching = true;
            final CacheSlot slot = kuaishouSlots.get(kuaishouSlotIndex);
            // 清除失效缓存
            Iterator<KuaishouRewardVideo> it = slot.kuaishouCaches.iterator();
            while (it.hasNext()) {
                OneCacheVideoBean item = it.next();
                if (item.status == 1 && item.isExpire()) {
                    it.remove();
                } else if (item.status == 2) {
                    it.remove();
                }
            }
            if (hasHigherPriceCache("kuaishou", kuaishouSlotIndex, slot.price)) {
                LogToFile.cacheAdLog("价格分层 视频 kuaishou 存在高价格广告 不在请求 " + slot.adId + " " + slot.price);
                kuaishouCaching = false;
                checkFirstVideoReady(activity);
                return;
            }
            final ArrayList<KuaishouRewardVideo> caches = slot.kuaishouCaches;
            if (hasNoCache("kuaishou", slot.price)) {
                final KuaishouRewardVideo cacheBean = new KuaishouRewardVideo();
                cacheBean.timeout = kuaishouTimeout * 1000L;
                cacheBean.adId = slot.adId;
                cacheBean.price = slot.price;
                if (CacheManager.isCanRequsetFenceng("shipin", "kuaishou", cacheBean.adId, slot.count, slot.low)) {
                    LogToFile.cacheAdLog("kuaishou 视频分层 request id: " + slot.adId + ", price: " + slot.price);
                    CacheManager.updateCacheInfoFenceng("shipin", 1, "kuaishou", slot.adId);
                    cacheBean.setRewardAdCache(new IRewardAdCache() {
                        @Override
                        public void success() {
                            LogToFile.cacheAdLog("kuaishou 视频分层 success id: " + slot.adId + ", price: " + slot.price);
                            CacheManager.updateCacheInfoFenceng("shipin", 2, "kuaishou", slot.adId);
                            platformPrices.remove("kuaishou");
                            addCacheBean(cacheBean);

                            if (cacheMode == 1) {
                                kuaishouSlotIndex++;
                                kuaishouItemIndex = 0;
                                cacheKuaishouAd(activity);
                            } else {
                                kuaishouCaching = false;
                                checkFirstVideoReady(activity);
                            }
                        }

                        @Override
                        public void error(String msg) {
                            LogToFile.cacheAdLog("kuaishou 视频分层 error id: " + slot.adId + ", price: " + slot.price + " -- " + msg);
                            platformPrices.remove("kuaishou");
                            kuaishouItemIndex++;
                            if (kuaishouItemIndex >= requestNum) {
                                kuaishouItemIndex = 0;
                                kuaishouSlotIndex++;
                            }
                            cacheKuaishouAd(activity);
                        }
                    });
                    Report.onEvent("re-cache");
                    cacheBean.loadAd();
                    // The in-flight price is recorded after loadAd() returns. The callbacks remove
                    // it again, so a platform has at most one entry here.
                    platformPrices.put("kuaishou", slot.price);
                    caches.add(cacheBean);
                    return;
                } else {
                    kuaishouSlotIndex++;
                    kuaishouItemIndex = 0;
                    cacheKuaishouAd(activity);
                    return;
                }
            } else {
                kuaishouSlotIndex++;
                kuaishouItemIndex = 0;
                cacheKuaishouAd(activity);
            }
        } else {
            kuaishouCaching = false;
            checkFirstVideoReady(activity);
        }
    }

    /**
     * 缓存头条ad
     */
    private synchronized void cacheToutiaoAd(Activity activity) {
        // Same waterfall again. Here the request goes through the SDK's ad-native loader, with
        // cacheBean passed as the listener that triggers the IRewardAdCache callbacks set below.
        if (toutiaoSlots.size() > toutiaoSlotIndex && toutiaoItemIndex < requestNum) {
            toutiaoCaching = true;
            final CacheSlot slot = toutiaoSlots.get(toutiaoSlotIndex);
            // 清除失效缓存
            Iterator<ToutiaoRewardAd> it = slot.toutiaoCaches.iterator();
            while (it.hasNext()) {
                OneCacheVideoBean item = it.next();
                if (item.status == 1 && item.isExpire()) {
                    it.remove();
                } else if (item.status == 2) {
                    it.remove();
                }
            }
            if (hasHigherPriceCache("toutiao", toutiaoSlotIndex, slot.price)) {
                LogToFile.cacheAdLog("价格分层 视频 toutiao 存在高价格广告 不在请求 " + slot.adId + " " + slot.price);
                toutiaoCaching =false;
                checkFirstVideoReady(activity);
                return;
            }
            final ArrayList<ToutiaoRewardAd> caches = slot.toutiaoCaches;
            if (hasNoCache("toutiao", slot.price)) {
                final ToutiaoRewardAd cacheBean = new ToutiaoRewardAd();
                cacheBean.timeout = toutiaoTimeout * 1000L;
                cacheBean.adId = slot.adId;
                cacheBean.price = slot.price;
                if (CacheManager.isCanRequsetFenceng("shipin", "toutiao", cacheBean.adId, slot.count, slot.low)) {
                    LogToFile.cacheAdLog("tt 视频分层 request id: " + slot.adId + ", price: " + slot.price);
                    CacheManager.updateCacheInfoFenceng("shipin", 1, "toutiao", slot.adId);
                    Report.onEvent("re-cache");
                    // The "request" point is uploaded only when ADPageUtils.isRequest() allows it.
                    // The load itself happens either way.
                    if (ADPageUtils.isRequest())
                        cacheBean.pointUploadNew("request", "");
                    // The slot's ad id becomes the code id. The other builder values are fixed and
                    // are the same for every slot.
                    AdSlot adSlot = new AdSlot.Builder().setCodeId(slot.adId).setSupportDeepLink(true)
                            .setImageAcceptedSize(1080, 1920).setExpressViewAcceptedSize(500, 500)
                            .setUserID("")
                            .setMediaExtra("media_extra")
                            .setOrientation(1).build();
                    cacheBean.setRewardAdCache(new IRewardAdCache() {
                        @Override
                        public void success() {
                            LogToFile.cacheAdLog("tt 视频分层 success id: " + slot.adId + ", price: " + slot.price);
                            CacheManager.updateCacheInfoFenceng("shipin", 2, "toutiao", slot.adId);
                            platformPrices.remove("toutiao");
                            addCacheBean(cacheBean);
                            if (cacheMode == 1) {
                                toutiaoSlotIndex++;
                                toutiaoItemIndex = 0;
                                cacheToutiaoAd(activity);
                            } else {
                                toutiaoCaching = false;
                                checkFirstVideoReady(activity);
                            }
                        }

                        @Override
                        public void error(String msg) {
                            platformPrices.remove("toutiao");
                            LogToFile.cacheAdLog("tt 视频分层 error id: " + slot.adId + ", price: " + slot.price + " -- " + msg);
                            toutiaoItemIndex++;
                            if (toutiaoItemIndex >= requestNum) {
                                toutiaoItemIndex = 0;
                                toutiaoSlotIndex++;
                            }
                            cacheToutiaoAd(activity);
                        }
                    });

                    // The native loader is created per request from the current activity, so this
                    // chain must run on an activity that is still alive.
                    TTAdManagerHolder.get().createAdNative(activity).loadRewardVideoAd(adSlot, cacheBean);
                    platformPrices.put("toutiao", cacheBean.price);
                    caches.add(cacheBean);
                    return;
                } else {
                    toutiaoSlotIndex++;
                    toutiaoItemIndex = 0;
                    cacheToutiaoAd(activity);
                    return;
                }
            } else {
                toutiaoSlotIndex++;
                toutiaoItemIndex = 0;
                cacheToutiaoAd(activity);
            }
        } else {
            toutiaoCaching = false;
            checkFirstVideoReady(activity);
        }
    }

    /**
     * 判断是否存在更高cpm的缓存
     */
    private boolean hasHigherPriceCache(String adSource, int index, int price) {
        // Compares against the best pooled bean for the source, which is the first bean under that
        // source's highest price key. The index argument does not affect the result.
        OneCacheVideoBean cache = getBestCacheByPlatform(adSource);
        if (cache == null) {
            return false;
        }
        if (cache.price >= price) {
            return true;
        }
        return false;
    }

    /**
     * 加广告请求池子
     */
    private synchronized void addCacheBean(OneCacheVideoBean cache) {
        // A null cache is ignored. The list for a new key is created lazily and wrapped as
        // synchronized, because beans are added from load callbacks.
        if (cache != null) {
            String key = cache.price + "_" + cache.getAdSource();
            List<OneCacheVideoBean> list = cachedVideos.get(key);
            if (list == null) {
                list = Collections.synchronizedList(new ArrayList<OneCacheVideoBean>());
                cachedVideos.put(key, list);
            }
            list.add(cache);
        }
    }

    /**
     * 缓存各平台视频
     */
    public synchronized void startCacheVideo(final Activity activity) {
        // Entry point for one caching round. It either delegates or fans out one chain per
        // configured platform; each chain continues through its own callbacks after this method
        // returns.
        BiddingResult.logBidding("视频价格分层 开始请求 " + System.currentTimeMillis());

        // For any request type other than 0, the whole round belongs to RewardVideoCache, and none
        // of the state below is touched.
        if(AdUtils.getRequestType() != 0) {
            RewardVideoCache.loadCacheVideos(activity);
            return;
        }

        LogToFile.cacheAdLog("cache video 并行");
        LogUtils.showLog("--- 缓存 视频分层 ---", "开始缓存视频分层广告 cache " + toutiaoCaching + ":" + gdtCaching);
        // A round still in progress blocks a new one. The call returns without reading the config,
        // and no queued retry is kept.
        if (toutiaoCaching || gdtCaching || kuaishouCaching || baiduCachingReady || gromoreCaching || baiduCaching) {
            return;
        }
        JSONObject obj = AdUtils.getAdInfos();
        if (obj == null) {
            return;
        }
        JSONObject cacheObj = obj.optJSONObject("cache");
        if (cacheObj == null) {
            return;
        }
        // Only a status of 1 starts a round. With any other status the existing slots and pool are
        // left as they are.
        if (cacheObj.optInt("status", 0) == 1) {
            // Clearing first means each refresh* below finds an empty slot list. Its size test
            // then always rebuilds the slots from the new config.
            clearAllSlots();
            requestNum = cacheObj.optInt("request_num", 1);
            JSONArray platforms = cacheObj.optJSONArray("configs");
            if (platforms != null && platforms.length() > 0) {
                for (int i = 0; i < platforms.length(); i++) {
                    JSONObject platform = platforms.optJSONObject(i);
                    // A platform entry applies only when the app's version code is at least its
                    // "dev" value. A missing "dev" defaults to 100, so such entries are skipped on
                    // any version below 100.
                    if (BaseApplication.getBaseApplication().getAppVersionCode() < platform.optInt("dev", 100)) {
                        continue;
                    }
                    // Platforms that are not initialized, or that AdUtils says have hit their
                    // "shipin" show limit, get no slots this round.
                    if (!AdUtils.isPlatformInit(platform.optString("name"))) {
                        continue;
                    }
                    if (!AdUtils.isCanUseByShowNum(platform.optString("name"), "shipin")) {
                        LogToFile.cacheAdLog("价格分层 video " + platform.optString("name") + " 达到当日最大pv次数 不在请求");
                        continue;
                    }
                    JSONArray ads = null;
                    JSONArray adsTemp = platform.optJSONArray("ads");
                    if (adsTemp != null && adsTemp.length() > 0) {
                        for (int j = 0; j < adsTemp.length(); j++) {
                            JSONObject fenceng = adsTemp.optJSONObject(j);
                            // Of all the entries under "ads", only the first whose type is
                            // "shipin" is used, and its "ids" array becomes the slot list.
                            if (fenceng.optString("type").equals("shipin")) {
                                ads = fenceng.optJSONArray("ids");
                                break;
                            }
                        }
                    }
                    if (ads != null && ads.length() > 0) {
                        ArrayList<AdPriceBean> adids = new ArrayList<>();
                        for (int index = 0; index < ads.length(); index++) {
                            AdPriceBean bean = new AdPriceBean();
                            adids.add(bean.jsonToBean(ads.optJSONObject(index).toString()));
                        }
                        // Each id object is parsed into an AdPriceBean, and AdPriceBean.sort sets
                        // the order in which the chain will walk the slots.
                        AdPriceBean.sort(platform.optString("name"), "shipin", adids);
                        String platformName = platform.optString("name");
                        // The five known names each reset their pointers, take their timeout
                        // (default 600) and start their chain. Any other name is ignored.
                        switch (platformName) {
                            case "toutiao":
                                toutiaoSlotIndex = 0;
                                toutiaoItemIndex = 0;
                                toutiaoTimeout = platform.optInt("timeout", 600);
                                refreshToutiaoSlots(activity, adids);
                                break;
                            case "gdt":
                                gdtSlotIndex = 0;
                                gdtItemIndex = 0;
                                gdtTimeout = platform.optInt("timeout", 600);
                                refreshGdtSlots(activity, adids);
                                break;

                            case "kuaishou":
                                kuaishouSlotIndex = 0;
                                kuaishouItemIndex = 0;
                                kuaishouTimeout = platform.optInt("timeout", 600);
                                refreshKuaishouSlots(activity, adids);
                                break;

                            case "gromore":
                                gromoreSlotIndex = 0;
                                gromoreItemIndex = 0;
                                gromoreTimeout = platform.optInt("timeout", 600);
                                refreshGromoreSlots(activity, adids);
                                break;
                            case "baidu":
                                baiduSlotIndex = 0;
                                baiduItemIndex = 0;
                                baiduTimeout = platform.optInt("timeout", 600);
                                refreshBaiduSlots(activity, adids);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新广点通广告平台ids
     */
    private void refreshGdtSlots(Activity activity, ArrayList<AdPriceBean> adids) {
        // The chain does not start unless the SDK reports that it can be used. In that case the
        // platform's busy flag is never set, so it does not hold up the round.
        if (!GDTADManagerHolder.isCanUse()) {
            return;
        }
        if (adids != null && adids.size() > 0) {
            LogUtils.showLog(LOG_TAG, "gdtsize=" + gdtSlots.size() + ", adids=" + adids.size() + ", request_num=" + requestNum);
            // The slots are rebuilt only when the count changed. Each slot copies the id, price,
            // low and count of its bean, and index records its position in the sorted order.
            if (gdtSlots.size() != adids.size()) {
                gdtSlots.clear();
                for (int i = 0; i < adids.size(); i++) {
                    CacheSlot slot = new CacheSlot();
                    slot.platform = "gdt";
                    slot.index = i;
                    slot.adId = adids.get(i).id;
                    slot.price = adids.get(i).price;
                    slot.low = adids.get(i).low;
                    slot.count = adids.get(i).count;
                    gdtSlots.add(slot);
                }
            }
            // Makes sure every slot has a bean list and purges the same stale states the chain's
            // own purge removes.
            for (CacheSlot slot : gdtSlots) {
                ArrayList<GdtRewardAd> caches = slot.gdtCaches;
                if (caches == null) {
                    slot.gdtCaches = new ArrayList<>();
                } else {
                    Iterator<GdtRewardAd> it = caches.iterator();
                    while (it.hasNext()) {
                        OneCacheVideoBean item = it.next();
                        if (item.status == 1 && item.isExpire()) {
                            it.remove();
                        } else if (item.status == 2) {
                            it.remove();
                        }
                    }
                }
            }
            // Starts the chain at the slot index that startCacheVideo reset to 0.
            cacheGdtAd(activity);
        }

    }

    /**
     * 刷新头条pangle广告平台ids
     */
    private void refreshToutiaoSlots(Activity activity, ArrayList<AdPriceBean> adids) {

        // Same rebuild as refreshGdtSlots, gated on the CSJ load check. The log line reads adids
        // before its null test, so callers must pass a list.
        LogUtils.showLog(LOG_TAG, "cacheToutiaoReward " + adids.toString() + " isCanUse: " + TTAdManagerHolder.isCanLoadCsjAd() + ", request_num=" + requestNum);
        if (!TTAdManagerHolder.isCanLoadCsjAd()) {
            return;
        }
        if (adids != null && adids.size() > 0) {
            if (toutiaoSlots.size() != adids.size()) {
                toutiaoSlots.clear();
                for (int i = 0; i < adids.size(); i++) {
                    CacheSlot slot = new CacheSlot();
                    slot.platform = "toutiao";
                    slot.index = i;
                    slot.adId = adids.get(i).id;
                    slot.price = adids.get(i).price;
                    slot.low = adids.get(i).low;
                    slot.count = adids.get(i).count;
                    toutiaoSlots.add(slot);
                }
            }
            for (CacheSlot slot : toutiaoSlots) {
                ArrayList<ToutiaoRewardAd> caches = slot.toutiaoCaches;
                if (caches == null) {
                    slot.toutiaoCaches = new ArrayList<>();
                } else {
                    Iterator<ToutiaoRewardAd> it = caches.iterator();
                    while (it.hasNext()) {
                        OneCacheVideoBean item = it.next();
                        if (item.status == 1 && item.isExpire()) {
                            it.remove();
                        } else if (item.status == 2) {
                            it.remove();
                        }
                    }
                }
            }
            cacheToutiaoAd(activity);
        }
    }

    /**
     * 刷新快手广告平台ids
     */
    private void refreshKuaishouSlots(Activity activity, ArrayList<AdPriceBean> adids) {
        // Same slot rebuild and purge as refreshGdtSlots, gated on KsManager.isCanUse().
        if (!KsManager.isCanUse()) {
            return;
        }
        if (adids != null && adids.size() > 0) {
            if (kuaishouSlots.size() != adids.size()) {
                kuaishouSlots.clear();
                for (int i = 0; i < adids.size(); i++) {
                    CacheSlot slot = new CacheSlot();
                    slot.platform = "kuaishou";
                    slot.index = i;
                    slot.adId = adids.get(i).id;
                    slot.price = adids.get(i).price;
                    slot.low = adids.get(i).low;
                    slot.count = adids.get(i).count;
                    kuaishouSlots.add(slot);
                }
            }
            for (CacheSlot slot : kuaishouSlots) {
                ArrayList<KuaishouRewardVideo> caches = slot.kuaishouCaches;
                if (caches == null) {
                    slot.kuaishouCaches = new ArrayList<>();
                } else {
                    Iterator<KuaishouRewardVideo> it = caches.iterator();
                    while (it.hasNext()) {
                        OneCacheVideoBean item = it.next();
                        if (item.status == 1 && item.isExpire()) {
                            it.remove();
                        } else if (item.status == 2) {
                            it.remove();
                        }
                    }
                }
            }
            cacheKuaishouAd(activity);
        }
    }

    /**
     * 刷新gromore广告平台ids
     */
    private void refreshGromoreSlots(Activity activity, ArrayList<AdPriceBean> adids) {
        // Same slot rebuild and purge as refreshGdtSlots. When GroMore cannot load, the method
        // logs and returns without touching the slots.
        if (!GroMoreManager.isCanLoadAd()) {
            LogToFile.cacheAdLog("gromore 未初始化");
            return;
        }
        if (adids != null && adids.size() > 0) {
            if (gromoreSlots.size() != adids.size()) {
                gromoreSlots.clear();
                for (int i = 0; i < adids.size(); i++) {
                    CacheSlot slot = new CacheSlot();
                    slot.platform = "gromore";
                    slot.index = i;
                    slot.adId = adids.get(i).id;
                    slot.price = adids.get(i).price;
                    slot.low = adids.get(i).low;
                    slot.count = adids.get(i).count;
                    gromoreSlots.add(slot);
                }
            }
            for (CacheSlot slot : gromoreSlots) {
                ArrayList<GromoreRewardAd> caches = slot.gromoreCaches;
                if (caches == null) {
                    slot.gromoreCaches = new ArrayList<>();
                } else {
                    Iterator<GromoreRewardAd> it = caches.iterator();
                    while (it.hasNext()) {
                        OneCacheVideoBean item = it.next();
                        if (item.status == 1 && item.isExpire()) {
                            it.remove();
                        } else if (item.status == 2) {
                            it.remove();
                        }
                    }
                }
            }
            cacheGromoreAd(activity);
        }
    }

    /**
     * 刷新百度平台ids
     */
    private void refreshBaiduSlots(Activity activity, ArrayList<AdPriceBean> adids) {
        // Same slot rebuild and purge as refreshGdtSlots, gated on BaiduManager.isCanUse(), with a
        // log line when it is not usable.
        if (!BaiduManager.isCanUse()) {
            LogToFile.cacheAdLog("baidu 未初始化");
            return;
        }
        if (adids != null && adids.size() > 0) {
            if (baiduSlots.size() != adids.size()) {
                baiduSlots.clear();
                for (int i = 0; i < adids.size(); i++) {
                    CacheSlot slot = new CacheSlot();
                    slot.platform = "baidu";
                    slot.index = i;
                    slot.adId = adids.get(i).id;
                    slot.price = adids.get(i).price;
                    slot.low = adids.get(i).low;
                    slot.count = adids.get(i).count;
                    baiduSlots.add(slot);
                }
            }
            for (CacheSlot slot : baiduSlots) {
                ArrayList<BaiduRewardAd> caches = slot.baiduCaches;
                if (caches == null) {
                    slot.baiduCaches = new ArrayList<>();
                } else {
                    Iterator<BaiduRewardAd> it = caches.iterator();
                    while (it.hasNext()) {
                        OneCacheVideoBean item = it.next();
                        if (item.status == 1 && item.isExpire()) {
                            it.remove();
                        } else if (item.status == 2) {
                            it.remove();
                        }
                    }
                }
            }
            cacheBaiduAd(activity);
        }
    }

    /**
     * 缓存百度ad
     */
    private synchronized void cacheBaiduAd(Activity activity) {
        // Same waterfall as the other chains. It starts the load through load2(activity) and,
        // unlike the gromore chain, records the slot's price in platformPrices.
        if (baiduSlots.size() > baiduSlotIndex && baiduItemIndex < requestNum) {
            LogToFile.cacheAdLog("baidu cacheBdAd");
            baiduCaching = true;
            final CacheSlot slot = baiduSlots.get(baiduSlotIndex);
            // 清除失效缓存
            Iterator<BaiduRewardAd> it = slot.baiduCaches.iterator();
            while (it.hasNext()) {
                OneCacheVideoBean item = it.next();
                if (item.status == 1 && item.isExpire()) {
                    it.remove();
                } else if (item.status == 2) {
                    it.remove();
                }
            }
            if (hasHigherPriceCache("baidu", baiduSlotIndex, slot.price)) {
                LogToFile.cacheAdLog("价格分层 视频 baidu 存在高价格广告 不在请求 " + slot.adId + " " + slot.price);
                baiduCaching = false;
                checkFirstVideoReady(activity);
                return;
            }
            final ArrayList<BaiduRewardAd> caches = slot.baiduCaches;
            if (hasNoCache("baidu", slot.price)) {
                final BaiduRewardAd cacheBean = new BaiduRewardAd();
                cacheBean.adId = slot.adId;
                cacheBean.timeout = baiduTimeout * 1000L;
                cacheBean.price = slot.price;
                if (CacheManager.isCanRequsetFenceng("shipin", "baidu", cacheBean.adId, slot.count, slot.low)) {
                    LogToFile.cacheAdLog("baidu 视频分层 request id: " + slot.adId + ", price: " + slot.price);
                    CacheManager.updateCacheInfoFenceng("shipin", 1, "baidu", slot.adId);
                    cacheBean.setRewardAdCache(new IRewardAdCache() {
                        @Override
                        public void success() {
                            LogToFile.cacheAdLog("baidu 视频分层 success id: " + slot.adId + ", price: " + slot.price);
                            CacheManager.updateCacheInfoFenceng("shipin", 2, "baidu", slot.adId);
                            platformPrices.remove("baidu");
                            addCacheBean(cacheBean);
                            if (cacheMode == 1) {
                                baiduSlotIndex++;
                                baiduItemIndex = 0;
                                cacheBaiduAd(activity);
                            } else {
                                baiduCaching = false;
                                checkFirstVideoReady(activity);
                            }
                        }

                        @Override
                        public void error(String msg) {
                            LogToFile.cacheAdLog("baidu 视频分层 error id: " + slot.adId + ", price: " + slot.price + " -- " + msg);
                            platformPrices.remove("baidu");
                            baiduItemIndex++;
                            if (baiduItemIndex >= requestNum) {
                                baiduItemIndex = 0;
                                baiduSlotIndex++;
                            }
                            cacheBaiduAd(activity);
                        }
                    });
                    cacheBean.load2(activity);
                    platformPrices.put("baidu", slot.price);
                    caches.add(cacheBean);
                    return;
                } else {
                    baiduSlotIndex++;
                    baiduItemIndex = 0;
                    cacheBaiduAd(activity);
                    return;
                }
            } else {
                baiduSlotIndex++;
                baiduItemIndex = 0;
                cacheBaiduAd(activity);
            }
        } else {
            baiduCaching = false;
            checkFirstVideoReady(activity);
        }
    }
    /**
     * 缓存gdt
     */
    private synchronized void cacheGdtAd(Activity activity) {
        // Same waterfall as the other chains. The else branches here do not return, but every
        // branch ends in a tail call or a callback, so the flow is the same.
        if (gdtSlots.size() > gdtSlotIndex && gdtItemIndex < requestNum) {
            gdtCaching = true;
            final CacheSlot slot = gdtSlots.get(gdtSlotIndex);
            Iterator<GdtRewardAd> it = slot.gdtCaches.iterator();
            while (it.hasNext()) {
                OneCacheVideoBean item = it.next();
                if (item.status == 1 && item.isExpire()) {
                    it.remove();
                } else if (item.status == 2) {
                    it.remove();
                }
            }
            if (hasHigherPriceCache("gdt", gdtSlotIndex, slot.price)) {
                LogToFile.cacheAdLog("价格分层 视频 gdt 存在高价格广告 不在请求 " + slot.adId + " " + slot.price);
                gdtCaching = false;
                checkFirstVideoReady(activity);
                return;
            }
            final ArrayList<GdtRewardAd> caches = slot.gdtCaches;
            if (hasNoCache("gdt", slot.price)) {
                final GdtRewardAd cacheBean = new GdtRewardAd();
                cacheBean.timeout = gdtTimeout * 1000L;
                cacheBean.adId = slot.adId;
                cacheBean.price = slot.price;
                if (CacheManager.isCanRequsetFenceng("shipin", "gdt", cacheBean.adId, slot.count, slot.low)) {
                    LogToFile.cacheAdLog("gdt 视频分层 request id: " + slot.adId + ", price: " + slot.price);
                    CacheManager.updateCacheInfoFenceng("shipin", 1, "gdt", slot.adId);
                    cacheBean.setRewardAdCache(new IRewardAdCache() {
                        @Override
                        public void success() {
                            LogToFile.cacheAdLog("gdt 视频分层 success id: " + slot.adId + ", price: " + slot.price);
                            CacheManager.updateCacheInfoFenceng("shipin", 2, "gdt", slot.adId);
                            platformPrices.remove("gdt");
                            addCacheBean(cacheBean);
                            if (cacheMode == 1) {
                                gdtSlotIndex++;
                                gdtItemIndex = 0;
                                cacheGdtAd(activity);
                            } else {
                                gdtCaching = false;
                                checkFirstVideoReady(activity);
                            }
                        }

                        @Override
                        public void error(String msg) {
                            LogToFile.cacheAdLog("gdt 视频分层 error id: " + slot.adId + ", price: " + slot.price + " -- " + msg);
                            platformPrices.remove("gdt");
                            gdtItemIndex++;
                            if (gdtItemIndex >= requestNum) {
                                gdtItemIndex = 0;
                                gdtSlotIndex++;
                            }
                            cacheGdtAd(activity);
                        }
                    });
                    // The SDK reward object is created per request with cacheBean as its listener
                    // and kept on the bean, so the later show call can use the same object that
                    // loaded.
                    cacheBean.rewardVideoAd = new RewardVideoAD(activity, slot.adId, cacheBean);
                    cacheBean.rewardVideoAd.loadAD();
                    Report.onEvent("re-cache");
                    if (ADPageUtils.isRequest())
                        cacheBean.pointUploadNew("request", "");
                    platformPrices.put("gdt", slot.price);
                    // The pending bean joins this slot's list right away. The purge loops later
                    // remove it if its status becomes 2, or becomes 1 and it expires.
                    caches.add(cacheBean);
                } else {
                    gdtSlotIndex++;
                    gdtItemIndex = 0;
                    cacheGdtAd(activity);
                }
            } else {
                gdtSlotIndex++;
                gdtItemIndex = 0;
                cacheGdtAd(activity);
            }
        } else {
            gdtCaching = false;
            checkFirstVideoReady(activity);
        }
    }

    /**
     * 所有平台请求结束后，若是首次视频缓存则开始缓存大图、插屏
     */
    private void checkFirstVideoReady(Activity activity) {
        // The round is over only when every busy flag is false. The reward "request over" event
        // fires each time that holds, even if this chain was already the last one.
        boolean requestOver = !toutiaoCaching && !gdtCaching && !kuaishouCaching && !baiduCachingReady && !gromoreCaching && !baiduCaching;
        if (requestOver) {
            Tools.rewardFirstReqOverEvent();
        }
        // The follow-up caching runs only once: setVideoFirst(false) comes before
        // cacheDatuChaping, so a later round that finishes does not start it again.
        if (requestOver && CacheManager.isVideoFirst()) {
            BiddingResult.logBidding("视频价格分层 请求结束 开始请求大图、插屏 " + System.currentTimeMillis());

            CacheManager.setVideoFirst(false);
            CacheManager.cacheDatuChaping(activity);
        }
    }

    /**
     * 获取最大cpm缓存
     *
     * @param bdArray 排除
     * @param price   大于等于
     */
    public OneCacheVideoBean getMaxCacheByCpm(List<String> bdArray, int price) {
        // Finds the best bean priced at or above a floor. Candidates are chosen by the price part
        // of each key, and any bean whose ad id appears in bdArray is skipped. bdArray must not be
        // null.
        LogToFile.cacheAdLog("getMaxByCpm " + AdUtils.getRequestType() + ", price: " + price);
        if (AdUtils.getRequestType() != 0) {
            return RewardVideoCache.getCacheVideoExcluding(bdArray, price);
        }
        List<OneCacheVideoBean> reslut = new ArrayList<>();
        for (String key : cachedVideos.keySet()) {
            List<OneCacheVideoBean> caches = cachedVideos.get(key);
            if (caches != null && caches.size() > 0) {
                // The floor is checked against the key, not the bean. With keys "300_gdt" and
                // "800_toutiao" and a price of 500, only the toutiao list is considered.
                int fallPrice = Integer.parseInt(key.split("_")[0]);
                if (fallPrice >= price) {
                    for (OneCacheVideoBean cache : caches) {
                        if (!bdArray.contains(cache.adId)) {
                            reslut.add(cache);
                        }
                    }
                }
            }
        }
        // An empty candidate list returns null without calling pickBestCache. Otherwise the choice
        // is left to OneCacheVideoBean.getOne.
        if (reslut.size() > 0) {
            return pickBestCache(reslut);
        }
        return null;
    }

    /**
     * 从候选缓存中选取一个
     *
     * @param caches 缓存
     */
    private synchronized OneCacheVideoBean pickBestCache(List<OneCacheVideoBean> caches) {
        // All final picks go through here, so the selection rule among candidates lives in
        // OneCacheVideoBean.getOne for the "shipin" type.
        return OneCacheVideoBean.getOne("shipin", caches);
    }

    /**
     * 删除过期缓存对象
     */
    private synchronized void removeExpiredCaches() {
        // The time is recorded and hasExpired is cleared before the scan. After the pass,
        // hasExpired is true only if this pass removed at least one bean.
        lastExpireCheck = System.currentTimeMillis();
        hasExpired = false;
        for (String key : cachedVideos.keySet()) {
            List<OneCacheVideoBean> caches = cachedVideos.get(key);
            if (caches != null) {
                Iterator<OneCacheVideoBean> it = caches.iterator();
                while (it.hasNext()) {
                    OneCacheVideoBean cache = it.next();
                    if (cache != null && cache.isExpire()) {
                        hasExpired = true;
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * 获取广告缓存对象
     *
     * @param platforms   逗号分隔的平台，为空时返回null
     * @param removeAfter 是否在获取后从缓存中移除
     */
    public synchronized OneCacheVideoBean getCacheVideo2(String platforms, boolean removeAfter) {
        // Builds one candidate per requested platform, the first bean under that platform's
        // highest price key, then lets pickBestCache choose among them.
        if(AdUtils.getRequestType() != 0) {
           return RewardVideoCache.getCacheVideo3(platforms, removeAfter);
        }
        LogToFile.cacheAdLog("getCacheVideo(" + platforms + ", " + removeAfter + ") video 并行");
        // A null or empty platform string returns null before any purge happens.
        if (TextUtils.isEmpty(platforms)) {
            return null;
        }
        removeExpiredCaches();
        // Platforms must match exactly after splitting on commas. "gdt, toutiao" yields "
        // toutiao", which matches none of the checks below.
        List<String> platformArray = Arrays.asList(platforms.split(","));
        OneCacheVideoBean result;
        List<OneCacheVideoBean> caches = new ArrayList<>();
        if (platformArray.contains("toutiao")) {
            result = getBestCacheByPlatform("toutiao");
            if (result != null) {
                caches.add(result);
            }
        }
        if (platformArray.contains("gdt")) {
            result = getBestCacheByPlatform("gdt");
            if (result != null) {
                caches.add(result);
            }
        }
        if (platformArray.contains("kuaishou")) {
            result = getBestCacheByPlatform("kuaishou");
            if (result != null) {
                caches.add(result);
            }
        }
        if (platformArray.contains("gromore")) {
            result = getBestCacheByPlatform("gromore");
            if (result != null) {
                caches.add(result);
            }
        }
        if (platformArray.contains("baidu")) {
            result = getBestCacheByPlatform("baidu");
            if (result != null) {
                caches.add(result);
            }
        }
        // If no requested platform has a bean, the empty list goes to pickBestCache and its result
        // is returned as is.
        result = pickBestCache(caches);
        // With removeAfter, the pick is taken out of the pool, RewardVideoCache and the reporter
        // before it is returned. A null result makes the removal a no-op.
        if (removeAfter) {
            removeCacheBean(result);
        }
        return result;
    }

    /**
     * 获取广告缓存对象并移除
     *
     * @param platforms 逗号分隔的平台
     */
    public synchronized Object getCacheVideoObject(String platforms) {
        // Consuming variant: the bean it returns is already removed from every pool.
        return this.getCacheVideo2(platforms, true);
    }

    /**
     * Removes the bean from every key's list, because the caller may not know its price key, and
     * then from RewardVideoCache and VideoCacheReporter. An exception while scanning the lists is
     * logged and does not stop the other two removals.
     */
    public synchronized void removeCacheBean(OneCacheVideoBean bean) {
        if (bean == null) {
            return;
        }
        try {
            for (String key : cachedVideos.keySet()) {
                List<OneCacheVideoBean> cacheArray = cachedVideos.get(key);
                if (cacheArray != null) {
                    cacheArray.remove(bean);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        RewardVideoCache.removeFromPool(bean);
        VideoCacheReporter.getInstance().removeVideo(bean);
    }

    /**
     * Static convenience over the singleton. It also calls RewardVideoCache.removeFromPool
     * directly after removeCacheBean.
     */
    public static void removeFromAllCaches(OneCacheVideoBean bean) {
        if (bean != null) {
            getInstance().removeCacheBean(bean);
            RewardVideoCache.removeFromPool(bean);
        }
    }

    /**
     * Removes the bean only from cachedVideos and leaves RewardVideoCache and the reporter alone,
     * unlike removeCacheBean.
     */
    private synchronized void removeCachedVideo(OneCacheVideoBean bean) {
        if (bean == null) {
            return;
        }
        for (String key : cachedVideos.keySet()) {
            List<OneCacheVideoBean> caches = cachedVideos.get(key);
            if (caches != null) {
                caches.remove(bean);
            }
        }
    }

    /**
     * 获取指定位置上的广告缓存对象
     *
     * @param position 广告位标识
     */
    public synchronized OneCacheVideoBean getCacheVideoByPosition(String position) {
        // 根据广告位获取平台标识
        String adPositionPlatform = AdUtils.getCacheAdPositionPlatform(position);
        // 获取指定平台广告缓存对象
        return getCacheVideo2(adPositionPlatform, false);
    }

    /**
     * Purges stale beans from every gdt slot, then returns the highest-priced status-1 bean across
     * slots, or null when there is none.
     */
    private GdtRewardAd pickBestGdtCache() {
        // 过期的移除
        for (CacheSlot slot : gdtSlots) {
            if (slot.gdtCaches != null && slot.gdtCaches.size() > 0) {
                Iterator<GdtRewardAd> it = slot.gdtCaches.iterator();
                while (it.hasNext()) {
                    OneCacheVideoBean item = it.next();
                    if (item.status == 1 && item.isExpire()) {
                        it.remove();
                    } else if (item.status == 2) {
                        it.remove();
                    }
                }
            }
        }
        // The first status-1 bean found is the seed, and only a strictly higher price replaces it.
        // For prices 500, 800, 800 across slots, the first 800 wins.
        GdtRewardAd temp = null;
        for (CacheSlot slot : gdtSlots) {
            if (slot.gdtCaches != null && slot.gdtCaches.size() > 0) {
                if (temp == null) {
                    for (GdtRewardAd item : slot.gdtCaches) {
                        if (item.status == 1) {
                            temp = item;
                            break;
                        }
                    }
                }
                if (temp != null) {
                    for (GdtRewardAd item : slot.gdtCaches) {
                        if (item.status == 1 && item.price > temp.price) {
                            temp = item;
                        }
                    }
                }
            }
        }
        return temp;
    }

    /**
     * Same purge-then-pick as pickBestGdtCache, applied to the toutiao slot lists.
     */
    private ToutiaoRewardAd pickBestToutiaoCache() {
        // 过期的移除
        for (CacheSlot slot : toutiaoSlots) {
            if (slot.toutiaoCaches != null && slot.toutiaoCaches.size() > 0) {
                Iterator<ToutiaoRewardAd> it = slot.toutiaoCaches.iterator();
                while (it.hasNext()) {
                    OneCacheVideoBean item = it.next();
                    if (item.status == 1 && item.isExpire()) {
                        it.remove();
                    } else if (item.status == 2) {
                        it.remove();
                    }
                }
            }
        }
        ToutiaoRewardAd temp = null;
        for (CacheSlot slot : toutiaoSlots) {
            if (slot.toutiaoCaches != null && slot.toutiaoCaches.size() > 0) {
                if (temp == null) {
                    for (ToutiaoRewardAd item : slot.toutiaoCaches) {
                        if (item.status == 1) {
                            temp = item;
                            break;
                        }
                    }
                }
                if (temp != null) {
                    for (ToutiaoRewardAd item : slot.toutiaoCaches) {
                        if (item.status == 1 && item.price > temp.price) {
                            temp = item;
                        }
                    }
                }
            }
        }
        return temp;
    }

    /**
     * Same purge-then-pick as pickBestGdtCache, applied to the kuaishou slot lists.
     */
    private KuaishouRewardVideo pickBestKuaishouCache() {
        // 过期的移除
        for (CacheSlot slot : kuaishouSlots) {
            if (slot.kuaishouCaches != null && slot.kuaishouCaches.size() > 0) {
                Iterator<KuaishouRewardVideo> it = slot.kuaishouCaches.iterator();
                while (it.hasNext()) {
                    OneCacheVideoBean item = it.next();
                    if (item.status == 1 && item.isExpire()) {
                        it.remove();
                    } else if (item.status == 2) {
                        it.remove();
                    }
                }
            }
        }
        KuaishouRewardVideo temp = null;
        for (CacheSlot slot : kuaishouSlots) {
            if (slot.kuaishouCaches != null && slot.kuaishouCaches.size() > 0) {
                if (temp == null) {
                    for (KuaishouRewardVideo item : slot.kuaishouCaches) {
                        if (item.status == 1) {
                            temp = item;
                            break;
                        }
                    }
                }
                if (temp != null) {
                    for (KuaishouRewardVideo item : slot.kuaishouCaches) {
                        if (item.status == 1 && item.price > temp.price) {
                            temp = item;
                        }
                    }
                }
            }
        }
        return temp;
    }

    /**
     * Same purge-then-pick as pickBestGdtCache, applied to the gromore slot lists.
     */
    private GromoreRewardAd pickBestGromoreCache() {
        // 过期的移除
        for (CacheSlot slot : gromoreSlots) {
            if (slot.gromoreCaches != null && slot.gromoreCaches.size() > 0) {
                Iterator<GromoreRewardAd> it = slot.gromoreCaches.iterator();
                while (it.hasNext()) {
                    OneCacheVideoBean item = it.next();
                    if (item.status == 1 && item.isExpire()) {
                        it.remove();
                    } else if (item.status == 2) {
                        it.remove();
                    }
                }
            }
        }
        GromoreRewardAd temp = null;
        for (CacheSlot slot : gromoreSlots) {
            if (slot.gromoreCaches != null && slot.gromoreCaches.size() > 0) {
                if (temp == null) {
                    for (GromoreRewardAd item : slot.gromoreCaches) {
                        if (item.status == 1) {
                            temp = item;
                            break;
                        }
                    }
                }
                if (temp != null) {
                    for (GromoreRewardAd item : slot.gromoreCaches) {
                        if (item.status == 1 && item.price > temp.price) {
                            temp = item;
                        }
                    }
                }
            }
        }
        return temp;
    }

    /**
     * Reads the price back from each key whose source part equals platform. It then tries the
     * prices from highest to lowest and returns the first bean of the first non-empty list.
     */
    private synchronized OneCacheVideoBean getBestCacheByPlatform(String platform) {
        Set<String> keys = cachedVideos.keySet();
        List<Integer> prices = new ArrayList<>();
        for (String key : keys) {
            String[] temp = key.split("_");
            if (temp[1].equals(platform)) {
                prices.add(Integer.parseInt(temp[0]));
            }
        }
        // Bubble sort into descending order. For example, [300, 800, 500] becomes [800, 500, 300],
        // so the 800 list is tried first.
        for (int i = 0; i < prices.size(); i++) {
            for (int j = 0; j < prices.size() - i - 1; j++) {
                if (prices.get(j + 1) > prices.get(j)) {
                    int price = prices.get(j + 1);
                    prices.set(j + 1, prices.get(j));
                    prices.set(j, price);
                }
            }
        }
        // A key can remain with an empty list after its beans are removed, so the loop falls
        // through to the next lower price.
        for (Integer price : prices) {
            List<OneCacheVideoBean> caches = cachedVideos.get(price + "_" + platform);
            if (caches != null && caches.size() > 0) {
                return caches.get(0);
            }
        }
        return null;
    }

    /**
     * True when the "price_source" key is absent or its list is empty.
     */
    private boolean hasNoCache(String adSource, int price) {
        List<OneCacheVideoBean> gCaches0 = cachedVideos.get(price + "_" + adSource);
        return !(gCaches0 != null && gCaches0.size() > 0);
    }

    /**
     * 根据广告id获取缓存
     *
     * @param adId 逗号分隔的广告id，为空时返回null
     */
    public static OneCacheVideoBean getCacheVideoByAdIds(@Nullable String adId) {
        // Looks up beans by ad id across the whole pool. Only beans whose isCanUse() is true
        // count, and pickBestCache chooses among them.
        if (AdUtils.getRequestType() != 0) {
            return RewardVideoCache.getCacheById(adId);
        }
        if (TextUtils.isEmpty(adId)) {
            return null;
        } else {
            // Ids must match cache.adId exactly after splitting on commas, so surrounding spaces
            // stop a match.
            String[] bd = adId.split(",");
            if (bd.length <= 0) {
                return null;
            }
            List<OneCacheVideoBean> temp = new ArrayList<>();
            for (String key : getInstance().cachedVideos.keySet()) {
                List<OneCacheVideoBean> caches = getInstance().cachedVideos.get(key);
                if (caches != null) {
                    for (OneCacheVideoBean cache : caches) {
                        for (String s : bd) {
                            if (s.equals(cache.adId) && cache.isCanUse()) {
                                temp.add(cache);
                            }
                        }
                    }
                }
            }
            // With no matches the empty list goes to pickBestCache. Nothing is removed, so the
            // caller still has to call removeCacheBean after using the bean.
            return getInstance().pickBestCache(temp);
        }
    }

    /**
     * 根据广告id清理缓存
     */
    public void clearCacheByAdId2(String adId) {
        // Removes every pooled bean with this ad id at any price. Slot lists, RewardVideoCache and
        // the reporter are left unchanged.
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        for (String key : cachedVideos.keySet()) {
            List<OneCacheVideoBean> caches = cachedVideos.get(key);
            if (caches != null) {
                Iterator<OneCacheVideoBean> it = caches.iterator();
                while (it.hasNext()) {
                    OneCacheVideoBean cache = it.next();
                    if (cache.adId.equals(adId)) {
                        LogToFile.cacheAdLog("clearCacheByAdId(" + adId + ") " + cache.price);
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Returns the config's cache.first_video value. It is an empty string when the config or its
     * cache section is missing, and also when the key is absent, because optString defaults to "".
     */
    public static String getFirstVideoId() {
        String id = "";
        JSONObject obj = AdUtils.getAdInfos();
        if (obj != null) {
            JSONObject cacheObj = obj.optJSONObject("cache");
            if (cacheObj != null) {
                id = cacheObj.optString("first_video");
            }
        }
        return id;
    }

    /**
     * 是否第一个视频
     */
    public boolean isFirstVideo() {
        // Reflects the in-memory flag, which starts from the persisted value and turns false after
        // markFirstVideoPlayed.
        return firstVideoFlag.get();
    }

    /**
     * 设置第一个视频已经被播放了
     */
    public void markFirstVideoPlayed() {
        // Writes at most once: later calls see false and skip both the log and the SpManager save.
        if (firstVideoFlag.get()) {
            LogToFile.cacheAdLog("VideoCacheManager setFirstVideoPlayed false");
            firstVideoFlag.set(false);
            SpManager.save("ad_is_first_video", false);
        }
    }

    /**
     * 获取缓存视频的日志
     */
    public static String describeCache() {
        // Builds a text dump of the pool with one "{ source id price }" line per bean. While
        // walking the lists it also removes expired beans from them.
        StringBuilder result = new StringBuilder("视频 cache [");
        try{
            for (String key : getInstance().cachedVideos.keySet()) {
                List<OneCacheVideoBean> caches = getInstance().cachedVideos.get(key);
                if (caches != null) {
                    Iterator<OneCacheVideoBean> it = caches.iterator();
                    while (it.hasNext()) {
                        OneCacheVideoBean cache = it.next();
                        if (cache != null) {
                            if (cache.isExpire()) {
                                it.remove();
                            }
                            result.append("\n{ ").append(cache.getAdSource()).append(" ").append(cache.adId).append(" ").append(cache.price).append(" }");
                        }
                    }
                }
            }
        }catch (Exception e){
            // Any exception during the walk is printed, and the text collected so far is still
            // closed and returned.
            e.printStackTrace();
        }
        return result.append("\n]").toString();
    }

    public String dumpCacheLog() {
        // Same walk and expired-bean pruning as describeCache, prefixed with the current time as
        // HH:mm:ss and without exception handling.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        StringBuilder result = new StringBuilder(format.format(new Date()) + " video 【");
        for (String key : getInstance().cachedVideos.keySet()) {
            List<OneCacheVideoBean> caches = getInstance().cachedVideos.get(key);
            if (caches != null) {
                Iterator<OneCacheVideoBean> it = caches.iterator();
                while (it.hasNext()) {
                    OneCacheVideoBean cache = it.next();
                    if (cache != null) {
                        if (cache.isExpire()) {
                            it.remove();
                        }
                        result.append("\n{ ").append(cache.getAdSource()).append(", ").append("adId: ").append(cache.adId).append(", ").append("price: ").append(cache.price).append(" }");
                    }
                }
            }
        }
        return result.append("\n】").toString();
    }

    /**
     * Empties every slot list, which also drops each slot's pending bean list. In cachedVideos it
     * removes only expired beans, so loaded beans carry over into the new round.
     */
    private synchronized void clearAllSlots() {
        gdtSlots.clear();
        unusedSlots.clear();
        kuaishouSlots.clear();
        toutiaoSlots.clear();
        gromoreSlots.clear();
        baiduSlots.clear();
        removeExpiredCaches();
    }

    /**
     * True only within 1000 ms of the last removeExpiredCaches call, and only if that call removed
     * something. A purge at t and a check at t+400 give true; a check at t+1200 gives false.
     */
    public static boolean isRecentlyExpireChecked() {
        return System.currentTimeMillis() - lastExpireCheck < 1000L && hasExpired;
    }

    /**
     * Fixes the order of a full refresh: interstitial bidding caching runs first, and its
     * completion callback then starts the layered video round.
     */
    public synchronized void requestCacheBidding(Activity activity) {
        BiddingResult.logBidding("bidding 开始请求 " + System.currentTimeMillis());
        InterstitialBiddingAd.getInstance().cache(activity, () -> logBiddingAndCacheLayers(activity));
    }

    /**
     * Callback target for requestCacheBidding. It logs the hand-off time, then starts the layered
     * round, which still returns early if a previous round is busy.
     */
    private void logBiddingAndCacheLayers(Activity activity) {
        BiddingResult.logBidding("bidding 视频 结束 开始请求价格分层 " + System.currentTimeMillis());
        startCacheVideo(activity);
    }

}
