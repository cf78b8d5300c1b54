/*
 * Loads full-screen interstitial ads through the mediation SDK, keeps each successfully loaded
 * instance in a shared static list, and later shows the oldest one on request. loadInterstitial
 * checks SDK readiness and the slot id, then loadAd starts the SDK load. Only the success callback
 * adds the instance to cachedAds; a failure runs the NoAdCall instead. showFromCache removes the
 * head of the list, attaches the close callback and, after a per-slot delay on the UI thread,
 * calls scheduleShow. scheduleShow ties ad destruction to the activity's destruction and shows the
 * ad after a second delay, while the show listener reports show, click and close under the
 * instance's requestId.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.chaping.ChapingCloseCallBack;
import com.raltelin.ad.chaping.ChapingManager;
import com.raltelin.ad.gromore.GroMoreManager;
import com.jy.common.Tools;
import com.jy.common.point.AliReport;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.UI;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroMoreInterstitial {
    public static final String TAG = "---gromore full 插屏---";
    /**
     * Shared first-in, first-out queue of instances whose load succeeded. Entries are added only
     * in onInterstitialFullAdLoad and removed only by showFromCache, head first.
     */
    private static final ArrayList<GroMoreInterstitial> cachedAds = new ArrayList<>();
    public NoAdCall loadCallback;
    private GMInterstitialFullAd ad;
    private String adSlotId;
    /**
     * Timestamp of the latest load milestone. It is set when loadAd starts and used for request
     * latency, then reset in both load callbacks, so the later show report measures time from load
     * completion to show.
     */
    private long loadTime = 0L;
    /**
     * Set by showFromCache just before showing and run from onInterstitialFullClosed.
     */
    private ChapingCloseCallBack closeCallBack;
    /**
     * One id per instance, generated at construction, so the request, result, pre-exposure, show,
     * click and close reports for one ad share it.
     */
    private final String requestId = ReqIdGenerator.getInstance().generateReqId();

    /**
     * Both guards report "no ad" through noAdCall when it is non-null and return without loading;
     * a slot id of "0" means no slot. Otherwise a fresh instance starts a load, and the outcome
     * arrives later through SDK callbacks rather than a return value.
     */
    public static void loadInterstitial(Activity activity, String str, NoAdCall noAdCall) {
        if (!GroMoreManager.isCanLoadAd()) {
            if (noAdCall != null)
                noAdCall.back();
            return;
        }
        if (activity == null || str == null || str.equals("0")) {
            if (noAdCall != null)
                noAdCall.back();
            return;
        }
        GroMoreInterstitial groMoreInterstitial = new GroMoreInterstitial();
        groMoreInterstitial.loadAd(activity, str, noAdCall);

    }

    /**
     * True when at least one loaded instance is waiting to be shown; if size() throws, the catch
     * makes this false.
     */
    public static boolean hasCachedAd() {
        try {
            return cachedAds.size() > 0;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Returns true only when an instance was dequeued and the activity was non-null and not
     * finishing at call time; the show itself happens later, after ChapingManager.delayTime for
     * that slot. The dequeued instance has left the cache even if the delayed check then abandons
     * the show.
     */
    public static boolean showFromCache(Activity activity, ChapingCloseCallBack chapingCloseCallBack) {
        try {
            if (cachedAds.size() > 0) {
                GroMoreInterstitial groMoreInterstitial = cachedAds.remove(0);
                groMoreInterstitial.closeCallBack = chapingCloseCallBack;
                UI.runOnUIThread(() -> {
                    //展示前，曝光
                    try {
                        // Pre-exposure is reported before the activity check, so it is recorded
                        // even when the show is then dropped.
                        AdPointContent.aliPreExposure(groMoreInterstitial.requestId, "gromore", "chaping", groMoreInterstitial.adSlotId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (activity == null || activity.isFinishing()) {
                        LogUtils.showLog(TAG, "showCacheAd activity == " + activity);
                        return;
                    }
                    try {
                        groMoreInterstitial.scheduleShow(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, ChapingManager.delayTime("gromore", groMoreInterstitial.adSlotId));

                // A null or finishing activity falls through to false, although the instance was
                // already removed from the cache.
                if (activity != null && !activity.isFinishing())
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Installs a new listener, then asks the SDK to show; it does nothing if the activity is null,
     * finishing or destroyed. The listener's flags are created per call, so duplicate suppression
     * applies within one showAd call.
     */
    private void showAd(Activity activity) {
        try {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            ad.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                // shown and clicked make the show and click reports fire once even if the SDK
                // repeats those callbacks. showTime stays 0 until a show is seen, which lets the
                // close handler skip the exposure report for an ad that never appeared.
                private boolean shown = false;
                private boolean clicked = false;
                private long showTime = 0L;

                @Override
                public void onInterstitialFullShow() {
                    LogUtils.showLog(TAG, "onInterstitialFullShow");
                    if (shown) return;
                    shown = true;
                    showTime = System.currentTimeMillis();
                    A4Manager.csjChapingShow(adSlotId, A4.AdPlatform.gromore, null);
                    AliReport.reportADEvent(AdPointContent.getChapingPointJSON("1", "", adSlotId, AdPointContent.gromore));
                    // The duration is measured from loadTime, which the load callback reset on
                    // completion; loaded at 10000 ms and shown at 13500 ms gives 3500.
                    if (ADPageUtils.isShow()) {
                        AdPointContent.pointUploadChaPing(requestId, "1", "",
                                adSlotId, AdPointContent.gromore, System.currentTimeMillis() - GroMoreInterstitial.this.loadTime);
                    }
                }

                @Override
                public void onInterstitialFullShowFail(@NonNull AdError adError) {
                    // Show failures are only logged and closeCallBack is not run on this path, so
                    // a caller waiting for the close gets no signal.
                    String err = adError.code + ":" + adError.message;
                    LogUtils.showLog(TAG, "onInterstitialFullShowFail " + err);
                }

                @Override
                public void onInterstitialFullClick() {
                    LogUtils.showLog(TAG, "onInterstitialFullClick");
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    A4Manager.csjChapingClick(adSlotId, A4.AdPlatform.gromore);
                    Report.onEvent("ad-chaping", "插屏");
                    if (ADPageUtils.isClick()) {
                        AdPointContent.pointUploadChaPing(requestId, "2", "",
                                adSlotId, AdPointContent.gromore, 0);
                    }
                }


                @Override
                public void onAdLeftApplication() {
                    LogUtils.showLog(TAG, "onAdLeftApplication");
                }

                @Override
                public void onInterstitialFullClosed() {
                    LogUtils.showLog(TAG, "onInterstitialFullClosed");
                    // Exposure time is close minus show time; shown at 20000 ms and closed at
                    // 25000 ms gives 5000.
                    if (showTime != 0) {
                        long exposureTime = System.currentTimeMillis() - showTime;
                        JSONObject chapingPointJSON = AdPointContent.getChapingPointJSON(AdPointContent.close, "", adSlotId, "gromore");
                        try {
                            chapingPointJSON.put("exposureTime", exposureTime);
                            chapingPointJSON.put("reqId", requestId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AliReport.reportADEvent(chapingPointJSON);
                    }
                    // The close callback runs whether or not a show was recorded.
                    if (GroMoreInterstitial.this.closeCallBack != null) {
                        GroMoreInterstitial.this.closeCallBack.back();
                    }
                }

                @Override
                public void onAdOpened() {
                    LogUtils.showLog(TAG, "onAdOpened");
                }


                @Override
                public void onVideoError() {
                    LogUtils.showLog(TAG, "onVideoError");
                }

                @Override
                public void onVideoComplete() {
                    LogUtils.showLog(TAG, "onVideoComplete");
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.showLog(TAG, "onSkippedVideo");
                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {
                    LogUtils.showLog(TAG, "onRewardVerify");
                }
            });
            ad.showAd(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showAdOnUiThread(Activity activity) {
        showAd(activity);
    }

    /**
     * Registers a destroy hook that releases the SDK ad, then schedules showAd after
     * AdUtils.getChapingDelayTime for this slot. Counted from showFromCache, the wait is that
     * delay added to ChapingManager.delayTime.
     */
    public void scheduleShow(Activity activity) {
        try {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // Only AppCompatActivity exposes a Lifecycle here. Other activities get a plain
            // delayed post and a destroy hook through the application's activity callbacks.
            if (activity instanceof AppCompatActivity) {
                Lifecycle lifecycle = ((AppCompatActivity) activity).getLifecycle();
                // On ON_DESTROY the SDK ad is destroyed even if the delayed show never ran.
                lifecycle.addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        try {
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                if (ad != null)
                                    ad.destroy();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The lifecycle is handed to Tools.delayCancelOnPause together with the delay; the
                // task returns null because the helper expects a value-returning lambda.
                Tools.delayCancelOnPause(AdUtils.getChapingDelayTime("gromore", adSlotId),
                        () -> {
                            GroMoreInterstitial.this.showAd(activity);
                            return null;
                        },
                        lifecycle);

            } else {
                // These callbacks fire for every activity in the application, so only the one
                // passed in is acted on. The callback unregisters itself when that activity is
                // destroyed, so the application stops holding it afterwards.
                activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityDestroyed(@NonNull Activity destroyed) {
                        if (destroyed != activity) {
                            return;
                        }
                        destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
                        try {
                            if (ad != null)
                                ad.destroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onActivityCreated(@NonNull Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity a) {
                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity a) {
                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity a) {
                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle outState) {
                    }
                });
                // Plain delayed post; showAd checks the activity state again when it fires.
                UI.runOnUIThread(() -> {
                    GroMoreInterstitial.this.showAdOnUiThread(activity);
                }, AdUtils.getChapingDelayTime("gromore", adSlotId));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoadCallback(NoAdCall noAdCall) {
        loadCallback = noAdCall;
    }

    /**
     * Records the slot and start time, reports the request, binds a new SDK ad to the activity and
     * starts the load with GroMoreManager.fullChapingConfig(). Failure is reported through the
     * noAdCall parameter.
     */
    public void loadAd(Activity activity, String str, NoAdCall noAdCall) {
        LogUtils.showLog(TAG, "loadAd(): " + GMMediationAdSdk.configLoadSuccess());
        String slotId = str;
        adSlotId = str;
        loadTime = System.currentTimeMillis();
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUploadChaPing(requestId, "request", "",
                    slotId, AdPointContent.gromore, 0L);
        }
        ad = new GMInterstitialFullAd(activity, str);
        ad.loadAd(GroMoreManager.fullChapingConfig(), new GMInterstitialFullAdLoadCallback() {

            @Override
            public void onInterstitialFullAdLoad() {
                LogUtils.showLog(TAG, "load interaction ad success ! ");
                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUploadChaPing(requestId, "request_success",
                            "", slotId, AdPointContent.gromore, System.currentTimeMillis() - loadTime);
                }

                // Adding this instance to cachedAds is the only way it becomes showable; success
                // does not call noAdCall.
                cachedAds.add(GroMoreInterstitial.this);
                loadTime = System.currentTimeMillis();
            }

            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                String err = adError.code + ":" + adError.message;
                LogUtils.showLog(TAG, "onInterstitialFullLoadFail " + err);
                if (ADPageUtils.isRequesttFailed()) {
                    AdPointContent.pointUploadChaPing(requestId, "request_failed",
                            err, slotId, "gromore", System.currentTimeMillis() - loadTime);
                }
                if (noAdCall != null) {
                    noAdCall.back();
                }
                // Reset so later durations start from load completion, the same as on success.
                loadTime = System.currentTimeMillis();
            }

            @Override
            public void onInterstitialFullCached() {

            }

        });

    }
}
