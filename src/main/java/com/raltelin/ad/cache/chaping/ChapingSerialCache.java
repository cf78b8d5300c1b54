/*
 * Fills a static, price-keyed pool of preloaded interstitial ads by requesting ad ids one at a
 * time across several ad platforms, then hands cached ads back to callers. cache reads the remote
 * "cache" config, builds one PlatformPriceInfo per usable platform with its price-sorted id list,
 * orders them, and starts reqCache. reqCache is a callback-driven recursive chain: each step pops
 * one id, skips it when a higher-priced ad is already pooled, otherwise loads it through a
 * per-platform loader whose success or error callback triggers the next step. Successful loads
 * land in cacheMaps through addCache, and getCache, removeCache and clearCacheByAdId read or prune
 * that same pool.
 */
package com.raltelin.ad.cache.chaping;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.pushcore.InterstitialBiddingAd;
import com.baidu.pushcore.PlatformPriceInfo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.ICall;
import com.raltelin.ad.cache.AdPriceBean;
import com.raltelin.ad.cache.OneCacheBean;
import com.raltelin.ad.cache.chaping.bean.BdCacheChapingBean;
import com.raltelin.ad.cache.chaping.bean.GdtCacheChapingBean;
import com.raltelin.ad.cache.chaping.bean.GromoreCacheChapingBean;
import com.raltelin.ad.cache.chaping.bean.KuaishouCacheChapingBbean;
import com.raltelin.ad.cache.chaping.bean.TtCacheChapingBean;
import com.raltelin.ad.cache.chaping.bean.TtNewCacheChapingBean;
import com.raltelin.ad.chaping.ChapingManager;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.raltelin.ad.video.cache.IRewardAdCache;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.UI;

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

public class ChapingSerialCache {

    /**
     * Pool of loaded ads keyed by price; each key holds a synchronized list, so several ads with
     * equal price share one bucket. Mutating methods are synchronized on the class, but the read
     * paths iterate it without that lock.
     */
    private static final Map<Integer, List<OneCacheBean>> cacheMaps = new HashMap<>();

    private static int request_type = 0;

    /**
     * Per-platform load timeouts in seconds, taken from each config's "timeout" and multiplied by
     * 1000L in the matching loader, so a value of 5 gives 5000 ms. They keep their last value
     * between runs.
     */
    private static long ttTimeout = 0;
    private static long ttNewTimeout = 0;
    private static long gdtTimeout = 0;
    private static long gdtTimeout2 = 0;
    private static long ksTimeout = 0;
    private static long gromoreTimeout = 0;
    private static long ykyTimeout = 0;
    private static long mtgTimeout = 0;
    private static long mtgmbTimeout = 0;
    private static long bdTimeout = 0;

    /**
     * true 串行缓存在请求中 ---> 不再触发
     */
    private final static AtomicBoolean isLoading = new AtomicBoolean(false);

    /**
     * Adds a loaded ad to the bucket for its price, creating the bucket on first use; a null bean
     * is ignored. Called from every loader's success callback.
     */
    public static synchronized void addCache(OneCacheBean bean) {
        if (bean != null) {
            List<OneCacheBean> list = cacheMaps.get(bean.price);
            if (list == null) {
                list = Collections.synchronizedList(new ArrayList<>());
                cacheMaps.put(bean.price, list);
            }
            list.add(bean);
        }
    }

