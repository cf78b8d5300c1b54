/*
 * Loads large-image express ads, keeps a static queue of preloaded ads and renders one into a
 * container the caller supplies. loadAndShow shows a queued ad when there is one; otherwise it
 * requests a single ad and renders it at once. preload only fills the queue. showCachedAd takes
 * the oldest queued ad, sends a pre-exposure report and renders it through AdUtils.showDatu. Each
 * CsjDatuAd handles its own render, show, click and detach events, and the static shownAd
 * reference lets a newly rendered ad destroy the previous one placed in the same container.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.raltelin.ad.datu.DatuManager;
import com.jy.common.point.AliReport;
import com.jy.utils.AppGlobals;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CsjDatuManager {

    public final static java.lang.String TAG = "--- 大图 tt ----";
    private static boolean loading;
    /**
     * Queue of preloaded ads, oldest first: preload's callback appends to it and showCachedAd
     * removes index 0. It is static, so every caller and every load callback shares the same list.
     */
    private static final List<CsjDatuAd> ads = new ArrayList<>();
    // Weak, so the last shown ad does not keep its container and activity alive.
    private static WeakReference<CsjDatuAd> shownAd = new WeakReference<>(null);


    /**
     * The slot asks for one express ad. Its accepted width is the cached datu width, and its
     * height keeps a 375:280 ratio to that width. For example, a width of 375 gives a height of
     * 280, and a width of 300 gives 224. The local named density holds that width value.
     */
    public static AdSlot buildAdSlot(java.lang.String codeId) {
        float density = CacheManager.getDatuWidth();
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setIsAutoPlay(false)
                .setExpressViewAcceptedSize(density, density * 280 / 375)
                .setImageAcceptedSize(640, 320)
                .build();
    }

    /**
     * Shows a big-image ad in container and prefers a queued ad. A fresh one-ad request is made
     * only when the queue is empty. callback.back() runs in three cases: the SDK may not be used,
     * the request errors with nothing queued, or the request returns no ads.
     */
    public static void loadAndShow(final Activity activity, final java.lang.String posId, final ViewGroup container,
                                   final NoAdCall callback) {

        if (!TTAdManagerHolder.isCanLoadCsjAd()) {
            if (callback != null) {
                callback.back();
            }
            return;
        }

        // A queued ad skips the network request and goes through showCachedAd, which also sends
        // the pre-exposure report.
        if (ads.size() > 0) {
            showCachedAd(activity, container);
            return;
        }

        Report.onEvent("re-datu", "请求大图");

        // One request id links this ad's request, outcome, show and click reports.
        final java.lang.String requestId = ReqIdGenerator.getInstance().generateReqId();

        // Start time used for the durations in the request_success and request_failed reports.
        final long startTime = System.currentTimeMillis();
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUpload(requestId, "request", "", posId, "toutiao", 0);
        }

        AdSlot adSlot = buildAdSlot(posId);

        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(AppGlobals.getApplication().getApplicationContext());
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, java.lang.String message) {
                java.lang.String msg = code + ":" + message;
                LogUtils.showLog(TAG, "onError: " + msg);

                long requestDuration = System.currentTimeMillis() - startTime;

                if (ADPageUtils.isRequesttFailed()) {
                    AdPointContent.pointUpload(requestId, "request_failed", msg, posId, "toutiao",
                            requestDuration);
                }

                // An ad that preload queued while this request was in flight is still shown on
                // error. The callback fires only when the queue is empty too.
                if (getAds().size() > 0) {
                    showCachedAd(activity, container);
                } else {
                    if (callback != null) {
                        callback.back();
                    }
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                long requestDuration = System.currentTimeMillis() - startTime;

                // An empty fill calls the callback and reports the failure. Unlike onError, it
                // does not fall back to the queue.
                if (ads == null || ads.size() <= 0) {
                    if (callback != null) {
                        callback.back();
                    }

                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUpload(requestId, "request_failed", "无填充", posId, "toutiao",
                                requestDuration);
                    }

                    return;
                }

                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUpload(requestId, "request_success", "", posId, "toutiao", requestDuration);
                }

                CsjDatuAd csjDatuAd;
                // Only the first returned ad is used, and it is rendered here instead of being
                // queued.
                csjDatuAd = new CsjDatuAd(ads.get(0), posId, requestId);

                // freshly loaded ad is rendered directly, without a pre-exposure report
                AdUtils.showDatu("toutiao", posId, () -> {
                    // A render exception is only printed, and the callback is not invoked for it.
                    try {
                        csjDatuAd.render(activity, container);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

            }
        });
    }


    /**
     * Fills the queue for later showCachedAd calls without touching any view. It returns silently,
     * without the callback, when the SDK may not be used, when activity or posId is null, or when
     * posId is "0". The callback fires only on a request error or an empty fill.
     */
    public static void preload(final Activity activity, final java.lang.String posId, final NoAdCall callback) {

        if (!TTAdManagerHolder.isCanLoadCsjAd()) {
            return;
        }

        if (activity == null || posId == null || posId.equals("0")) {
            return;
        }

        final long startTime = System.currentTimeMillis();
        final java.lang.String requestId = ReqIdGenerator.getInstance().generateReqId();

        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUpload(requestId, "request", "", posId, "toutiao", 0);
        }

        AdSlot adSlot = buildAdSlot(posId);
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(AppGlobals.getApplication().getApplicationContext());
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, java.lang.String message) {

                setLoading(false);

                java.lang.String msg = code + ":" + message;
                LogUtils.showLog(TAG, "onError: " + msg);

                if (ADPageUtils.isRequesttFailed()) {
                    AdPointContent.pointUpload(requestId, "request_failed", msg, posId, "toutiao",
                            System.currentTimeMillis() - startTime);
                }

                if (callback != null) {
                    callback.back();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                setLoading(false);

                long requestDuration = System.currentTimeMillis() - startTime;

                if (ads == null || ads.size() <= 0) {

                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUpload(requestId, "request_failed", "未返回数据", posId, "toutiao",
                                requestDuration);
                    }

                    if (callback != null) {
                        callback.back();
                    }
                    return;
                }

                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUpload(requestId, "request_success", "", posId, "toutiao", requestDuration);
                }

                // Each returned ad is queued with the same posId and requestId. The slot asks for
                // one ad.
                for (TTNativeExpressAd ttNativeExpressAd : ads) {
                    CsjDatuAd ad = new CsjDatuAd(ttNativeExpressAd, posId, requestId);
                    getAds().add(ad);
                }

            }
        });
    }


    /**
     * Wraps one loaded express ad together with its position and request ids. The same object is
     * the ad's interaction listener and the attach listener of its shown view. The shown and
     * clicked flags make the show and click reports happen once per wrapper, even when the SDK
     * repeats a callback.
     */
    public static class CsjDatuAd implements View.OnAttachStateChangeListener, TTNativeExpressAd.ExpressAdInteractionListener {
        private final TTNativeExpressAd expressAd;
        private final java.lang.String posId;
        private final java.lang.String requestId;
        /**
         * Set by render. onRenderSuccess reads it to place the view and to find an older ad
         * occupying the same container.
         */
        private ViewGroup container;
        private boolean shown;
        private boolean clicked;
        /**
         * Set when the wrapper is built, so the show duration of a preloaded ad includes the time
         * it waited in the queue.
         */
        private final long createTime = System.currentTimeMillis();

        /**
         * Stays 0 until the first onAdShow. onViewDetachedFromWindow sends a close report only
         * after it is non-zero.
         */
        public long showTime = 0;

        public CsjDatuAd(TTNativeExpressAd ttNativeExpressAd, java.lang.String posId, java.lang.String requestId) {

            expressAd = ttNativeExpressAd;
            this.posId = posId;
            this.requestId = requestId;
        }

        public static java.lang.String getPosId(CsjDatuAd ad) {
            return ad.posId;
        }

        public static java.lang.String getRequestId(CsjDatuAd csjDatuAd) {
            return csjDatuAd.requestId;
        }

        /**
         * Stores the target container and registers this object for interaction events and dislike
         * handling, then starts the asynchronous render. The view is added later, in
         * onRenderSuccess, not here.
         */
        public void render(final Activity activity, final ViewGroup group) {

            this.container = group;

            expressAd.setExpressInteractionListener(this);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, java.lang.String value, boolean enforce) {
                    // Picking a dislike reason empties and hides the container and destroys the
                    // ad. shownAd is cleared only while it still points at this wrapper, so a
                    // newer ad's reference is kept.
                    try {
                        if (group != null) {
                            group.removeAllViews();
                            group.setVisibility(View.INVISIBLE);
                            expressAd.destroy();
                            if (shownAd.get() == CsjDatuAd.this) {
                                shownAd.clear();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {

                }
            });

            expressAd.render();
        }

        @Override
        public void onAdClicked(View view, int type) {
            LogUtils.showLog(TAG, "onAdClicked");
            // Only the first click is reported, both to the point log and to A4Manager.
            if (!clicked) {
                clicked = true;

                if (ADPageUtils.isClick()) {
                    AdPointContent.pointUpload(requestId, "2", "",
                            posId, "toutiao", 0);
                }

                A4Manager.csjDatuClick(posId, A4.AdPlatform.csj);

            }
        }

        @Override
        public void onAdShow(View view, int i) {
            LogUtils.showLog(TAG, "onAdShow");

            // Re-registered on every onAdShow call; the earlier registration is removed first, so
            // the view holds this listener once and a detach sends one close report.
            view.removeOnAttachStateChangeListener(this);
            view.addOnAttachStateChangeListener(this);

            // The first show stamps showTime and sends the exposure reports. Later calls only
            // refresh the detach listener.
            if (!shown) {
                shown = true;

                // This event is sent whatever ADPageUtils.isShow() returns; that check gates only
                // the pointUpload below.
                AliReport.reportADEvent(AdPointContent.getPointJSON("1", "",
                        posId, "toutiao"));

                showTime = System.currentTimeMillis();

                if (ADPageUtils.isShow()) {
                    // The duration runs from wrapper creation to the first show. For example,
                    // created at 1000 ms and shown at 3500 ms gives 2500.
                    AdPointContent.pointUpload(requestId, "1", "", posId, "toutiao", showTime - createTime);
                }

                A4Manager.csjDatuShow(posId, A4.AdPlatform.csj, view);

            }
        }

        @Override
        public void onRenderFail(View view, java.lang.String s, int i) {
            LogUtils.showLog(TAG, "onRenderFail");
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            LogUtils.showLog(TAG, "onRenderSuccess");

            // Nothing is placed when render was given a null container.
            if (container != null) {
                // Clearing first leaves only this ad's view in the container after the add below.
                container.removeAllViews();
                CsjDatuAd old = shownAd.get();
                // A different ad last placed in this same container is destroyed and forgotten. An
                // ad placed in another container is left alone.
                if (old != null && old != this && old.container == container) {
                    old.expressAd.destroy();
                    shownAd.clear();
                }
                // The container must carry a tag. Only a tag whose string is "1" lets the ad be
                // added; any other tag hides the container with GONE.
                if (container.getTag().toString().equals("1")) {
                    try {
                        DatuManager.beforeAddAd(container);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    container.setVisibility(View.VISIBLE);
                    container.addView(view);
                    // Recorded only after the view is added, so the dislike handler and the next
                    // render can find this ad.
                    shownAd = new WeakReference<>(this);
                    DatuManager.datushow();
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // A view that never reported a show sends no close report. Exposure time counts from
            // the first show: shown at 10000 ms and detached at 16000 ms gives 6000.
            if (showTime != 0) {
                try {
                    long exposureTime = System.currentTimeMillis() - showTime;
                    JSONObject pointJSON = AdPointContent.getPointJSON(AdPointContent.close, "",
                            posId, "toutiao");
                    pointJSON.put("exposureTime", exposureTime);
                    AliReport.reportADEvent(pointJSON);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Sends the pre-exposure report for a queued ad and then renders it. A failing report is only
     * printed and does not stop the render.
     */
    private static void showAdAfterExposure(CsjDatuAd csjDatuAd, Activity activity, ViewGroup container) {
        try {
            AdPointContent.aliPreExposure(CsjDatuAd.getRequestId(csjDatuAd), "toutiao", "datu",
                    CsjDatuAd.getPosId(csjDatuAd));
        } catch (Exception e) {
            e.printStackTrace();
        }

        csjDatuAd.render(activity, container);

    }


    public static boolean hasAds() {
        return ads.size() > 0;
    }

    /**
     * Removes the oldest queued ad and passes its render to the lambda given to AdUtils.showDatu.
     * Returns true once an ad is dequeued, even though the render happens later. Returns false on
     * an empty queue or an exception.
     */
    public static boolean showCachedAd(Activity activity, ViewGroup container) {

        try {
            if (ads.size() > 0) {
                // The ad leaves the queue before it is displayed, so each queued ad is offered
                // once.
                CsjDatuAd ad = ads.remove(0);

                AdUtils.showDatu("toutiao", CsjDatuAd.getPosId(ad), () -> showAdAfterExposure(ad, activity, container));

                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean setLoading(boolean loading) {
        CsjDatuManager.loading = loading;
        return loading;
    }

    /**
     * Returns the live queue, not a copy; preload's callback appends to the queue through this
     * method.
     */
    public static List getAds() {
        return ads;
    }
}
