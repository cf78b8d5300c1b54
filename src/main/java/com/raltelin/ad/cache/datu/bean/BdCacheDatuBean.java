package com.raltelin.ad.cache.datu.bean;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.jy.utils.AppGlobals;
import com.raltelin.ad.ADPageUtils;

import java.util.List;

/**
 * 百度模板信息流大图（分层缓存）
 */
@Keep
public class BdCacheDatuBean extends BaseCacheDatuBean {
    private ExpressResponse ad;
    private boolean isRender;

    @Override
    public String getAdSource() {
        return "baidu";
    }

    public void loadAd() {
        if (ADPageUtils.isRequest()) {
            pointUploadNew("request", "");
        }
        new BaiduNativeManager(AppGlobals.getApplication(), adId).loadExpressAd(new RequestParameters.Builder().build(), new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> ads) {
                if (ads == null || ads.isEmpty()) {
                    loadError("no ad");
                    return;
                }
                ad = ads.get(0);
                ad.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdExposed() {
                        onShow();
                    }

                    @Override
                    public void onAdUnionClick() {
                    }

                    @Override
                    public void onAdClick() {
                        onClick();
                    }

                    @Override
                    public void onAdRenderFail(View view, String reason, int code) {
                        if (!isRender) loadError(code + ":" + reason);
                    }

                    @Override
                    public void onAdRenderSuccess(View view, float width, float height) {
                        if (isRender) return;
                        isRender = true;
                        loadSuccess();
                    }
                });
                ad.render();
            }

            @Override
            public void onNativeFail(int code, String message) {
                loadError(code + ":" + message);
            }

            @Override
            public void onNoAd(int code, String message) {
                loadError(code + ":" + message);
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onLpClosed() {
            }
        });
    }

    public void showAd(Activity activity, ViewGroup container) {
        ad.bindInteractionActivity(activity);
        ad.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
            @Override
            public void onDislikeWindowShow() {
            }

            @Override
            public void onDislikeItemClick(String reason) {
                onClose();
            }

            @Override
            public void onDislikeWindowClose() {
            }
        });
        addAdView(container, ad.getExpressAdView());
    }
}
