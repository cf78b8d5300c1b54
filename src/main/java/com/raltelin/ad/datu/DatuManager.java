/*
 * Shows a single large-image ad inside a caller's container and keeps ad caches topped up for the
 * next showing. Creating an instance wraps the container in a centered FrameLayout and calls
 * showDatu. showDatu weighs the top bidding ad against a price-tier entry from DatuCacheManager.
 * If neither shows, it uses the first platform preload cache that can show, and it hides the
 * container when none can. Afterwards it refills the tier cache or starts a platform preload
 * through the static cache methods, whose no-ad callbacks retry with other ad entities. fixDatu
 * and goneOrInvisable size the frame per platform and report the reserved height to the static
 * DatuShowInterface listener, which every instance shares.
 */
package com.raltelin.ad.datu;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.pelvonia.ad.BiddingResult;
import com.pelvonia.ad.i.IDatuStateCall;
import com.pelvonia.ad.manager.BiddingDatuManager;
import com.baidu.pushcore.BaiduDatuLoader;
import com.baidu.pushcore.BaseAdInfoBean;
import com.baidu.pushcore.CsjDatuManager;
import com.baidu.pushcore.DatuAd;
import com.baidu.pushcore.GdtDatuAd;
import com.baidu.pushcore.DatuAdLoader;
import com.baidu.pushcore.KsDatuAd;
import com.raltelin.CommonHost;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.bean.AdEntity;
import com.raltelin.ad.cache.OneCacheBean;
import com.raltelin.ad.cache.datu.DatuCacheManager;
import com.raltelin.ad.cache.datu.bean.BaseCacheDatuBean;
import com.raltelin.ad.cache.datu.bean.BdCacheDatuBean;
import com.raltelin.ad.cache.datu.bean.GdtCacheDatuBean;
import com.raltelin.ad.cache.datu.bean.GromoreCacheDatuBean;
import com.raltelin.ad.cache.datu.bean.KsCacheDatuBean;
import com.raltelin.ad.cache.datu.bean.TtCacheDatuBean;
import com.raltelin.ad.uc.DatuUc;
import com.raltelin.ad.uc.UcDatuManager;
import com.raltelin.ad.x5js.X5JsAdView;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.UI;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Instances hold per-container view state. The show listener, the before-add hook and the
 * restriction flag are static, so every instance shares them.
 */
@Keep
public class DatuManager {

    public static final String TAG = "--- 大图 ---";

    /**
     * Receives the show notification from datushow. A listener that also implements
     * DatuPreShowInterface gets size hints through datuPreShow first.
     */
    @Keep
    public interface DatuShowInterface {
        void show();
    }

    @Keep
    public interface DatuPreShowInterface extends DatuShowInterface {
        /**
         * height is the pixel height passed by goneOrInvisable: the full value when isINV is true
         * and the frame stays INVISIBLE, half of it when the frame is GONE.
         */
        void preShow(int height, boolean isINV);
    }

    /**
     * Static and public, so one listener serves every instance and the last setDatuShowInterface
     * call wins. When it is null, datuPreShow and datushow do nothing.
     */
    public static DatuShowInterface datuShowInterface;
    /**
     * Caller's container as prepared by the constructor; the ad itself goes into the inner frame
     * held in viewGroup.
     */
    private ViewGroup _parentVp;
    private DatuUc datuUc;
    /**
     * Inner frame that showDatu fills. fixDatu and goneOrInvisable resize and hide it, so showDatu
     * must set it before they run; destory empties it.
     */
    private ViewGroup viewGroup;
    private GdtDatuAd datuGdt;
    /**
     * Static hook run by beforeAddAd with the parent of a given view.
     */
    private static IBeforeAddAd iBeforeAddAd;
    private String adPosition;
    private IDatuStateCall iDatuStateCall;
    /**
     * Set in showDatu to the top bidding ad, or to null when there is none.
     */
    private BaseAdInfoBean baseAdCacheInfoBean;


    private DatuManager() {

    }

    /**
     * 大图
     *
     * @param context
     * @param dtVG
     */
    public DatuManager(Activity context, ViewGroup dtVG) {
        // Defaults the position to "datu" and passes no state callback.
        this(context, dtVG, "datu");
    }

