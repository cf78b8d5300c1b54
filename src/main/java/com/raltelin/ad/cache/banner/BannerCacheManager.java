package com.raltelin.ad.cache.banner;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jy.utils.utils.LogToFile;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.bean.AdEntity;
import com.raltelin.ad.csj.TTAdManagerHolder;

import java.util.List;

/**
 * 顶部 banner 的预加载：位置选中穿山甲时先拉取一条模板 banner，BannerManger61 展示时优先使用
 */
@Keep
public class BannerCacheManager {
    public static final String adPosition = "dingbu-banner";

    private static final BannerCacheManager INSTANCE = new BannerCacheManager();

    public static BannerCacheManager getInstance() {
        return INSTANCE;
    }

    private TTNativeExpressAd cacheAd;
    private String cacheAdId;
    private boolean isLoading;

    public synchronized void cache(Activity activity) {
        if (cacheAd != null || isLoading) return;
        if (!TTAdManagerHolder.isCanLoadCsjAd()) return;
        AdEntity entity = AdUtils.getAdByAdPosition(adPosition);
        if (entity == null || !"toutiao".equals(entity.getName())) return;
        String adId = entity.getRandomAdId();
        if (TextUtils.isEmpty(adId)) return;
        isLoading = true;
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUploadBanner("request", "", adId, "toutiao");
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(240, 60)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                synchronized (BannerCacheManager.this) {
                    isLoading = false;
                }
                if (ADPageUtils.isRequesttFailed()) {
                    AdPointContent.pointUploadBanner("request_failed", code + ":" + message, adId, "toutiao");
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                synchronized (BannerCacheManager.this) {
                    isLoading = false;
                    if (ads != null && !ads.isEmpty()) {
                        cacheAd = ads.get(0);
                        cacheAdId = adId;
                    }
                }
                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUploadBanner("request_success", "", adId, "toutiao");
                }
                LogToFile.cacheAdLog("banner 预加载 " + adId);
            }
        });
    }

    /**
     * 取出预加载的 banner：[adId, TTNativeExpressAd]，没有时为 null
     */
    public synchronized Object[] takeCache() {
        if (cacheAd == null) return null;
        Object[] cache = new Object[]{cacheAdId, cacheAd};
        cacheAd = null;
        cacheAdId = null;
        return cache;
    }
}
