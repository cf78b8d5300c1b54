/*
 * Requests one Baidu express native ad for each loader and keeps a loader that got an ad in a
 * shared static queue. Later it renders the oldest queued ad into a container that the caller
 * passes in. Control runs from loadAd to requestAd. Its listener either queues the loader when an
 * ad arrives, or calls the NoAdCall callback when there is no ad or the request fails.
 * showPendingAd then takes a loader off the queue and passes AdUtils.showDatu a lambda that
 * renders it through renderPending. Each loader keeps its own request id, timestamps and guard
 * flags, so exposure, click and close are reported at most once per loader.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.baidu.BaiduManager;
import com.raltelin.ad.datu.DatuManager;
import com.jy.common.point.AliReport;
import com.jy.utils.AppGlobals;
import com.jy.utils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduDatuLoader {

    public static final java.lang.String LOG_TAG = "---大图 baidu---";
    private final NoAdCall callback;
    private final BaiduNativeManager nativeManager;
    /**
     * Process-wide oldest-first list of loaders whose request returned an ad. The load callback
     * appends to it and showPendingAd removes from index 0.
     */
    private static final List<BaiduDatuLoader> pendingAds = new ArrayList<>();
    private final java.lang.String posId;
    /**
     * Guard flags, set on the first callback, so later SDK callbacks for the same ad do not report
     * exposure, click or close again.
     */
    private boolean exposed, clicked, disliked;
    private ExpressResponse expressResponse;
    private Activity activity;
    /**
     * Epoch milliseconds. requestTime is set in requestAd and exposeTime on the first exposure. An
     * exposeTime of zero means the ad was never shown, and then no close event is reported.
     */
    private long requestTime = 0, exposeTime = 0;
    /**
     * Created once per loader, so every event uploaded for this ad carries the same id.
     */
    private final java.lang.String reqId = ReqIdGenerator.getInstance().generateReqId();

    public BaiduDatuLoader(Activity activity, java.lang.String posId, NoAdCall callback) {
        this.activity = activity;
        this.posId = posId;
        this.callback = callback;
        // The manager is built from the application context. The activity is bound to the ad only
        // later, during rendering.
        nativeManager = new BaiduNativeManager(AppGlobals.getApplication().getApplicationContext(), posId);
    }

    public static void loadAd(Activity activity, java.lang.String posId, NoAdCall adcall) {
        // If the SDK cannot be used, the callback fires at once and no request is made.
        if (!BaiduManager.isCanUse()) {
            if (adcall != null) {
                adcall.back();
            }
            return;
        }
        // A null activity, a null id or the id "0" makes this return without doing anything, and
        // the callback is not called in that case.
        if (activity != null && posId != null && !posId.equals("0")) {
            BaiduDatuLoader loader = new BaiduDatuLoader(activity, posId, adcall);
            loader.requestAd();
        }
    }

    private void requestAd() {
        // Taken before the request so the callbacks can report elapsed time. For example, an ad
        // arriving 1250 ms later gives a duration of 1250.
        requestTime = System.currentTimeMillis();
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUpload(reqId, "request", "", posId, "baidu", 0L);
        }
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(3)
                .build();
        final BaiduNativeManager.ExpressAdListener expressAdListener = new BaiduNativeManager.ExpressAdListener() {
            // Shared by onNoAd and onNativeFail, so only the first of the two reports the failure
            // and calls the callback. The empty-list branch of onNativeLoad neither checks nor
            // sets it.
            public boolean handled;

            public void onNativeLoad(List<ExpressResponse> ads) {
                long duration = System.currentTimeMillis() - requestTime;
                // Only the first non-null response is kept, and this loader is queued once. A list
                // holding only nulls queues nothing and still reports request_success, and the
                // callback is not called.
                if (ads != null && ads.size() > 0) {
                    for (ExpressResponse ad : ads) {
                        if (ad != null) {
                            expressResponse = ad;
                            pendingAds.add(BaiduDatuLoader.this);
                            break;
                        }
                    }
                    if (ADPageUtils.isRequestSuccess()) {
                        AdPointContent.pointUpload(reqId, "request_success", "", posId, "baidu", duration);
                    }
                } else {
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUpload(reqId, "request_failed", "无填充", posId, "baidu", duration);
                    }
                    if (callback != null) {
                        callback.back();
                    }
                }
            }

            @Override
            public void onLpClosed() {
                // 内容页关闭回调
            }

            public void onNoAd(int code, java.lang.String message) {
                java.lang.String error = code + ":" + message;
                LogUtils.showLog(LOG_TAG, "onNoAd: " + error);
                if (!handled) {
                    handled = true;
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUpload(reqId, "request_failed", error, posId, "baidu", System.currentTimeMillis() - requestTime);
                    }
                    if (callback != null) {
                        callback.back();
                    }
                }
            }

            @Override
            public void onNativeFail(int code, java.lang.String message) {
                java.lang.String error = code + ":" + message;
                LogUtils.showLog(LOG_TAG, "onNativeFail: " + error);
                if (!handled) {
                    handled = true;
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUpload(reqId, "request_failed", error, posId, "baidu", System.currentTimeMillis() - requestTime);
                    }
                    if (callback != null) {
                        callback.back();
                    }
                }
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {
            }
        };
        nativeManager.loadExpressAd(requestParameters, expressAdListener);
    }

    public static boolean hasPendingAds() {
        return pendingAds.size() > 0;
    }

    /**
     * Returns true once a loader has been handed to showDatu, which may be before or without
     * rendering, since rendering runs inside the lambda. Exceptions are logged and give false.
     */
    public static boolean showPendingAd(Activity activity, ViewGroup container) {
        try {
            if (hasPendingAds()) {
                // The loader is removed before showDatu runs. If showDatu throws, this ad has
                // already left the queue.
                BaiduDatuLoader pendingAd = pendingAds.remove(0);
                AdUtils.showDatu("baidu", pendingAd.posId, () -> {
                    renderPending(pendingAd, activity, container);
                });
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void renderPending(BaiduDatuLoader pendingAd, Activity activity, ViewGroup container) {
        try {
            // The pre-exposure report is wrapped on its own, so if it fails, rendering still goes
            // ahead.
            AdPointContent.aliPreExposure("", "baidu", "datu", pendingAd.posId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pendingAd.renderExpressAd(activity, container);
    }

    private void renderExpressAd(Activity activity, ViewGroup container) {
        try {
            // Renders only into an activity that is not finishing and a container whose tag's
            // string form equals "1". Otherwise the dequeued ad is dropped silently.
            if (activity != null && !activity.isFinishing() && container != null && container.getTag() != null && container.getTag().toString().equals("1")) {
                if (expressResponse != null) {
                    expressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                        @Override
                        public void onDislikeWindowShow() {

                        }

                        @Override
                        public void onDislikeItemClick(java.lang.String s) {
                            try {
                                // Every dislike selection clears and hides the container. Only the
                                // report below is limited to once.
                                container.removeAllViews();
                                container.setVisibility(View.INVISIBLE);
                                if (!disliked) {
                                    disliked = true;
                                    // Close is reported only for an ad that was exposed, with the
                                    // display time in milliseconds. For example, exposed at 10000
                                    // and closed at 14500 gives 4500.
                                    if (exposeTime != 0) {
                                        long exposureTime = System.currentTimeMillis() - exposeTime;
                                        JSONObject pointJSON = AdPointContent.getPointJSON(AdPointContent.close, "", posId, "baidu");
                                        try {
                                            pointJSON.put("reqId", reqId);
                                            pointJSON.put("exposureTime", exposureTime);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        AliReport.reportADEvent(pointJSON);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDislikeWindowClose() {
                        }
                    });

                    expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                        @Override
                        public void onAdExposed() {
                            // The first exposure notifies DatuManager and A4Manager and records
                            // exposeTime, which is what allows the close report later.
                            if (!exposed) {
                                DatuManager.datushow();
                                exposed = true;
                                exposeTime = System.currentTimeMillis();
                                // The time from request to first exposure. For example, requested
                                // at 1000 and exposed at 3200 gives 2200.
                                long duration = exposeTime - requestTime;
                                A4Manager.csjDatuShow(posId, A4.AdPlatform.bqt, null);
                                if (ADPageUtils.isShow()) {
                                    AdPointContent.pointUpload(reqId, "1", "", posId, AdPointContent.baidu, duration);
                                }
                            }
                        }

                        @Override
                        public void onAdUnionClick() {
                        }

                        @Override
                        public void onAdClick() {
                            // Only the first click is counted. The uploaded duration is always
                            // zero.
                            if (!clicked) {
                                clicked = true;
                                A4Manager.csjDatuClick(posId, A4.AdPlatform.bqt);
                                if (ADPageUtils.isClick()) {
                                    AdPointContent.pointUpload(reqId, "2", "", posId, AdPointContent.baidu, 0L);
                                }
                            }
                        }

                        @Override
                        public void onAdRenderFail(View view, java.lang.String s, int i) {

                        }

                        @Override
                        public void onAdRenderSuccess(View view, float v, float v1) {
                        }
                    });
                    try {
                        // Runs before the ad view is added. A failure here is logged and rendering
                        // continues.
                        DatuManager.beforeAddAd(container);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // render() runs before the view is fetched, and the activity is bound before
                    // the view is added to the container.
                    expressResponse.render();
                    View expressAdView = expressResponse.getExpressAdView();
                    expressResponse.bindInteractionActivity(activity);
                    container.addView(expressAdView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