    /**
     * 大图
     *
     * @param context
     * @param dtVG
     */
    public DatuManager(Activity context, ViewGroup dtVG, String adPosition) {
        this(context, dtVG, adPosition, null);
    }

    /**
     * 大图
     *
     * @param dtVG
     */
    public DatuManager(Activity context, ViewGroup dtVG, String adPosition, IDatuStateCall iDatuStateCall) {
        // The position and callback are stored before the early returns, so an instance that
        // showed nothing still keeps them. The gating checks below use the literal "datu" rather
        // than adPosition.
        this.iDatuStateCall = iDatuStateCall;
        this.adPosition = adPosition;
        // A global switch that returns before the container is cleared, hidden or changed in any
        // way.
        if (CommonHost.noBannerDatu) {
            return;
        }
        Log.e("TAGXXX", "datu start  --- ");
        boolean canUse = AdUtils.isAdPositionCanUse("datu");
        if (!canUse) {
            LogUtils.showLog(TAG, "大图 未开启");
            return;
        }
        // The exposure is counted only after both gates pass.
        AdPointContent.aliPotExposure("datu");

        // Lets the container shrink to the width of the centered frame added below.
        ViewGroup.LayoutParams layoutParams = dtVG.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            dtVG.setLayoutParams(layoutParams);
        }

        // Clears any earlier ad so that only the new frame is inside the container.
        dtVG.removeAllViews();
        dtVG.setVisibility(View.VISIBLE);
        _parentVp = dtVG;
        FrameLayout frameLayout = new FrameLayout(context);


        dtVG.setBackgroundResource(0);
        // The frame width here is the raw CacheManager value. showDatu later changes these params
        // to the dip2px-converted width and a height of width*290/375.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(CacheManager.getDatuWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER;
        dtVG.addView(frameLayout, layoutParams1);

