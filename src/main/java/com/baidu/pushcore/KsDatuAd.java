/*
 * Loads feed ads into a static queue and later renders one into a container as a big-image ad.
 * load only fills the queue. It calls the NoAdCall when the SDK is unusable, the position id is
 * empty, the request fails or no ads come back. showCachedAd takes the oldest queued ad and binds
 * it to the given activity and container. Through AdUtils.showDatu it then sends a pre-exposure
 * report and calls renderAd. renderAd attaches listeners that report the first click, the first
 * show and, on detach, the exposure time.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.datu.DatuManager;
import com.raltelin.ad.ks.KsManager;
import com.raltelin.ad.video.Call;
import com.jy.common.BaseApplication;
import com.jy.common.point.AliReport;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.UI;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KsDatuAd {
    /**
     * Oldest first: load appends every returned ad, and showCachedAd removes index 0.
     */
    private static final List<KsDatuAd> ads = new ArrayList<>();
    public final static java.lang.String TAG = "---GdtAdFeed---";
    private Activity activity;
    private java.lang.String posId;
    /**
     * Lets callBack fire the Call at most once per ad.
     */
    private boolean callbackEnabled = true;
    private ViewGroup container;
    private KsFeedAd feedAd;
    /**
     * Set just before the listeners are attached in renderAd. The show report measures its
     * duration from this time.
     */
    private long renderTime;
    /**
     * Stays 0 until the first onAdShow. The detach listener sends a close report only after it is
     * non-zero.
     */
    private long showTime = 0;
    private java.lang.String requestId;
    private Call callback;

    public KsDatuAd(Activity activity, java.lang.String posId, java.lang.String requestId) {
        this.requestId = requestId;
        this.activity = activity;
        this.posId = posId;
    }

    /**
     * posId must be a numeric string, because it is parsed with Long.parseLong. A non-numeric
     * value throws NumberFormatException out of load.
     */
    public static void load(final Activity activity, final java.lang.String posId, final NoAdCall callback) {

        if (TextUtils.isEmpty(posId) || !KsManager.isCanUse() || KsAdSDK.getLoadManager() == null) {
            if (callback != null) {
                callback.back();
            }
            return;
        }

        Report.onEvent("re-datu", "请求大图");
        final java.lang.String requestId = ReqIdGenerator.getInstance().generateReqId();
        final long startTime = System.currentTimeMillis();
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUpload(requestId, "request", "", posId, "kuaishou", 0);
        }
        // The scene asks for one ad for this position.
        KsScene mScene = new KsScene.Builder(Long.parseLong(posId)).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(mScene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, java.lang.String s) {
                LogUtils.showLog(TAG, "onError " + i + ":" + s);

                if (ADPageUtils.isRequesttFailed()) {
                    AdPointContent.pointUpload(requestId, "request_failed", i + ":" + s, posId, "kuaishou",
                            System.currentTimeMillis() - startTime);
                }

                if (callback != null) {
                    callback.back();
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                long requestDuration = System.currentTimeMillis() - startTime;

                if (list != null && list.size() > 0) {
                    if (ADPageUtils.isRequestSuccess()) {
                        AdPointContent.pointUpload(requestId, "request_success", "", posId, "kuaishou", requestDuration);
                    }

                    // Each returned ad gets its own wrapper sharing posId and requestId. No view
                    // is made until showCachedAd, and a successful load does not call the
                    // callback.
                    for (KsFeedAd ksFeedAd : list) {
                        KsDatuAd ksDatuAd = new KsDatuAd(activity, posId, requestId);
                        ksDatuAd.feedAd = ksFeedAd;
                        ads.add(ksDatuAd);
                    }
                } else {
                    LogUtils.showLog(TAG, "没有拉取到广告");

                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUpload(requestId, "request_failed", "没填充", posId, "kuaishou", requestDuration);
                    }

                    if (callback != null) {
                        callback.back();
                    }
                }
            }
        });

    }

    /**
     * Needs the container that showCachedAd set. When the container tag is "1", it clears the
     * container, builds the feed view and adds it. Any other tag hides the container with GONE and
     * empties it. Exceptions are printed, and the container stays as it was at that point.
     */
    private void renderAd(KsFeedAd feedAd) {

        try {
            if (container.getTag().toString().equals("1")) {
                container.setVisibility(View.VISIBLE);

                container.removeAllViews();
                try {
                    DatuManager.beforeAddAd(container);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The width is the application's configured width converted from dp to pixels. The
                // height follows the view's content.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(UI.dip2px(BaseApplication.getBaseApplication().getDawuWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);

                renderTime = System.currentTimeMillis();
                feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    // Per-listener flags, so the click and show reports fire once for this render.
                    public boolean clicked, shown;

                    @Override
                    public void onAdClicked() {
                        if (!clicked) {
                            clicked = true;

                            // This click report is sent without an ADPageUtils check.
                            AdPointContent.pointUpload(getRequestId(KsDatuAd.this), "2", "",
                                    getPosId(KsDatuAd.this), "kuaishou", 0);

                            A4Manager.csjDatuClick(getPosId(KsDatuAd.this), A4.AdPlatform.kuaishou);

                        }
                    }

                    @Override
                    public void onAdShow() {
                        if (!shown) {
                            shown = true;
                            // Stored through the static setter so the detach listener can compute
                            // the exposure time.
                            setShowTime(KsDatuAd.this, System.currentTimeMillis());

                            AdUtils.updateShowNumPrice("kuaishou", "datu", getPosId(KsDatuAd.this));

                            // The duration runs from renderAd's timestamp to the first show. For
                            // example, rendered at 2000 ms and shown at 2600 ms gives 600.
                            AdPointContent.pointUpload(getRequestId(KsDatuAd.this), "1", "", getPosId(KsDatuAd.this), "kuaishou",
                                    System.currentTimeMillis() - getRenderTime(KsDatuAd.this));
                            A4Manager.csjDatuShow(getPosId(KsDatuAd.this), A4.AdPlatform.kuaishou, null);

                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                    }

                    @Override
                    public void onDislikeClicked() {
                        // Empties the container and hides it with INVISIBLE, so it keeps its space
                        // in the layout.
                        try {
                            if (getContainer(KsDatuAd.this) != null) {
                                getContainer(KsDatuAd.this).removeAllViews();
                                getContainer(KsDatuAd.this).setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                View feedView = feedAd.getFeedView(container.getContext());
                // When the SDK returns no view, nothing is added and datushow is not called. The
                // container stays cleared and visible.
                if (feedView != null) {
                    feedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {

                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            // A close report is sent only after a show was recorded. Its exposure
                            // time is the time since that show.
                            if (getShowTime(KsDatuAd.this) != 0) {
                                try {
                                    long exposureTime = System.currentTimeMillis() - getShowTime(KsDatuAd.this);
                                    JSONObject pointJSON = AdPointContent.getPointJSON(AdPointContent.close, "",
                                            getPosId(KsDatuAd.this), "kuaishou");
                                    pointJSON.put("exposureTime", exposureTime);
                                    AliReport.reportADEvent(pointJSON);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    container.addView(feedView, params);

                    DatuManager.datushow();
                }
            } else {
                container.setVisibility(View.GONE);
                container.removeAllViews();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasAds() {
        return ads.size() > 0;
    }

    /**
     * Dequeues the oldest ad and rebinds it to the current activity and container, replacing the
     * activity captured at load time. Returns true once an ad is dequeued, and false when the
     * queue is empty or an exception occurs.
     */
    public static boolean showCachedAd(Activity activity, ViewGroup container) {
        try {
            if (ads.size() > 0) {
                KsDatuAd ad = ads.remove(0);

                ad.activity = activity;
                ad.container = container;

                AdUtils.showDatu("kuaishou", ad.posId, () -> reportPreExposure(ad));

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Runs when AdUtils.showDatu calls the lambda. A failing pre-exposure report is only printed,
     * and the render still goes ahead.
     */
    private static void reportPreExposure(KsDatuAd ad) {
        try {
            AdPointContent.aliPreExposure(ad.requestId, "kuaishou", "datu",
                    ad.posId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ad.renderAd(ad.feedAd);
    }


    public static java.lang.String getPosId(KsDatuAd ksDatuAd) {
        return ksDatuAd.posId;
    }

    /**
     * Returns the live queue, not a copy.
     */
    public static List getAds() {
        return ads;
    }

    public static long getRenderTime(KsDatuAd ksDatuAd) {
        return ksDatuAd.renderTime;
    }

    /**
     * Needs setCallback first. It calls the Call once and then disables further calls for this ad.
     */
    private void callBack() {
        if (callback != null && callbackEnabled) {
            callbackEnabled = false;
            callback.back();
        }
    }

    public static ViewGroup getContainer(KsDatuAd ksDatuAd) {
        return ksDatuAd.container;
    }

    public static long setShowTime(KsDatuAd ksDatuAd, long time) {
        ksDatuAd.showTime = time;
        return time;
    }

    public static long getShowTime(KsDatuAd ksDatuAd) {
        return ksDatuAd.showTime;
    }

    public static java.lang.String getRequestId(KsDatuAd ksDatuAd) {
        return ksDatuAd.requestId;
    }

    public static KsFeedAd setFeedAd(KsDatuAd ksDatuAd, KsFeedAd ksFeedAd) {
        ksDatuAd.feedAd = ksFeedAd;
        return ksFeedAd;
    }

    public void setCallback(Call callback) {
        this.callback = callback;
    }
}
