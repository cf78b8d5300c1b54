/*
 * Keeps a per-platform cache of preloaded line ads and, on each show, picks between the best
 * cached ad and the best ad from the full-screen bidding source. loadAdCache is the entry point:
 * it runs the bidding preload and/or loadCache under the isLoading flag. loadCache turns the
 * "cache" JSON config into per-platform candidate lists, orders them by request_type, and hands
 * them to loadCacheAd. loadCacheAd loads candidates one at a time, skipping any already beaten by
 * a higher price, and puts successful loads into cacheMaps, which both getMaxOne methods read
 * after pruning expired entries. showAd shows the winner, reports prices to the bidding side and
 * starts another preload; request_type and orderSerialList stay fixed once set, for the
 * singleton's lifetime.
 */
package com.pelvonia.ad.bean.datu.render;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.pelvonia.ad.BiddingResult;
import com.pelvonia.ad.i.IAdLoadListener;
import com.pelvonia.ad.i.IDatuStateCall;
import com.pelvonia.ad.manager.BiddingDatuManager;
import com.baidu.pushcore.BaseAdInfoBean;
import com.baidu.pushcore.DatuAd;
import com.baidu.pushcore.BaiduNativeAdapter;
import com.baidu.pushcore.GdtNativeAdapter;
import com.baidu.pushcore.DatuLineAd;
import com.baidu.pushcore.KuaishouNativeAd;
import com.baidu.pushcore.FullScreenBiddingAd;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.NoAdCall;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.CacheManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * datu融合
 */
@Keep
public class LineManager {

    /**
     * Stays -1 until the first loadCache call that sees an enabled cache config, then keeps that
     * config's request_type. 0 compares candidates only with the same platform's cache; 1 loads
     * platforms in request_level order and also checks bidding; 2 learns a platform order from
     * loaded prices. Any other value is handled like 0 in loadCache.
     */
    private int request_type = -1;
    /**
     * Latches to true the first time showAd finds no ad and AdUtils.isAdRestricted("datu") reports
     * true; after that, empty shows report code "3" without asking again.
     */
    private final AtomicBoolean isAdRestricted = new AtomicBoolean(false);
    /**
     * Set with getAndSet in loadAdCache, so an overlapping call returns at once without invoking
     * its callback; each completion path of the chosen load clears it.
     */
    private final AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Maps a platform key to its loaded, unshown ads. Only the synchronized addCache adds keys;
     * the lists are synchronized wrappers, and expired or shown entries are removed from them in
     * place.
     */
    private final HashMap<String, List<DatuLineAd>> cacheMaps = new HashMap<>();

    private final List<DatuLineAd> biddingList = new ArrayList<>();
    /**
     * Platform load order. In mode 1 it is filled from the config's request_level values; in mode
     * 2 it is filled from the highest cached price per platform after the first preload. Nothing
     * here clears it, so the first order is kept.
     */
    private final List<OrderSerial> orderSerialList = new ArrayList<>();

    /**
     * Holder idiom: the instance is created when this nested class is first initialized, which
     * happens on the first getInstance call.
     */
    public static class SingletonHolder {
        private static final LineManager instance = new LineManager();

        private SingletonHolder() {
        }

        public static LineManager get() {
            return instance;
        }
    }

    /**
     * Private, so getInstance returns the only instance and the state above is shared by every
     * caller.
     */
    private LineManager() {
    }