    /**
     * Starts one serial caching run unless one is already in flight; returns early without any
     * request when the config is missing, disabled or yields no usable platform.
     */
    public static void cache(Activity activity) {
        // In request type 2, when the type-2 manager allows it, that manager takes over and this
        // class does no work for this call.
        if (AdUtils.getRequestType() == 2 && ChapingSerialType2Manager.isCanRequest()) {
            ChapingSerialType2Manager.getInstance().cache(activity);
            return;
        }
        LogToFile.cacheAdLog("cache 插屏串行");
        // Expired entries are pruned even when a run is already loading, so every call keeps the
        // pool current.
        clearTimeoutCache();
        // isLoading stays true from the start of reqCache until its chain reaches an empty list,
        // so overlapping calls are dropped rather than queued.
        if (isLoading.get()) {
            return;
        }

        JSONObject adInfos = AdUtils.getAdInfos();
        if (adInfos == null) {
            return;
        }
        JSONObject cache = adInfos.optJSONObject("cache");
        if (cache == null) return;
        if (cache.optInt("status", 0) != 1) return;
        //根据平台 + 广告位获取分层id
        if (cache.optInt("status", 0) != 1) {
            return;
        }
        request_type = cache.optInt("request_type");
        JSONArray configs = cache.optJSONArray("configs");
        if (configs == null || configs.length() <= 0) {
            return;
        }

        List<PlatformPriceInfo> temps = new ArrayList<>();
        for (int i = 0; i < configs.length(); i++) {
            JSONObject configObj = configs.optJSONObject(i);
            // A config whose "dev" exceeds the app version code is skipped; a missing "dev" counts
            // as 100, so an app at version code 90 skips such a config.
            if(BaseApplication.getBaseApplication().getAppVersionCode() < configObj.optInt("dev", 100)) {
                continue;
            }
            String type = configObj.optString("name");
            int fixedPrice = configObj.optInt("request_level");
            int timeout = configObj.optInt("timeout");
            // Timeouts are stored before the init and daily-limit checks, so they are refreshed
            // even for platforms skipped below; unknown names leave every timeout unchanged.
            switch (type) {
                case "baidu":
                    bdTimeout = timeout;
                    break;
                case "gdt":
                    gdtTimeout = timeout;
                    break;
                case "gromore":
                    gromoreTimeout = timeout;
                    break;
                case "kuaishou":
                    ksTimeout = timeout;
                    break;
                case "toutiao":
                    ttTimeout = timeout;
                    break;
                case "toutiao_new":
                    ttNewTimeout = timeout;
                    break;
            }

            // Platforms not initialised, or already at their daily interstitial show limit,
            // contribute no ids to this run.
            if (!AdUtils.isPlatformInit(type)) {
                continue;
            }
            if (!AdUtils.isCanUseByShowNum( type, "chaping")) {
                LogToFile.cacheAdLog( "价格分层 插屏 " + type + " 达到当日最大pv次数 不在请求");
                continue;
            }
            JSONArray ads = configObj.optJSONArray("ads");
            if (ads == null || ads.length() <= 0) {
                continue;
            }
            JSONArray jsonArray = null;
            // Only the first "chaping" entry in "ads" is used; its "ids" array holds the price
            // tiers for this platform.
            for (int j = 0; j < ads.length(); j++) {
                JSONObject jsonObject = ads.optJSONObject(j);
                if (jsonObject.optString("type").equals("chaping")) {
                    // 找到了当前广告位配置
                    jsonArray = jsonObject.optJSONArray("ids");
                    break;
                }
            }
            if (jsonArray == null || jsonArray.length() <= 0) {
                continue;
            }

            PlatformPriceInfo platformPriceInfo = new PlatformPriceInfo();
            platformPriceInfo.setPlatform(type);

            List<AdPriceBean> priceList = new ArrayList<>();

            for (int j = 0; j < jsonArray.length(); j++) {
                AdPriceBean bean = new AdPriceBean();
                // Each id entry becomes an AdPriceBean, then AdPriceBean.sort orders the list for
                // this platform and slot; a platform whose list ends up empty is dropped.
                bean = AdPriceBean.jsonToBean(jsonArray.optJSONObject(j).toString());
                priceList.add(bean);
            }
            AdPriceBean.sort(type, "chaping", priceList);
            if (priceList.size() <= 0) continue;

            platformPriceInfo.setPriceList(priceList);

            // In request type 1 the platform's rank comes from the config's "request_level";
            // otherwise the type-2 manager supplies it for this platform name.
            if(AdUtils.getRequestType() == 1) {
                platformPriceInfo.setMaxPrice(fixedPrice);
            }else{
                platformPriceInfo.setMaxPrice(ChapingSerialType2Manager.getInstance().getRequestLevel(platformPriceInfo.getPlatform()));
            }

            temps.add(platformPriceInfo);
        }
        if (temps.size() <= 0) return;
        // 排序
        PlatformPriceInfo.sortByMaxPrice(temps);

        // Debug-only dump of the current pool and the pending request plan.
        if (BaseApplication.getBaseApplication().isDebug()) {
            String log = "\t[";
            Set<Integer> keys = cacheMaps.keySet();
            for (Integer i : keys) {
                List<OneCacheBean> list = cacheMaps.get(i);
                if (list != null) {
                    for (OneCacheBean b : list) {
                        log += "\n\t\t{ " + b.getAdSource() + ", " + b.adId + ", " + b.price + " }";
                    }
                }
            }
            log += "\n\t]";
            LogToFile.cacheAdLog("插屏 价格分层缓存池" + "\n" + log + "\n待请求数据：" + "\n" + temps);
        }

        // Flag is raised just before the chain starts; only the empty-list branch of reqCache
        // clears it.
        isLoading.set(true);
        reqCache(activity, temps);
    }

