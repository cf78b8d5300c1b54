package com.raltelin.ad.cache.datu.bean;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 穿山甲模板大图（分层缓存）
 */
@Keep
public class TtCacheDatuBean extends BaseCacheDatuBean implements TTAdNative.NativeExpressAdListener {
    private TTNativeExpressAd ad;
    private View adView;

    @Override
    public String getAdSource() {
        return "toutiao";
    }

    @Override
    public void onError(int code, String msg) {
        loadError(code + ":" + msg);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            loadError("no ad");
            return;
        }
        ad = ads.get(0);
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                onClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                onShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (adView == null) loadError(code + ":" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (adView != null) return;
                adView = view;
                loadSuccess();
            }
        });
        ad.render();
    }

    public boolean isCanUse() {
        return adView != null && isCacheBeanCanUse();
    }

    public void show(Activity activity) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                onClose();
            }
        });
        addAdView(viewGroup, adView);
    }
}