        // First attempt, not a fallback: isDadi is false and there are no names to exclude.
        showDatu(context, frameLayout, false, "", "");
    }


    /**
     * Hook that lets callers act on a container's parent before an ad view is added.
     */
    public interface IBeforeAddAd {
        void back(ViewGroup viewGroup);
    }



    @Keep
    public static void setDatuShowInterface(DatuShowInterface par) {
        datuShowInterface = par;
    }

    public void setDatuStateCall(IDatuStateCall datuStateCall) {
        iDatuStateCall = datuStateCall;
    }

    public static void setBeforeAddAd(IBeforeAddAd par) {
        iBeforeAddAd = par;
    }

    /**
     * Hands the view's parent, not the view itself, to the hook. With no hook or no parent nothing
     * happens, and any exception, such as a parent that is not a ViewGroup, is caught and printed.
     */
    public static void beforeAddAd(ViewGroup viewGroup) {
        try {
            if (iBeforeAddAd != null) {
                ViewParent viewParent = viewGroup.getParent();
                if (viewParent != null) {
                    iBeforeAddAd.back((ViewGroup) viewParent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 缓存大图
     *
     * @param context
     */
    public static void cache(Activity context) {
        // Entry point for a fresh preload: no previous platform, no exclusions and not a retry.
        cache(context, "", "", false);
    }

    /**
     * 缓存大图
     *
     * @param context
     * @param preAdName
     * @param adIds
     */
    private static void cache(Activity context, String preAdName, String adIds, boolean isRetry) {
        try {
            LogToFile.ad("大图 预加载");
            DatuCacheManager datuCacheManager = DatuCacheManager.getInstance();
            // Preloading stops as soon as any stock exists, checking the price-tier entry first,
            // then the tt, gdt, ks, gromore and baidu preload caches. Past these checks, at most
            // one platform load starts per call.
            if (datuCacheManager.getCache(false) != null) {
                LogToFile.cacheAdLog("大图 存在底价缓存 不再进行无底价缓存");
                LogToFile.ad("大图 预加载 存在价格分层缓存");
                return;
            }
            if (CsjDatuManager.hasAds()) {
                LogUtils.showLog(TAG, "tt 预加载缓存可用");
                LogToFile.ad("大图 预加载 tt 载缓存可用");
                return;
            }

            if (GdtDatuAd.hasCachedAd()) {
                LogUtils.showLog(TAG, "gdt 预加载缓存可用");
                LogToFile.ad("大图 预加载 gdt 载缓存可用");
                return;
            }

            if (KsDatuAd.hasAds()) {
                LogUtils.showLog(TAG, "kuaishou 预加载缓存可用");
                LogToFile.ad("大图 预加载 ks 载缓存可用");
                return;
            }
            // Working copy of isRetry that the steps below may change; the load callbacks capture
            // it to decide whether another retry is allowed.
            boolean _isRetry = isRetry;

            if (DatuAdLoader.hasPendingAds()) {
                LogUtils.showLog(TAG, "gromore 预加载缓存可用");
                LogToFile.ad("大图 预加载 gromore 载缓存可用");
                return;
            }

            if (BaiduDatuLoader.hasPendingAds()) {
                LogUtils.showLog(TAG, "baidu 预加载缓存可用");
                LogToFile.ad("大图 预加载 baidu 载缓存可用");
                return;
            }

            // When the platform that just failed counts as a low platform for this position, the
            // retry picks again from the normal list instead of taking the dadi entity.
            if (_isRetry && AdUtils.isLowAdPlatform("datu", preAdName)) {
                _isRetry = false;
            }
            AdEntity adEntity;
            if (_isRetry) {
                // Retry path: takes the dadi entity directly.
                adEntity = AdUtils.getDadiAd("datu");
            } else {
                // adIds holds names already tried. If no other entity is found, the dadi entity is
                // used and the call is marked as a retry, so a failed load of it does not start
                // another retry.
                adEntity = AdUtils.getAdByAdPosition("datu", adIds);
                if (adEntity == null) {
                    adEntity = AdUtils.getDadiAd("datu");
                    _isRetry = true;
                }
            }

            if (adEntity == null) {
                LogToFile.ad("大图 预加载 adEntity == null" + ", isDadi: " + _isRetry);
                return;
            }
            // A randomly chosen id from the entity; an entity with no usable id ends this preload.
            final String adId = adEntity.getRandomAdId();
            if (TextUtils.isEmpty(adId)) {
                LogToFile.ad("大图 预加载 " + adEntity.getName() + " 不存在可以ID");
                return;
            }
            String adName = adEntity.getName();
            // Accumulates tried names. For example, adIds "gdt" and adName "toutiao" give
            // "gdt,toutiao", which the next retry passes on as exclusions.
            String filterNames = TextUtils.isEmpty(adIds) ? adName : (adIds + "," + adName);
            LogToFile.ad("大图 预加载 " + adEntity.getName());
            // Each case starts one platform load. Its callback calls cache again with this
            // platform as preAdName and isRetry true, but only when this attempt was not already a
            // retry. A name without a case starts nothing.
            switch (adName) {
                case "gdt":
                    LogUtils.showLog(TAG, "gdt 预加载缓存");
                    boolean finalIsRetry1 = _isRetry;
                    String finalFilterNames1 = filterNames;
                    GdtDatuAd.loadAd(context, adId, new NoAdCall() {
                        @Override
                        public void back() {
                            if (!finalIsRetry1) {
                                cache(context, adName, finalFilterNames1, true);
                            }
                        }
                    });
                    break;
                case "toutiao":
                    LogUtils.showLog(TAG, "tt 预加载缓存");
                    boolean finalIsRetry2 = _isRetry;
                    String finalFilterNames2 = filterNames;
                    CsjDatuManager.preload(context, adId, new NoAdCall() {
                        @Override
                        public void back() {
                            if (!finalIsRetry2) {
                                cache(context, adName, finalFilterNames2, true);
                            }
                        }
                    });
                    break;
                case "kuaishou":
                    LogUtils.showLog(TAG, "ks 预加载缓存");
                    boolean finalIsRetry3 = _isRetry;
                    String finalFilterNames3 = filterNames;
                    KsDatuAd.load(context, adId, new NoAdCall() {
                        @Override
                        public void back() {
                            if (!finalIsRetry3) {
                                cache(context, adName, finalFilterNames3, true);
                            }
                        }
                    });
                    break;
                case "gromore":
                    LogUtils.showLog(TAG, "gromore 预加载缓存");
                    boolean finalIsRetry4 = _isRetry;
                    String finalFilterNames4 = filterNames;
                    DatuAdLoader.loadDatuIfAllowed(context, adId, new NoAdCall() {
                        @Override
                        public void back() {
                            if (!finalIsRetry4) {
                                cache(context, adName, finalFilterNames4, true);
                            }
                        }
                    });
                    break;
                case "uc":
                    LogUtils.showLog(TAG, "uc 预加载缓存");
                    boolean finalIsRetry5 = _isRetry;
                    String finalFilterNames5 = filterNames;
                    // The UC fetch takes neither the context nor the chosen id; its lambda applies
                    // the same retry rule as the other cases.
                    UcDatuManager.getInstance().fetchAd(true, () -> {
                        if (!finalIsRetry5) {
                            cache(context, adName, finalFilterNames5, true);
                        }
                    });
                    break;
                case "baidu":
                    LogUtils.showLog(TAG, "baidu 预加载缓存");
                    boolean finalIsRetry6 = _isRetry;
                    String finalFilterNames6 = filterNames;
                    BaiduDatuLoader.loadAd(context, adId, () -> {
                        if (!finalIsRetry6) {
                            cache(context, adName, finalFilterNames6, true);
                        }
                    });
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * When this position allows plain preloading, it preloads only if hasDuJia is true; otherwise
     * it always asks DatuCacheManager to fill the price tiers. So showDatu's no-tier call with
     * false starts nothing when preloading is allowed and leaves that to its final call with true.
     */
    private static void cacheByConfigWhenNoCache(Activity context, boolean hasDuJia) {
        if (AdUtils.isCanUsePreCache("datu")) {
            if (hasDuJia) {
                LogToFile.cacheAdLog("大图缓存 未启用价格分层 开始无底价预加载");
                cache(context);
            }
        } else {
            LogToFile.cacheAdLog("大图缓存 未匹配到分层缓存 开始价格分层缓存");
            DatuCacheManager datuCacheManager = DatuCacheManager.getInstance();
            datuCacheManager.cache(context);
        }
    }

    /**
     * 大图 预展示
     *
     * @param plat
     * @param height
     * @param inv
     */
    public static void datuPreShow(String plat, int height, boolean inv) {
        // Only a listener that implements DatuPreShowInterface gets the hint; a plain
        // DatuShowInterface is skipped.
        if (datuShowInterface != null) {
            if (datuShowInterface instanceof DatuPreShowInterface) {
                LogUtils.showLog("--- 大图 ----AppClient-", "" + plat);
                ((DatuPreShowInterface) datuShowInterface).preShow(height, inv);
            }
        }
    }

    /**
     * 大图 展示
     */
    public static void datushow() {
        // Forwards to the shared listener only when one is set.
        if (datuShowInterface != null) {
            datuShowInterface.show();
        }
    }

    /**
     * @param context
     * @param adFrameLayout
     * @param isDadi
     */
    private void showDatu(Activity context, ViewGroup adFrameLayout, boolean isDadi, String adName, String preAdName) {
        // Chooses and shows one ad in adFrameLayout; isDadi, adName and preAdName are only logged.
        // Tag "1" marks the frame as in use, and destory sets it back to "0".
        try {
            // Value reported to aliCachePrice: it stays "1" when a tier entry exists and otherwise
            // becomes "2", or "3" when the position is ad restricted.
            String index = "1";
            LogUtils.showLog(TAG, "showDatu: " + isDadi + ", adName: " + adName + ", excludeName: " + preAdName);
            viewGroup = adFrameLayout;
            adFrameLayout.setTag("1");
            adFrameLayout.removeAllViews();


            ViewGroup.LayoutParams layoutParams = adFrameLayout.getLayoutParams();
            int width = UI.dip2px(CacheManager.getDatuWidth());
            // Fixed 375:290 ratio; for example, a width of 750 px gives a height of 580. The
            // existing LayoutParams object is changed in place.
            int height = width * 290 / 375;
            layoutParams.width = width;
            layoutParams.height = height;


            // 竞价
            BiddingDatuManager biddingDatuManager = BiddingDatuManager.getInstance();
            // Highest bidding ad or null. It receives this instance's position and state callback
            // so that its callbacks report for the right slot.
            BaseAdInfoBean biddingAdBean = biddingDatuManager.getMaxOne();
            baseAdCacheInfoBean = biddingAdBean;
            DatuCacheManager datuCacheManager = DatuCacheManager.getInstance();
            // Price-tier entry or null; getCache(false) is also the test that cache() uses to skip
            // preloading.
            Object datuDuJiaCache = datuCacheManager.getCache(false);
            if (biddingAdBean != null) {
                baseAdCacheInfoBean.setAdPosition(adPosition);
                if(baseAdCacheInfoBean instanceof DatuAd){
                    DatuAd datuAdCB = (DatuAd) baseAdCacheInfoBean;
                    datuAdCB.setStateCall(iDatuStateCall);
                }
            }
            if(datuDuJiaCache != null) {
                if(datuDuJiaCache instanceof BaseCacheDatuBean) {
                    BaseCacheDatuBean datuBaseCache = (BaseCacheDatuBean) datuDuJiaCache;
                    datuBaseCache.setAdPosition(adPosition);
                    datuBaseCache.setDatuStateCall(iDatuStateCall);
                }
            }

            if (BaseApplication.getBaseApplication().isDebug()) {
                LogToFile.write("bidding", "价格分层：" + DatuCacheManager.logCacheData());
            }

            // With no tier entry, a bidding ad, if present, is shown without any price comparison.
            if (datuDuJiaCache == null) {
                if (biddingAdBean != null) {
                    try {
                        // lossP is the price reported as used. If the bid's loss price still
                        // equals its own price, the loss price is lowered to getFloatLossPrice and
                        // the reported value becomes getFloatWinPrice; otherwise the raw price is
                        // reported.
                        int lossP = biddingAdBean.getPrice();
                        int lpr = BiddingResult.getFloatLossPrice(biddingAdBean.getPrice());
                        if (lossP == biddingAdBean.getLossPrice()) {
                            biddingAdBean.setLossPrice(lpr);
                            lossP = BiddingResult.getFloatWinPrice(biddingAdBean.getPrice());
                        }
                        BiddingResult.logBidding("价格分层未获取到数据 datu bidding " + biddingAdBean.getWinPrice() + " " + biddingAdBean.getLossPrice());
                        AdPointContent.aliCachePrice("datu", "1");
                        showBidding(context, adFrameLayout, biddingAdBean, lossP);
                        return;
                    } catch (Exception e) {
                        // A failure in the bidding branch falls through to the restriction check
                        // and the preload path below.
                        e.printStackTrace();
                    }
                }
                index = "3";
                // isAdRestricted latches: once AdUtils reports a restriction it stays set, and
                // later calls report "3" without asking AdUtils again.
                if (!isAdRestricted.get()) {
                    if(AdUtils.isAdRestricted("datu")){
                        isAdRestricted.set(true);
                    }else {
                        index = "2";
                    }
                }
            }
            AdPointContent.aliCachePrice("datu", index);

            boolean usedPreload = false;
            if (datuDuJiaCache == null) {
                LogToFile.cacheAdLog("大图分层 未匹配到分层缓存");
                LogToFile.ad("大图分层 未匹配到分层缓存");
                // Starts tier filling only when plain preloading is not allowed; see
                // cacheByConfigWhenNoCache.
                cacheByConfigWhenNoCache(context, false);
            } else {
                if (biddingAdBean != null) {
                    try {
                        OneCacheBean oneCacheBean = (OneCacheBean) datuDuJiaCache;
                        BiddingResult.logBidding("datu bid[" + biddingAdBean.getAdId() + ", p" + biddingAdBean.getPrice() + ", w:" + biddingAdBean.getWinPrice() + ", l:" + biddingAdBean.getLossPrice() + ", " + biddingAdBean.expireTime + "]  cache[" + oneCacheBean.adId + ", " + oneCacheBean.price + ", " + oneCacheBean.expireTime + "]");

                        // Tier prices are compared after multiplying by 100, so a tier price of 5
                        // matches a bid price of 500. The bid's loss price is raised to at least
                        // that value.
                        int lossP = oneCacheBean.price * 100;
                        biddingAdBean.setLossPrice(lossP > biddingAdBean.getLossPrice() ? lossP : biddingAdBean.getLossPrice());
                        // A bid above the tier is shown with its win price, and the tier entry
                        // stays cached. For example, with tier 5 a bid of 600 wins, while a bid of
                        // 400 loses and every bid is failed with 500.
                        if (biddingAdBean.getPrice() > oneCacheBean.price * 100) {
                            showBidding(context, adFrameLayout, biddingAdBean, biddingAdBean.getWinPrice());
                            return;
                        } else if (biddingAdBean.getPrice() == oneCacheBean.price * 100) {
                            int p = BiddingResult.getFloatWinPrice(biddingAdBean.getPrice());
                            // On equal prices, the bid wins only if it expires no later than the
                            // tier entry, and it is shown with the float prices. Otherwise every
                            // bid is failed with the float win price.
                            if (biddingAdBean.expireTime <= oneCacheBean.expireTime) {
                                biddingAdBean.setLossPrice(BiddingResult.getFloatLossPrice(biddingAdBean.getPrice()));
                                showBidding(context, adFrameLayout, biddingAdBean, p);
                                return;
                            } else {
                                biddingDatuManager.biddingFailAll(p);
                            }
                        } else {
                            biddingDatuManager.biddingFailAll(lossP);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // The tier entry is removed before its usability check, so an unusable entry
                    // is dropped rather than kept. A refill request follows.
                    datuCacheManager.removeCache((OneCacheBean) datuDuJiaCache);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                datuCacheManager.cache(context);

                if (BaseApplication.getBaseApplication().isDebug()) {
                    OneCacheBean oneCacheBean = (OneCacheBean) datuDuJiaCache;
                    LogToFile.ad("showDatu 价格分层 " + oneCacheBean.getAdSource() +  ", adId: " + oneCacheBean.adId + ", price: " + oneCacheBean.price + ", " + oneCacheBean.reqId);
                }

                // Each tier branch returns only when its entry can be used. Otherwise the preload
                // caches below are tried.
                if (datuDuJiaCache instanceof TtCacheDatuBean) {
                    TtCacheDatuBean cacheBean = (TtCacheDatuBean) datuDuJiaCache;
                    if (cacheBean.isCanUse()) {
                        fixDatu("fixed");
                        LogToFile.cacheAdLog("大图分层 使用 tt " + cacheBean.adId + ", price: " + cacheBean.price);
                        cacheBean.viewGroup = adFrameLayout;
                        // AdUtils.showDatu receives the platform name and id plus a runnable that
                        // performs the actual show.
                        AdUtils.showDatu("toutiao", cacheBean.adId, () -> cacheBean.show(context));
                        return;
                    }
                }

                if (datuDuJiaCache instanceof GdtCacheDatuBean) {
                    GdtCacheDatuBean cacheBean = (GdtCacheDatuBean) datuDuJiaCache;
                    if (cacheBean.isCanUse()) {
                        fixDatu("fixed_gdt");
                        LogToFile.cacheAdLog("大图分层 使用 gdt " + cacheBean.adId + ", price: " + cacheBean.price);
                        cacheBean.viewGroup = adFrameLayout;
                        AdUtils.showDatu("gdt", cacheBean.adId, () -> cacheBean.show());
                        return;
                    }
                }

                if (datuDuJiaCache instanceof KsCacheDatuBean) {
                    KsCacheDatuBean cacheBean = (KsCacheDatuBean) datuDuJiaCache;
                    if (cacheBean.isCanUse()) {
                        fixDatu("fixed_ks");
                        LogToFile.cacheAdLog("大图分层 使用 ks " + cacheBean.adId + ", price: " + cacheBean.price);
                        cacheBean.viewGroup = adFrameLayout;
                        AdUtils.showDatu("kuaishou", cacheBean.adId, () -> cacheBean.showAd(context, adFrameLayout));
                        return;
                    }
                }

                if (datuDuJiaCache instanceof GromoreCacheDatuBean) {
                    GromoreCacheDatuBean cacheBean = (GromoreCacheDatuBean) datuDuJiaCache;
                    if (cacheBean.isCanUse()) {
                        fixDatu("fixed");
                        LogToFile.cacheAdLog("大图分层 使用 gromore " + cacheBean.adId + ", price: " + cacheBean.price);
                        cacheBean.viewGroup = adFrameLayout;
                        AdUtils.showDatu("gromore", cacheBean.adId, () -> cacheBean.showAd(context, adFrameLayout));
                        return;
                    }
                }

                if (datuDuJiaCache instanceof BdCacheDatuBean) {
                    BdCacheDatuBean cacheBean = (BdCacheDatuBean) datuDuJiaCache;
                    // Baidu entries use isCacheBeanCanUse instead of isCanUse.
                    if (cacheBean.isCacheBeanCanUse()) {
                        fixDatu("fixed_bd");
                        LogToFile.cacheAdLog("大图分层 使用 baidu " + cacheBean.adId + ", price: " + cacheBean.price);
                        cacheBean.viewGroup = adFrameLayout;
                        AdUtils.showDatu("baidu", cacheBean.adId, () ->cacheBean.showAd(context, adFrameLayout));
                        return;
                    }
                }
            }

            // 没有可用的分层缓存时，依次尝试各平台的预加载缓存
            if (CsjDatuManager.showCachedAd(context, adFrameLayout)) {
                fixDatu("fixed");
                LogUtils.showLog(TAG, "tt 使用预加载缓存");
                usedPreload = true;
            }
            if (!usedPreload && BaiduDatuLoader.showPendingAd(context, adFrameLayout)) {
                LogUtils.showLog(TAG, "baidu 使用预加载缓存");
                fixDatu("fixed_bd");
                usedPreload = true;
            }
            if (!usedPreload && GdtDatuAd.showCachedAd(adFrameLayout)) {
                LogUtils.showLog(TAG, "gdt 使用预加载缓存");
                fixDatu("fixed_gdt");
                usedPreload = true;
            }
            if (!usedPreload && DatuAdLoader.showNextPendingAd(context, adFrameLayout)) {
                LogUtils.showLog(TAG, "gromore 使用预加载缓存");
                fixDatu("fixed");
                usedPreload = true;
            }
            if (!usedPreload && KsDatuAd.showCachedAd(context, adFrameLayout)) {
                LogUtils.showLog(TAG, "ks 使用预加载缓存");
                fixDatu("fixed_ks");
                usedPreload = true;
            }
            // Nothing was shown, so the frame and its parent are hidden to leave no blank space.
            if (!usedPreload) {
                LogUtils.showLog(TAG, "未匹配到预加载缓存");
                LogToFile.ad("showDatu 未匹配到预加载缓存");
                try {
                    adFrameLayout.setVisibility(View.GONE);
                    ViewParent viewParent = adFrameLayout.getParent();
                    if (viewParent != null) {
                        ((ViewGroup) viewParent).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs whether or not a preload cache was shown: plain preloading when the position
            // allows it, tier filling otherwise.
            cacheByConfigWhenNoCache(context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * bidding is the price passed to notifyUseStatus, either the win price or the float price
     * chosen in showDatu.
     */
    private void showBidding(Activity context, ViewGroup adFrameLayout, BaseAdInfoBean biddingAdBean, int bidding){
        // Platform names are normalized before they are mapped to a size key; unlisted platforms
        // keep "fixed".
        String platform = AdUtils.oneSamePlatform(biddingAdBean.getPlatform());
        String fixed = "fixed";
        switch (platform) {
            case "gdt":
                fixed = "fixed_gdt";
                break;
            case "baidu":
                fixed = "fixed_bd";
                break;
            case "kuaishou":
                fixed = "fixed_ks";
                break;
        }
        fixDatu(fixed);
        // The bean must be a DatuAd; otherwise the cast throws, and showDatu's enclosing catch
        // goes on with its later steps.
        DatuAd datuAd = (DatuAd) biddingAdBean;
        datuAd.showAd(context, adFrameLayout);
        BiddingDatuManager.getInstance().notifyUseStatus(biddingAdBean, bidding);
        // Refills the price tiers after a bid has been used.
        DatuCacheManager.getInstance().cache(context);
    }


    /**
     * Process-wide latch set in showDatu; nothing in this class resets it.
     */
    private static final AtomicBoolean isAdRestricted = new AtomicBoolean(false);

    /**
     * Sizes viewGroup for the platform that just showed. With automatic height, only the height
     * becomes WRAP_CONTENT. Otherwise the width is the dip2px datu width, the height depends on
     * the key, and goneOrInvisable reports that height.
     */
    private void fixDatu(String fixed) {
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        if (AdUtils.isDatuHeightAuto) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewGroup.setLayoutParams(layoutParams);
        } else {
            int width = UI.dip2px(CacheManager.getDatuWidth());
            int height = width * 290 / 375;

            layoutParams.width = width;
            // Decides whether the frame keeps its space as INVISIBLE or collapses as GONE.
            boolean keepSpace = AdUtils.isDatuFixed(fixed);
            switch (fixed) {
                // Only the width is written to the params object; no height, setLayoutParams or
                // visibility change is made.
                case "fixed_x5js":

                    break;
                case "fixed_ks":
                    // For example, a width of 375 px gives a height of 260.
                    height = (int) (width * 260.0f / 375.0f);
                    layoutParams.height = height;
                    viewGroup.setLayoutParams(layoutParams);
                    goneOrInvisable("fixed_ks", height, keepSpace);
                    break;
                case "fixed_bd":
                    // Baidu uses the default 290/375 height.
                    layoutParams.height = height;
                    viewGroup.setLayoutParams(layoutParams);
                    goneOrInvisable("fixed_bd", height, keepSpace);
                    break;
                case "fixed_gdt":
                    // 238:338 ratio; for example, a width of 676 px gives a height of 476.
                    int gdtHeight = (int) (width * 238.0f / 338.0f);
                    layoutParams.height = gdtHeight;
                    viewGroup.setLayoutParams(layoutParams);
                    goneOrInvisable("fixed_gdt", gdtHeight, keepSpace);
                    break;
                case "fixed":
                    // The listener gets the 290/375 height, while the frame itself is set to 70%
                    // of the width. For example, a width of 375 reports 290 but applies 262.
                    goneOrInvisable("fixed", height, keepSpace);
                    layoutParams.height = (int) (width * 0.7f);
                    viewGroup.setLayoutParams(layoutParams);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Maps a bidding platform to a size key, with baidu and unknown names getting "fixed". A null
     * platform makes the string switch throw, which is caught and also yields "fixed".
     */
    private String getBiddindFixed(String platform) {
        try {
            switch (platform) {
                case "gromore":
                case "toutiao":
                default:
                    return "fixed";
                case "gdt":
                    return "fixed_gdt";
                case "kuaishou":
                    return "fixed_ks";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "fixed";
    }


    /**
     * With inv true, the listener gets the full height and the frame turns INVISIBLE, keeping its
     * space. With inv false, the frame becomes GONE and the listener gets half, so 290 becomes
     * 145. The listener is notified before the visibility change in the first branch and after it
     * in the second.
     */
    private void goneOrInvisable(String plat, int height, boolean inv) {

        if (inv) {
            datuPreShow(plat, height, true);
            viewGroup.setVisibility(View.INVISIBLE);
        } else {
            viewGroup.setVisibility(View.GONE);
            datuPreShow(plat, height / 2, false);
        }
    }

    /**
     * Reports 0.861 of the datu width, halved when the space is not kept; for example, a width of
     * 1000 gives 861, or 430 when halved.
     */
    private void noticeDatuPreShow(String plat, boolean inv) {
        int width = UI.dip2px(CacheManager.getDatuWidth());
        int height = width * 290 / 375;
        double heightRatio = 0.861;
        int preShowHeight = (int) (width * heightRatio);
        datuPreShow(plat, inv ? preShowHeight : (int) (preShowHeight * 0.5), inv);
    }


    /**
     * Applies the x5js size key, registers a callback object and attaches the web view to the
     * container passed in. That viewGroup parameter shadows the field, which fixDatu uses instead.
     */
    private void showX5JsAd(final Activity activity, ViewGroup viewGroup, X5JsAdView simpleWebView) {
        try {
            String fixed = "fixed_x5js";
            fixDatu(fixed);
            simpleWebView.setCallBack(new X5JsAdView.CallBack() {
                @Override
                public void error(String msg) {


                }

                @Override
                public void show() {

                }

                @Override
                public void click() {
                }

                @Override
                public void close() {
                }
            });
            simpleWebView.attachContainer(viewGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the frame with tag "0", empties and hides it, then releases the UC and GDT ads when
     * they are set. Exceptions are printed, not thrown.
     */
    public void destory() {
        try {
            if (viewGroup != null) {
                viewGroup.setTag("0");
                viewGroup.removeAllViews();
                viewGroup.setVisibility(View.GONE);
            }
            if (datuUc != null) {
                datuUc.release();
            }

            if (datuGdt != null) {
                datuGdt.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
