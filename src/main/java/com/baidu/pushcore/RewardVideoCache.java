/*
 * Keeps a process-wide pool of preloaded reward videos, grouped by price, and fills it with one
 * network request at a time, working through layered ad configs. loadCacheVideos reads the "cache"
 * config and builds one price-sorted entry list per platform. It ranks the platforms, raises the
 * requesting flag and calls requestNextLayer, which pops one entry, checks it against the pool's
 * best price and issues the matching platform request. Each request's callback adds the ad to the
 * pool and then resumes the chain, so the chain advances only through callbacks until the list is
 * empty. getCacheVideo3, getCacheById and getCacheVideoExcluding read the same videoPool, and only
 * getCacheVideo3 removes what it returns. The timeouts written during config parsing are read
 * later by the request methods.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.ICall;
import com.raltelin.ad.cache.AdPriceBean;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.raltelin.ad.video.cache.IRewardAdCache;
import com.raltelin.ad.video.cache.OneCacheVideoBean;
import com.jy.common.BaseApplication;
import com.jy.common.Tools;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogToFile;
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

public class RewardVideoCache {

    /**
     * The key is the bean's price and the value holds every cached bean at that price in insertion
     * order. addToPool creates the buckets, and they are never removed from the map, so readers
     * must handle empty lists.
     */
    private static final Map<Integer, List<OneCacheVideoBean>> videoPool = new HashMap<>();

    /**
     * Timeouts are in seconds, as read from each config's "timeout", and the request methods
     * multiply them by 1000. Each stays 0 until loadCacheVideos has parsed a config with that
     * platform name.
     */
    private static long toutiaoTimeout = 0;
    private static long gdtTimeout = 0;
    private static long unusedTimeout = 0;

    private static long kuaishouTimeout = 0;
    private static long gromoreTimeout = 0;
    private static long baiduTimeout = 0;

    /**
     * True from the start of a layer chain until requestNextLayer runs out of platforms. While it
     * is set, loadCacheVideos returns early, so only one chain runs at a time.
     */
    private static final AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * Returns one cached video for a comma list of source names, or null for an empty list. When
     * isSave is set and the first-video flag is on, the best bean of the first-video source wins
     * outright and is removed. Otherwise the best bean of each listed source becomes a candidate
     * and getOne picks one. Example: "gdt,baidu" with gdt beans at 30 and 50 and a baidu bean at
     * 40 yields the candidates gdt@50 and baidu@40. isSave false only peeks and leaves the pick in
     * the pool.
     */
    public static OneCacheVideoBean getCacheVideo3(String adIds, boolean isSave) {
        LogToFile.cacheAdLog("getCacheVideo(" + adIds + ", " + isSave + ") video 串行");
        if (TextUtils.isEmpty(adIds)) {
            return null;
        }
        // Expired beans are dropped first, so neither the first-video path nor the per-source
        // picks can return one.
        removeExpired();
        if (isSave && VideoCacheManager.getInstance().isFirstVideo()) {
            String idFirst = VideoCacheManager.getFirstVideoId();
            LogToFile.cacheAdLog("reward cache first video s  " + idFirst);
            if (!TextUtils.isEmpty(idFirst)) {
                OneCacheVideoBean bean = getBestBySource(idFirst);
                LogToFile.cacheAdLog("reward cache first video s " + idFirst + " " + bean);
                if (bean != null) {
                    removeFromPool(bean);
                    return bean;
                }
            }
        }
        // Names are not trimmed, so "gdt, baidu" yields " baidu", which matches none of the checks
        // below.
        List<String> originAdIds = new ArrayList<String>(Arrays.asList(adIds.split(",")));
        List<OneCacheVideoBean> list = new ArrayList<>();

        // The order of these checks fixes the candidate order passed to getOne. Names other than
        // these five are ignored.
        if (originAdIds.contains("toutiao")) {
            OneCacheVideoBean toutiaoBean = getBestBySource("toutiao");
            if (toutiaoBean != null) {
                list.add(toutiaoBean);
            }
        }
        if (originAdIds.contains("gdt")) {
            OneCacheVideoBean gdtBean = getBestBySource("gdt");
            if (gdtBean != null) {
                list.add(gdtBean);
            }
        }
        if (originAdIds.contains("kuaishou")) {
            OneCacheVideoBean kuaishouBean = getBestBySource("kuaishou");
            if (kuaishouBean != null) {
                list.add(kuaishouBean);
            }
        }
        if (originAdIds.contains("gromore")) {
            OneCacheVideoBean gromoreBean = getBestBySource("gromore");
            if (gromoreBean != null) {
                list.add(gromoreBean);
            }
        }
        if (originAdIds.contains("baidu")) {
            OneCacheVideoBean gromoreBean = getBestBySource("baidu");
            if (gromoreBean != null) {
                list.add(gromoreBean);
            }
        }

        // getOne may get an empty list when no listed source has a bean. removeFromPool ignores a
        // null result.
        OneCacheVideoBean oneCacheVideoBean = selectOneBean(list);
        if (isSave) {
            removeFromPool(oneCacheVideoBean);
        }
        return oneCacheVideoBean;
    }

    /**
     * Synchronized on the class, the same lock used by addToPool, removeFromPool, removeExpired
     * and getBestBySource.
     */
    private static synchronized OneCacheVideoBean selectOneBean(List<OneCacheVideoBean> list) {
        return OneCacheVideoBean.getOne("shipin", list);
    }

    /**
     * Collects every bean whose price bucket key is at least platformId and whose adId is not in
     * excludeIds, then lets getOne choose. It returns null when nothing qualifies. Nothing is
     * removed and expired beans are not filtered here, and excludeIds must be non-null.
     */
    public static OneCacheVideoBean getCacheVideoExcluding(List<String> excludeIds, int platformId) {
        List<OneCacheVideoBean> list = new ArrayList<>();
        for (int key : videoPool.keySet()) {
            List<OneCacheVideoBean> beanList = videoPool.get(key);
            if (beanList == null || beanList.size() <= 0) {
                continue;
            }
            if (key >= platformId) {
                for (OneCacheVideoBean bean : beanList) {
                    if (!excludeIds.contains(bean.adId)) {
                        list.add(bean);
                    }
                }
            }
        }
        if (list.size() > 0) {
            return selectOneBean(list);
        }
        return null;
    }

    /**
     * Removes beans reporting isExpire() from each bucket in place through the iterator. Null
     * entries are skipped, and emptied buckets stay in the map.
     */
    private static synchronized void removeExpired() {
        for (int key : videoPool.keySet()) {
            List<OneCacheVideoBean> beanList = videoPool.get(key);
            if (beanList == null) {
                continue;
            }
            Iterator<OneCacheVideoBean> iterator = beanList.iterator();
            while (iterator.hasNext()) {
                OneCacheVideoBean bean = iterator.next();
                if (bean == null) {
                    continue;
                }
                if (bean.isExpire()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Starts one caching round. With request type 2 and the reporter allowing it, the whole job
     * goes to VideoCacheReporter. Otherwise the round needs "cache" with status 1 and a non-empty
     * "configs". Each usable config becomes a PlatformPriceInfo holding its "shipin" ids as sorted
     * AdPriceBeans. The list is ordered by maxPrice and handed to requestNextLayer.
     */
    public static void loadCacheVideos(Activity activity) {
        if (AdUtils.getRequestType() == 2 && VideoCacheReporter.isRequestAllowed()) {
            VideoCacheReporter.getInstance().startCaching(activity);
            return;
        }

        LogToFile.cacheAdLog("cache video 串行");
        removeExpired();
        // This check comes after removeExpired, so expired beans are pruned even when a round is
        // already running.
        if (requesting.get()) {
            return;
        }
        JSONObject ads = AdUtils.getAdInfos();
        if (ads == null) {
            return;
        }

        JSONObject cacheJson = ads.optJSONObject("cache");
        if (cacheJson == null) {
            return;
        }
        if (cacheJson.optInt("status", 0) != 1) {
            return;
        }
        JSONArray configs = cacheJson.optJSONArray("configs");
        if (configs == null || configs.length() <= 0) {
            return;
        }

        List<PlatformPriceInfo> list = new ArrayList<>();
        for (int i = 0; i < configs.length(); i++) {
            JSONObject config = configs.optJSONObject(i);
            // A config applies only when the app version code is at least its "dev" value, which
            // defaults to 100. For example, dev 120 with version 115 is skipped.
            if (BaseApplication.getBaseApplication().getAppVersionCode() < config.optInt("dev", 100)) {
                continue;
            }
            String apiId = config.optString("name");
            int requestLevel = config.optInt("request_level");
            int timeout = config.optInt("timeout");
            // The timeout is stored before the init and show-count checks, so it is updated even
            // for platforms skipped below.
            switch (apiId) {
                case "toutiao":
                    toutiaoTimeout = timeout;
                    break;
                case "gdt":
                    gdtTimeout = timeout;
                    break;
                case "kuaishou":
                    kuaishouTimeout = timeout;
                    break;
                case "gromore":
                    gromoreTimeout = timeout;
                    break;
                case "baidu":
                    baiduTimeout = timeout;
                    break;
                default:
                    break;
            }
            if (!AdUtils.isPlatformInit(apiId)) {
                continue;
            }
            if (!AdUtils.isCanUseByShowNum(apiId, "shipin")) {
                LogToFile.cacheAdLog("价格分层 video " + apiId + " 达到当日最大pv次数 不在请求");
                continue;
            }

            JSONArray ads1 = config.optJSONArray("ads");
            if (ads1 == null || ads1.length() <= 0) {
                continue;
            }
            JSONArray ids = null;
            // Only the first ads entry of type "shipin" supplies the ids.
            for (int a = 0; a < ads1.length(); a++) {
                JSONObject ad = ads1.optJSONObject(a);
                String type = ad.optString("type");
                if (type.equals("shipin")) {
                    ids = ad.optJSONArray("ids");
                    break;
                }
            }
            if (ids == null || ids.length() <= 0) {
                continue;
            }
            PlatformPriceInfo platformPriceInfo = new PlatformPriceInfo();
            platformPriceInfo.setPlatform(apiId);
            ArrayList<AdPriceBean> priceBeanList = new ArrayList<>();
            for (int a = 0; a < ids.length(); a++) {
                AdPriceBean adPriceBean = new AdPriceBean();
                adPriceBean = AdPriceBean.jsonToBean(ids.optJSONObject(a).toString());
                priceBeanList.add(adPriceBean);
            }
            AdPriceBean.sort(apiId, "shipin", priceBeanList);
            if (priceBeanList.size() <= 0) {
                continue;
            }
            platformPriceInfo.setPriceList(priceBeanList);
            // maxPrice here holds a ranking value rather than a price. It is "request_level" in
            // request type 1 and otherwise the reporter's platform priority, and sortByMaxPrice
            // orders the platforms by it.
            if (AdUtils.getRequestType() == 1) {
                platformPriceInfo.setMaxPrice(requestLevel);
            } else {
                platformPriceInfo.setMaxPrice(VideoCacheReporter.getInstance().getPlatformPriority(platformPriceInfo.getPlatform()));
            }
            list.add(platformPriceInfo);
        }
        // With nothing to request, the round ends with the same steps requestNextLayer runs when
        // its list is empty, except that the requesting flag was never set. The follow-up caching
        // runs only once, while the first-video flag is still on.
        if (list.size() <= 0) {
            Tools.rewardFirstReqOverEvent();
            if (CacheManager.isVideoFirst()) {
                CacheManager.setVideoFirst(false);
                CacheManager.cacheDatuChaping(activity);
            }

            return;
        }
        PlatformPriceInfo.sortByMaxPrice(list);
        // The debug dump lists every pooled bean as { source, id, price }, followed by the pending
        // platform list.
        if (BaseApplication.getBaseApplication().isDebug()) {
            String str = "\t[";
            for (int key : videoPool.keySet()) {
                List<OneCacheVideoBean> beanList = videoPool.get(key);
                if (beanList == null) {
                    continue;
                }
                for (OneCacheVideoBean bean : beanList) {
                    str += "\n\t\t{ " + bean.getAdSource() + ", " + bean.adId + ", " + bean.price + " }";
                }
            }
            str += "\n\t]";
            LogToFile.cacheAdLog("video 价格分层缓存池\n" + str + "\n待请求数据：\n" + list);
        }
        // The flag is set before the first request is issued, so a concurrent loadCacheVideos call
        // returns early instead of starting a second chain.
        requesting.set(true);
        requestNextLayer(activity, list);
    }

    /**
     * The BaiduRewardAd holds the id, price and timeout in milliseconds and is itself what gets
     * pooled. On success it is added before the chain continues; on error only a log line is
     * written before the error callback.
     */
    private static void requestBaiduVideo(Activity activity, AdPriceBean priceBean, ICall success, ICall error) {
        BaiduRewardAd baiduRewardVideoCache = new BaiduRewardAd();
        baiduRewardVideoCache.adId = priceBean.id;
        baiduRewardVideoCache.timeout = baiduTimeout * 1000L;
        baiduRewardVideoCache.price = priceBean.price;
        baiduRewardVideoCache.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                addToPool(baiduRewardVideoCache);
                if (success != null) {
                    success.back();
                }
            }

            @Override
            public void error(String msg) {
                LogToFile.cacheAdLog("baidu 视频分层 error id: " + priceBean.id + ", price: " + priceBean.price + " -- " + msg);
                if (error != null) {
                    error.back();
                }
            }
        });
        baiduRewardVideoCache.load2(activity);
    }

    /**
     * Handles one price entry per call from the head platform. Skip paths recurse right away,
     * while real requests resume from the network callbacks. Example: toutiao [A@50, B@30] and gdt
     * [C@40]. A is requested first. If A fails, B is tried next. If A succeeds, toutiao is dropped
     * and C is next.
     */
    private static void requestNextLayer(Activity activity, List<PlatformPriceInfo> list) {
        if (list.size() <= 0) {
            // The flag is cleared before the follow-up work, so a new round can start from it.
            requesting.set(false);

            Tools.rewardFirstReqOverEvent();
            if (CacheManager.isVideoFirst()) {
                CacheManager.setVideoFirst(false);
                CacheManager.cacheDatuChaping(activity);
            }

            LogToFile.cacheAdLog("video 价格分层缓存 请求完毕");
            if (BaseApplication.getBaseApplication().isDebug()) {
                String str = "\t[";
                for (int key : videoPool.keySet()) {
                    List<OneCacheVideoBean> beanList = videoPool.get(key);
                    if (beanList == null) {
                        continue;
                    }
                    for (OneCacheVideoBean bean : beanList) {
                        str += "\n\t\t{ " + bean.getAdSource() + ", " + bean.adId + ", " + bean.price + " }";
                    }
                }
                str += "\n\t]";
                LogToFile.cacheAdLog("video 价格分层缓存\n" + str);
            }
            return;
        }
        PlatformPriceInfo platformPriceInfo = list.get(0);
        List<AdPriceBean> priceList = platformPriceInfo.getPriceList();
        if (priceList.size() <= 0) {
            list.remove(0);
            requestNextLayer(activity, list);
            return;
        }
        AdPriceBean bean = priceList.get(0);
        // The entry is removed before any check, so each entry is tried at most once per round.
        priceList.remove(0);

        // A price block drops the whole platform together with its remaining entries, not just
        // this one.
        if (isPriceBlocked(platformPriceInfo.getPlatform(), bean.price)) {
            LogToFile.cacheAdLog("video 价格分层缓存 存在高价格广告 不再请求 " + platformPriceInfo.getPlatform() + " " + bean.id + " " + bean.price);
            list.remove(0);
            requestNextLayer(activity, list);
            return;
        }

        // When CacheManager refuses this id, only this entry is skipped and the same platform
        // continues with its next entry.
        if (!CacheManager.isCanRequsetFenceng("shipin", platformPriceInfo.getPlatform(),
                bean.id, bean.count, bean.low)) {
            requestNextLayer(activity, list);
            return;
        }
        LogToFile.cacheAdLog(platformPriceInfo.getPlatform() + " 视频分层 request id: " + bean.id + ", price: " + bean.price);
        // Status 1 marks the id as requested. onLayerSuccess later writes status 2, and the error
        // path writes nothing more.
        CacheManager.updateCacheInfoFenceng("shipin", 1,
                platformPriceInfo.getPlatform(), bean.id);

        // Both callbacks share the same list object, so whichever fires continues the same chain.
        ICall success = () -> onLayerSuccess(platformPriceInfo, bean, list, activity);
        ICall error = () -> {
            retryNextLayer(activity, list);
        };

        switch (platformPriceInfo.getPlatform()) {
            case "toutiao":
                requestToutiaoVideo(activity, bean, success, error);
                break;
            case "gdt":
                requestGdtVideo(activity, bean, success, error);
                break;
            case "baidu":
                requestBaiduVideo(activity, bean, success, error);
                break;
            case "gromore":
                requestGromoreVideo(activity, bean, success, error);
                break;
            case "kuaishou":
                requestKuaishouVideo(activity, bean, success, error);
                break;
            // An unknown platform name costs only this entry, and the chain moves on.
            default:
                requestNextLayer(activity, list);
                break;
        }
    }

    /**
     * Records status 2 and drops the head platform, so each platform adds at most one ad per round
     * and its remaining lower entries are not requested.
     */
    private static void onLayerSuccess(PlatformPriceInfo platformPriceInfo, AdPriceBean bean, List list, Activity activity) {
        LogToFile.cacheAdLog(platformPriceInfo.getPlatform() + " 视频分层 success id: " + bean.id + ", price: " + bean.price);
        CacheManager.updateCacheInfoFenceng("shipin", 2,
                platformPriceInfo.getPlatform(), bean.id);
        list.remove(0);
        requestNextLayer(activity, list);
    }

    /**
     * Buckets the bean by its price and creates a synchronized list on first use. Duplicates are
     * not checked, so adding the same bean twice stores it twice. Null is ignored.
     */
    public synchronized static void addToPool(OneCacheVideoBean bean) {
        if (bean == null) {
            return;
        }
        List<OneCacheVideoBean> list = videoPool.get(bean.price);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<>());
            videoPool.put(bean.price, list);
        }

        list.add(bean);
    }

    /**
     * Removes every bean with this adId from all price buckets, however many there are. An empty
     * id does nothing.
     */
    public static void clearCacheByAdId3(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        for (int key : videoPool.keySet()) {
            List<OneCacheVideoBean> beanList = videoPool.get(key);
            if (beanList == null) {
                continue;
            }
            Iterator<OneCacheVideoBean> iterator = beanList.iterator();
            while (iterator.hasNext()) {
                OneCacheVideoBean bean = iterator.next();
                if (bean.adId.equals(adId)) {
                    LogToFile.cacheAdLog("clearCacheByAdId(" + adId + ") " + bean.price);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns true when an entry at this price should not be requested. First comes the configured
     * cap; after that the comparison is against the single highest pooled bean. For the same
     * platform, an equal or lower price is blocked: pooled 50 blocks 50 but lets 60 through.
     * Across platforms, compareAdPriceByConfig decides.
     */
    private static boolean isPriceBlocked(String id, int price) {
        // The best reward-video bid (cents) is divided by 100 with integer division, for example 2500 gives 25.
        // Values under 100 give 0 and turn the cap off (also when there is no bid).
        int maxpriceconfig = AdPriceConfig.getInstance().getMaxPrice() / 100;
        if (maxpriceconfig > 0 && AdUtils.compareAdPriceByConfig(maxpriceconfig, price)) {
            return true;
        }

        // With an empty pool, only the configured cap can block.
        OneCacheVideoBean bean = getHighestPriceBean();
        if (bean == null) {
            return false;
        }
        if (AdUtils.isOnePlatform(id, bean.getAdSource())) {
            return bean.price >= price;
        } else {
            return AdUtils.compareAdPriceByConfig(bean.price, price);
        }
    }

    /**
     * Sorts the bucket prices in descending order with a bubble sort and returns the first bean of
     * the first non-empty bucket, which is the earliest-added bean at the highest price. Example:
     * keys 30, 50 and 40, with bucket 50 empty, return the first bean of bucket 40. Expired beans
     * are not filtered here.
     */
    private static OneCacheVideoBean getHighestPriceBean() {
        Set<Integer> set = videoPool.keySet();
        List<Integer> priceList = new ArrayList<>(set);
        for (int i = 0; i < priceList.size(); i++) {
            for (int j = 0; j < priceList.size() - i - 1; j++) {
                if (priceList.get(j + 1) > priceList.get(j)) {
                    int temp = priceList.get(j + 1);
                    priceList.set(j + 1, priceList.get(j));
                    priceList.set(j, temp);
                }
            }
        }
        for (int price : priceList) {
            List<OneCacheVideoBean> list = videoPool.get(price);
            if (list == null || list.size() <= 0) {
                continue;
            }
            return list.get(0);
        }
        return null;
    }

    /**
     * Gathers usable beans (isCanUse) whose adId appears in the comma list and lets getOne choose,
     * without removing anything. An id listed twice adds the same bean twice.
     */
    public static OneCacheVideoBean getCacheById(@Nullable String ids) {
        LogToFile.cacheAdLog("getCacheById " + ids);
        if (TextUtils.isEmpty(ids)) {
            return null;
        }
        String[] idArr = ids.split(",");
        // Splitting "," yields an empty array because Java's split drops trailing empty strings,
        // so this check returns null there.
        if (idArr.length <= 0) {
            return null;
        }

        List<OneCacheVideoBean> list = new ArrayList<>();
        for (int key : videoPool.keySet()) {
            List<OneCacheVideoBean> beanList = videoPool.get(key);
            if (beanList == null) {
                continue;
            }
            for (OneCacheVideoBean bean : beanList) {
                for (String id : idArr) {
                    if (id.equals(bean.adId) && bean.isCanUse()) {
                        list.add(bean);
                    }
                }
            }
        }

        return selectOneBean(list);
    }

    /**
     * The ToutiaoRewardAd serves both as the pooled bean and as the load listener passed to
     * loadRewardVideoAd. The "re-cache" event and the request point are sent before the load
     * starts.
     */
    private static void requestToutiaoVideo(Activity activity, AdPriceBean bean, ICall success, ICall error) {
        ToutiaoRewardAd toutiaoRewardVideoCache = new ToutiaoRewardAd();
        toutiaoRewardVideoCache.timeout = toutiaoTimeout * 1000L;
        toutiaoRewardVideoCache.adId = bean.id;
        toutiaoRewardVideoCache.price = bean.price;

        Report.onEvent("re-cache");

        if (ADPageUtils.isRequest()) {
            toutiaoRewardVideoCache.pointUploadNew("request", "");
        }

        toutiaoRewardVideoCache.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                addToPool(toutiaoRewardVideoCache);
                if (success != null) {
                    success.back();
                }
            }

            @Override
            public void error(String msg) {
                LogToFile.cacheAdLog("tt 视频分层 error id: " + bean.id + ", price: " + bean.price + " -- " + msg);
                if (error != null) {
                    error.back();
                }
            }
        });

        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bean.id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(500, 500)
                .setUserID("")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .build();
        //请求广告
        adNative.loadRewardVideoAd(adSlot, toutiaoRewardVideoCache);
    }

    /**
     * The failed entry was already removed, so this continues with the next entry of the same
     * platform, or with the next platform if that one is empty.
     */
    private static void retryNextLayer(Activity activity, List list) {
        requestNextLayer(activity, list);
    }

    /**
     * Removes the bean by equals from every bucket, leaving emptied buckets in place. Exceptions
     * are printed and swallowed, so the caller always continues.
     */
    public synchronized static void removeFromPool(OneCacheVideoBean bean) {
        if (bean == null) {
            return;
        }

        try {
            for (int key : videoPool.keySet()) {
                List<OneCacheVideoBean> list = videoPool.get(key);
                if (list == null) {
                    continue;
                }
                list.remove(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the highest-priced pooled bean whose getAdSource matches, or null. Equal prices
     * share a bucket, and the strict comparison keeps the order of the bubble sort, so among ties
     * the earliest-added bean wins. Example: gdt beans at 30, 50a and 50b return 50a. The pool is
     * left unchanged.
     */
    private synchronized static OneCacheVideoBean getBestBySource(String adSource) {
        List<OneCacheVideoBean> list = new ArrayList<>();
        for (int key : videoPool.keySet()) {
            List<OneCacheVideoBean> groupList = videoPool.get(key);
            if (groupList == null) {
                continue;
            }
            for (OneCacheVideoBean cacheVideoBean : groupList) {
                if (adSource.equals(cacheVideoBean.getAdSource())) {
                    list.add(cacheVideoBean);
                }
            }
        }
        if (list.size() <= 0) {
            return null;
        }
        if (list.size() == 1) {
            return list.get(0);
        }

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.size() - i - 1; j++) {
                if (list.get(j + 1).price > list.get(j).price) {
                    OneCacheVideoBean temp = list.get(j + 1);
                    list.set(j + 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }
        return list.get(0);
    }

    /**
     * RewardVideoAD gets the GdtRewardAd as its listener and loads at once. The "re-cache" event
     * and the request point are sent only after the load has started.
     */
    private static void requestGdtVideo(Activity activity, AdPriceBean bean, ICall success, ICall error) {
        GdtRewardAd gdtRewardVideoCache = new GdtRewardAd();
        gdtRewardVideoCache.timeout = gdtTimeout * 1000L;
        gdtRewardVideoCache.adId = bean.id;
        gdtRewardVideoCache.price = bean.price;
        gdtRewardVideoCache.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                addToPool(gdtRewardVideoCache);
                if (success != null) {
                    success.back();
                }
            }

            @Override
            public void error(String msg) {
                LogToFile.cacheAdLog("gdt 视频分层 error id: " + bean.id + ", price: " + bean.price + " -- " + msg);
                if (error != null) {
                    error.back();
                }
            }
        });
        gdtRewardVideoCache.rewardVideoAd = new RewardVideoAD(activity, bean.id, gdtRewardVideoCache);
        gdtRewardVideoCache.rewardVideoAd.loadAD();

        Report.onEvent("re-cache");
        if (ADPageUtils.isRequest()) {
            gdtRewardVideoCache.pointUploadNew("request", "");
        }
    }

    /**
     * Only the "re-cache" event is sent here, with no request point, and loadAd takes no activity.
     */
    private static void requestKuaishouVideo(Activity activity, AdPriceBean bean, ICall success, ICall error) {
        KuaishouRewardVideo kuaishouRewardVideo = new KuaishouRewardVideo();
        kuaishouRewardVideo.timeout = kuaishouTimeout * 1000L;
        kuaishouRewardVideo.adId = bean.id;
        kuaishouRewardVideo.price = bean.price;
        kuaishouRewardVideo.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                addToPool(kuaishouRewardVideo);
                if (success != null) {
                    success.back();
                }
            }

            @Override
            public void error(String msg) {
                LogToFile.cacheAdLog("ks 视频分层 error id: " + bean.id + ", price: " + bean.price + " -- " + msg);
                if (error != null) {
                    error.back();
                }
            }
        });

        Report.onEvent("re-cache");
        kuaishouRewardVideo.loadAd();
    }

    /**
     * No "re-cache" event or request point is sent for this platform. The load itself is the only
     * side effect besides the callbacks.
     */
    private static void requestGromoreVideo(Activity activity, AdPriceBean bean, ICall success, ICall error) {
        GromoreRewardAd gromoreRewardVideoCache = new GromoreRewardAd();
        gromoreRewardVideoCache.adId = bean.id;
        gromoreRewardVideoCache.timeout = gromoreTimeout * 1000L;
        gromoreRewardVideoCache.price = bean.price;
        gromoreRewardVideoCache.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                addToPool(gromoreRewardVideoCache);
                if (success != null) {
                    success.back();
                }
            }

            @Override
            public void error(String msg) {
                LogToFile.cacheAdLog("gromore 视频分层 error id: " + bean.id + ", price: " + bean.price + " -- " + msg);
                if (error != null) {
                    error.back();
                }
            }
        });
        gromoreRewardVideoCache.load(activity);
    }

}
