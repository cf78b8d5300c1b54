package com.pelvonia.ad.bean.kaiping;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jy.utils.utils.UI;
import com.pelvonia.ad.bean.KaipingInfoBean;
import com.raltelin.ad.csj.TTAdManagerHolder;

/**
 * Splash ad for the "toutiao" (csj) platform.
 */
@Keep
public class SplashCsj extends KaipingInfoBean {
    private TTSplashAd mSplashAd;

    @Override
    public void _showAd(ViewGroup viewGroup) {
        View view = mSplashAd.getSplashView();
        if (view == null) {
            onBaseAdShowFail();
            return;
        }
        mSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                onBaseAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                onBaseAdShow();
            }

            @Override
            public void onAdSkip() {
                onBaseAdClose();
            }

            @Override
            public void onAdTimeOver() {
                onBaseAdClose();
            }
        });
        viewGroup.removeAllViews();
        viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void biddingSuccess(int price) {
    }

    @Override
    public void biddingFail(int price) {
    }

    @Override
    public void biddingTimeout() {
    }

    @Override
    public void destory() {
        mSplashAd = null;
    }

    @Override
    public String getPlatform() {
        return "toutiao";
    }

    @Override
    public void loadAd(Activity activity) {
        log("loadAd " + isBidding);
        if (!TTAdManagerHolder.isCanLoadCsjAd()) {
            loadError("csj not init");
            return;
        }
        pointUpload("request");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(UI.getScreenWidth(), UI.getScreenHeight())
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                loadError(code + ":" + message);
            }

            @Override
            public void onTimeout() {
                loadError("timeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    loadError("no ad");
                    return;
                }
                mSplashAd = ad;
                loadSuccess();
            }
        }, 3000);
    }
}
