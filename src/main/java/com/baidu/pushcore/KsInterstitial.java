/*
 * Requests interstitial ads from the ad SDK into a static cache and shows the oldest cached ad on
 * request. loadInterstitial skips loading while an ad is cached or a request is in flight, a state
 * tracked by the volatile loading flag that each SDK callback clears. Each loaded ad is wrapped in
 * KsCachedAd, which keeps its request id, slot and load time and registers itself as the ad's
 * interaction listener so it can report show, click and close. showFromCache dequeues the head,
 * attaches the close callback and passes the activity to KsCachedAd.show, which delays the actual
 * display.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.chaping.ChapingCloseCallBack;
import com.raltelin.ad.chaping.ChapingManager;
import com.raltelin.ad.ks.KsManager;
import com.jy.common.Tools;
import com.jy.common.point.AliReport;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.Toast;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KsInterstitial {
    public static final String TAG = "---ks 插屏---";
    private static final List<KsCachedAd> cachedAds = new ArrayList<>();
    /**
     * Set true just before the SDK request and false in onError, onRequestResult and
     * onInterstitialAdLoad. It is static, so one in-flight request blocks loads for every slot.
     */
    private static volatile boolean loading = false;

    /**
     * Unusable SDK, an empty slot id or "0" report "no ad" via noAdCall when it is non-null.
     */
    public static void loadInterstitial(String str, NoAdCall noAdCall) {
        if (!KsManager.isCanUse()) {
            if (noAdCall != null)
                noAdCall.back();
            return;
        }
        if (TextUtils.isEmpty(str) || str.equals("0")) {
            if (noAdCall != null)
                noAdCall.back();
            return;
        }
        // With an ad already cached or a load in flight, this returns without loading and without
        // calling noAdCall.
        if (cachedAds.size() > 0 || loading) {
            return;
        }
        String requestId = ReqIdGenerator.getInstance().generateReqId();
        long t0 = System.currentTimeMillis();
        String slotId = str;
        Report.onEvent("re-chaping", "插屏");
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUploadChaPing(requestId, "request", "",
                    slotId, "kuaishou", 0L);
        }
        // Long.parseLong throws on a non-numeric slot id; because that happens before
        // setLoading(true), the flag stays false.
        KsScene scene = new KsScene.Builder(Long.parseLong(str)).adNum(
                1).build();
        setLoading(true);
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String s) {
                setLoading(false);
                String err = i + ":" + s;
                LogUtils.showLog(TAG, err);
                if (ADPageUtils.isRequesttFailed()) {
                    AdPointContent.pointUploadChaPing(requestId, "request_failed",
                            err, slotId, "kuaishou", System.currentTimeMillis() - t0);
                }
                if (noAdCall != null)
                    noAdCall.back();
            }

            @Override
            public void onRequestResult(int i) {
                setLoading(false);
                LogUtils.showLog(TAG, "插屏⼴告请求填充个数 " + i);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                setLoading(false);
                long duration = System.currentTimeMillis() - t0;
                // A null or empty list counts as a failed request with the no-fill message and
                // runs noAdCall.
                if (list == null || list.size() <= 0) {
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUploadChaPing(requestId, "request_failed",
                                "无填充", slotId, "kuaishou", duration);

                    }
                    if (noAdCall != null)
                        noAdCall.back();
                    return;
                }
                // adNum(1) asks for one ad, and only the first element is kept.
                KsCachedAd cachedAd = new KsCachedAd(requestId, list.get(0), slotId);
                cachedAds.add(cachedAd);
                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUploadChaPing(requestId, "request_success", "",
                            slotId, "kuaishou", duration);
                }
            }
        });
    }

    public static boolean hasCachedAd() {
        return cachedAds.size() > 0;
    }

    /**
     * Returns true as soon as an ad is dequeued, even if show throws or the activity turns out to
     * be finishing; the ad leaves the cache either way.
     */
    public static boolean showFromCache(Activity activity, ChapingCloseCallBack chapingCloseCallBack) {
        try {
            if (cachedAds.size() > 0) {
                KsCachedAd ksCachedAd = cachedAds.remove(0);
                ksCachedAd.setCloseCallBack(chapingCloseCallBack);
                try {
                    ksCachedAd.show(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Wraps one loaded ad, carries its report fields and receives its interaction callbacks
     * because the constructor registers it as listener.
     */
    public static class KsCachedAd implements KsInterstitialAd.AdInteractionListener {
        private final KsInterstitialAd ad;
        private final String requestId;
        private final long loadTime;
        private final String slotId;
        /**
         * shown and clicked keep the show and click reports to one each per loaded ad.
         */
        private boolean shown, clicked;
        private ChapingCloseCallBack closeCallBack;
        /**
         * Stays 0 until onAdShow, so onPageDismiss reports exposure only for an ad that appeared.
         */
        public long showTime = 0;

        public KsCachedAd(String requestId, KsInterstitialAd ad, String slotId) {
            this.requestId = requestId;
            // loadTime is the moment of wrapping, so the show report's duration covers time spent
            // in the cache plus the show delay.
            this.loadTime = System.currentTimeMillis();
            this.ad = ad;
            this.slotId = slotId;
            ad.setAdInteractionListener(this);
        }

        public void show(Activity activity) {
            // Waits ChapingManager.delayTime for the slot through Tools.delayCancelOnPause, then
            // reports pre-exposure and shows with sound disabled. Pre-exposure is sent before the
            // activity check, so it is recorded even when the show is skipped.
            Tools.delayCancelOnPause(ChapingManager.delayTime("kuaishou", slotId), () -> {
                try {
                    AdPointContent.aliPreExposure(requestId, "kuaishou",
                            "chaping", slotId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (activity != null && !activity.isFinishing()) {
                        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().
                                videoSoundEnable(false).
                                build();
                        ad.showInterstitialAd(activity, videoPlayConfig);

                    } else {
                        LogUtils.showLog(TAG, "ks activity == " + activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }, activity);

        }

        public void setCloseCallBack(ChapingCloseCallBack chapingCloseCallBack) {
            this.closeCallBack = chapingCloseCallBack;
        }

        @Override
        public void onAdClicked() {
            LogUtils.showLog(TAG, "onAdClicked");
            if (!clicked) {
                clicked = true;
                A4Manager.csjChapingClick(slotId, A4.AdPlatform.kuaishou);
                Report.onEvent("ad-chaping", "插屏");
                if (ADPageUtils.isClick()) {
                    AdPointContent.pointUploadChaPing(requestId, "2", "", slotId, "kuaishou", 0);
                }
            }
            // The download toast sits outside the click guard, so it appears on every click when
            // the interaction type is 1.
            try {
                if (ad!=null&&ad.getInteractionType() == 1) {
                    Toast.show("应用正在下载....");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only logs; the close report and closeCallBack run from onPageDismiss.
         */
        @Override
        public void onAdClosed() {
            LogUtils.showLog(TAG, "onAdClosed chapingCloseCallBack " + closeCallBack);

        }

        @Override
        public void onPageDismiss() {
            LogUtils.showLog(TAG, "onPageDismiss");
            // Shown at 20000 ms and dismissed at 26000 ms gives an exposureTime of 6000.
            if (showTime != 0) {
                long exposureTime = System.currentTimeMillis() - showTime;
                JSONObject object = AdPointContent.getChapingPointJSON(AdPointContent.close, "", slotId, "kuaishou");
                try {
                    object.put("exposureTime", exposureTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AliReport.reportADEvent(object);
            }
            if (closeCallBack != null) {
                closeCallBack.back();
            }
        }

        @Override
        public void onAdShow() {
            LogUtils.showLog(TAG, "onAdShow");
            if (shown) return;
            shown = true;
            A4Manager.csjChapingShow(slotId, A4.AdPlatform.kuaishou, null);
            Report.onEvent("pv-chaping", "插屏");
            showTime = System.currentTimeMillis();
            if (ADPageUtils.isShow()) {
                AdPointContent.pointUploadChaPing(requestId, "1", "",
                        slotId, "kuaishou", System.currentTimeMillis() - loadTime);
            }
        }

        @Override
        public void onSkippedAd() {
            LogUtils.showLog(TAG, "onSkippedAd");
        }

        @Override
        public void onVideoPlayEnd() {
            LogUtils.showLog(TAG, "onVideoPlayEnd");
        }

        @Override
        public void onVideoPlayError(int what, int i) {
            LogUtils.showLog(TAG, "onVideoPlayError: " + what + ":" + i);
        }

        @Override
        public void onVideoPlayStart() {
            LogUtils.showLog(TAG, "onVideoPlayStart");
        }
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setLoading(boolean loading) {
        return KsInterstitial.loading = loading;
    }

    /**
     * Returns the live static list itself, so callers see and can change the cache directly.
     */
    public static List getCachedAds() {
        return cachedAds;
    }
}
