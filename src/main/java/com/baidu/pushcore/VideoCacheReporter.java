/*
 * Keeps a tiered, price-ordered cache of rewarded-video ads for five ad platforms and hands the
 * results on to RewardVideoCache. startCaching reads the remote "cache" config and builds one list
 * of CacheSlot tiers per platform. It then starts a per-platform chain (cacheToutiaoAd,
 * cacheGdtAd, cacheKuaishouAd, cacheGromoreAd, cacheBaiduAd) that loads one tier at a time and
 * retries a tier up to requestNum times before moving on. Loaded ads go into cachedVideos, keyed
 * "price_platform". Each chain clears its running flag when it stops and calls sortAndCacheVideos,
 * which only proceeds once every flag is false; it then pushes all cached ads into
 * RewardVideoCache, records each platform's top price and empties cachedVideos. Lookups read
 * cachedVideos when AdUtils.getRequestType() is 0 and delegate to RewardVideoCache otherwise.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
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
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lazily created singleton. All mutable state is per instance except requestAllowed and
 * platformPriorities, which are static and so outlive any one caching round.
 */
public class VideoCacheReporter {

    public static final String LOG_TAG = "--- 缓存 视频分层 ---";
    
    /**
     * Marked volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object to threads that never enter the lock.
     */
    private static volatile VideoCacheReporter instance;
    /**
     * Buckets of loaded ads keyed by price + "_" + platform, for example "300_gdt". Readers split
     * the key on "_", parse index 0 as an int price and compare index 1 with a platform name.
     * Removals leave empty buckets behind, so a key's presence does not mean it holds ads.
     */
    private final Map<String, List<OneCacheVideoBean>> cachedVideos;

    /**
     * Starts true. checkRequestOver sets it to false the first time it finds every chain idle, and
     * this class never sets it back to true, so isRequestAllowed can return true only before that
     * moment.
     */
    private static final AtomicBoolean requestAllowed = new AtomicBoolean(true);

    /**
     * One tier list per platform, rebuilt by the matching load*Slots method. A slot's position in
     * its list is its place in the waterfall, in the order left by AdPriceBean.sort.
     */
    private final ArrayList<CacheSlot> baiduSlots, gdtSlots, spareSlots, kuaishouSlots, toutiaoSlots, gromoreSlots;
    /**
     * For each platform, the index is the tier its chain is working on and the retry counter is
     * the number of failed loads of that tier. requestNum (config "request_num", default 1) caps
     * the retries, and reaching it advances the index.
     */
    private int requestNum, baiduIndex, baiduRetry, gromoreIndex, gromoreRetry,
            gdtIndex, gdtRetry, toutiaoIndex, toutiaoRetry;
    private int kuaishouSlotIndex, kuaishouRetry;
    private int spareIndex, spareRetry;
    /**
     * Each flag is true from the moment its chain picks a tier until the chain stops. startCaching
     * refuses to start while any flag is set, and checkRequestOver treats the round as over only
     * when all of them are false.
     */
    private boolean toutiaoRunning, gdtRunning, kuaishouRunning, spareRunning;
    private boolean gromoreRunning;
    private boolean baiduRunning;

    // 为 1 时，某层请求成功后继续请求下一层
    private int kuaishouIndex;

    /**
     * Per-platform timeouts taken from each config's "timeout" key, default 600. Each cache*Ad
     * method multiplies the value by 1000L when it sets the ad's timeout, so 600 becomes 600000.
     */
    private int baiduTimeout = 600;
    private int gromoreTimeout = 600;
    private int kuaishouTimeout = 600;
    private int gdtTimeout = 600, toutiaoTimeout = 600, spareTimeout = 600;
    /**
     * Static map from platform to the price of its best ad in the last finished round, written by
     * sortAndCacheVideos. Entries are overwritten but never removed here, so a platform keeps its
     * old value through rounds in which it loaded nothing.
     */
    private static final Map<String, Integer> platformPriorities = new HashMap<>();

    /**
     * Returns the recorded price, or 0 for a platform never recorded. For example, after a round
     * whose best gdt ad cost 300, "gdt" gives 300, and "baidu" gives 0 if baidu has never loaded
     * anything.
     */
    public int getPlatformPriority(String platform) {
        try {
            return platformPriorities.containsKey(platform) ? platformPriorities.get(platform) : 0;
        } catch (Exception x) {
            x.printStackTrace();
        }
        return 0;
    }

    /**
     * Starts with empty tier lists and an empty cache, every chain idle, and one attempt allowed
     * per tier.
     */
    private VideoCacheReporter() {
        baiduSlots = new ArrayList<>();
        gromoreSlots = new ArrayList<>();
        gdtSlots = new ArrayList<>();
        spareSlots = new ArrayList<>();
        kuaishouSlots = new ArrayList<>();
        toutiaoSlots = new ArrayList<>();
        requestNum = 1;
        kuaishouRunning = false;
        toutiaoRunning = false;
        gdtRunning = false;
        spareRunning = false;
        gromoreRunning = false;
        baiduRunning = false;
        kuaishouSlotIndex = 0;
        gdtIndex = 0;
        gdtRetry = 0;
        toutiaoIndex = 0;
        toutiaoRetry = 0;
        spareIndex = 0;
        spareRetry = 0;
        kuaishouRetry = 0;
        kuaishouIndex = 0;
        gromoreIndex = 0;
        gromoreRetry = 0;
        baiduIndex = 0;
        baiduRetry = 0;
        cachedVideos = new HashMap<>();
    }

