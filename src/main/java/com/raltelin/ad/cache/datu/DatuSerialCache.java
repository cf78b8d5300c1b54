/*
 * Keeps a price-keyed pool of preloaded big-image ads and fills it by requesting ad ids one after
 * another across several ad platforms. cache reads the remote cache config, builds a sorted list
 * of price tiers for each usable platform, orders the platforms and hands them to reqCache.
 * reqCache walks that list recursively, and each SDK success or error callback starts the next
 * step. isLoading stays set from the start of a round until reqCache empties the list, so rounds
 * do not overlap. getCache takes the best bean from each allowed platform and lets OneCacheBean
 * choose among them, and expired beans are pruned on every cache and getCache call.
 */
package com.raltelin.ad.cache.datu;

import android.app.Activity;
import android.text.TextUtils;

import com.pelvonia.ad.manager.BiddingDatuManager;
import com.baidu.pushcore.CsjDatuManager;
import com.baidu.pushcore.GdtDatuAd;
import com.baidu.pushcore.PlatformPriceInfo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.ICall;
import com.raltelin.ad.cache.AdPriceBean;
import com.raltelin.ad.cache.OneCacheBean;
import com.raltelin.ad.cache.datu.bean.BdCacheDatuBean;
import com.raltelin.ad.cache.datu.bean.GdtCacheDatuBean;
import com.raltelin.ad.cache.datu.bean.GromoreCacheDatuBean;
import com.raltelin.ad.cache.datu.bean.KsCacheDatuBean;
import com.raltelin.ad.cache.datu.bean.TtCacheDatuBean;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.raltelin.ad.datu.DatuManager;
import com.raltelin.ad.video.cache.IRewardAdCache;
import com.jy.common.BaseApplication;
import com.jy.utils.AppGlobals;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogToFile;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatuSerialCache {

    /**
     * Pooled ads grouped by price. Each list keeps insertion order, so the first element at a
     * price is the earliest added. The synchronized methods guard it with the class lock.
     */
    private static final Map<Integer, List<OneCacheBean>> cacheMaps = new HashMap<>();

    /**
     * Appends the bean to the list for its price and creates a synchronized list the first time
     * that price appears. A null bean is ignored. Duplicates are not checked, so adding the same
     * bean twice stores it twice.
     */
    public static synchronized void addCache(OneCacheBean cacheBean) {
        if(cacheBean == null) {
            return;
        }

        List<OneCacheBean> list = cacheMaps.get(cacheBean.price);
        if(list == null) {
            list = Collections.synchronizedList(new ArrayList<OneCacheBean>());
            cacheMaps.put(cacheBean.price, list);
        }

        list.add(cacheBean);
    }

    /**
     * Per-platform cache lifetimes, read from the config's timeout field in seconds. Each cacheXx
     * method multiplies by 1000, so a timeout of 30 gives beans 30000 ms. A value is kept from the
     * last round that set it.
     */
    private static long ttTimeout = 0L;
    private static long gdtTimeout = 0L;
    private static long gdtTimeout2 = 0L;
    private static long ksTimeout = 0L;
    private static long gromoreTimeout = 0L;
    private static long bdTimeout = 0L;

    /**
     * True from the moment a round starts requesting until reqCache runs out of platforms. A cache
     * call in between returns early, after pruning expired beans.
     */
    private static final AtomicBoolean isLoading = new AtomicBoolean(false);

    // 缓存大图广告
    public static void cache(Activity activity) {
        // 请求类型 2 交给 DatuSerialType2Manager 处理
        if (AdUtils.getRequestType() == 2 && DatuSerialType2Manager.isCanRequest()) {
            DatuSerialType2Manager.getInstance().cache(activity);
            return;
        }

        LogToFile.cacheAdLog("cache 大图 串行");

        // 清除缓存
        clearTimeoutCache();

        // Expired beans are pruned before this check, so a call rejected while a round runs still
        // cleans the pool.
        if (isLoading.get()) {
            return;
        }

        // 开始请求
        JSONObject mAdInfos = AdUtils.getAdInfos();
        // A missing piece of config, or a status other than 1, ends the call without touching
        // isLoading.
        if (mAdInfos == null) {
            return;
        }

        JSONObject mAdCache = mAdInfos.optJSONObject("cache");
        if (mAdCache == null) {
            return;
        }

        // status: 广告状态 0:不缓存；1：缓存
        int mAdStatus = mAdCache.optInt("status", 0);
        if (mAdStatus != 1) {
            return;
        }

        JSONArray mAdInList = mAdCache.optJSONArray("configs");
        if (mAdInList == null || mAdInList.length() <= 0) {
            return;
        }

        List<PlatformPriceInfo> reqList = new ArrayList<>();
        for (int i = 0, len = mAdInList.length(); i < len; i++) {
            JSONObject mAdInItem = mAdInList.optJSONObject(i);
            // dev is the minimum app version code for this entry and defaults to 100 when absent,
            // so an app at version 95 skips any entry without dev.
            if(BaseApplication.getBaseApplication().getAppVersionCode() < mAdInItem.optInt("dev", 100)) {
                // 版本号比较低
                continue;
            }
            String name = mAdInItem.optString("name");
            int requestLevel = mAdInItem.optInt("request_level");
            int timeout = mAdInItem.optInt("timeout");
            // The timeout is recorded before the init and show-limit checks, so it is updated even
            // for platforms skipped below. Unknown names leave every timeout unchanged.
            switch (name) {
                case "toutiao":
                    ttTimeout = timeout;
                    break;
                case "gdt":
                    gdtTimeout = timeout;
                    break;
                case "kuaishou":
                    ksTimeout = timeout;
                    break;
                case "gromore":
                    gromoreTimeout = timeout;
                    break;
                case "baidu":
                    bdTimeout = timeout;
                    break;
                default:
                    break;
            }

            if(!AdUtils.isPlatformInit(name)) {
                continue;
            }

            if (!AdUtils.isCanUseByShowNum(name, "datu")) {
                LogToFile.cacheAdLog("价格分层 大图 "+ name +" 达到当日最大pv次数 不在请求");
                continue;
            }

            JSONArray ids = null;
            JSONArray mAdItem = mAdInItem.optJSONArray("ads");
            if (mAdItem == null || mAdItem.length() <= 0) {
                continue;
            }

            // Only the first ads entry whose type is datu supplies ids, and later datu entries are
            // ignored.
            for (int j = 0, jLen = mAdItem.length(); j < jLen; j++) {
                JSONObject idItem = mAdItem.optJSONObject(j);
                String type = idItem.optString("type");
                if (type.equals("datu")) {
                    ids = idItem.optJSONArray("ids");
                    break;
                }
            }

            if (ids == null || ids.length() <= 0) {
                continue;
            }

            // 该平台大图广告可请求
            PlatformPriceInfo priceInfo = new PlatformPriceInfo();
            priceInfo.setPlatform(name);
            ArrayList<AdPriceBean> priceList = new ArrayList<>();
            // Each ids element becomes one price tier through AdPriceBean.jsonToBean.
            for(int j = 0, jLen = ids.length(); j < jLen; j++) {
                AdPriceBean priceBean = new AdPriceBean();
                priceBean = AdPriceBean.jsonToBean(ids.optJSONObject(j).toString());
                priceList.add(priceBean);
            }

            // reqCache consumes this list from its front, so the order set by AdPriceBean.sort is
            // the request order within the platform.
            AdPriceBean.sort(name, "datu", priceList);
            if(priceList.size() > 0) {
                priceInfo.setPriceList(priceList);
                // The value stored as max price, which sortByMaxPrice orders platforms by, comes
                // from request_level under request type 1 and from DatuSerialType2Manager
                // otherwise.
                if(AdUtils.getRequestType() == 1) {
                    priceInfo.setMaxPrice(requestLevel);
                } else {
                    priceInfo.setMaxPrice(DatuSerialType2Manager.getInstance().getRequestLevel(priceInfo.getPlatform()));
                }
                reqList.add(priceInfo);
            }
        }

        if(reqList.size() <= 0) {
            return;
        }

        // From here on, this platform order is the order in which reqCache serves the platforms.
        PlatformPriceInfo.sortByMaxPrice(reqList);

        // Debug builds log the current pool as { source, id, price } rows, followed by the pending
        // request list.
        if(BaseApplication.getBaseApplication().isDebug()) {
            String content = "\t[";
            for(Integer key : cacheMaps.keySet()) {
                List<OneCacheBean> qfInfoList = cacheMaps.get(key);
                if(qfInfoList != null) {
                    for(OneCacheBean info : qfInfoList) {
                        content += "\n\t\t{ " + info.getAdSource() + ", " + info.adId + ", " + info.price + " }";
                    }
                }
            }
            content += "\n\t]";

            LogToFile.cacheAdLog("大图 价格分层缓存池" +
                    "\n" + content +
                    "\n待请求数据：" +
                    "\n" + reqList);
        }

        // The flag is set only once there is something to request, so none of the early returns
        // above can leave it stuck.
        isLoading.set(true);

        reqCache(activity, reqList);
    }

    /**
     * Runs one step of the serial chain and then recurses, either directly or through the SDK
     * callbacks. Each call removes either a tier from the head platform or the head platform
     * itself, so the chain always shrinks and ends. Example: with [gdt: 80, 50] then [toutiao:
     * 60], gdt 80 fails and errCall tries gdt 50. gdt 50 succeeds, so okCall drops gdt and toutiao
     * 60 is considered next.
     */
    private static void reqCache(Activity activity, List<PlatformPriceInfo> reqList) {
        // End of round: the bidding manager is notified and isLoading is cleared so a new round
        // may start. If getCache finds nothing without removing anything, DatuManager preloads a
        // single big-image ad as a fallback.
        if (reqList.size() <= 0) {
            BiddingDatuManager.getInstance().loadOver();
            isLoading.set(false);
            LogToFile.cacheAdLog("大图 价格分层缓存 请求完毕");
            if (BaseApplication.getBaseApplication().isDebug()) {
                String content = "\t[";
                for (Integer key : cacheMaps.keySet()) {
                    List<OneCacheBean> qfInfoList = cacheMaps.get(key);
                    if (qfInfoList != null) {
                        for (OneCacheBean info : qfInfoList) {
                            content += "\n\t\t{ " + info.getAdSource() + ", " + info.adId + ", " + info.price + " }";
                        }
                    }
                }
                content += "\n\t]";

                LogToFile.cacheAdLog("大图 价格分层缓存 请求完毕 缓存池" +
                        "\n" + content);
            }

            OneCacheBean bean = getCache(false);
            if(bean == null) {
                LogToFile.cacheAdLog("大图 分层缓存完毕 未拉取到缓存 直接预加载一条大图");
                DatuManager.cache(activity);
            }
            return;
        }

        PlatformPriceInfo qianfencInfo = reqList.get(0);
        List<AdPriceBean> priceList = qianfencInfo.getPriceList();
        // A platform with no tiers left is dropped, and the next platform is served.
        if (priceList.size() <= 0) {
            reqList.remove(0);
            reqCache(activity, reqList);
            return;
        }

        // The tier leaves the platform's list before any check, so whatever follows, it is not
        // retried this round.
        AdPriceBean adPriceBean = priceList.remove(0);

        // When a better ad is already on hand, the whole platform is dropped, along with its
        // remaining tiers.
        if(isExistHighPrice(qianfencInfo.getPlatform(), adPriceBean.price)) {
            LogToFile.cacheAdLog("大图 价格分层缓存 存在高价格广告 不再请求 " + qianfencInfo.getPlatform() + " " + adPriceBean.id + " " + adPriceBean.price);
            reqList.remove(0);
            reqCache(activity, reqList);
            return;
        }

        // 能否请求 达到当日上限
        if(!CacheManager.isCanRequsetFenceng("datu",
                qianfencInfo.getPlatform(), adPriceBean.id, adPriceBean.count, adPriceBean.low)) {
            // When the daily cap for this id is reached, only this tier is skipped, and the same
            // platform's next tier is tried.
            reqCache(activity, reqList);
            return;
        }

        LogToFile.cacheAdLog(qianfencInfo.getPlatform() + " 大图分层 request id: " + adPriceBean.id + ", price: " + adPriceBean.price);
        // Status 1 records the request, and status 2 in okCall records the success, for this
        // platform and id.
        CacheManager.updateCacheInfoFenceng("datu", 1, qianfencInfo.getPlatform(), adPriceBean.id);

        // A success ends this platform's turn, so a round caches at most one ad per platform
        // before moving to the next platform.
        ICall okCall = () -> {
            LogToFile.cacheAdLog(qianfencInfo.getPlatform() + " 大图分层 success id: " + adPriceBean.id + ", price: " + adPriceBean.price);
            CacheManager.updateCacheInfoFenceng("datu", 2, qianfencInfo.getPlatform(), adPriceBean.id);

            reqList.remove(0);

            reqCache(activity, reqList);
        };

        // A failure keeps the platform at the head, so the chain moves to its next tier.
        ICall errCall = () -> {
            reqCache(activity, reqList);
        };

        switch(qianfencInfo.getPlatform()) {
            case "toutiao":
                cacheTt(activity, adPriceBean, okCall, errCall);
                break;
            case "gdt":
                cacheGdt(activity, adPriceBean, okCall, errCall);
                break;
            case "kuaishou":
                cacheKs(activity, adPriceBean, okCall, errCall);
                break;
            case "gromore":
                cacheGromore(activity, adPriceBean, okCall, errCall);
                break;
            case "baidu":
                cacheBd(activity, adPriceBean, okCall, errCall);
                break;
            // An unrecognised platform name just uses up the tier, so its tiers drain one by one
            // until the platform is dropped.
            default:
                reqCache(activity, reqList);
                break;
        }
    }

    /** 今日头条 */
    private static void cacheTt(Activity activity, AdPriceBean adPriceBean, ICall okCall, ICall errCall) {
        TtCacheDatuBean cacheBean = new TtCacheDatuBean();
        cacheBean.timeout = ttTimeout * 1000L;
        cacheBean.adId = adPriceBean.id;
        cacheBean.price = adPriceBean.price;
        // The re-cache event is sent on every attempt, but the request point is sent only when
        // ADPageUtils.isRequest allows it.
        Report.onEvent("re-cache");
        if (ADPageUtils.isRequest()) {
            cacheBean.pointUploadNew("request", "");
        }
        // The bean also serves as the SDK load listener and reports back through IRewardAdCache,
        // and it joins the pool only on success.
        cacheBean.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                addCache(cacheBean);
                if(okCall != null) {
                    okCall.back();
                }
            }

            @Override
            public void error(String status) {
                LogToFile.cacheAdLog("tt 大图分层 error id: " + adPriceBean.id + ", price: " + adPriceBean.price + " -- " + status);
                if(errCall != null) {
                    errCall.back();
                }
            }
        });
        // The slot is built from the id alone. The load uses the application context rather than
        // the passed activity, with cacheBean as the listener.
        AdSlot slot = CsjDatuManager.buildAdSlot(adPriceBean.id);
        TTAdManagerHolder.get().createAdNative(AppGlobals.getApplication().getApplicationContext())
                .loadNativeExpressAd(slot, cacheBean);
    }

    private static void cacheGdt(Activity activity, AdPriceBean adPriceBean, ICall okCall, ICall errCall) {
        GdtCacheDatuBean cacheBean = new GdtCacheDatuBean();
        cacheBean.timeout = gdtTimeout * 1000L;
        cacheBean.adId = adPriceBean.id;
        cacheBean.price = adPriceBean.price;
        cacheBean.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                addCache(cacheBean);
                if(okCall != null) {
                    okCall.back();
                }
            }

            @Override
            public void error(String status) {
                LogToFile.cacheAdLog("gdt 大图分层 error id: " + adPriceBean.id + ", price: " + adPriceBean.price + " -- " + status);
                if(errCall != null) {
                    errCall.back();
                }
            }
        });

        Report.onEvent("re-cache");
        if (ADPageUtils.isRequest()) {
            cacheBean.pointUploadNew("request", "");
        }
        // Unlike the other platforms, the GDT load needs the activity and an ad size whose width
        // comes from CacheManager.getDatuWidth.
        ADSize adSize = new ADSize(CacheManager.getDatuWidth(), -2);
        NativeExpressAD adManager = new NativeExpressAD(activity, adSize, adPriceBean.id, cacheBean);
        adManager.setVideoOption(GdtDatuAd.createVideoOption());
        // Asks for exactly one ad for this tier.
        adManager.loadAD(1);
    }

    /** KS */
    private static void cacheKs(Activity activity, AdPriceBean adPriceBean, ICall okCall, ICall errCall) {
        KsCacheDatuBean cacheBean = new KsCacheDatuBean();
        cacheBean.timeout = ksTimeout * 1000L;
        cacheBean.adId = adPriceBean.id;
        cacheBean.price = adPriceBean.price;
        cacheBean.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                addCache(cacheBean);
                if(okCall != null) {
                    okCall.back();
                }
            }

            @Override
            public void error(String status) {
                LogToFile.cacheAdLog("ks 大图分层 error id: " + adPriceBean.id + ", price: " + adPriceBean.price + " -- " + status);
                if(errCall != null) {
                    errCall.back();
                }
            }
        });
        // The bean runs its own SDK load and drives the same callbacks; the Gromore and Baidu
        // methods below follow the same pattern.
        cacheBean.load();
    }

    /** Gromore */
    private static void cacheGromore(Activity activity, AdPriceBean adPriceBean, ICall okCall, ICall errCall) {
        GromoreCacheDatuBean cacheBean = new GromoreCacheDatuBean();
        cacheBean.timeout = gromoreTimeout * 1000L;
        cacheBean.adId = adPriceBean.id;
        cacheBean.price = adPriceBean.price;
        cacheBean.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                addCache(cacheBean);
                if(okCall != null) {
                    okCall.back();
                }
            }

            @Override
            public void error(String status) {
                LogToFile.cacheAdLog("gromore 大图分层 error id: " + adPriceBean.id + ", price: " + adPriceBean.price + " -- " + status);
                if(errCall != null) {
                    errCall.back();
                }
            }
        });
        cacheBean.loadAd();
    }

    /** Baidu */
    private static void cacheBd(Activity activity, AdPriceBean adPriceBean, ICall okCall, ICall errCall) {
        BdCacheDatuBean cacheBean = new BdCacheDatuBean();
        cacheBean.timeout = bdTimeout * 1000L;
        cacheBean.adId = adPriceBean.id;
        cacheBean.price = adPriceBean.price;
        cacheBean.setRewardAdCache(new IRewardAdCache() {
            @Override
            public void success() {
                addCache(cacheBean);
                if(okCall != null) {
                    okCall.back();
                }
            }

            @Override
            public void error(String status) {
                LogToFile.cacheAdLog("baidu 大图分层 error id: " + adPriceBean.id + ", price: " + adPriceBean.price + " -- " + status);
                if(errCall != null) {
                    errCall.back();
                }
            }
        });
        cacheBean.loadAd();
    }

    // 最高价格广告
    private static OneCacheBean getMaxOne() {
        // Bubble-sorts the price keys into descending order, so {30, 80, 50} becomes [80, 50, 30].
        List<Integer> priceList = new ArrayList<>(cacheMaps.keySet());
        for (int i = 0; i < priceList.size(); i++) {
            for (int j = 0; j < priceList.size() - i - 1; j++) {
                if (priceList.get(j + 1) > priceList.get(j)) {
                    int temp = priceList.get(j + 1);
                    priceList.set(j + 1, priceList.get(j));
                    priceList.set(j, temp);
                }
            }
        }

        // Prices whose list is empty are skipped, so with 80 empty the earliest bean added at 50
        // is returned. null means the pool holds nothing.
        for(int price : priceList) {
            List<OneCacheBean> list = cacheMaps.get(price);
            if(list != null && list.size() > 0) {
                return list.get(0);
            }
        }

        return null;
    }

    // 获取平台最高价格广告
    private static OneCacheBean getMaxPrice(String platform) {
        // Gathers every pooled bean whose ad source exactly equals the platform, across all price
        // lists.
        List<OneCacheBean> list = new ArrayList<>();
        for(Integer key : cacheMaps.keySet()) {
            List<OneCacheBean> qfInfoList = cacheMaps.get(key);
            if(qfInfoList == null) {
                continue;
            }

            for(OneCacheBean info : qfInfoList) {
                if (!platform.equals(info.getAdSource())) {
                    continue;
                }
                list.add(info);
            }
        }

        if(list.size() <= 0) {
            return null;
        } else if(list.size() ==1) {
            return list.get(0);
        }

        // Descending bubble sort on price. It swaps only on a strictly higher price, so among
        // equal prices the bean met first stays ahead.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.size() - i - 1; j++) {
                if (list.get(j + 1).price > list.get(j).price) {
                    OneCacheBean temp = list.get(j + 1);
                    list.set(j + 1, list.get(j));
                    list.set(j, temp);
                }
            }
        }

        return list.get(0);
    }

    /**
     * Decides whether requesting a tier at this price is pointless because something at least as
     * good is already available.
     */
    private static boolean isExistHighPrice(String requestPlatform, int price) {
        // The bidding manager's max price is divided by 100 with integer division, so 1250 gives
        // 12 and 99 gives 0, which turns this check off.
        int maxPrice = BiddingDatuManager.getInstance().getMaxPrice() / 100;
        if(maxPrice > 0 && AdUtils.compareAdPriceByConfig(maxPrice, price)) {
            return true;
        }

        OneCacheBean maxOne =getMaxOne();
        if(maxOne == null) {
            return false;
        }

        // Within the same platform a plain comparison applies, so a pooled 50 blocks a new request
        // at 50 or below. Across platforms, the configured comparison decides.
        if(AdUtils.isOnePlatform(requestPlatform, maxOne.getAdSource())) {
            return maxOne.price >= price;
        }

        return AdUtils.compareAdPriceByConfig(maxOne.price, price);
    }

    /**
     * The final choice among the per-platform candidates goes to OneCacheBean with the datu type.
     */
    private static OneCacheBean getOne(List<OneCacheBean> list) {
        return OneCacheBean.getOne("datu", list);
    }

    // 删除缓存
    public static synchronized void removeCache(OneCacheBean bean) {
        // Removes the bean from every price list, so it is found under whatever key it sits. A
        // null bean does nothing, and exceptions during the scan are only printed.
        if(bean == null) {
            return;
        }
        try {
            for(Integer key : cacheMaps.keySet()) {
                List<OneCacheBean> value = cacheMaps.get(key);
                if (value == null) {
                    continue;
                }
                value.remove(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清除过期缓存
    private static synchronized void clearTimeoutCache() {
        for(Integer key : cacheMaps.keySet()) {
            List<OneCacheBean> infoList = cacheMaps.get(key);
            if(infoList == null) {
                continue;
            }
            // Iterator removal lets the list shrink during the walk. Null entries are kept, and
            // emptied lists stay in the map, which getMaxOne tolerates.
            Iterator<OneCacheBean> iterator = infoList.iterator();
            while (iterator.hasNext()) {
                OneCacheBean next = iterator.next();
                if (next == null) {
                    continue;
                }
                if(next.isExpire()) {
                    iterator.remove();
                }
            }
        }
    }

    // 获取缓存广告 isRemove 是否删除缓存
    public static OneCacheBean getCache(boolean isRemove) {
        LogToFile.cacheAdLog("getCache(" + isRemove + ") 大图串行");

        // The allowed platforms come as a comma-separated string. An empty value returns null
        // before any pruning.
        String cacheAdPosition = AdUtils.getCacheAdPositionPlatform("datu");
        if(TextUtils.isEmpty(cacheAdPosition)) {
            return null;
        }

        clearTimeoutCache();

        // Names are matched exactly after splitting, with no trimming, and only the five names
        // checked below can contribute a candidate.
        List<String> customList = Arrays.asList(cacheAdPosition.split(","));
        List<OneCacheBean> mTempList = new ArrayList<>();

        // Each platform contributes at most one candidate: its highest-priced pooled bean.
        if(customList.contains("toutiao")) {
            OneCacheBean item = getMaxPrice("toutiao");
            if(item != null) {
                mTempList.add(item);
            }
        }

        if(customList.contains("gdt")) {
            OneCacheBean item = getMaxPrice("gdt");
            if(item != null) {
                mTempList.add(item);
            }
        }

        if(customList.contains("kuaishou")) {
            OneCacheBean item = getMaxPrice("kuaishou");
            if(item != null) {
                mTempList.add(item);
            }
        }

        if(customList.contains("gromore")) {
            OneCacheBean item = getMaxPrice("gromore");
            if(item != null) {
                mTempList.add(item);
            }
        }

        if(customList.contains("baidu")) {
            OneCacheBean item = getMaxPrice("baidu");
            if(item != null) {
                mTempList.add(item);
            }
        }

        OneCacheBean resItem = getOne(mTempList);
        // With isRemove false the chosen bean stays pooled, which reqCache relies on to test for
        // an empty pool. With true it is taken out before being returned.
        if(isRemove) {
            removeCache(resItem);
        }
        return resItem;
    }

    /**
     * Drops every pooled bean with this ad id across all prices and logs the price of each one
     * removed.
     */
    public static synchronized void clearCacheByAdId(String adId) {
        for(Integer key : cacheMaps.keySet()) {
            List<OneCacheBean> list = cacheMaps.get(key);
            if(list == null) {
                continue;
            }

            Iterator<OneCacheBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                OneCacheBean info = iterator.next();
                if (info.adId.equals(adId)) {
                    LogToFile.cacheAdLog("clearCacheByAdId(" + adId + ") " + info.price);
                    iterator.remove();
                }
            }
        }
    }

}
