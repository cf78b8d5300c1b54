/*
 * Decides whether to show an interstitial ad and which cached source serves it, and keeps caches
 * refilled afterwards. The public showChaping entry applies an on/off flag, an ad-position switch
 * and a percentage roll, then the synchronized overload compares the best tiered-price cache entry
 * from ChapingCacheManager against the top bidding ad from InterstitialBiddingAd. If neither is
 * used, it falls back to per-platform preload caches in a fixed order. cache() fills those preload
 * caches, retrying once through the floor ad when a load fails. The close callback is how callers
 * learn the flow ended without a display.
 */
package com.raltelin.ad.chaping;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.pelvonia.ad.BiddingResult;
import com.baidu.pushcore.BaseAdInfoBean;
import com.baidu.pushcore.ChapingAd;
import com.baidu.pushcore.InterstitialBiddingAd;
import com.baidu.pushcore.BaiduChapingAd;
import com.baidu.pushcore.GdtChapingAd;
import com.baidu.pushcore.GroMoreInterstitial;
import com.baidu.pushcore.KsInterstitial;
import com.baidu.pushcore.ChapingAdLoader;
import com.baidu.pushcore.TtChapingAd;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.bean.AdEntity;
import com.raltelin.ad.cache.OneCacheBean;
import com.raltelin.ad.cache.chaping.ChapingCacheManager;
import com.raltelin.ad.cache.chaping.bean.BdCacheChapingBean;
import com.raltelin.ad.cache.chaping.bean.GdtCacheChapingBean;
import com.raltelin.ad.cache.chaping.bean.GromoreCacheChapingBean;
import com.raltelin.ad.cache.chaping.bean.KuaishouCacheChapingBbean;
import com.raltelin.ad.cache.chaping.bean.TtCacheChapingBean;
import com.raltelin.ad.cache.chaping.bean.TtNewCacheChapingBean;
import com.raltelin.ad.x5js.X5JsAdView;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class ChapingManager {
    /**
     * Global kill switch read by both cache() and showChaping(). While true, nothing is preloaded
     * and every show request immediately calls back.
     */
    private static boolean isNoChaping = false;
    public static final String TAG = "---插屏---";
    /**
     * Latches to true the first time AdUtils reports the position restricted. In the shown code it
     * is never reset, so later shows skip the AdUtils check and report price code "3" directly.
     */
    private static final AtomicBoolean isAdRestricted = new AtomicBoolean(false);
    /**
     * Delegates to AdUtils for the configured delay of the given ad id and channel.
     */
    public static long delayTime(String sp_ad_id, String chanId) {
        return AdUtils.getChapingDelayTime(sp_ad_id, chanId);
    }

    // region 插屏缓存

    // 缓存插屏
    public static void cache(Activity activity){
        // Entry for a fresh preload: no previous platform, no ad id and not the floor ad.
        cache(activity, "", "", false);
    }

    /**
     * Preloads one interstitial from the first eligible platform unless caching is disabled or a
     * tiered-price or per-platform cache already exists. On load failure it may call itself again
     * with the floor flag set.
     */
    private static void cache(Activity activity, String oldSonChannelName, String ad_id, boolean is_insert){
        try {
            // Skipped while interstitials are globally disabled, so no network or SDK work
            // happens.
            if (isNoChaping) {
                return;
            }

            LogUtils.showLog(TAG, "开始缓存 cache 插屏");
            LogToFile.ad("开始缓存 cache 插屏");

            ChapingCacheManager instance = ChapingCacheManager.getInstance();
            // 存在底价缓存，则不再进行无底价缓存
            if(instance.getCache(false, "") != null){
                LogToFile.cacheAdLog("插屏 存在底价缓存 不再进行无底价缓存");
                LogToFile.ad("开始缓存 cache 插屏 存在底价缓存 不再进行无底价缓存");
                return;
            }

            // 已存在任一平台的预加载缓存则不再缓存
            if(TtChapingAd.hasCachedAd()){
                LogUtils.showLog(TAG, "tt new 插屏 预加载缓存可用");
                LogToFile.ad("插屏 预加载 tt new 存在缓存");
                return;
            }
            if(ChapingAdLoader.hasCachedAd()){
                LogUtils.showLog(TAG, "tt 插屏 预加载缓存可用");
                LogToFile.ad("插屏 预加载 tt 存在缓存");
                return;
            }
            if(GroMoreInterstitial.hasCachedAd()){
                LogUtils.showLog(TAG, "gromore 插屏 预加载缓存可用");
                LogToFile.ad("插屏 预加载 gromore 存在缓存");
                return;
            }
            if(KsInterstitial.hasCachedAd()){
                LogUtils.showLog(TAG, "ks 插屏 预加载缓存可用");
                LogToFile.ad("插屏 预加载 ks 存在缓存");
                return;
            }
            if(GdtChapingAd.hasCachedAd()){
                LogUtils.showLog(TAG, "gdt 插屏 预加载缓存可用");
                LogToFile.ad("插屏 预加载 gdt 存在缓存");
                return;
            }

            // 上一个平台为低价平台时不再使用底价广告
            if(is_insert && AdUtils.isLowAdPlatform("chaping", oldSonChannelName)){
                is_insert = false;
            }

            // Floor mode takes the floor ad directly. Otherwise the position config is used,
            // falling back to the floor ad when it has no entry. For example, a first call with
            // ad_id "" and no configured entry loads the floor ad with is_insert true.
            AdEntity adEntity;
            if(is_insert){
                adEntity = AdUtils.getDadiAd("chaping");
            }else{
                adEntity = AdUtils.getAdByAdPosition("chaping", ad_id);
                if(adEntity == null){
                    adEntity = AdUtils.getDadiAd("chaping");
                    is_insert = true;
                }
            }

            if (adEntity == null) {
                LogToFile.ad("插屏 预加载 adEntity == null  isDadi: " + is_insert);
                return;
            }
            // The entity picks one of its ids at random. An empty pick aborts silently, with no
            // retry and no log.
            String resource_id = adEntity.getRandomAdId();
            if (TextUtils.isEmpty(resource_id)) {
                return;
            }
            String sdk_source = adEntity.getName();
            String child_channel_name;
            // On the first call ad_id is "", so the name is just the platform, for example "gdt".
            // On a retry the failed platform is appended, for example "gdt,ks", so every failed
            // platform stays excluded and the low-price chain ends at the floor ad.
            if(TextUtils.isEmpty(ad_id)){
                child_channel_name = sdk_source;
            }else{
                child_channel_name = ad_id + "," + sdk_source;
            }

            LogUtils.showLog(TAG, "开始预加载缓存 cache 平台：" + sdk_source);
            LogToFile.ad("插屏 开始预加载缓存 cache 平台：" + sdk_source);
            // Copied into a final local so the anonymous callbacks can read it. When true, a
            // failed load does not recurse, which bounds the retry chain.
            boolean isDadi = is_insert;
            // The platform name selects the loader. An unknown name is only logged, so nothing is
            // cached and no fallback runs.
            switch (sdk_source){
                case "toutiao_new":
                    TtChapingAd.preload(activity, resource_id, new NoAdCall() {
                        @Override
                        public void back() {
                            if(!isDadi){
                                // Retry after a failed load. For example, a first load from "gdt"
                                // that fails calls cache(activity, "gdt", "gdt", true). If "gdt"
                                // is a low-price platform, is_insert is cleared and the position
                                // lookup runs again. Otherwise the floor ad is loaded and its
                                // failure ends the chain.
                                cache(activity, sdk_source, child_channel_name, true);
                            }
                        }
                    });
                    break;
                case "toutiao":
                    ChapingAdLoader.loadAd(activity, resource_id, new NoAdCall() {
                        @Override
                        public void back() {
                            if(!isDadi){
                                cache(activity, sdk_source, child_channel_name, true);
                            }
                        }
                    });
                    break;
                case "gdt":
                    GdtChapingAd.load(activity, resource_id, new NoAdCall() {
                        @Override
                        public void back() {
                            if(!isDadi){
                                cache(activity, sdk_source, child_channel_name, true);
                            }
                        }
                    });
                    break;
                case "kuaishou":
                    KsInterstitial.loadInterstitial(resource_id, new NoAdCall() {
                        @Override
                        public void back() {
                            if(!isDadi){
                                cache(activity, sdk_source, child_channel_name, true);
                            }
                        }
                    });
                    break;
                case "gromore":
                    GroMoreInterstitial.loadInterstitial(activity, resource_id, new NoAdCall() {
                        @Override
                        public void back() {
                            if(!isDadi){
                                cache(activity, sdk_source, child_channel_name, true);
                            }
                        }
                    });
                    break;
                case "baidu":
                    BaiduChapingAd.load(activity, resource_id, new NoAdCall() {
                        @Override
                        public void back() {
                            if(!isDadi){
                                cache(activity, sdk_source, child_channel_name, true);
                            }
                        }
                    });
                    break;
                default:
                    LogToFile.ad("插屏 预加载  未匹配到相对应的平台");
                    break;
            }
        } catch (Exception e){
            // Any exception while choosing or starting a load is swallowed. The caller sees no
            // error and simply gets no cache.
            e.printStackTrace();
        }
    }

    // 无有效缓存时重新加载缓存
    private static void cacheByConfigWhenNoCache(Activity activity, boolean isCache){
        // 是否可使用无底价预加载
        boolean isCanUseCache = AdUtils.isCanUsePreCache("chaping");
        // When no-floor preloading is allowed, a refill happens only if isCache is true. When it
        // is not allowed, tiered-price caching is started regardless of isCache.
        if(isCanUseCache){
            if(isCache){
                LogToFile.cacheAdLog("插屏缓存 未启用价格分层 开始无底价预加载");
                cache(activity);
            }
        }else{
            LogToFile.cacheAdLog("插屏缓存 未匹配到分层缓存 开始价格分层缓存");
            ChapingCacheManager instance = ChapingCacheManager.getInstance();
            instance.cache(activity);
        }
    }

    // endregion

    // region 设置插屏是否显示
    public static void setIsNoChaping(boolean isNoChaping) {
        // Static state shared by all callers, so it affects every activity until changed back.
        ChapingManager.isNoChaping = isNoChaping;
    }

    // endregion

    // region 插屏初始化
    public static void showChaping(Activity activity){
        // Convenience form with no close callback, so skipped or failed shows notify nobody.
        showChaping(activity, null);
    }

    // 展示插屏
    public static void showChaping(Activity activity, ChapingCloseCallBack chapingCloseCallBack) {
        // 当前不需要显示插屏
        if (isNoChaping) {
            // Each early exit still invokes the callback so the caller can continue its own flow.
            if(chapingCloseCallBack != null){
                chapingCloseCallBack.back();
            }
            return;
        }

        LogUtils.showLog(TAG, "showChaping");

        // 判断插屏广告位是否有效
        boolean adPositionCanUse = AdUtils.isAdPositionCanUse("chaping");
        if(!adPositionCanUse){
            LogUtils.showLog(TAG, "插屏 未开启");
            if(chapingCloseCallBack != null){
                chapingCloseCallBack.back();
            }
            return;
        }

        // Show probability stored as an int in SpManager, defaulting to 0. If AdUtils.random(100)
        // returns 0 to 99, the draw is 1 to 100: a value of 30 proceeds on draws 1 to 30, and 0
        // never proceeds.
        int chaping_gailv = SpManager.getInt("chaping_gailv", 0);
        int random = AdUtils.random(100) + 1;
        LogUtils.showLog(TAG, "showChaping  概率" + chaping_gailv + ", 随机数：" + random);
        if (chaping_gailv < random) {
            if(chapingCloseCallBack != null){
                chapingCloseCallBack.back();
            }
            return;
        }

        // 判断插屏单复配置
        int s_chance = SpManager.getInt("s_chance", 0);
        // A fresh draw is compared against s_chance, for example 20 makes isDouble true on draws 1
        // to 20.
        random = AdUtils.random(100) + 1;
        boolean isDouble = s_chance >= random;
        LogUtils.showLog(TAG, "showChaping  概率 双 " + s_chance + ", 随机数：" + random);
        // Starts with no parent platform and no source price. isDadi is false on this path.
        showChaping(activity, false, isDouble, "", "", chapingCloseCallBack);
    }

    // endregion

    // region 展示低价插屏
    private static void showDadi(Activity activity, boolean isDouble, boolean isLowAd, String sdk_parent, String srcBiddingPrice) {
    }

    // endregion

    // region 展示插屏
    private static synchronized void showChaping(Activity activity, boolean isDadi, boolean isDouble, String sdk_parent, String srcBiddingPrice, ChapingCloseCallBack chapingCloseCallBack) {
        // Runs under the class lock, so concurrent show requests are handled one at a time against
        // the shared caches. Order of preference: bidding ad with no tiered cache, then bidding
        // versus tiered cache by price, then the tiered cache entry, then preload caches, then the
        // close callback.
        try {
            LogUtils.showLog(TAG, "showChaping(" + sdk_parent + ", " + srcBiddingPrice + "， isDadi：" + isDadi + "， isDouble：" + isDouble + ")");
            AdPointContent.aliPotExposure("chaping");
            // 获取插屏分层缓存
            ChapingCacheManager instance = ChapingCacheManager.getInstance();
            // Peeks at the tiered cache without removing it, so a losing comparison can still
            // consume it below.
            Object cacheBeanNotRemove = instance.getCacheNotRemove();
            BaseAdInfoBean oneChaping = InterstitialBiddingAd.getInstance().getMaxOne();

            // 测试专用，查看竞价和分层
            if (BaseApplication.getBaseApplication().isDebug()) {
                String s = ChapingCacheManager.logCacheData();
                LogToFile.write("bidding", "价格分层："+s);
            }

            // Price code reported to AdPointContent: "1" when a tiered cache entry exists, "3"
            // when the position is restricted, and "2" otherwise.
            String ddPrice = "2";
            if(cacheBeanNotRemove == null){
                if(oneChaping != null){
                    try {
                        // With no tiered cache, the bidding ad wins by default. If its price
                        // equals its loss price, the loss price is replaced by the float loss
                        // price and the show price by the float win price.
                        int dadiShowprice = oneChaping.getPrice();
                        int floatLossPrice = BiddingResult.getFloatLossPrice(oneChaping.getPrice());
                        if(dadiShowprice == oneChaping.getLossPrice()){
                            oneChaping.setLossPrice(floatLossPrice);
                            dadiShowprice = BiddingResult.getFloatWinPrice(oneChaping.getPrice());
                        }
                        String text = "价格分层未获取到数据 chaping bidding " + oneChaping.getWinPrice() + " " + oneChaping.getLossPrice();
                        BiddingResult.logBidding(text);

                        AdPointContent.aliCachePrice("chaping", "1");

                        // If this throws, for example because the bidding entry is not a
                        // ChapingAd, the catch lets the flow continue to the restriction check and
                        // the preload fallback.
                        showBidding(activity, oneChaping, dadiShowprice, false, false, chapingCloseCallBack);

                        return;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // 广告已受限
                if(isAdRestricted.get()){
                    // Once latched, the restriction check in AdUtils is not repeated.
                    ddPrice = "3";
                }else{
                    boolean adRestricted = AdUtils.isAdRestricted("chaping");
                    if(adRestricted){
                        ddPrice = "3";
                        isAdRestricted.set(true);
                    }
                }
            }else{
                ddPrice = "1";
            }
            AdPointContent.aliCachePrice("chaping", ddPrice);

            // Both sources exist, so their prices are compared. The tiered price is scaled by 100
            // to match the bidding price unit.
            if(cacheBeanNotRemove != null){
                if(oneChaping != null){
                    try {
                        OneCacheBean oneCacheBean = (OneCacheBean) cacheBeanNotRemove;
                        BiddingResult.logBidding("chaping bid[" +oneChaping.getAdId()+ ", p:"+ oneChaping.getPrice() + ", w:"+oneChaping.getWinPrice() + ", l:"+ oneChaping.getLossPrice() + ", "+ oneChaping.expireTime +  "]" + "  cache[" + oneCacheBean.adId + ", "+oneCacheBean.price + ", "+oneCacheBean.expireTime +"]");

                        // The bidding ad's loss price is raised to at least the scaled cache
                        // price. For example, a cache price of 5 gives 500, so a loss price of 300
                        // becomes 500.
                        int finalLossPrice1 = oneCacheBean.price * 100;
                        int lossPrice = oneChaping.getLossPrice();
                        oneChaping.setLossPrice(finalLossPrice1 > oneChaping.getLossPrice() ? finalLossPrice1 : lossPrice);

                        int finalLossPrice = finalLossPrice1;
                        // Strictly higher bid wins. With a scaled cache price of 500, a bid of 600
                        // is shown at its own win price and the tiered entry stays cached.
                        if (oneChaping.getPrice() > oneCacheBean.price * 100) { // 插屏竞价胜利
                            showBidding(activity, oneChaping, oneChaping.getWinPrice(), false, false, chapingCloseCallBack);
                            return;
                        } else if (oneChaping.getPrice() == oneCacheBean.price * 100) {
                            // On a tie at 500, the bidding ad is shown only if it expires no later
                            // than the tiered entry. Otherwise the tiered entry is used and
                            // bidders are failed at the float win price.
                            finalLossPrice = BiddingResult.getFloatWinPrice(oneChaping.getPrice());
                            if(oneChaping.expireTime <= oneCacheBean.expireTime){
                                oneChaping.setLossPrice(BiddingResult.getFloatLossPrice(oneChaping.getPrice()));
                                showBidding(activity, oneChaping, finalLossPrice, false, false, chapingCloseCallBack);
                                return;
                            }
                        }

                        // Reached when the cache wins, either on price or on the expiry tie-break.
                        // All bidders are notified of the loss at finalLossPrice.
                        InterstitialBiddingAd.getInstance().biddingFailAll(finalLossPrice);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // 删除当前被匹配的数据
                try {
                    // The matched entry is removed before showing, so it cannot be served twice
                    // even if its show fails below.
                    instance.removeCache((OneCacheBean) cacheBeanNotRemove);
                } catch (Exception e){
                    e.printStackTrace();
                }

                // 重新进行插屏缓存
                ChapingCacheManager.getInstance().cache(activity);

                // 测试专用
                if (BaseApplication.getBaseApplication().isDebug()) {
                    OneCacheBean cacheBean = (OneCacheBean) cacheBeanNotRemove;
                    LogToFile.ad("showChaping " + "价格分层 " + cacheBean.getAdSource() + ", adId: " + cacheBean.adId + ", price: " + cacheBean.price + ", "+cacheBean.reqId );
                }


                // Each bean type has its own usability check and show call. If the entry is not
                // usable, no return happens and the flow drops to the preload fallbacks.
                if(cacheBeanNotRemove instanceof TtCacheChapingBean){
                    TtCacheChapingBean chapingBean = (TtCacheChapingBean) cacheBeanNotRemove;
                    boolean flag = chapingBean.isCanUse();
                    if(flag){
                        LogToFile.cacheAdLog("插屏分层 使用 tt " + chapingBean.adId+ ", price: "+chapingBean.price);
                        chapingBean.show(activity, chapingCloseCallBack);
                        return;
                    }
                }else if(cacheBeanNotRemove instanceof GdtCacheChapingBean){
                    GdtCacheChapingBean chapingBean = (GdtCacheChapingBean) cacheBeanNotRemove;
                    boolean flag = chapingBean.isCanUse();
                    if(flag){
                        LogToFile.cacheAdLog("插屏分层 使用 gdt " + chapingBean.adId+ ", price: "+chapingBean.price);
                        chapingBean.setChapingCloseCallBack(chapingCloseCallBack);
                        chapingBean.show(activity);
                        return;
                    }
                }else if(cacheBeanNotRemove instanceof KuaishouCacheChapingBbean){
                    KuaishouCacheChapingBbean chapingBean = (KuaishouCacheChapingBbean) cacheBeanNotRemove;
                    boolean flag = chapingBean.isCanUse();
                    if(flag){
                        LogToFile.cacheAdLog("插屏分层 使用 ks " + chapingBean.adId+ ", price: "+chapingBean.price);
                        chapingBean.setChapingCloseCallBack(chapingCloseCallBack);
                        chapingBean.show(activity);
                        return;
                    }
                }else if(cacheBeanNotRemove instanceof GromoreCacheChapingBean){
                    GromoreCacheChapingBean chapingBean = (GromoreCacheChapingBean) cacheBeanNotRemove;
                    boolean flag = chapingBean.isCacheBeanCanUse();
                    if(flag){
                        LogToFile.cacheAdLog("插屏分层 使用 gromore " + chapingBean.adId+ ", price: "+chapingBean.price);
                        chapingBean.setChapingCloseCallBack(chapingCloseCallBack);
                        chapingBean.showAd(activity);
                        return;
                    }
                }else if(cacheBeanNotRemove instanceof TtNewCacheChapingBean){
                    TtNewCacheChapingBean chapingBean = (TtNewCacheChapingBean) cacheBeanNotRemove;
                    boolean flag = chapingBean.isCacheBeanCanUse();
                    if(flag){
                        LogToFile.cacheAdLog("插屏分层 使用 tt new " + chapingBean.adId+ ", price: "+chapingBean.price);
                        chapingBean.setChapingCloseCallBack(chapingCloseCallBack);
                        chapingBean.showAd(activity);
                        return;
                    }
                }else if(cacheBeanNotRemove instanceof BdCacheChapingBean){
                    BdCacheChapingBean chapingBean = (BdCacheChapingBean) cacheBeanNotRemove;
                    boolean flag = chapingBean.isCacheBeanCanUse();
                    if(flag){
                        LogToFile.cacheAdLog("插屏分层 使用 baidu " + chapingBean.adId+ ", price: "+chapingBean.price);
                        chapingBean.setChapingCloseCallBack(chapingCloseCallBack);
                        chapingBean.showAd(activity);
                        return;
                    }
                }
            }else{
                LogToFile.cacheAdLog("插屏分层 未匹配到分层缓存");
                LogToFile.ad("插屏分层 未匹配到分层缓存");
                // Passing false means only tiered-price caching can start here. A no-floor preload
                // refill happens later with true.
                cacheByConfigWhenNoCache(activity, false);
            }

            // 判断是否展示成功
            boolean flagShowChaping = false;
            // 尝试广点通
            flagShowChaping = GdtChapingAd.showCached(activity, chapingCloseCallBack);
            // 尝试百度预加载
            if(!flagShowChaping && BaiduChapingAd.hasCachedAd()){
                // The Gdt show reports success itself. Baidu, both Tt loaders and the later checks
                // treat a present cache as shown without a result from the show call.
                BaiduChapingAd.showCached(activity, chapingCloseCallBack);
                flagShowChaping = true;
            }
            // 尝试穿山甲预加载
            if(!flagShowChaping && TtChapingAd.hasCachedAd()){
                TtChapingAd.showCachedAd(activity, chapingCloseCallBack);
                flagShowChaping = true;
            }
            // 尝试穿山甲预加载 旧
            if(!flagShowChaping && ChapingAdLoader.hasCachedAd()){
                ChapingAdLoader.showCachedAd(activity, chapingCloseCallBack);
                flagShowChaping = true;
            }
            // 尝试快手预加载
            if(!flagShowChaping){
                // Ks and GroMore report whether a cached ad was shown. They are tried last in that
                // order.
                flagShowChaping = KsInterstitial.showFromCache(activity, chapingCloseCallBack);
            }
            // 尝试gromore预加载
            if(!flagShowChaping){
                flagShowChaping = GroMoreInterstitial.showFromCache(activity, chapingCloseCallBack);
            }

            // Nothing displayed from any source, so the callback is the only signal the caller
            // receives.
            if(!flagShowChaping){
                LogToFile.ad("showChaping 未匹配到预加载缓存");
                // 返回
                if(chapingCloseCallBack != null){
                    chapingCloseCallBack.back();
                }
            }

            // 判断是否需要继续进行预加载缓存
            cacheByConfigWhenNoCache(activity, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // endregion

    // region 直接展示X5插屏
    private static void showX5jsAd(Activity activity, X5JsAdView x5JsAdView) {
    }
    // endregion

    // region 插屏带有竞价
    private static void showBidding (Activity activity, BaseAdInfoBean oneChaping, int showWinPirce, boolean isNeedJgAd, boolean isDouble, ChapingCloseCallBack chapingCloseCallBack) {
        // Precondition: bidding entries are ChapingAd instances, or the cast throws to the caller.
        // The usage notice goes out right after the show starts, with the given price, and tiered
        // caching is then refilled.
        ChapingAd chapingAd = (ChapingAd)oneChaping;
        chapingAd.setCloseCallBack(chapingCloseCallBack);
        chapingAd.showWithDelay(activity);
        InterstitialBiddingAd.getInstance().notifyUseStatus(chapingAd, showWinPirce);
        ChapingCacheManager instance = ChapingCacheManager.getInstance();
        instance.cache(activity);

    }
    // endregion
}
