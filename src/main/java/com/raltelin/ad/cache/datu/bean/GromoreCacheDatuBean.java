package com.raltelin.ad.cache.datu.bean;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.jy.utils.AppGlobals;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.utils.UI;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.gromore.GroMoreManager;

import java.util.List;

/**
 * GroMore 模板信息流大图（分层缓存），展示时渲染
 */
@Keep
public class GromoreCacheDatuBean extends BaseCacheDatuBean {
    private GMNativeAd ad;

    @Override
    public String getAdSource() {
        return "gromore";
    }

    public void loadAd() {
        if (!GroMoreManager.isCanLoadAd()) {
            loadError("gromore not init");
            return;
        }
        if (ADPageUtils.isRequest()) {
            pointUploadNew("request", "");
        }
        GMAdSlotNative slot = new GMAdSlotNative.Builder()
                .setImageAdSize(UI.px2dip(CacheManager.getDatuWidth()), 0)
                .setAdCount(1)
                .build();
        new GMUnifiedNativeAd(AppGlobals.getApplication(), adId).loadAd(slot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    loadError("no ad");
                    return;
                }
                ad = ads.get(0);
                loadSuccess();
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                loadError(adError.code + ":" + adError.message);
            }
        });
    }

    public boolean isCanUse() {
        return ad != null && isCacheBeanCanUse();
    }

    public void showAd(Activity activity, ViewGroup container) {
        ad.setNativeAdListener(new GMNativeExpressAdListener() {
            @Override
            public void onAdClick() {
                onClick();
            }

            @Override
            public void onAdShow() {
                onShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render runs at show time, after loadSuccess: hide the empty container rather
                // than re-entering the finished load chain through loadError.
                if (container != null) {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRenderSuccess(float width, float height) {
                addAdView(container, ad.getExpressView());
            }
        });
        ad.render();
    }
}