    public static VideoCacheReporter getInstance() {
        if (instance == null) {
            synchronized (VideoCacheReporter.class) {
                if (instance == null) {
                    instance = new VideoCacheReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Appends the ad to the bucket for its price and source, creating the bucket on first use.
     * Duplicates are not filtered, so adding the same ad twice stores it twice, and both copies
     * later reach RewardVideoCache.
     */
    private synchronized void addToCache(OneCacheVideoBean video) {
        if (video != null) {
            String key = video.price + "_" + video.getAdSource();
            List<OneCacheVideoBean> videos = cachedVideos.get(key);
            if (videos == null) {
                videos = Collections.synchronizedList(new ArrayList<>());
                cachedVideos.put(key, videos);
            }
            videos.add(video);
        }
    }

    /**
     * Finds the platform's ad in its highest-priced non-empty bucket. The keys for this platform
     * give their prices, a bubble sort puts them high to low (100, 300, 200 becomes 300, 200,
     * 100), and the first element of the first bucket that still has ads is returned. Skipping
     * empty buckets matters because removals leave them in the map. Returns null when the platform
     * has no ads.
     */
    private synchronized OneCacheVideoBean findBestByPlatform(String platform) {
        // 收集该平台已缓存的价格
        Set<String> allKeys = cachedVideos.keySet();
        List<Integer> list = new ArrayList<>();
        for (String key : allKeys) {
            String[] parts = key.split("_");
            // Only keys whose platform part equals the argument exactly are counted.
            if (parts[1].equals(platform)) {
                list.add(Integer.parseInt(parts[0]));
            }
        }
        // 价格从高到低排序
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.size() - i - 1; j++) {
                if (list.get(j + 1) > list.get(j)) {
                    int temp = list.get(j + 1);
                    list.set(j + 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        // 返回最高价格层中的第一个广告
        for (Integer p : list) {
            List<OneCacheVideoBean> list2 = cachedVideos.get(p + "_" + platform);
            if (list2 != null) {
                if (list2.size() > 0) {
                    return list2.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Removes the ad from every bucket via List.remove, which matches by equals. Emptied buckets
     * stay in the map.
     */
    private synchronized void removeFromCache(OneCacheVideoBean video) {
        if (video != null) {
            Set<String> allKeys = cachedVideos.keySet();
            for (String key : allKeys) {
                List<OneCacheVideoBean> videos = cachedVideos.get(key);
                if (videos != null) {
                    videos.remove(video);
                }
            }
        }
    }

    /**
     * Drops expired ads from every bucket in place, using each ad's own isExpire(). The buckets
     * themselves are kept even when they become empty.
     */
    private synchronized void removeExpiredVideos() {
        Set<String> allKeys = cachedVideos.keySet();
        for (String key : allKeys) {
            List<OneCacheVideoBean> videos = cachedVideos.get(key);
            if (videos != null) {
                Iterator<OneCacheVideoBean> iterator = videos.iterator();
                while (iterator.hasNext()) {
                    OneCacheVideoBean video = iterator.next();
                    if (video != null && video.isExpire()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Debug-only dump through LogToFile.cacheAdLog. It also prunes expired ads as it meets them.
     * The append comes after the removal, so an ad removed here still appears in this one log
     * line.
     */
    private void logCacheData() {
        if (BaseApplication.getBaseApplication().isDebug()) {
            // 遍历所有平台，打印剩余的广告缓存情况
            StringBuilder tmp = new StringBuilder("logCacheData video 【");
            Set<String> allKeys = cachedVideos.keySet();
            for (String key : allKeys) {
                List<OneCacheVideoBean> videos = cachedVideos.get(key);
                if (videos != null) {
                    Iterator<OneCacheVideoBean> iterator = videos.iterator();
                    while (iterator.hasNext()) {
                        OneCacheVideoBean video = iterator.next();
                        if (video != null) {
                            if (video.isExpire()) {
                                iterator.remove();
                            }
                            tmp.append("\n{ ")
                                    .append(video.getAdSource())
                                    .append(", ")
                                    .append("adId: ")
                                    .append(video.adId)
                                    .append(", ")
                                    .append("price: ")
                                    .append(video.price)
                                    .append(" }");
                        }
                    }
                }
            }
            tmp.append("\n】");
            LogToFile.cacheAdLog(tmp.toString());
        }
    }

    /**
     * True only while the static flag holds and no chain is running. checkRequestOver switches the
     * flag off as a side effect when it finds all chains idle, so this check itself can end the
     * allowed state.
     */
    public static boolean isRequestAllowed() {
        return requestAllowed.get() && VideoCacheReporter.getInstance().checkRequestOver();
    }

    /**
     * Linear scan for the highest price; on a tie the earlier ad wins. Element 0 is read first, so
     * the list must be non-empty, which sortAndCacheVideos checks before calling.
     */
    private OneCacheVideoBean pickHighestPrice(List<OneCacheVideoBean> videos) {
        OneCacheVideoBean maxVideo = videos.get(0);
        for (OneCacheVideoBean video : videos) {
            if (video.price > maxVideo.price) {
                maxVideo = video;
            }
        }
        return maxVideo;
    }

    /**
     * Works on the Kuaishou slots' own cache lists, not on cachedVideos. It first prunes entries
     * with the status rule, then returns the highest-priced entry whose status is 1, keeping the
     * earlier one on ties. Returns null when no such entry exists.
     */
    private KuaishouRewardVideo findBestKuaishouCache() {
        // 移除过期广告
        for (CacheSlot slot : kuaishouSlots) {
            ArrayList<KuaishouRewardVideo> caches = slot.kuaishouCaches;
            if (caches != null && caches.size() > 0) {
                Iterator<KuaishouRewardVideo> iterator = caches.iterator();
                while (iterator.hasNext()) {
                    KuaishouRewardVideo cache = iterator.next();
                    // The status rule used throughout: status 1 is removed only once isExpire()
                    // reports true, status 2 is removed at once, and any other status is kept.
                    if (cache.status == 1 ? cache.isExpire() : cache.status == 2) {
                        iterator.remove();
                    }
                }
            }
        }
        // 在加载成功的快手广告中取价格最高的
        KuaishouRewardVideo best = null;
        for (CacheSlot slot : kuaishouSlots) {
            ArrayList<KuaishouRewardVideo> caches = slot.kuaishouCaches;
            if (caches != null && caches.size() > 0) {
                if (best == null) {
                    for (KuaishouRewardVideo cache : caches) {
                        if (cache.status == 1) {
                            best = cache;
                            break;
                        }
                    }
                }
                if (best != null) {
                    for (KuaishouRewardVideo cache : caches) {
                        if (cache.status == 1 && cache.price > best.price) {
                            best = cache;
                        }
                    }
                }
            }
        }
        return best;
    }

    /**
     * Synchronized wrapper; the choice among candidates is made by OneCacheVideoBean.getOne with
     * the "shipin" type.
     */
    private synchronized OneCacheVideoBean pickOneVideo(List<OneCacheVideoBean> videos) {
        return OneCacheVideoBean.getOne("shipin", videos);
    }

    /**
     * All five load*Slots methods have this shape. They return early if the platform cannot be
     * used or there are no ids. They rebuild the tier list only when its size differs from adIds,
     * copying id, price, low and count in the given order. Then every slot gets a cache list that
     * is pruned before the chain starts. startCaching empties the tier lists beforehand, so in
     * that flow the list is always rebuilt.
     */
    private void loadKuaishouSlots(final Activity activity, ArrayList<AdPriceBean> adIds) {
        if (!KsManager.isCanUse()) {
            return;
        }
        if (adIds == null || adIds.size() <= 0) {
            return;
        }
        // When the sizes are equal, the existing slots and their caches are kept even if the ids
        // behind them changed.
        if (kuaishouSlots.size() != adIds.size()) {
            kuaishouSlots.clear();
            for (int i = 0; i < adIds.size(); i++) {  // 插入新的广告
                CacheSlot slot = new CacheSlot();
                slot.platform = "kuaishou";
                slot.index = i;
                slot.adId = adIds.get(i).id;
                slot.price = adIds.get(i).price;
                slot.low = adIds.get(i).low;
                slot.count = adIds.get(i).count;
                kuaishouSlots.add(slot);
            }
        }
        for (final CacheSlot slot : kuaishouSlots) {
            // 移除过期广告
            ArrayList<KuaishouRewardVideo> caches = slot.kuaishouCaches;
            // A fresh slot gets an empty list and skips pruning; continue moves on to the next
            // slot rather than leaving the loop.
            if (caches == null) {
                slot.kuaishouCaches = new ArrayList<>();
                continue;
            }
            Iterator<KuaishouRewardVideo> iterator = caches.iterator();
            while (iterator.hasNext()) {
                KuaishouRewardVideo cache = iterator.next();
                if (cache.status == 1 ? cache.isExpire() :
                        cache.status == 2) {  // 过期, 移除
                    iterator.remove();
                }
            }
        }
        // The chain starts at the current kuaishouSlotIndex, which startCaching resets to 0 just
        // before calling this.
        cacheKuaishouAd(activity);
    }

    private void loadToutiaoSlots(Activity activity, ArrayList<AdPriceBean> adIds) {
        LogUtils.showLog(LOG_TAG, "cacheToutiaoReward " + adIds.toString()
                + " isCanUse: " + TTAdManagerHolder.isCanLoadCsjAd()
                + ", request_num=" + requestNum);
        if (!TTAdManagerHolder.isCanLoadCsjAd()) {     // 配置不支持加载穿山甲
            return;
        }
        if (adIds == null || adIds.size() <= 0) {
            return;
        }
        if (toutiaoSlots.size() != adIds.size()) {
            toutiaoSlots.clear();
            for (int i = 0; i < adIds.size(); i++) {  // 插入新的广告
                CacheSlot slot = new CacheSlot();
                slot.platform = "toutiao";
                slot.index = i;
                slot.adId = adIds.get(i).id;
                slot.price = adIds.get(i).price;
                slot.low = adIds.get(i).low;
                slot.count = adIds.get(i).count;
                toutiaoSlots.add(slot);
            }
        }
        for (final CacheSlot slot : toutiaoSlots) {
            // 移除过期广告
            ArrayList<ToutiaoRewardAd> caches = slot.toutiaoCaches;
            if (caches == null) {
                slot.toutiaoCaches = new ArrayList<>();
                continue;
            }
            Iterator<ToutiaoRewardAd> iterator = caches.iterator();
            while (iterator.hasNext()) {
                ToutiaoRewardAd cache = iterator.next();
                if (cache.status == 1 ? cache.isExpire() :
                        cache.status == 2) {  // 过期, 移除
                    iterator.remove();
                }
            }
        }
        cacheToutiaoAd(activity);
    }

    private void loadGdtSlots(final Activity activity, ArrayList<AdPriceBean> adIds) {
        if (!GDTADManagerHolder.isCanUse()) {
            return;
        }
        if (adIds == null || adIds.size() <= 0) {
            return;
        }
        LogUtils.showLog(LOG_TAG, "gdtsize=" + gdtSlots.size() + ", adids=" + adIds.size()
                + ", request_num=" + requestNum);
        if (gdtSlots.size() != adIds.size()) {
            gdtSlots.clear();
            for (int i = 0; i < adIds.size(); i++) {  // 插入新的广告
                CacheSlot slot = new CacheSlot();
                slot.platform = "gdt";
                slot.index = i;
                slot.adId = adIds.get(i).id;
                slot.price = adIds.get(i).price;
                slot.low = adIds.get(i).low;
                slot.count = adIds.get(i).count;
                gdtSlots.add(slot);
            }
        }
        for (final CacheSlot slot : gdtSlots) {
            // 移除过期广告
            ArrayList<GdtRewardAd> caches = slot.gdtCaches;
            if (caches == null) {
                slot.gdtCaches = new ArrayList<>();
                continue;
            }
            Iterator<GdtRewardAd> iterator = caches.iterator();
            while (iterator.hasNext()) {
                GdtRewardAd cache = iterator.next();
                if (cache.status == 1 ? cache.isExpire() :
                        cache.status == 2) {  // 过期, 移除
                    iterator.remove();
                }
            }
        }
        cacheGdtAd(activity);
    }

    private void loadGromoreSlots(final Activity activity, ArrayList<AdPriceBean> adIds) {
        // The gromore and baidu variants also write the reason for an early return to the cache
        // log.
        if (!GroMoreManager.isCanLoadAd()) {
            LogToFile.cacheAdLog("gromore 未初始化");
            return;
        }
        if (adIds == null || adIds.size() <= 0) {
            LogToFile.cacheAdLog("gromore adIds == null || adIds.size() <= 0");
            return;
        }
        if (gromoreSlots.size() != adIds.size()) {
            gromoreSlots.clear();
            for (int i = 0; i < adIds.size(); i++) {  // 插入新的广告
                CacheSlot slot = new CacheSlot();
                slot.platform = "gromore";
                slot.index = i;
                slot.adId = adIds.get(i).id;
                slot.price = adIds.get(i).price;
                slot.low = adIds.get(i).low;
                slot.count = adIds.get(i).count;
                gromoreSlots.add(slot);
            }
        }
        for (final CacheSlot slot : gromoreSlots) {
            // 移除过期广告
            ArrayList<GromoreRewardAd> caches = slot.gromoreCaches;
            if (caches == null) {
                slot.gromoreCaches = new ArrayList<>();
                continue;
            }
            Iterator<GromoreRewardAd> iterator2 = caches.iterator();
            while (iterator2.hasNext()) {
                GromoreRewardAd cache = iterator2.next();
                if (cache.status == 1 ? cache.isExpire() :
                        cache.status == 2) {  // 过期, 移除
                    iterator2.remove();
                }
            }
        }
        cacheGromoreAd(activity);
    }

    private void loadBaiduSlots(final Activity activity, ArrayList<AdPriceBean> adIds) {
        if (!BaiduManager.isCanUse()) {
            LogToFile.cacheAdLog("baidu 未初始化");
            return;
        }
        if (adIds == null || adIds.size() <= 0) {
            LogToFile.cacheAdLog("baidu adIds == null || adIds.size() <= 0");
            return;
        }
        if (baiduSlots.size() != adIds.size()) {
            baiduSlots.clear();
            for (int i = 0; i < adIds.size(); i++) {  // 插入新的广告
                CacheSlot slot = new CacheSlot();
                slot.platform = "baidu";
                slot.index = i;
                slot.adId = adIds.get(i).id;
                slot.price = adIds.get(i).price;
                slot.low = adIds.get(i).low;
                slot.count = adIds.get(i).count;
                baiduSlots.add(slot);
            }
        }
        for (final CacheSlot slot : baiduSlots) {
            // 移除过期广告
            ArrayList<BaiduRewardAd> caches = slot.baiduCaches;
            if (caches == null) {
                slot.baiduCaches = new ArrayList<>();
                continue;
            }
            Iterator<BaiduRewardAd> iterator2 = caches.iterator();
            while (iterator2.hasNext()) {
                BaiduRewardAd cache = iterator2.next();
                if (cache.status == 1 ? cache.isExpire() :
                        cache.status == 2) {  // 过期, 移除
                    iterator2.remove();
                }
            }
        }
        cacheBaiduAd(activity);
    }

    /**
     * True when no ad sits in exactly this price bucket for this source. For example, price 300
     * and "gdt" read key "300_gdt"; a missing key and a leftover empty bucket both count as empty.
     */
    private boolean isCacheEmpty(String adSource, int price) {
        String key = price + "_" + adSource;
        List<OneCacheVideoBean> videos = cachedVideos.get(key);
        return videos == null || videos.size() <= 0;
    }

    /**
     * 该平台已缓存的最高价广告不低于 currentPrice
     */
    private boolean hasAdAtPrice(final String adSource, int index, int currentPrice) {
        // The result depends only on the platform's best cached price. If the cached best is 300
        // and the tier is 200, this gives true; if the cached best is 150 and the tier is 200, it
        // gives false; with nothing cached it gives false.
        OneCacheVideoBean video = findBestByPlatform(adSource);
        if (video == null) {
            return false;
        }
        return video.price >= currentPrice;
    }

    /**
     * One step of the toutiao waterfall, synchronized and re-entered from its own callbacks. The
     * chain ends (flag false, then sortAndCacheVideos) when the tiers run out, the retry cap is
     * hit, or the platform already holds an ad priced at or above this tier. Otherwise, if
     * CacheManager allows a request for this tier, it creates the ad, wires the callbacks and
     * starts the load. If not, it moves on to the next tier at once.
     */
    private synchronized void cacheToutiaoAd(Activity activity) {
        // With three tiers the chain ends once toutiaoIndex reaches 3. The retry half of the check
        // also ends it if the counter was left at or above requestNum.
        if (toutiaoSlots.size() <= toutiaoIndex || toutiaoRetry >= requestNum) {
            toutiaoRunning = false;
            sortAndCacheVideos(activity);
            return;
        }
        toutiaoRunning = true;
        final CacheSlot slot = toutiaoSlots.get(toutiaoIndex);
        // 移除过期广告
        Iterator<ToutiaoRewardAd> iterator = slot.toutiaoCaches.iterator();
        while (iterator.hasNext()) {
            ToutiaoRewardAd cache = iterator.next();
            if (cache.status == 1 ? cache.isExpire() :
                    cache.status == 2) {  // 过期, 移除
                iterator.remove();
            }
        }
        // 已有不低于该层价格的广告则停止
        if (hasAdAtPrice("toutiao", toutiaoIndex, slot.price)) {
            LogToFile.cacheAdLog("价格分层 视频 toutiao 存在高价格广告 不在请求 "
                    + slot.adId + " " + slot.price);
            // Stopping here leaves every remaining toutiao tier unrequested for this round.
            toutiaoRunning = false;
            sortAndCacheVideos(activity);
            return;
        }
        ArrayList<ToutiaoRewardAd> caches = slot.toutiaoCaches;
        // A tier whose exact price bucket already holds an ad is skipped with a fresh retry count.
        if (!isCacheEmpty("toutiao", slot.price)) {
            toutiaoIndex += 1;
            toutiaoRetry = 0;
            cacheToutiaoAd(activity);
            return;
        }
        final ToutiaoRewardAd tmp = new ToutiaoRewardAd();
        // Timeout value from config, scaled by 1000 (600 becomes 600000).
        tmp.timeout = toutiaoTimeout * 1000L;
        tmp.adId = slot.adId;
        tmp.price = slot.price;
        // 判断是否可以请求广告
        boolean isCanReq = CacheManager.isCanRequsetFenceng("shipin", "toutiao", slot.adId, slot.count, slot.low);
        // CacheManager decides from the slot's count and low values whether this id may be
        // requested now. The tier is marked with state 1 when requested and with state 2 on
        // success.
        if (isCanReq) {
            LogToFile.cacheAdLog("tt 视频分层 request id: " + slot.adId + ", price: " + slot.price);
            CacheManager.updateCacheInfoFenceng("shipin", 1, "toutiao", slot.adId);
            Report.onEvent("re-cache");
            if (ADPageUtils.isRequest()) {
                tmp.pointUploadNew("request", "");
            }
            // The callbacks drive the chain forward asynchronously. Each outcome ends either in
            // another cacheToutiaoAd step or in the chain stopping.
            tmp.setRewardAdCache(new IRewardAdCache() {
                @Override
                public void success() {
                    LogToFile.cacheAdLog("tt 视频分层 success id: " + slot.adId + ", price: " + slot.price);
                    CacheManager.updateCacheInfoFenceng("shipin", 2, "toutiao", slot.adId);
                    addToCache(tmp);
                    // Every platform's success callback checks kuaishouIndex. When it is not 1,
                    // the first successful load ends that platform's chain for the round.
                    if (kuaishouIndex == 1) {
                        toutiaoIndex += 1;
                        toutiaoRetry = 0;
                        cacheToutiaoAd(activity);
                    } else {
                        toutiaoRunning = false;
                        sortAndCacheVideos(activity);
                    }
                }

                @Override
                public void error(String e) {
                    LogToFile.cacheAdLog("tt 视频分层 error id: " + slot.adId + ", price: " + slot.price + " -- " + e);
                    // Retry trace: with requestNum 2, the first error sets the retry count to 1
                    // and the same tier is tried again; the second error reaches 2, resets it to 0
                    // and moves to the next tier. With requestNum 1, every error advances.
                    toutiaoRetry += 1;
                    if (toutiaoRetry >= requestNum) {
                        toutiaoRetry = 0;
                        toutiaoIndex += 1;
                    }
                    cacheToutiaoAd(activity);
                }
            });
            TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
            // Request built from the slot's code id with fixed sizes and orientation 1. The same
            // tmp object serves as the listener passed to loadRewardVideoAd.
            AdSlot build = new AdSlot.Builder()
                    .setCodeId(slot.adId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(500, 500)
                    .setUserID("")
                    .setMediaExtra("media_extra")
                    .setOrientation(1)
                    .build();
            //加载广告
            mTTAdNative.loadRewardVideoAd(build, tmp);
            // The ad joins the slot's list as soon as the load is issued, so later pruning sees
            // it. It enters cachedVideos only from success().
            caches.add(tmp);
        } else {
            toutiaoIndex += 1;
            toutiaoRetry = 0;
            cacheToutiaoAd(activity);
        }
    }

    /**
     * Same waterfall as cacheToutiaoAd, applied to gdtSlots with its own index, retry counter and
     * running flag. Here the "re-cache" event and request point are reported after the load has
     * been started.
     */
    private synchronized void cacheGdtAd(Activity activity) {
        if (gdtSlots.size() <= gdtIndex || gdtRetry >= requestNum) {
            gdtRunning = false;
            sortAndCacheVideos(activity);
            return;
        }
        gdtRunning = true;
        final CacheSlot slot = gdtSlots.get(gdtIndex);
        // 移除过期广告
        Iterator<GdtRewardAd> iterator = slot.gdtCaches.iterator();
        while (iterator.hasNext()) {
            GdtRewardAd cache = iterator.next();
            if (cache.status == 1 ? cache.isExpire() :
                    cache.status == 2) {  // 过期, 移除
                iterator.remove();
            }
        }
        // 已有不低于该层价格的广告则停止
        if (hasAdAtPrice("gdt", gdtIndex, slot.price)) {
            LogToFile.cacheAdLog("价格分层 视频 gdt 存在高价格广告 不在请求 "
                    + slot.adId + " " + slot.price);
            gdtRunning = false;
            sortAndCacheVideos(activity);
            return;
        }
        ArrayList<GdtRewardAd> caches = slot.gdtCaches;
        if (!isCacheEmpty("gdt", slot.price)) {
            gdtIndex += 1;
            gdtRetry = 0;
            cacheGdtAd(activity);
            return;
        }
        final GdtRewardAd cache = new GdtRewardAd();
        cache.timeout = gdtTimeout * 1000L;
        cache.adId = slot.adId;
        cache.price = slot.price;
        // 判断是否可以请求广告
        boolean isCanReq = CacheManager.isCanRequsetFenceng("shipin", "gdt", slot.adId, slot.count, slot.low);
        if (isCanReq) {
            LogToFile.cacheAdLog("gdt 视频分层 request id: " + slot.adId + ", price: " + slot.price);
            CacheManager.updateCacheInfoFenceng("shipin", 1, "gdt", slot.adId);
            cache.setRewardAdCache(new IRewardAdCache() {
                @Override
                public void success() {
                    LogToFile.cacheAdLog("gdt 视频分层 success id: " + slot.adId + ", price: " + slot.price);
                    CacheManager.updateCacheInfoFenceng("shipin", 2, "gdt", slot.adId);
                    addToCache(cache);
                    if (kuaishouIndex == 1) {
                        gdtIndex += 1;
                        gdtRetry = 0;
                        cacheGdtAd(activity);
                    } else {
                        gdtRunning = false;
                        sortAndCacheVideos(activity);
                    }
                }

                @Override
                public void error(String e) {
                    LogToFile.cacheAdLog("gdt 视频分层 error id: " + slot.adId + ", price: " + slot.price + " -- " + e);
                    gdtRetry += 1;
                    if (gdtRetry >= requestNum) {
                        gdtRetry = 0;
                        gdtIndex += 1;
                    }
                    cacheGdtAd(activity);
                }
            });
            RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, slot.adId, cache);
            // The RewardVideoAD is stored on the cache object so that the loaded ad stays
            // reachable through it.
            cache.rewardVideoAd = rewardVideoAD;
            rewardVideoAD.loadAD();
            //记录请求广告
            Report.onEvent("re-cache");
            if (ADPageUtils.isRequest()) {
                cache.pointUploadNew("request", "");
            }
            caches.add(cache);
        } else {
            gdtIndex += 1;
            gdtRetry = 0;
            cacheGdtAd(activity);
        }
    }

    /**
     * Same waterfall for Kuaishou. kuaishouSlotIndex is this chain's tier pointer, while
     * kuaishouIndex is the shared continue-after-success switch.
     */
    private synchronized void cacheKuaishouAd(Activity activity) {
        if (kuaishouSlots.size() <= kuaishouSlotIndex || kuaishouRetry >= requestNum) {
            kuaishouRunning = false;
            sortAndCacheVideos(activity);
            return;
        }
        kuaishouRunning = true;
        final CacheSlot slot = kuaishouSlots.get(kuaishouSlotIndex);
        // 移除过期广告
        Iterator<KuaishouRewardVideo> iterator = slot.kuaishouCaches.iterator();
        while (iterator.hasNext()) {
            KuaishouRewardVideo cache = iterator.next();
            if (cache.status == 1 ? cache.isExpire() :
                    cache.status == 2) {  // 过期, 移除
                iterator.remove();
            }
        }
        // 已有不低于该层价格的广告则停止
        if (hasAdAtPrice("kuaishou", kuaishouSlotIndex, slot.price)) {
            LogToFile.cacheAdLog("价格分层 视频 kuaishou 存在高价格广告 不在请求 "
                    + slot.adId + " " + slot.price);
            kuaishouRunning = false;
            sortAndCacheVideos(activity);
            return;
        }
        ArrayList<KuaishouRewardVideo> caches = slot.kuaishouCaches;
        if (!isCacheEmpty("kuaishou", slot.price)) {
            kuaishouSlotIndex += 1;
            kuaishouRetry = 0;
            cacheKuaishouAd(activity);
            return;
        }
        final KuaishouRewardVideo cache = new KuaishouRewardVideo();
        cache.timeout = kuaishouTimeout * 1000L;
        cache.adId = slot.adId;
        cache.price = slot.price;
        // 判断是否可以请求广告
        boolean isCanReq = CacheManager.isCanRequsetFenceng("shipin", "kuaishou", slot.adId, slot.count, slot.low);
        if (isCanReq) {
            LogToFile.cacheAdLog("kuaishou 视频分层 request id: " + slot.adId + ", price: " + slot.price);
            CacheManager.updateCacheInfoFenceng("shipin", 1, "kuaishou", slot.adId);
            cache.setRewardAdCache(new IRewardAdCache() {
                @Override
                public void success() {
                    LogToFile.cacheAdLog("kuaishou 视频分层 success id: " + slot.adId + ", price: " + slot.price);
                    CacheManager.updateCacheInfoFenceng("shipin", 2, "kuaishou", slot.adId);
                    addToCache(cache);
                    if (kuaishouIndex == 1) {
                        kuaishouSlotIndex += 1;
                        kuaishouRetry = 0;
                        cacheKuaishouAd(activity);
                    } else {
                        kuaishouRunning = false;
                        sortAndCacheVideos(activity);
                    }
                }

                @Override
                public void error(String e) {
                    LogToFile.cacheAdLog("kuaishou 视频分层 error id: " + slot.adId + ", price: " + slot.price + " -- " + e);
                    kuaishouRetry += 1;
                    if (kuaishouRetry >= requestNum) {
                        kuaishouRetry = 0;
                        kuaishouSlotIndex += 1;
                    }
                    cacheKuaishouAd(activity);
                }
            });
            Report.onEvent("re-cache");
            // The ad object loads itself and reports back through the IRewardAdCache callbacks set
            // above.
            cache.loadAd();
            caches.add(cache);
        } else {
            kuaishouSlotIndex += 1;
            kuaishouRetry = 0;
            cacheKuaishouAd(activity);
        }
    }

    /**
     * Same waterfall for gromore. It logs each entry, loads through cache.load(activity) and
     * reports no "re-cache" event.
     */
    private synchronized void cacheGromoreAd(Activity activity) {
        if (gromoreSlots.size() <= gromoreIndex || gromoreRetry >= requestNum) {
            gromoreRunning = false;
            sortAndCacheVideos(activity);
            return;
        }
        LogToFile.cacheAdLog("gromore cacheGromoreAd");
        gromoreRunning = true;
        final CacheSlot slot = gromoreSlots.get(gromoreIndex);
        // 移除过期广告
        Iterator<GromoreRewardAd> iterator = slot.gromoreCaches.iterator();
        while (iterator.hasNext()) {
            GromoreRewardAd cache = iterator.next();
            if (cache.status == 1 ? cache.isExpire() :
                    cache.status == 2) {  // 过期, 移除
                iterator.remove();
            }
        }
        // 已有不低于该层价格的广告则停止
        if (hasAdAtPrice("gromore", gromoreIndex, slot.price)) {
            LogToFile.cacheAdLog("价格分层 视频 gromore 存在高价格广告 不在请求 "
                    + slot.adId + " " + slot.price);
            gromoreRunning = false;
            sortAndCacheVideos(activity);
            return;
        }
        ArrayList<GromoreRewardAd> caches = slot.gromoreCaches;
        if (!isCacheEmpty("gromore", slot.price)) {
            gromoreIndex += 1;
            gromoreRetry = 0;
            cacheGromoreAd(activity);
            return;
        }
        final GromoreRewardAd cache = new GromoreRewardAd();
        cache.timeout = gromoreTimeout * 1000L;
        cache.adId = slot.adId;
        cache.price = slot.price;
        // 判断是否可以请求广告
        boolean isCanReq = CacheManager.isCanRequsetFenceng("shipin", "gromore", slot.adId, slot.count, slot.low);
        if (isCanReq) {
            LogToFile.cacheAdLog("gromore 视频分层 request id: " + slot.adId + ", price: " + slot.price);
            CacheManager.updateCacheInfoFenceng("shipin", 1, "gromore", slot.adId);
            cache.setRewardAdCache(new IRewardAdCache() {
                @Override
                public void success() {
                    LogToFile.cacheAdLog("gromore 视频分层 success id: " + slot.adId + ", price: " + slot.price);
                    CacheManager.updateCacheInfoFenceng("shipin", 2, "gromore", slot.adId);
                    addToCache(cache);
                    if (kuaishouIndex == 1) {
                        gromoreIndex += 1;
                        gromoreRetry = 0;
                        cacheGromoreAd(activity);
                    } else {
                        gromoreRunning = false;
                        sortAndCacheVideos(activity);
                    }
                }

                @Override
                public void error(String e) {
                    LogToFile.cacheAdLog("gromore 视频分层 error id: " + slot.adId + ", price: " + slot.price + " -- " + e);
                    gromoreRetry += 1;
                    if (gromoreRetry >= requestNum) {
                        gromoreRetry = 0;
                        gromoreIndex += 1;
                    }
                    cacheGromoreAd(activity);
                }
            });
            cache.load(activity);
            caches.add(cache);
        } else {
            gromoreIndex += 1;
            gromoreRetry = 0;
            cacheGromoreAd(activity);
        }
    }

    /**
     * Same waterfall for baidu, loading through cache.load2(activity).
     */
    private synchronized void cacheBaiduAd(Activity activity) {
        if (baiduSlots.size() <= baiduIndex || baiduRetry >= requestNum) {
            baiduRunning = false;
            sortAndCacheVideos(activity);
            return;
        }
        LogToFile.cacheAdLog("baidu cacheBdAd");
        baiduRunning = true;
        final CacheSlot slot = baiduSlots.get(baiduIndex);
        // 移除过期广告
        Iterator<BaiduRewardAd> iterator = slot.baiduCaches.iterator();
        while (iterator.hasNext()) {
            BaiduRewardAd cache = iterator.next();
            if (cache.status == 1 ? cache.isExpire() :
                    cache.status == 2) {  // 过期, 移除
                iterator.remove();
            }
        }
        // 已有不低于该层价格的广告则停止
        if (hasAdAtPrice("baidu", baiduIndex, slot.price)) {
            LogToFile.cacheAdLog("价格分层 视频 baidu 存在高价格广告 不在请求 "
                    + slot.adId + " " + slot.price);
            baiduRunning = false;
            sortAndCacheVideos(activity);
            return;
        }
        ArrayList<BaiduRewardAd> caches = slot.baiduCaches;
        if (!isCacheEmpty("baidu", slot.price)) {
            baiduIndex += 1;
            baiduRetry = 0;
            cacheBaiduAd(activity);
            return;
        }
        final BaiduRewardAd cache = new BaiduRewardAd();
        cache.timeout = baiduTimeout * 1000L;
        cache.adId = slot.adId;
        cache.price = slot.price;
        // 判断是否可以请求广告
        boolean isCanReq = CacheManager.isCanRequsetFenceng("shipin", "baidu", slot.adId, slot.count, slot.low);
        if (isCanReq) {
            LogToFile.cacheAdLog("baidu 视频分层 request id: " + slot.adId + ", price: " + slot.price);
            CacheManager.updateCacheInfoFenceng("shipin", 1, "baidu", slot.adId);
            cache.setRewardAdCache(new IRewardAdCache() {
                @Override
                public void success() {
                    LogToFile.cacheAdLog("baidu 视频分层 success id: " + slot.adId + ", price: " + slot.price);
                    CacheManager.updateCacheInfoFenceng("shipin", 2, "baidu", slot.adId);
                    addToCache(cache);
                    if (kuaishouIndex == 1) {
                        baiduIndex += 1;
                        baiduRetry = 0;
                        cacheBaiduAd(activity);
                    } else {
                        baiduRunning = false;
                        sortAndCacheVideos(activity);
                    }
                }

                @Override
                public void error(String e) {
                    LogToFile.cacheAdLog("baidu 视频分层 error id: " + slot.adId + ", price: " + slot.price + " -- " + e);
                    baiduRetry += 1;
                    if (baiduRetry >= requestNum) {
                        baiduRetry = 0;
                        baiduIndex += 1;
                    }
                    cacheBaiduAd(activity);
                }
            });
            cache.load2(activity);
            caches.add(cache);
        } else {
            baiduIndex += 1;
            baiduRetry = 0;
            cacheBaiduAd(activity);
        }
    }

    /**
     * Every chain calls this when it ends, but it returns early until all chains are idle, so only
     * the last chain to finish does the work. It runs a one-time first-round hook, gives every
     * cached ad to RewardVideoCache, records each platform's top price, and then empties
     * cachedVideos. Any exception is printed and swallowed.
     */
    private void sortAndCacheVideos(Activity activity) {
        try {
            if (!checkRequestOver()) {
                return;
            }
            Tools.rewardFirstReqOverEvent();
            // The flag is cleared before cacheDatuChaping runs, so the call happens only while
            // CacheManager still reports the first time.
            if (CacheManager.isVideoFirst()) {
                CacheManager.setVideoFirst(false);
                CacheManager.cacheDatuChaping(activity);
            }
            // 将当前缓存的广告逐个交给 RewardVideoCache
            Set<String> keySets = cachedVideos.keySet();
            Iterator<String> iterator0 = keySets.iterator();
            while (iterator0.hasNext()) {
                String key = iterator0.next();
                List<OneCacheVideoBean> videos = cachedVideos.get(key);
                if (videos != null && videos.size() > 0) {
                    Iterator<OneCacheVideoBean> iterator = videos.iterator();
                    while (iterator.hasNext()) {
                        OneCacheVideoBean video = iterator.next();
                        // Every ad, duplicates included, is handed to the pool before the local
                        // cache is cleared below.
                        RewardVideoCache.addToPool(video);
                    }
                }
            }
            // 按平台聚合
            Iterator<String> iterator = keySets.iterator();
            Map<String, List<OneCacheVideoBean>> map = new HashMap<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                List<OneCacheVideoBean> p = cachedVideos.get(key);
                if (p != null) {
                    // The platform part of a key such as "300_gdt" is "gdt", so buckets of the
                    // same platform at different prices merge into one group.
                    String platform = key.split("_")[1];
                    List<OneCacheVideoBean> ig = map.get(platform);
                    if (ig == null) {
                        ig = new ArrayList<>();
                        map.put(platform, ig);
                    }
                    ig.addAll(p);
                }
            }
            final List<OneCacheVideoBean> videos = new ArrayList<>();
            Iterator<String> iterator2 = map.keySet().iterator();
            while (iterator2.hasNext()) {
                String s = iterator2.next();
                List<OneCacheVideoBean> group = map.get(s);
                if (group != null && group.size() > 0) {
                    // 取该平台价格最高的广告
                    OneCacheVideoBean video = pickHighestPrice(group);
                    videos.add(video);
                    // 记录该平台的最高价格
                    VideoCacheReporter.platformPriorities.put(video.getAdSource(), video.price);
                }
            }
            if (BaseApplication.getBaseApplication().isDebug()) {
                StringBuilder tmp = new StringBuilder();
                tmp.append("[");
                for (OneCacheVideoBean video : videos) {
                    tmp.append("\n\t").append(video.getAdSource()).append(" ").append(video.adId).append(" ").append(video.price);
                }
                tmp.append("\n]");
                LogToFile.cacheAdLog("video 智能排序 结果排序 " + tmp.toString());
            }
            // After the hand-off, lookups that read cachedVideos (request type 0) see only ads
            // added after this point.
            cachedVideos.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs every call. When all six flags are false it also switches requestAllowed off, so merely
     * checking can change the result of isRequestAllowed.
     */
    private boolean checkRequestOver() {
        boolean isOver = !toutiaoRunning && !gdtRunning && !kuaishouRunning
                && !spareRunning && !gromoreRunning && !baiduRunning;
        LogToFile.cacheAdLog("video checkRequestOver " + isOver);
        if (isOver) {
            requestAllowed.set(false);
        }
        return isOver;
    }

    /**
     * Emptying the tier lists forces the next load*Slots calls to rebuild them. Live cached ads
     * are kept; only expired ones are pruned, followed by the debug dump.
     */
    private synchronized void clearSlots() {
        gdtSlots.clear();
        spareSlots.clear();
        toutiaoSlots.clear();
        kuaishouSlots.clear();
        gromoreSlots.clear();
        baiduSlots.clear();
        removeExpiredVideos();
        logCacheData();
    }

    /**
     * Public form of removeFromCache. It ignores null and prints and swallows any exception raised
     * while scanning the buckets.
     */
    public synchronized void removeVideo(OneCacheVideoBean video) {
        if (video == null) {
            return;
        }
        try {
            Set<String> keySets = cachedVideos.keySet();
            Iterator<String> iterator = keySets.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                List<OneCacheVideoBean> v = cachedVideos.get(key);
                if (v != null) {
                    v.remove(video);
                }
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * For request type 0, it gathers every cached ad whose bucket price is at least minCpm and
     * whose adId is not in excludes, then lets pickOneVideo choose. For example, buckets "300_gdt"
     * and "150_baidu" with minCpm 200 leave only the gdt ads. Returns null when nothing qualifies;
     * other request types go to RewardVideoCache.
     */
    public OneCacheVideoBean getMaxByCpm(List<String> excludes, int minCpm) {
        LogToFile.cacheAdLog("getMaxByCpm " + AdUtils.getRequestType() + ", price: " + minCpm);
        if (AdUtils.getRequestType() != 0) {
            return RewardVideoCache.getCacheVideoExcluding(excludes, minCpm);
        }
        // 遍历所有缓存，找价格不低于指定cpm的
        List<OneCacheVideoBean> videos0 = new ArrayList<>();
        Set<String> adSources = cachedVideos.keySet();
        Iterator<String> iterator = adSources.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            List<OneCacheVideoBean> videos = cachedVideos.get(key);
            if (videos != null && videos.size() > 0) {
                // The price comes from the key, not from the ad object, so it is the price the ad
                // had when it was added.
                int price = Integer.parseInt(key.split("_")[0]);
                if (price >= minCpm) {
                    Iterator<OneCacheVideoBean> iterator2 = videos.iterator();
                    while (iterator2.hasNext()) {
                        OneCacheVideoBean video = iterator2.next();
                        // Comparison is by adId, so excludes must be non-null and hold ids.
                        if (!excludes.contains(video.adId)) {
                            videos0.add(video);
                        }
                    }
                }
            }
        }
        if (videos0.size() > 0) {
            return pickOneVideo(videos0);
        }
        return null;
    }

    /**
     * Resolves the ad position to its platform list through AdUtils and never removes the chosen
     * ad from the cache.
     */
    public synchronized OneCacheVideoBean getCacheVideo4(String adPosition) {
        return getVideoForPlatforms(AdUtils.getCacheAdPositionPlatform(adPosition), false);
    }

    /**
     * Takes the platform list directly and removes the chosen ad from the cache.
     */
    public synchronized Object getCacheVideoObject(String adPositionPlatform) {
        return getVideoForPlatforms(adPositionPlatform, true);
    }

    /**
     * Removes every ad with this id from all buckets and logs each removal with its price. A null
     * or empty id does nothing; emptied buckets are kept.
     */
    public void clearCacheByAdId4(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        Iterator<String> iterator = cachedVideos.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            List<OneCacheVideoBean> videos = cachedVideos.get(key);
            if (videos != null) {
                Iterator<OneCacheVideoBean> iterator2 = videos.iterator();
                while (iterator2.hasNext()) {
                    OneCacheVideoBean video = iterator2.next();
                    if (video.adId.equals(adId)) {
                        // remove
                        LogToFile.cacheAdLog("clearCacheByAdId(" + adId + ") " + video.price);
                        iterator2.remove();
                    }
                }
            }
        }
    }

    /**
     * For request type 0, it prunes expired ads, takes one best ad per listed platform through
     * findBestByPlatform, and lets pickOneVideo choose among them. When isAutoClear is true, the
     * chosen ad is removed from the cache. An empty platform list returns null; other request
     * types delegate to RewardVideoCache.getCacheVideo3.
     */
    public synchronized OneCacheVideoBean getVideoForPlatforms(String adPositionPlatform, boolean isAutoClear) {
        if (AdUtils.getRequestType() != 0) {
            return RewardVideoCache.getCacheVideo3(adPositionPlatform, isAutoClear);
        }
        LogToFile.cacheAdLog("getCacheVideo(" + adPositionPlatform + ", " + isAutoClear + ") video 并行");
        if (TextUtils.isEmpty(adPositionPlatform)) {
            return null;
        }
        // 过期广告
        removeExpiredVideos();
        // 找该广告位配置的平台广告缓存
        String[] adSources = adPositionPlatform.split(",");
        // For example, "gdt,baidu" yields two names. Only the five platforms checked below are
        // used, and names are not trimmed, so " gdt" would match nothing.
        List<String> adSourcesList = Arrays.asList(adSources);
        List<OneCacheVideoBean> selectedVideos = new ArrayList<>();
        // 每个平台找出最高价格的videoBean
        if (adSourcesList.contains("toutiao")) {
            OneCacheVideoBean video = findBestByPlatform("toutiao");
            if (video != null) {
                selectedVideos.add(video);
            }
        }
        if (adSourcesList.contains("gdt")) {
            OneCacheVideoBean video = findBestByPlatform("gdt");
            if (video != null) {
                selectedVideos.add(video);
            }
        }
        if (adSourcesList.contains("kuaishou")) {
            OneCacheVideoBean videos = findBestByPlatform("kuaishou");
            if (videos != null) {
                selectedVideos.add(videos);
            }
        }
        if (adSourcesList.contains("gromore")) {
            OneCacheVideoBean videos = findBestByPlatform("gromore");
            if (videos != null) {
                selectedVideos.add(videos);
            }
        }
        if (adSourcesList.contains("baidu")) {
            OneCacheVideoBean videos = findBestByPlatform("baidu");
            if (videos != null) {
                selectedVideos.add(videos);
            }
        }
        // At most one candidate per platform reaches getOne, each being that platform's
        // highest-priced bucket head.
        OneCacheVideoBean selectedVideo = pickOneVideo(selectedVideos);
        // 是否从缓存中移除
        if (isAutoClear) {
            // Removal covers every bucket holding the chosen ad.
            removeFromCache(selectedVideo);
        }
        return selectedVideo;
    }

    /**
     * Entry point for a caching round. It does nothing while any chain runs, when the "cache"
     * config is missing, or when its status is not 1. Otherwise it clears the tier lists and walks
     * each platform config, starting that platform's chain with its sorted "shipin" ids.
     */
    public synchronized void startCaching(Activity activity) {
        LogToFile.cacheAdLog("cache video 智能串行首次请求");
        LogUtils.showLog(LOG_TAG, "开始缓存视频分层广告 cache "
                + toutiaoRunning + ":" + gdtRunning);
        // Prevents a second round from resetting indexes and tier lists under chains that are
        // still waiting on callbacks.
        if (toutiaoRunning || gdtRunning || kuaishouRunning || spareRunning || gromoreRunning || baiduRunning) {
            return;
        }
        JSONObject adInfos = AdUtils.getAdInfos();
        if (adInfos == null) {
            return;
        }
        JSONObject cacheObject = adInfos.optJSONObject("cache");
        if (cacheObject == null) {
            return;
        }
        // The round runs only when status is exactly 1; a missing status defaults to 0.
        if (!(cacheObject.optInt("status", 0) == 1)) {
            return;
        }
        // Runs before request_num and the configs array are read, so a config without "configs"
        // still clears the tier lists and prunes expired ads.
        clearSlots();
        // With the default of 1, any failed load moves its chain to the next tier.
        requestNum = cacheObject.optInt("request_num", 1);
        JSONArray jsonArray = cacheObject.optJSONArray("configs");
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // A config is skipped when the app version code is below its "dev" value (default 100)
            // or when the named platform is not initialised.
            JSONObject configOB = jsonArray.optJSONObject(i);
            // 版本限制、平台未初始化不缓存
            if (BaseApplication.getBaseApplication().getAppVersionCode()
                    < configOB.optInt("dev", 100) || !AdUtils.isPlatformInit(configOB.optString("name"))) {
                continue;
            }
            String adSource = configOB.optString("name");
            // 当日展示次数已达上限则跳过
            if (!AdUtils.isCanUseByShowNum(adSource, "shipin")) {
                LogToFile.cacheAdLog("价格分层 video " + adSource + " 达到当日最大pv次数 不在请求");
                continue;
            }
            // Within the config, the first "ads" entry of type "shipin" supplies the id list; a
            // config without one is skipped.
            JSONArray adsArray = configOB.optJSONArray("ads");
            if (adsArray == null || adsArray.length() <= 0) {
                continue;
            }
            JSONArray adIds = null;
            for (int j = 0; j < adsArray.length(); j++) {
                JSONObject adObject = adsArray.optJSONObject(j);
                if (adObject.optString("type").equals("shipin")) {
                    adIds = adObject.optJSONArray("ids");
                    break;
                }
            }
            if (adIds == null || adIds.length() <= 0) {
                continue;
            }
            ArrayList<AdPriceBean> adPriceBeans0 = new ArrayList<>();
            for (int j = 0; j < adIds.length(); j++) {
                new AdPriceBean();
                AdPriceBean abBean = AdPriceBean.jsonToBean(adIds.optJSONObject(j).toString());
                adPriceBeans0.add(abBean);
            }
            // This sort fixes the tier order that the chains later walk by index.
            AdPriceBean.sort(configOB.optString("name"), "shipin", adPriceBeans0);
            // Each case resets that platform's index and retry counter and reads its timeout
            // before starting its chain. Chains continue asynchronously, so several can be in
            // flight at once; unknown names are ignored.
            switch (configOB.optString("name")) {
                case "toutiao": {
                    // 开始请求
                    toutiaoIndex = 0;
                    toutiaoRetry = 0;
                    toutiaoTimeout = configOB.optInt("timeout", 600);
                    loadToutiaoSlots(activity, adPriceBeans0);
                    break;
                }
                case "gdt": {
                    // 开始请求
                    gdtIndex = 0;
                    gdtRetry = 0;
                    gdtTimeout = configOB.optInt("timeout", 600);
                    loadGdtSlots(activity, adPriceBeans0);
                    break;
                }
                case "kuaishou": {
                    // 开始请求
                    kuaishouSlotIndex = 0;
                    kuaishouRetry = 0;
                    kuaishouTimeout = configOB.optInt("timeout", 600);
                    loadKuaishouSlots(activity, adPriceBeans0);
                    break;
                }
                case "gromore": {
                    gromoreIndex = 0;
                    gromoreRetry = 0;
                    gromoreTimeout = configOB.optInt("timeout", 600);
                    loadGromoreSlots(activity, adPriceBeans0);
                    break;
                }
                case "baidu": {
                    baiduIndex = 0;
                    baiduRetry = 0;
                    baiduTimeout = configOB.optInt("timeout", 600);
                    loadBaiduSlots(activity, adPriceBeans0);
                    break;
                }
                default:
                    break;
            }
        }
    }

}