    public static LineManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * 广告缓存
     *
     * @param ad 缓存
     */
    private synchronized void addCache(DatuLineAd ad) {
        // Creates the platform's list the first time an ad of that platform is stored. Any
        // exception, for example from a null ad, is only printed and the ad is not cached.
        try {
            List<DatuLineAd> adInfoBeans = cacheMaps.get(ad.getPlatform());
            if (adInfoBeans == null) {
                adInfoBeans = Collections.synchronizedList(new ArrayList<>());
                cacheMaps.put(ad.getPlatform(), adInfoBeans);
            }
            adInfoBeans.add(ad);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 循环遍历所有广告，一次拉取所有的广告到缓存中
     *
     * @param adUuLists list
     */
    private void cacheAdList(Activity activity, Map<String, List<DatuLineAd>> adUuLists, NoAdCall callback) {
        Collection<List<DatuLineAd>> adLists = adUuLists.values();
        BiddingResult.logBidding("cacheAdList " + adUuLists);
        //所有平台都加载完成后再回调
        AtomicInteger aInt = new AtomicInteger(adLists.size());
        // With no platforms no chain would ever decrement the counter, so the callback is invoked
        // right away.
        if (adLists.size() <= 0) {
            if (callback != null) {
                callback.back();
            }
        } else {
            for (List<DatuLineAd> adList : adLists) {
                loadCacheAd(activity, adList, new NoAdCall() {
                    @Override
                    public void back() {
                        if (aInt.addAndGet(-1) <= 0) {
                            if (callback != null) {
                                callback.back();
                            }
                        }
                    }
                });
            }
        }


    }

    /**
     * 清理无效的，过期的广告
     */
    private void clearTimeoutAd() {
        // Drops every ad whose isExpired() is true, using the iterator's remove so that entries
        // can go during the traversal. It runs before each max lookup and before each preload, so
        // expired ads are never chosen. Errors are printed and leave the remaining entries
        // untouched.
        try {
            Collection<List<DatuLineAd>> adLists = cacheMaps.values();
            for (List<DatuLineAd> adList : adLists) {
                if (adList != null) {
                    Iterator<DatuLineAd> iterator = adList.iterator();
                    while (iterator.hasNext()) {
                        DatuLineAd ad = iterator.next();
                        if (ad.isExpired()) {
                            iterator.remove();
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    private DatuLineAd getAdInfoBean(String platform) {
        // Returns a new adapter for one of three known platform keys. Any other key gives null,
        // and loadCache then skips that platform's ids.
        switch (platform) {
            case "kuaishou":
                return new KuaishouNativeAd();
            case "gdt":
                return new GdtNativeAdapter();
            case "baidu":
                return new BaiduNativeAdapter();
            default:
                return null;
        }

    }

    /**
     * 有没有更是高的，是在cache中，还是在动态价格的中
     *
     * @param ad 当前的
     * @return
     */
    private boolean isExistHighPrice(DatuLineAd ad) {
        // True means a price at least as good is already available, so the candidate need not be
        // loaded. Exceptions yield false, which lets the candidate load.
        try {
            //0：只和同平台缓存中的最高价比较
            if(request_type==0){
                //同平台缓存中的最大值，与当前ad比较
                DatuLineAd adInfoBean = getMaxOne(ad.getPlatform());
                //为空说明没有缓存，不存在更高价
                if (adInfoBean == null) {
                    return false;
                }
                // Ties count as higher: a cached price of 50 against a candidate price of 50
                // returns true, so the candidate is skipped.
                if (adInfoBean.getPrice() >= ad.getPrice()) {
                    return true;
                }
            }else{
                //bidding中最高的出价
                if(request_type==1){
                    // Mode 1 also checks the best bidding ad first; if it wins, the candidate is
                    // not loaded.
                    BaseAdInfoBean adInfoBean = FullScreenBiddingAd.getInstance().getMaxOne();
                    // Bidding prices are on a scale 100 times larger than cache prices (showAd
                    // multiplies cache prices by 100), so dividing by 100 compares in cache units.
                    // For example, a bidding price of 5000 becomes 50 against a candidate price of
                    // 50; the outcome of that comparison is left to
                    // AdUtils.compareAdPriceByConfig.
                    boolean isPriceFull = adInfoBean!=null&&AdUtils.compareAdPriceByConfig(adInfoBean.getPrice()/100,ad.getPrice());
                    if(isPriceFull){
                        return true;
                    }
                }
                // Every non-zero mode then compares against the highest cached ad across all
                // platforms.
                DatuLineAd adInfoBean = getMaxOne();
                if(adInfoBean==null){
                    return false;
                }
                boolean isPriceFull = false;
                // Same-platform ads are compared directly with >=; cross-platform comparisons are
                // delegated to the configured rule in AdUtils.
                if(AdUtils.isOnePlatform(ad.getPlatform(), adInfoBean.getPlatform())){
                    //同一平台直接比较价格
                    isPriceFull = adInfoBean.getPrice() >= ad.getPrice() ? true : false;
                } else {
                     isPriceFull = AdUtils.compareAdPriceByConfig(adInfoBean.getPrice(),ad.getPrice());
                }
                return isPriceFull;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses adInfos.cache only when its status is 1. It collects candidates into adUuLists
     * (platform key to ads) from the config entries that pass the checks below, orders them by
     * request_type, and starts the loads. The callback fires once loading ends, immediately when
     * no candidate passes, and on any exception, so loadAdCache can always clear isLoading.
     */
    private void loadCache(Activity activity, JSONObject adInfos, NoAdCall callback) {
        try {
            JSONObject cacheInfo = adInfos.optJSONObject("cache");
            Map<String, List<DatuLineAd>> adUuLists = new HashMap<>();
            boolean isCache = false;
            boolean isNeedSort = false;
            if (cacheInfo != null && cacheInfo.optInt("status", 0) == 1) {
                // Read only once. Later config changes to request_type are ignored by this
                // instance.
                if(request_type<0){
                    request_type = cacheInfo.optInt("request_type", 0);
                }
                boolean isUserFullScreen = request_type==1;
                int versionCode = BaseApplication.getBaseApplication().getAppVersionCode();
                //按平台配置
                JSONArray sdks = cacheInfo.optJSONArray("configs");
                // In mode 1 the order is recorded only on the first run. Each config entry is
                // added with its request_level before the version and init checks, so skipped
                // platforms are still ranked.
                if(isUserFullScreen&&orderSerialList.size()<=0){//按顺序加载时，首次记录平台顺序
                    isNeedSort = true;
                }
                if (sdks != null && sdks.length() > 0) {
                    isCache = false;

                    for (int i = 0; i < sdks.length(); i++) {
                        //平台
                        JSONObject finalObj = sdks.optJSONObject(i);
                        if (isNeedSort) {
                            orderSerialList.add(new OrderSerial(finalObj.optInt("request_level"), finalObj.optString("name")));
                        }
                        //版本号判断
                        if (versionCode < finalObj.optInt("dev", 100)) {
                            continue;
                        }
                        if (AdUtils.isPlatformInit(finalObj.optString("name"))) {
                            //平台名称
                            String platform = finalObj.optString("name");
                            // Multiplied by 1000 (a timeout of 30 becomes 30000) and stored as
                            // timeout on every ad of this platform.
                            long expireTime = finalObj.optLong("timeout") * 1000;

                            JSONArray ads = null;
                            //判断当前平台当日展示次数是否达到上限
                            if(!AdUtils.isCanUseByShowNum(platform, "datu")){
                                BiddingResult.logBidding("datu_line" + " " + platform + " " + "达到当日最大pv次数 不在请求");
                                continue;
                            }
                            JSONArray ads1 = finalObj.optJSONArray("ads");
                            if (ads1 != null && ads1.length() > 0) {
                                for (int j = 0; j < ads1.length(); j++) {
                                    JSONObject ads2 = ads1.optJSONObject(j);
                                    // Only the first "datu_line" entry supplies ids; later entries
                                    // of the same type are ignored.
                                    if (ads2.optString("type").equals("datu_line")) {
                                        ads = ads2.optJSONArray("ids");
                                        break;
                                    }
                                }
                                if (ads != null && ads.length() > 0) {
                                    for (int i1 = 0; i1 < ads.length(); i1++) {
                                        JSONObject adObj = ads.optJSONObject(i1);
                                        //广告id
                                        String adId = adObj.optString("id");
                                        // Empty ids and the id "0" are never requested.
                                        if (!TextUtils.isEmpty(adId) && !adId.equals("0")) {
                                            DatuLineAd adInfoBean = getAdInfoBean(platform);
                                            if (adInfoBean != null) {
                                                // Marks the ad as a cache (non-bidding) ad. Missing
                                                // price, low and count fields read as 0 through
                                                // optInt.
                                                adInfoBean.isBidding(false);
                                                adInfoBean.setAdId(adId);
                                                adInfoBean.price = adObj.optInt("price");
                                                adInfoBean.low = adObj.optInt("low");
                                                adInfoBean.count = adObj.optInt("count");
                                                adInfoBean.timeout = expireTime;
                                                //按展示次数和分层限制判断是否可以请求
                                                if(!AdUtils.isCanRequestByShowNumPrice(platform,"datu",adInfoBean.getAdId(),adInfoBean.price)){
                                                    BiddingResult.logBidding("show_num_price 限制 " + platform+" "+adInfoBean.getAdId()+" "+adInfoBean.price);
                                                } else if (!CacheManager.isCanRequsetFenceng("datu", platform, adId, adInfoBean.count, adInfoBean.low)) {
                                                    BiddingResult.logBidding("low count 限制 " +platform+" "+adInfoBean.getAdId()+" "+adInfoBean.price);
                                                }else{
                                                    // At least one candidate passed, so loading proceeds
                                                    // below.
                                                    isCache = true;
                                                    if(isNeedSort){
                                                        List<DatuLineAd> adInfoBeans = adUuLists.get(platform);
                                                        if (adInfoBeans == null) {
                                                            adInfoBeans = Collections.synchronizedList(new ArrayList<>());
                                                            adUuLists.put(platform, adInfoBeans);
                                                        }
                                                        adInfoBeans.add(adInfoBean);
                                                    } else {
                                                        List<DatuLineAd> adInfoBeans = adUuLists.get(platform);
                                                        if (adInfoBeans == null) {
                                                            adInfoBeans = Collections.synchronizedList(new ArrayList<>());
                                                            adUuLists.put(platform, adInfoBeans);
                                                        }
                                                        adInfoBeans.add(adInfoBean);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (isCache) {
                //2：首次按价格拉取并按各平台最高价记录顺序，之后按该顺序加载
                if(request_type==2){
                    if(orderSerialList.size()<=0){
                        Collection<List<DatuLineAd>> values = adUuLists.values();
                        for (List<DatuLineAd> value : values) {
                            if (value != null) {
                                Collections.sort(value, new Comparator() {
                                    @Override
                                    public int compare(Object t1, Object t2) {
                                        return comparePrice((DatuLineAd) t1,(DatuLineAd) t2);
                                    }

                                    public int comparePrice(DatuLineAd o1, DatuLineAd o2) {
                                        // Descending order: prices 10 and 30 sort as 30, 10.
                                        return o2.getPrice() - o1.getPrice();
                                    }
                                });
                            }
                        }
                        cacheAdList(activity, adUuLists, new NoAdCall() {
                            @Override
                            public void back() {
                                try{
                                    // Checked again at completion, so the order list is filled
                                    // only while it is still empty.
                                    boolean needSort = request_type==2&&
                                            orderSerialList.size() <= 0;
                                    if (needSort) {
                                        // Keys come from cacheMaps, so platforms cached by earlier
                                        // preloads are ranked too. A platform whose list is empty
                                        // gets level 0.
                                        Set<String> keys = cacheMaps.keySet();
                                        for (String key : keys) {
                                            DatuLineAd maxOne = getMaxOne(key);
                                            if(maxOne==null){
                                                orderSerialList.add(new OrderSerial(0, key));
                                            } else {
                                                orderSerialList.add(new OrderSerial(maxOne.getPrice(), key));
                                            }
                                        }
                                        // Highest cached price first. If platform A peaks at 80
                                        // and B at 120, the order becomes B, A.
                                        Collections.sort(orderSerialList, new Comparator() {
                                            @Override
                                            public int compare(Object t1, Object t2) {
                                                return compareLevel((OrderSerial) t1,(OrderSerial) t2);
                                            }

                                            public int compareLevel(OrderSerial o1, OrderSerial o2) {
                                                return o2.getLevel() - o1.getLevel();
                                            }
                                        });
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                if (callback != null) {
                                    callback.back();
                                }
                            }
                        });
                    } else {
                        // Later mode-2 runs: the platform lists, each sorted by descending price,
                        // are joined in the learned order and loaded as one sequential chain.
                        // Platforms that are not in orderSerialList are left out.
                        List<DatuLineAd> vAllCache = new ArrayList<>();
                        Set<String> vKeys = adUuLists.keySet();
                        for (OrderSerial orderSerial : orderSerialList) {
                            //按平台顺序汇总广告
                            for (String vKey : vKeys) {
                                if (vKey.equals(orderSerial.getName())) {
                                    List<DatuLineAd> datuLineAdList = adUuLists.get(vKey);
                                    if(datuLineAdList!=null){
                                        Collections.sort(datuLineAdList, new Comparator<DatuLineAd>() {
                                            @Override
                                            public int compare(DatuLineAd o1, DatuLineAd o2) {
                                                return o2.getPrice() - o1.getPrice();
                                            }
                                        });
                                        vAllCache.addAll(datuLineAdList);
                                    }
                                    // Each order entry matches at most one key, so the search
                                    // stops at the first match.
                                    break;
                                }
                            }

                        }
                        loadCacheAd(activity, vAllCache, callback);
                    }
                } else if (request_type == 1) {
                    // Mode 1 re-sorts by request_level on every run, highest first: levels 3, 1, 2
                    // give 3, 2, 1. The joined list is then loaded sequentially, as in mode 2.
                    Collections.sort(orderSerialList, new Comparator() {
                        @Override
                        public int compare(Object t1, Object t2) {
                            return compareLevel((OrderSerial) t1,(OrderSerial) t2);
                        }

                        public int compareLevel(OrderSerial o1, OrderSerial o2) {
                            return o2.getLevel() - o1.getLevel();
                        }
                    });
                    List<DatuLineAd> vAllCache = new ArrayList<>();
                    Set<String> vKeys = adUuLists.keySet();
                    for (OrderSerial orderSerial : orderSerialList) {
                        //按平台顺序汇总广告
                        for (String vKey : vKeys) {
                            if (vKey.equals(orderSerial.getName())) {
                                List<DatuLineAd> datuLineAdList = adUuLists.get(vKey);
                                if(datuLineAdList!=null){
                                    Collections.sort(datuLineAdList, new Comparator<DatuLineAd>() {
                                        @Override
                                        public int compare(DatuLineAd o1, DatuLineAd o2) {
                                            return o2.getPrice() - o1.getPrice();
                                        }
                                    });
                                    vAllCache.addAll(datuLineAdList);
                                }
                                break;
                            }
                        }

                    }
                    loadCacheAd(activity, vAllCache, callback);
                } else {
                    // Remaining modes, 0 included: each platform's list is sorted by descending
                    // price and the platforms load in parallel through cacheAdList.
                    Collection<List<DatuLineAd>> adLists = adUuLists.values();
                    for (List<DatuLineAd> adList : adLists) {
                        Collections.sort(adList, new Comparator() {
                            @Override
                            public int compare(Object t1, Object t2) {
                                return comparePrice((DatuLineAd) t1,(DatuLineAd) t2);
                            }

                            public int comparePrice(DatuLineAd o1, DatuLineAd o2) {
                                return o2.getPrice() - o1.getPrice();
                            }
                        });
                    }
                    cacheAdList(activity, adUuLists, callback);
                }
            } else {
                // No id passed the filters, so the callback is invoked without any load.
                BiddingResult.logBidding("loadCache 未找到合适的cache广告");
                if (callback != null) {
                    callback.back();
                }
            }
        } catch (Exception e) {
            // Invoking the callback on failure lets the caller's completion chain, and the
            // isLoading reset in loadAdCache, still run.
            e.printStackTrace();
            if (callback != null) {
                callback.back();
            }
        }
    }

    /**
     * 按顺序加载列表中的广告
     */
    private void loadCacheAd(Activity activity, List<DatuLineAd> adList, NoAdCall callback) {
        // Consumes adList destructively by taking its head, so the lists built in loadCache end up
        // empty. Each step either skips the head or starts an asynchronous load, and the listener
        // continues the recursion. The callback fires once the list is exhausted.
        if (adList.size() > 0) {
            final DatuLineAd ad = adList.remove(0);
            boolean isExistHighPrice = isExistHighPrice(ad);
            if (isExistHighPrice) {
                //如果返回为true，说明缓存或请求中有比adList中首个元素更高的，那个就说明adList中的无效了
                //所以直接移除，且递归进行判断
                removeLowAd(adList, ad);
                //判断是否是空的了
                if (adList.size() <= 0) {
                    if (callback != null) {
                        callback.back();

                    }
                } else {
                    loadCacheAd(activity, adList, callback);
                }
            } else {
                //没有就只能进行加载了
                if (ad == null) {
                    if (callback != null) {
                        callback.back();
                    }
                    return;
                } else {
                    // Records status 1 for this id in CacheManager's layered record before the
                    // request. The success handler records status 2.
                    CacheManager.updateCacheInfoFenceng("datu",1, ad.getPlatform(), ad.getAdId());
                    ad.setLoadListener(new IAdLoadListener() {
                        @Override
                        public void success() {
                            //加入缓存
                            //更新分层信息
                            CacheManager.updateCacheInfoFenceng("datu",2, ad.getPlatform(), ad.getAdId());
                            // Only loaded ads enter the cache, and expiry is then judged by the ad
                            // itself.
                            addCache(ad);
                            //移除数据
                            removeLowAd(adList, ad);
                            //递归查找
                            loadCacheAd(activity, adList, callback);
                        }

                        @Override
                        public void error(String msg) {
                            //递归查找
                            loadCacheAd(activity, adList, callback);
                        }
                    });
                    //请求广告
                    ad.loadAd(activity);
                }
            }
        } else {
            if (callback != null) {
                callback.back();
            }
        }

    }


    /**
     * 移除与该广告同平台的广告
     */
    private void removeLowAd(List<DatuLineAd> list, DatuLineAd ad) {
        // Removes every entry whose platform equals the given ad's platform, including the ad
        // itself if it is still present. A null platform on an entry throws, and that exception is
        // printed after any removals already made.
        try {
            Iterator<DatuLineAd> iterator = list.iterator();
            while (iterator.hasNext()) {
                DatuLineAd next = iterator.next();
                if (next.getPlatform().equals(ad.getPlatform())) {
                    iterator.remove();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 最大的一个请求cache广告，无，则为空
     *
     * @return 广告bean
     */
    @Nullable
    public DatuLineAd getMaxOne() {
        // Prunes expired ads first, then scans every platform without removing anything. Equal
        // prices prefer the earlier expireTime: two ads priced 50 that expire at 1000 and 900
        // yield the one expiring at 900.
        clearTimeoutAd();
        DatuLineAd max = null;
        Collection<List<DatuLineAd>> adLists = cacheMaps.values();
        for (List<DatuLineAd> adList : adLists) {
            if (adList != null) {
                for (DatuLineAd adInfoBean : adList) {
                    if (max == null || adInfoBean.getPrice() > max.getPrice()) {
                        max = adInfoBean;
                    } else if (adInfoBean.getPrice() == max.getPrice()) {//价格相同时，过期时间更早的优先使用
                        if (adInfoBean.expireTime < max.expireTime) {
                            max = adInfoBean;
                        }
                    }
                }
            }
        }
        return max;
    }
    /**
     * 拿到当前平台标志相同的
     * */

    @Nullable
    public DatuLineAd getMaxOne(String platform) {
        DatuLineAd max = null;
        try{
            // Returns the first highest price in list order; ties keep the earlier entry and
            // expireTime is not consulted. Returns null when the platform has no ads. An exception
            // returns whatever maximum was found before it.
            clearTimeoutAd();
            List<DatuLineAd> adInfoBeans = cacheMaps.get(platform);

            if (adInfoBeans != null && adInfoBeans.size() > 0) {
                max = adInfoBeans.get(0);
                for (int i = 1; i < adInfoBeans.size(); i++) {

                    if (adInfoBeans.get(i).getPrice() > max.getPrice()) {
                        max = adInfoBeans.get(i);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return max;
    }

    /**
     * 进行预拉取广告
     *
     * @param activity        上下文对象
     */
    public void loadAdCache(Activity activity,NoAdCall callback) {
        // Without ad config nothing can load, so the callback is invoked and isLoading is left
        // untouched.
        JSONObject adInfos = AdUtils.getAdInfos();
        if (adInfos == null) {
            BiddingResult.logBidding("adInfos == null");
            if (callback!= null) {
                callback.back();
            }
            return;
        }
        // A preload already in progress absorbs this call, and its callback is not invoked.
        if (isLoading.getAndSet(true)) {
            return;
        }
        clearTimeoutAd();
        boolean checkCache = AdUtils.checkCacheAdStatus("cache", "datu_line");
        boolean checkBidding = AdUtils.checkCacheAdStatus("bidding", "datu_line");
        // When both sources are enabled, bidding preloads first, so mode 1's bidding check in
        // isExistHighPrice sees its result before the cache candidates are filtered.
        if (checkBidding&&checkCache){
            FullScreenBiddingAd.getInstance().cache(activity,new NoAdCall(){

                @Override
                public void back() {
                    loadCache(activity, adInfos, new NoAdCall() {
                        @Override
                        public void back() {
                            isLoading.set(false);
                            if (callback != null) {
                                callback.back();
                            }
                        }
                    });
                }
            });
        } else if (checkBidding) {
            FullScreenBiddingAd.getInstance().cache(activity, new NoAdCall() {
                @Override
                public void back() {
                    isLoading.set(false);
                    if (callback != null) {
                        callback.back();
                    }
                }
            });
        } else if (checkCache) {
            loadCache(activity, adInfos, new NoAdCall() {
                @Override
                public void back() {
                    isLoading.set(false);
                    if (callback != null) {
                        callback.back();
                    }
                }
            });
        } else {
            // Neither source is enabled: the flag is released and the callback fires at once.
            isLoading.set(false);
            if (callback != null) {
                callback.back();
            }
        }
    }

    /**
     * 清理缓存
     *
     * @param ad 清理掉的广告
     */
    public synchronized void removeCache(DatuLineAd ad) {
        // Removes the ad by equals from its platform list. showAd calls this before showing a
        // cached ad, so the same ad cannot be chosen twice.
        try {
            List<DatuLineAd> adInfoBeans = cacheMaps.get(ad.getPlatform());
            if (adInfoBeans != null) {
                adInfoBeans.remove(ad);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 展示广告
     *
     * @param activity    上下文对象
     * @param adContainer 广告布局容器
     */
    public void showAd(Activity activity, ViewGroup adContainer) {
        // Same as the full overload with no position and no state callback.
        showAd(activity, adContainer, null);
    }

    /**
     * Same as the full overload with no state callback.
     */
    public void showAd(Activity activity, ViewGroup adContainer, String adPosition) {
        showAd(activity, adContainer, adPosition, null);
    }

    /**
     * Does nothing when the activity is null or finishing, or when the container is null; in that
     * case no follow-up preload runs either.
     */
    public void showAd(Activity activity, ViewGroup adContainer, String adPosition, IDatuStateCall adCallback) {
        if (activity != null && !activity.isFinishing() && adContainer != null) {
            try {
                // The container is tagged "1" and emptied before an ad is put in it.
                adContainer.setTag("1");
                adContainer.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //bidding中最高的出价
            BaseAdInfoBean adInfoBean = FullScreenBiddingAd.getInstance().getMaxOne();
            //cache中最高的出价
            DatuLineAd adInfoBeanCache = getMaxOne();
            // The position and state callback are passed on only when adPosition is non-empty. For
            // the bidding ad, the callback is set only when it is a DatuAd.
            if (!TextUtils.isEmpty(adPosition)) {
                //进行广告统计进行传递
                //bidding进行传递
                if (adInfoBean != null) {
                    adInfoBean.setAdPosition(adPosition);
                    if (adInfoBean instanceof DatuAd) {
                        ((DatuAd) adInfoBean).setStateCall(adCallback);
                    }
                }
                //cache进行传递
                if (adInfoBeanCache != null) {
                    adInfoBeanCache.setAdPosition(adPosition);
                    adInfoBeanCache.setStateCall(adCallback);
                }
            }

            //判断是否两个都是空的
            if (adInfoBean == null && adInfoBeanCache == null) {
                if (!isAdRestricted.get()) {
                    if (AdUtils.isAdRestricted("datu")) {
                        isAdRestricted.set(true);
                        AdPointContent.aliCachePrice("datu", "3");
                    } else {
                        AdPointContent.aliCachePrice("datu", "2");
                    }
                } else {
                    AdPointContent.aliCachePrice("datu", "3");
                }
            } else {
                AdPointContent.aliCachePrice("datu", "1");
            }

            // With no bidding ad, the best cached ad, if any, is removed from the cache and shown.
            // With neither, nothing is shown but the preload below still runs.
            if (adInfoBean == null) {//bidding中没有，那么只能用cache中的了
                //没有缓存了
                if (adInfoBeanCache != null) {
                    removeCache(adInfoBeanCache);
                    adInfoBeanCache.loadAndShow(activity, adContainer);
                }
            } else {
                if (adInfoBeanCache == null) {
                    // Bidding only: when the price equals the loss price, the loss price becomes
                    // getFloatLossPrice(price) and the reported price becomes
                    // getFloatWinPrice(price); otherwise the raw price is reported.
                    int price = adInfoBean.getPrice();
                    int lossPrice = BiddingResult.getFloatLossPrice(adInfoBean.getPrice());
                    if (price == adInfoBean.getLossPrice()) {
                        adInfoBean.setLossPrice(lossPrice);
                        price = BiddingResult.getFloatWinPrice(adInfoBean.getPrice());
                    }
                    BiddingResult.logBidding("价格分层未获取到数据 datu bidding " + adInfoBean.getWinPrice() + " " + adInfoBean.getLossPrice());
                    showBidding(activity, adContainer, adInfoBean, price);
                } else {
                    //bidding中有的话，对比bidding和cache的价格
                    int adCachePrice = adInfoBeanCache.price * 100;//乘以100分
                    int lossPrice = adInfoBean.getLossPrice();
                    adInfoBean.setLossPrice(adCachePrice > adInfoBean.getLossPrice() ? adCachePrice : lossPrice);
                    //缓存价格不低于bidding
                    if (adInfoBean.getPrice() <= adInfoBeanCache.price * 100) {
                        if (adInfoBean.getPrice() == adInfoBeanCache.price * 100) {
                            int price = BiddingResult.getFloatWinPrice(adInfoBean.getPrice());
                            if (adInfoBean.expireTime <= adInfoBeanCache.expireTime) {
                                lossPrice = BiddingResult.getFloatLossPrice(adInfoBean.getPrice());
                                adInfoBean.setLossPrice(lossPrice);
                                showBidding(activity, adContainer, adInfoBean, price);
                            } else {
                                removeCache(adInfoBeanCache);
                                adInfoBeanCache.loadAndShow(activity, adContainer);
                                //通知bidding竞价失败
                                BiddingDatuManager.getInstance().biddingFailAll(price);
                            }
                        } else {
                            // Cache strictly higher: the cached ad is shown and all bidders lose
                            // at the cache price on the bidding scale.
                            removeCache(adInfoBeanCache);
                            adInfoBeanCache.loadAndShow(activity, adContainer);
                            BiddingDatuManager.getInstance().biddingFailAll(adCachePrice);
                        }
                    } else {//bidding中高，展示bidding中的,
                        //通知bidding展示
                        showBidding(activity, adContainer, adInfoBean, adInfoBean.getWinPrice());
                    }
                }
            }
            //展示后继续预拉取
            loadAdCache(activity, new NoAdCall() {
                @Override
                public void back() {

                }
            });
        }
    }

    /**
     * 展示bidding广告，并通知bidding使用状态
     *
     * @param activity    上下文对象
     * @param adContainer 广告布局容器
     * @param adInfoBean  展示广告
     * @param price       价格
     */
    private void showBidding(Activity activity, ViewGroup adContainer, final BaseAdInfoBean adInfoBean, int price) {
        // Logs the chosen ad's platform, type and price only in debug builds.
        if (BaseApplication.getBaseApplication().isDebug()) {
            BiddingResult.logBidding("showBidding " + adInfoBean.getPlatform() + " " + adInfoBean.getAdType() + " " + adInfoBean.getPrice());
        }

        // The bidding ad must also be a DatuLineAd here; otherwise this cast throws
        // ClassCastException before the use status is sent.
        DatuLineAd ad = (DatuLineAd) adInfoBean;
        ad.loadAndShow(activity, adContainer);
        // Reports the shown bidding ad and its price after loadAndShow has been called.
        FullScreenBiddingAd.getInstance().notifyUseStatus(adInfoBean, price);//通知bidding使用状态
    }

    /**
     * 定义权重的对象
     */
    public static class OrderSerial {
        /**
         * Sort key, descending: request_level in mode 1, the highest cached price in mode 2.
         */
        private int level;//权重等级
        /**
         * Must equal a platform key in adUuLists for that platform's ads to be included in the
         * ordered load.
         */
        private String name;//平台名称，例如：快手，平台配置名称

        public OrderSerial() {
        }

        public OrderSerial(int level, String name) {
            this.level = level;
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
