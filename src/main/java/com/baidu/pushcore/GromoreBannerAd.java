/*
 * Loads a banner through the bytedance mediation SDK for one ad position and places it in a
 * container view, reporting request, success, failure, show, click and close events. loadAd
 * requests at once if the SDK config is ready; otherwise it registers this object, and configLoad
 * issues the same request later. requestBanner falls back to noAdCallback when loading is not
 * allowed or fails, and on load renders into the container only if its tag is "1". onAdShow binds
 * the object to GromoreLife, so onDestory can later unregister the config callback and destroy the
 * banner.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.ICall;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.raltelin.ad.gromore.GroMoreManager;
import com.raltelin.ad.gromore.GromoreLife;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;

public class GromoreBannerAd implements TTSettingConfigCallback, TTAdBannerListener, GromoreLife.GromoreLifeCall {

    public static final String LOG_TAG = "--banner gromore--";
    public TTBannerViewAd bannerView;
    public String posId;
    public Activity activity;
    public NoAdCall noAdCallback;
    public boolean clicked;
    public ViewGroup container;
    /**
     * -1 means no size was given. With a positive width, requestBanner passes width and height;
     * otherwise it passes 320 and 150.
     */
    private int width = -1, height = -1;
    private ICall callback;

    public GromoreBannerAd(Activity activity, String posId, ViewGroup con, NoAdCall noAdCallback) {
        this.activity = activity;
        this.container = con;
        this.posId = posId;
        this.noAdCallback = noAdCallback;
    }

    public GromoreBannerAd(Activity activity, String posId, ViewGroup con, int width, int height, ICall callback, NoAdCall noAdCallback) {
        this.activity = activity;
        this.container = con;
        this.posId = posId;
        this.noAdCallback = noAdCallback;
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    /**
     * Called from the load callback once bannerView has loaded.
     */
    public static void renderBanner(GromoreBannerAd gromoreBanner) {
        gromoreBanner.renderBannerView();
    }

        private void renderBannerView() {
            try {
                if (container == null) return;
                // Only a container tagged "1" gets the banner; otherwise it is left untouched.
                // Existing children are removed first so repeated renders don't stack views.
                if (container.getTag() != null && container.getTag().toString().equals("1")) {
                    container.removeAllViews();
                    container.setVisibility(View.VISIBLE);
                    View adView = bannerView.getBannerView();
                    if (adView != null) {
                        container.addView(adView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    @Override
    public void configLoad() {
        requestBanner();
    }

    /**
     * Call after construction. If the config isn't loaded yet, this object is registered, and
     * configLoad requests the banner once the SDK calls back.
     */
    public void loadAd() {
        if (TTMediationAdSdk.configLoadSuccess()) {
            LogUtils.showLog(LOG_TAG, "load ad 当前config配置存在，直接加载广告");
            requestBanner();
        } else {
            LogUtils.showLog(LOG_TAG, "load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(this);
        }
    }

    public void setCallback(ICall callback) {
        this.callback = callback;
    }

    public void requestBanner() {
        // When GroMoreManager forbids loading, noAdCallback runs at once and no banner is created.
        if (!GroMoreManager.isCanLoadAd()) {
            if (null != noAdCallback) {
                noAdCallback.back();
            }
            return;
        }
        Report.onEvent("re-banner", "gromore");
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUploadBanner("request", "", posId, AdPointContent.gromore);
        }
        // Each request replaces bannerView with a new instance, so this object keeps no reference
        // to an earlier banner.
        bannerView = new TTBannerViewAd(activity, posId);
        bannerView.setAllowShowCloseBtn(true);
        bannerView.setTTAdBannerListener(this);
        // With width 600 and height 300 the image size is 600 by 300; with the default -1 it is
        // 320 by 150.
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setBannerSize(6)
                .setImageAdSize(width > 0 ? width : 320, width > 0 ? height : 150)
                .setDownloadType(TTAdManagerHolder.getDownloadType())
                .build();
        bannerView.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            // Limits noAdCallback to one call per load request, even if the failure callback fires
            // more than once.
            public boolean shouldNotify = true;

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.e(LOG_TAG, "load banner ad error : " + adError.code + ", " + adError.message);
                String msg = adError.code + ":" + adError.message;
                LogUtils.showLog(LOG_TAG, "onError: " + msg);
                if (ADPageUtils.isRequesttFailed()) {
                    AdPointContent.pointUploadBanner("request_failed", msg, posId, "gromore");
                }
                if (null != noAdCallback && shouldNotify) {
                    shouldNotify = false;
                    noAdCallback.back();
                }
            }

            @Override
            public void onAdLoaded() {
                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUploadBanner("request_success", "", posId, AdPointContent.gromore);
                }
                // renderBanner dereferences bannerView, so it runs only while the field is set.
                if (null != bannerView) {
                    renderBanner(GromoreBannerAd.this);
                }
                Log.i(LOG_TAG, "banner load success ");
                if (bannerView != null) {
                    Log.d(LOG_TAG, "banner adLoadInfo:" + bannerView.getAdLoadInfoList().toString());
                }
            }
        });
    }

    @Override
    public void onAdClicked() {
        // This class never resets clicked, so only the first click is reported, though every click
        // is logged.
        if (!clicked) {
            clicked = true;
            if (ADPageUtils.isClick()) {
                AdPointContent.pointUploadBanner("2", "", posId, AdPointContent.gromore);
            }
        }
        LogUtils.showLog(LOG_TAG, "onAdClicked");
    }

    @Override
    public void onAdClosed() {
        if (ADPageUtils.isClose()) {
            AdPointContent.pointUploadBanner(AdPointContent.close, "", posId, AdPointContent.gromore);
        }
        LogUtils.showLog(LOG_TAG, "onAdClosed");
    }

    @Override
    public void onAdLeftApplication() {
        LogUtils.showLog(LOG_TAG, "onAdLeftApplication");
    }

    @Override
    public void onAdOpened() {
        LogUtils.showLog(LOG_TAG, "onAdOpened");
    }

    @Override
    public void onAdShow() {
        // Registers this object with GromoreLife for the activity so that onDestory can run later;
        // a banner that loads but never shows is not bound here.
        GromoreLife.getInstance().bind(activity,this);
        if (ADPageUtils.isShow()) {
            AdPointContent.pointUploadBanner("1", "", posId, AdPointContent.gromore);
        }
        LogUtils.showLog(LOG_TAG, "onAdShow");
        if (callback != null) {
            callback.back();
        }
    }

    @Override
    public void onAdShowFail(AdError adError) {
        LogUtils.showLog(LOG_TAG, "onAdShowFail");
        // A show failure is reported with the same close event that onAdClosed uses.
        if (ADPageUtils.isClose()) {
            AdPointContent.pointUploadBanner(AdPointContent.close, "", posId, AdPointContent.gromore);
        }
    }

    @Override
    public void onDestory() {
        // Unregistering also covers a loadAd that registered for config when the SDK never called
        // back; exceptions from either step are swallowed.
        try {
            TTMediationAdSdk.unregisterConfigCallback(this);
            if (bannerView != null) {
                bannerView.destroy();
            }
        } catch (Exception ignored) {
        }
    }
}
