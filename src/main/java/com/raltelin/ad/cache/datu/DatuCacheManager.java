package com.raltelin.ad.cache.datu;

import android.app.Activity;

import androidx.annotation.Keep;

import com.pelvonia.ad.manager.BiddingDatuManager;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.cache.OneCacheBean;

/**
 * 大图缓存入口：bidding 与价格分层缓存
 */
@Keep
public class DatuCacheManager {

    private static final class InstanceHolder {
        private static final DatuCacheManager INSTANCE = new DatuCacheManager();
    }

    public static DatuCacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * bidding 与分层都开启时，先请求 bidding，结束后再请求分层，分层才能比较 bidding 的价格
     */
    public void cache(Activity activity) {
        boolean checkCache = AdUtils.checkCacheAdStatus("cache", "datu");
        boolean checkBidding = AdUtils.checkCacheAdStatus("bidding", "datu");
        if (checkBidding && checkCache) {
            BiddingDatuManager.getInstance().cache(activity, () -> DatuSerialCache.cache(activity));
        } else if (checkBidding) {
            BiddingDatuManager.getInstance().cache(activity, null);
        } else {
            DatuSerialCache.cache(activity);
        }
    }

    public Object getCache(boolean isRemove) {
        return DatuSerialCache.getCache(isRemove);
    }

    public void removeCache(OneCacheBean bean) {
        DatuSerialCache.removeCache(bean);
    }

    public static String logCacheData() {
        OneCacheBean bean = DatuSerialCache.getCache(false);
        String cache = bean == null ? "null" : "{ " + bean.getAdSource() + ", " + bean.adId + ", " + bean.price + " }";
        return "datu cache: " + cache + " bidding max: " + BiddingDatuManager.getInstance().getMaxPrice();
    }
}