    /**
     * Every loader follows one pattern: build the platform's cache bean with id, price and
     * timeout, attach a listener that pools the bean and calls okCall on success or logs and calls
     * errCall on failure, then start the load.
     */
    private static void cacheBd(Activity activity, AdPriceBean bean, ICall okCall, ICall errCall) {
        BdCacheChapingBean temp = new BdCacheChapingBean();
        temp.adId = bean.id;
        temp.timeout = bdTimeout * 1000L;
        temp.price = bean.price;
        temp.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                ChapingSerialCache.addCache(temp);
                if (okCall != null) {
                    okCall.back();
                }
            }

            @Override
            public void error(String errMsg) {
                LogToFile.cacheAdLog("baidu 插屏分层 error id: " + bean.id + ", price: " + bean.price + " -- " + errMsg);
                if (errCall != null) {
                    errCall.back();
                }
            }
        });
        // Load begins only after the listener is attached, so an early result still reaches the
        // callbacks.
        temp.loadAd(activity);
    }

    private static void cacheGdt(Activity activity, AdPriceBean bean, ICall okCall, ICall errCall) {
        GdtCacheChapingBean temp = new GdtCacheChapingBean();
        temp.timeout = gdtTimeout * 1000L;
        temp.adId = bean.id;
        temp.price = bean.price;
        temp.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                ChapingSerialCache.addCache(temp);
                if (okCall != null) {
                    okCall.back();
                }
            }

            @Override
            public void error(String errMsg) {
                LogToFile.cacheAdLog("gdt 插屏分层 error id: " + bean.id + ", price: " + bean.price + " -- " + errMsg);
                if (errCall != null) {
                    errCall.back();
                }
            }
        });
        temp.loadAd(activity);
        // A "re-cache" event is reported after the load starts, and a "request" point is uploaded
        // only when ADPageUtils.isRequest() allows it.
        Report.onEvent("re-cache");
        if (ADPageUtils.isRequest()) {
            temp.pointUploadNew("request", "");
        }
    }

    private static void cacheGromore(Activity activity, AdPriceBean bean, ICall okCall, ICall errCall) {
        GromoreCacheChapingBean temp = new GromoreCacheChapingBean();
        temp.adId = bean.id;
        temp.timeout = gromoreTimeout * 1000L;
        temp.price = bean.price;
        temp.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                ChapingSerialCache.addCache(temp);
                if (okCall != null) {
                    okCall.back();
                }
            }

            @Override
            public void error(String errMsg) {
                LogToFile.cacheAdLog("gromore 插屏分层 error id: " + bean.id + ", price: " + bean.price + " -- " + errMsg);
                if (errCall != null) {
                    errCall.back();
                }
            }
        });
        temp.loadAd(activity);
    }

    private static void cacheKs(Activity activity, AdPriceBean bean, ICall okCall, ICall errCall) {
        KuaishouCacheChapingBbean temp = new KuaishouCacheChapingBbean();
        temp.timeout = ksTimeout * 1000L;
        temp.adId = bean.id;
        temp.price = bean.price;
        temp.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                ChapingSerialCache.addCache(temp);
                if (okCall != null) {
                    okCall.back();
                }
            }

            @Override
            public void error(String errMsg) {
                LogToFile.cacheAdLog("ks 插屏分层 error id: " + bean.id + ", price: " + bean.price + " -- " + errMsg);
                if (errCall != null) {
                    errCall.back();
                }
            }
        });
        // This loader starts without the activity; the activity argument is not used here.
        temp.loadAd();
    }

    private static void cacheTt(Activity activity, AdPriceBean bean, ICall okCall, ICall errCall) {
        TtCacheChapingBean temp = new TtCacheChapingBean();
        temp.timeout = ttTimeout * 1000L;
        temp.adId = bean.id;
        temp.price = bean.price;
        // Unlike the gdt loader, reporting happens before the listener is attached and before the
        // ad slot is built.
        Report.onEvent("re-cache");
        if (ADPageUtils.isRequest()) {
            temp.pointUploadNew("request", "");
        }
        temp.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                ChapingSerialCache.addCache(temp);
                if (okCall != null) {
                    okCall.back();
                }
            }

            @Override
            public void error(String errMsg) {
                LogToFile.cacheAdLog("tt 插屏分层 error id: " + bean.id + ", price: " + bean.price + " -- " + errMsg);
                if (errCall != null) {
                    errCall.back();
                }
            }
        });

        // Express view size is 80% of screen width converted by UI.px2dip, height 1.5 times that
        // with integer math: if the conversion yields 288, the height is 288 * 3 / 2 = 432.
        int cacheWidth = UI.px2dip(UI.getScreenWidth() * 0.8f);
        int cacheHeight = cacheWidth * 3 / 2;

        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bean.id) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(cacheWidth, cacheHeight) //期望模板广告view的size,单位dp
                .build();

        // temp is passed as the SDK load listener, so the bean itself receives the load result and
        // forwards it to the IRewardAdCache set above.
        mTTAdNative.loadInteractionExpressAd(adSlot, temp);
    }

    private static void cacheTtNew(Activity activity, AdPriceBean bean, ICall okCall, ICall errCall) {
        TtNewCacheChapingBean temp = new TtNewCacheChapingBean();
        temp.adId = bean.id;
        temp.timeout = ttNewTimeout * 1000L;
        temp.price = bean.price;
        temp.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                ChapingSerialCache.addCache(temp);
                if (okCall != null) {
                    okCall.back();
                }
            }

            @Override
            public void error(String errMsg) {
                LogToFile.cacheAdLog("ttNew 插屏分层 error id: " + bean.id + ", price: " + bean.price + " -- " + errMsg);
                if (errCall != null) {
                    errCall.back();
                }
            }
        });
        temp.loadAd(activity);
    }

    /**
     * Removes every pooled ad whose adId equals the given id, in all price buckets, logging each
     * removal with its price.
     */
    public static synchronized void clearCacheByAdId(String adId) {
        Set<Integer> keys = cacheMaps.keySet();
        for(Integer i : keys) {
            List<OneCacheBean> list = cacheMaps.get(i);
            if(list != null) {
                Iterator<OneCacheBean> iterator = list.iterator();
                while(iterator.hasNext()) {
                    OneCacheBean b = iterator.next();
                    if(b.adId.equals(adId)) {
                        LogToFile.cacheAdLog("clearCacheByAdId(" + adId + ") " + b.price);
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 清理过期数据
     */
    private synchronized static void clearTimeoutCache() {
        // Walks every bucket and drops entries whose isExpire() is true, using the iterator so
        // removal during the walk is allowed.
        Set<Integer> keys = cacheMaps.keySet();
        for (Integer i : keys) {
            List<OneCacheBean> list = cacheMaps.get(i);
            if (list != null) {
                for (Iterator<OneCacheBean> iterator = list.iterator(); iterator.hasNext(); ) {
                    OneCacheBean bean = iterator.next();
                    if (bean != null && bean.isExpire()) {
                        iterator.remove();
                    }
                }
            }
        }

    }

    /**
     * Picks one ad for display from the best pooled ad of each platform listed for the "chaping"
     * position, excluding the platform named by showAdSource. Returns null when no position
     * platforms are configured or none have a pooled ad.
     */
    public static OneCacheBean getCache(boolean isRemoveFromPool, String showAdSource) {
        LogToFile.cacheAdLog("getCache(" + isRemoveFromPool + ", " + showAdSource + ") 串行");
        String positionPlatform = AdUtils.getCacheAdPositionPlatform("chaping");
        if (TextUtils.isEmpty(positionPlatform)) {
            return null;
        }
        clearTimeoutCache();

        // Example: positionPlatform "gdt,baidu" with showAdSource "gdt" leaves only the best
        // "baidu" ad as a candidate.
        List<String> typeList = Arrays.asList(positionPlatform.split(","));
        List<OneCacheBean> temps = new ArrayList<>();

        // 每个可用平台(排除当前展示来源)各取价格最高的一个放入list 再从中获取一个
        if (typeList.contains("toutiao") && !"toutiao".equals(showAdSource)) {
            OneCacheBean tt = getMaxPrice("toutiao");
            if (tt != null) {
                temps.add(tt);
            }
        }
        if (typeList.contains("gdt") && !"gdt".equals(showAdSource)) {
            OneCacheBean gdt = getMaxPrice("gdt");
            if (gdt != null) {
                temps.add(gdt);
            }
        }
        if (typeList.contains("kuaishou") && !"kuaishou".equals(showAdSource)) {
            OneCacheBean ks = getMaxPrice("kuaishou");
            if (ks != null) {
                temps.add(ks);
            }
        }
        if (typeList.contains("gromore") && !"gromore".equals(showAdSource)) {
            OneCacheBean gm = getMaxPrice("gromore");
            if (gm != null) {
                temps.add(gm);
            }
        }
        if (typeList.contains("toutiao_new") && !"toutiao_new".equals(showAdSource)) {
            OneCacheBean ttNew = getMaxPrice("toutiao_new");
            if (ttNew != null) {
                temps.add(ttNew);
            }
        }
        if (typeList.contains("baidu") && !"baidu".equals(showAdSource)) {
            OneCacheBean bd = getMaxPrice("baidu");
            if (bd != null) {
                temps.add(bd);
            }
        }
        // The final choice among the per-platform candidates is delegated to OneCacheBean.getOne
        // for the "chaping" slot.
        OneCacheBean one = getOne(temps);

        // With isRemoveFromPool false the ad stays pooled, which lets reqCache use this method as
        // a check without consuming anything.
        if (isRemoveFromPool) {
            removeCache(one);
        }

        return one;
    }

    /**
     * Returns the first ad in the highest-priced non-empty bucket, or null when the pool is empty.
     */
    private static OneCacheBean getMaxOne() {
        Set<Integer> keys = cacheMaps.keySet();
        List<Integer> keyList = new ArrayList<>(keys);
        for (int i = 0; i < keyList.size(); i++) {
            // Bubble sort of the price keys in descending order: keys [20, 50, 30] become [50, 30,
            // 20], so the first non-empty bucket found below is the highest-priced one.
            for (int j = 0; j < keyList.size() - i - 1; j++) {
                if (keyList.get(j + 1) > keyList.get(j)) {
                    int t = keyList.get(j + 1);
                    keyList.set(j + 1, keyList.get(j));
                    keyList.set(j, t);
                }
            }
        }
        for (Integer i : keyList) {
            List<OneCacheBean> list = cacheMaps.get(i);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }


    /**
     * Collects every pooled ad whose source equals the platform and returns the highest-priced
     * one, or null if none.
     */
    private static OneCacheBean getMaxPrice(String platform) {
        List<OneCacheBean> temps = new ArrayList<>();
        Set<Integer> keys = cacheMaps.keySet();
        for (Integer i : keys) {
            List<OneCacheBean> list = cacheMaps.get(i);
            if (list != null) {
                for (OneCacheBean b : list) {
                    if (platform.equals(b.getAdSource())) {
                        temps.add(b);
                    }
                }
            }
        }
        if (temps.size() > 0) {
            if (temps.size() != 1) {
                for (int i = 0; i < temps.size(); i++) {
                    for (int j = 0; j < temps.size() - i - 1; j++) {
                        // The strict comparison makes ties keep their collection order, so among
                        // equal prices the first one met in map iteration wins.
                        if (temps.get(j + 1).price > temps.get(j).price) {
                            OneCacheBean t = temps.get(j + 1);
                            temps.set(j + 1, temps.get(j));
                            temps.set(j, t);
                        }
                    }
                }
            }
            return temps.get(0);
        }
        return null;
    }

    private static OneCacheBean getOne(List<OneCacheBean> list) {
        return OneCacheBean.getOne("chaping", list);
    }

    /**
     * 是否有比当前adSource价格更高的缓存
     */
    private static boolean isExistHighPrice(String platform, int price) {
        // The bidding SDK's max price is divided by 100 before comparison; a result of 0 or less
        // skips this check.
        int biddingPrice = InterstitialBiddingAd.getInstance().getMaxPrice() / 100;
        if(biddingPrice > 0) {
            if(AdUtils.compareAdPriceByConfig(biddingPrice, price)) {
                return true;
            }
        }

        OneCacheBean maxOne = getMaxOne();
        if(maxOne == null) {
            return false;
        }
        // Against a pooled ad of the same platform, the candidate is skipped when the pooled price
        // is equal or higher: pooled 30 and candidate 30 gives true. Across platforms the decision
        // is left to AdUtils.compareAdPriceByConfig.
        if(AdUtils.isOnePlatform(platform, maxOne.getAdSource())) {
            return !(maxOne.price < price);
        }else{
            return AdUtils.compareAdPriceByConfig(maxOne.price, price);
        }
    }

    /**
     * Removes the bean from every bucket by list.remove, so the bean's equals decides the match; a
     * null bean does nothing and any exception during the walk is only printed.
     */
    public static synchronized void removeCache(OneCacheBean bean) {
        if (bean != null) {
            try {
                Set<Integer> keys = cacheMaps.keySet();
                for (Integer i : keys) {
                    List<OneCacheBean> list = cacheMaps.get(i);
                    if (list != null) {
                        list.remove(bean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One step of the serial chain, always on temps.get(0). Example: A with prices [80, 60] then B
     * with [50]; A80 errors, so A60 is tried; A60 succeeds, so A is dropped and B50 is tried; when
     * temps empties the run ends.
     */
    private static void reqCache(Activity activity, List<PlatformPriceInfo> temps) {
        // End of the run: clear the loading flag, log the pool in debug, and fall back to a single
        // ChapingManager preload when nothing is pooled.
        if(temps.size() <= 0) {
            isLoading.set(false);
            LogToFile.cacheAdLog("插屏 价格分层缓存" + " 请求完毕");
            if(BaseApplication.getBaseApplication().isDebug()) {
                String log = "\t[";
                Set<Integer> keys = cacheMaps.keySet();
                for (Integer i : keys) {
                    List<OneCacheBean> list = cacheMaps.get(i);
                    if (list != null) {
                        for (OneCacheBean b : list) {
                            log += "\n\t\t{ " + b.getAdSource() + ", " + b.adId + ", " + b.price + " }";
                        }
                    }
                }
                log += "\n\t]";
                LogToFile.cacheAdLog("插屏 价格分层缓存 请求完毕" + " 缓存池" + "\n" + log);
            }
            // Empty showAdSource excludes no platform and false keeps the pool intact, so this is
            // only a presence check.
            if(getCache(false, "") == null) {
                LogToFile.cacheAdLog("分层缓存完毕 未拉取到缓存 直接预加载一条插屏");
                ChapingManager.cache(activity);
            }
            return;
        }
        PlatformPriceInfo platformPriceInfo = temps.get(0);
        List<AdPriceBean> priceList = platformPriceInfo.getPriceList();
        // A platform whose ids are exhausted is dropped and the chain moves to the next platform.
        if(priceList.size() <= 0) {
            temps.remove(0);
            reqCache(activity, temps);
            return;
        }else{
            // Popping mutates the platform's own price list, so a retry after an error naturally
            // moves to the next id of the same platform.
            AdPriceBean cacheBean = priceList.remove(0);
            // When a higher-priced ad is already available, the rest of this platform's ids are
            // abandoned, since they are tried in sorted order.
            if(isExistHighPrice(platformPriceInfo.getPlatform(), cacheBean.price)) {
                LogToFile.cacheAdLog("插屏 价格分层缓存" + " 存在高价格广告 不再请求" + " " + platformPriceInfo.getPlatform() + " " + cacheBean.id + " " + cacheBean.price);
                temps.remove(0);
                reqCache(activity, temps);
                return;
            }

            //前置判断 如果当天达到了最大缓存广告次数 不再请求
            boolean isCanShow = CacheManager.isCanRequsetFenceng("chaping", platformPriceInfo.getPlatform(), cacheBean.id,cacheBean.count,cacheBean.low);
            // Id at its daily fence limit: the popped id is skipped and the next id of the same
            // platform is tried.
            if(!isCanShow) {
                reqCache(activity, temps);
                return;
            }
            LogToFile.cacheAdLog(platformPriceInfo.getPlatform() + " 插屏分层 request id: " + cacheBean.id + ", price: " + cacheBean.price);
            // State 1 is recorded when a request is issued and state 2 when it succeeds, both
            // keyed by slot, platform and id.
            CacheManager.updateCacheInfoFenceng("chaping", 1, platformPriceInfo.getPlatform(), cacheBean.id);
            // Success caches at most one ad per platform per run: the platform is removed before
            // the chain continues.
            ICall okCall = () -> {
                LogToFile.cacheAdLog(platformPriceInfo.getPlatform() + " 插屏分层 success id: " + cacheBean.id + ", price: " + cacheBean.price);
                CacheManager.updateCacheInfoFenceng("chaping", 2, platformPriceInfo.getPlatform(), cacheBean.id);
                temps.remove(0);
                reqCache(activity, temps);
            };
            // Failure keeps the platform at the head, so the chain retries with its next id.
            ICall errCall = () -> {
                reqCache(activity, temps);
            };
            switch (platformPriceInfo.getPlatform()) {
                case "baidu":
                    cacheBd(activity, cacheBean, okCall, errCall);
                    break;
                case "gdt":
                    cacheGdt(activity, cacheBean, okCall, errCall);
                    break;
                case "gromore":
                    cacheGromore(activity, cacheBean, okCall, errCall);
                    break;
                case "kuaishou":
                    cacheKs(activity, cacheBean, okCall, errCall);
                    break;
                case "toutiao":
                    cacheTt(activity, cacheBean, okCall, errCall);
                    break;
                case "toutiao_new":
                    cacheTtNew(activity, cacheBean, okCall, errCall);
                    break;
                // A platform name without a loader is skipped to its next id by continuing the
                // chain, so the run still reaches its end.
                default:
                    reqCache(activity, temps);
                    break;
            }
        }
    }

}
