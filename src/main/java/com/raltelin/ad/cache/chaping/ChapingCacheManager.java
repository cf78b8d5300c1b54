package com.raltelin.ad.cache.chaping;

import android.app.Activity;

import androidx.annotation.Keep;

import com.baidu.pushcore.InterstitialBiddingAd;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.cache.OneCacheBean;

/**
 * 插屏缓存入口：bidding 与价格分层缓存
 */
@Keep
public class ChapingCacheManager {

    private static final class InstanceHolder {
        private static final ChapingCacheManager INSTANCE = new ChapingCacheManager();
    }

    public static ChapingCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * bidding 与分层都开启时，先请求 bidding，结束后再请求分层，分层才能比较 bidding 的价格
     */
    public void cache(Activity activity) {
        boolean checkCache = AdUtils.checkCacheAdStatus("cache", "chaping");
        boolean checkBidding = AdUtils.checkCacheAdStatus("bidding", "chaping");
        if (checkBidding && checkCache) {
            InterstitialBiddingAd.getInstance().cache(activity, () -> ChapingSerialCache.cache(activity));
        } else if (checkBidding) {
            InterstitialBiddingAd.getInstance().cache(activity, null);
        } else {
            ChapingSerialCache.cache(activity);
        }
    }

    public Object getCacheNotRemove() {
        return ChapingSerialCache.getCache(false, "");
    }

    public OneCacheBean getCache(boolean isRemove, String showAdSource) {
        return ChapingSerialCache.getCache(isRemove, showAdSource);
    }

    public void removeCache(OneCacheBean bean) {
        ChapingSerialCache.removeCache(bean);
    }

    public static String logCacheData() {
        OneCacheBean bean = ChapingSerialCache.getCache(false, "");
        String cache = bean == null ? "null" : "{ " + bean.getAdSource() + ", " + bean.adId + ", " + bean.price + " }";
        return "chaping cache: " + cache + " bidding max: " + InterstitialBiddingAd.getInstance().getMaxPrice();
    }
}
