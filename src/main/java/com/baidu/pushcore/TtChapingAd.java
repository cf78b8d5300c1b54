/*
 * Loads and shows a full-screen video interstitial through the ad SDK, reporting request, fill,
 * show, click and close events to several analytics helpers. A load either shows the ad after a
 * platform delay or, when started by preload, parks the instance in a static pending list.
 * showCachedAd later removes the oldest entry and schedules its show through
 * Tools.delayCancelOnPause. Each instance carries its own request id (channel), creation time and
 * load time, used for the elapsed times in reports, and its shown and clicked flags limit show and
 * click reporting to once per instance.
 */
package com.baidu.pushcore;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.chaping.ChapingCloseCallBack;
import com.raltelin.ad.chaping.ChapingManager;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.jy.common.Tools;
import com.jy.common.point.AliReport;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.UI;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲插屏 相关
 */
public class TtChapingAd {

    public static final String TAG = "---tt New - 新模板渲染插屏---";

    /**
     * Static and shared by every instance; entries are added only after a successful load with
     * addToPending true and are taken out oldest first by showCachedAd.
     */
    private static final ArrayList<TtChapingAd> pendingAds = new ArrayList<>();


    private NoAdCall noAdCallback;

    private ChapingCloseCallBack closeCallback;

    /**
     * Set when the SDK returns a load result; onAdShow subtracts it to report how long the ad
     * waited between loading and showing.
     */
    private long loadTime = 0;    //加载完成时间

    //只读变量
    private final String channel = ReqIdGenerator.getInstance().generateReqId();
    /**
     * Baseline for the load durations reported on request success, failure and no-fill.
     */
    private final long createTime = System.currentTimeMillis();

    private String codeId;
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Keeps show reporting to one run even if onAdShow fires again.
     */
    private boolean shown;
    private boolean clicked;


    /**
     * 预加载并缓存广告
     *
     * @param activity activity
     * @param codeId   广告ID
     * @param callback 失败回调
     */
    public static void preload(final Activity activity, String codeId, NoAdCall callback) {
        // When loading is not allowed this returns without calling the callback.
        if(!TTAdManagerHolder.isCanLoadCsjAd()) {
            return;
        }
        // Only one cached ad is kept; while one waits, further preloads do nothing.
        if (TtChapingAd.pendingAds.size() > 0) {
            return;
        }
        TtChapingAd ad = new TtChapingAd();
        ad.setNoAdCallback(callback);
        // Passing true makes a successful load go into pendingAds instead of being shown.
        ad.loadAd(activity, codeId, true);
    }

    /**
     * 是否有已缓存广告
     */
    public static boolean hasCachedAd() {
        return TtChapingAd.pendingAds.size() > 0;
    }

    /**
     * 展示缓存广告
     *
     * @param activity activity
     * @return 是否展示缓存
     */
    public static boolean showCachedAd(final Activity activity, final ChapingCloseCallBack closeCallBack) {
        if (TtChapingAd.pendingAds.size() > 0) {
            // The entry is removed before the delayed show runs, so hasCachedAd turns false at
            // once and a second call cannot show the same ad.
            TtChapingAd ad = TtChapingAd.pendingAds.remove(0);
            ad.setCloseCallBack(closeCallBack);

            Function0<Unit> runnable = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Each step has its own try block so a failure in the pre-exposure report does
                    // not stop the ad from showing.
                    try {
                        AdPointContent.aliPreExposure(ad.channel, "toutiao_new", "chaping", ad.codeId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        ad.showAd(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
            // The delay comes from ChapingManager for this platform and code id; returning true
            // only means a show was scheduled, not that it happened.
            Tools.delayCancelOnPause(ChapingManager.delayTime("toutiao_new", ad.codeId), runnable, activity);

            return true;
        }

        return false;
    }



    /**
     * 展示广告
     *
     * @param activity activity
     */
    public void showAd(Activity activity) {
        // fullScreenAd is set only by a successful load, so calling showAd before that throws a
        // NullPointerException.
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            // Stays 0 unless onAdShow passed its checks; onAdClose uses that to skip the
            // exposure-time report.
            long showTimeMillis = 0;

            @Override
            public void onAdShow() {
                LogUtils.showLog(TAG, "onAdShow");
                try {
                    // Reporting is skipped when the activity is null or finishing, and the shown
                    // flag makes it happen once per instance.
                    if (activity != null && !activity.isFinishing() && !TtChapingAd.this.shown) {

                        TtChapingAd.this.shown = true;

                        showTimeMillis = System.currentTimeMillis();
                        // 上传A4曝光
                        A4Manager.csjChapingShow(TtChapingAd.this.codeId, A4.AdPlatform.csj, null);

                        Report.onEvent("pv-chaping", "插屏");
                        if (ADPageUtils.isShow()) {
                            // Reports time since load; for example, loaded at 10000 ms and shown
                            // at 13500 ms gives 3500.
                            AdPointContent.pointUploadChaPing(TtChapingAd.this.channel, "1", "", TtChapingAd.this.codeId, "toutiao_new", System.currentTimeMillis() - loadTime);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.showLog(TAG, "onAdVideoBarClick");

                // Only the first click on this instance is reported.
                if (clicked) {
                    return;
                }
                clicked = true;
                // 上传A4点击
                A4Manager.csjChapingClick(TtChapingAd.this.codeId, A4.AdPlatform.csj);

                Report.onEvent("ad-chaping", "插屏");
                AliReport.reportADEvent(AdPointContent.getChapingPointJSON("2", "", TtChapingAd.this.codeId, "toutiao_new"));
                if (ADPageUtils.isClick()) {
                    AdPointContent.pointUploadChaPing(TtChapingAd.this.channel, "2", "", TtChapingAd.this.codeId, "toutiao_new", 0L);
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.showLog(TAG, "onAdClose");

                // Exposure time spans from the show recorded above to now and is added to the
                // close event's JSON before upload.
                if (showTimeMillis != 0) {
                    long exposureTime = System.currentTimeMillis() - showTimeMillis;
                    JSONObject obj = AdPointContent.getChapingPointJSON(AdPointContent.close, "", TtChapingAd.this.codeId, "toutiao_new");
                    try {
                        obj.put("exposureTime", exposureTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AliReport.reportADEvent(obj);
                }

                // The close callback runs even when no show was recorded.
                if(closeCallback != null) {
                    closeCallback.back();
                }
            }

            @Override
            public void onVideoComplete() {
                LogUtils.showLog(TAG, "onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.showLog(TAG, "onSkippedVideo");
            }
        });

        fullScreenAd.showFullScreenVideoAd(activity);
    }

    /**
     * 加载广告
     *
     * @param activity activity
     * @param codeId   广告ID
     */
    public void loadAd(final Activity activity, final String codeId) {
        loadAd(activity, codeId, false);
    }

    /**
     * 加载广告
     *
     * @param activity    activity
     * @param codeId      广告ID
     * @param addToPending 是否加入待展示列表
     */
    public void loadAd(final Activity activity, final String codeId, final boolean addToPending) {
        // codeId is stored before the check below, so it stays set even when the load is refused.
        this.codeId = codeId;

        // Like preload, this returns without calling noAdCallback when loading is not allowed.
        if(!TTAdManagerHolder.isCanLoadCsjAd()) {
            return;
        }

        AliReport.reportADEvent(AdPointContent.getChapingPointJSON("request", "", codeId, "toutiao_new"));
        Report.onEvent("re-chaping", "插屏");
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUploadChaPing(this.channel, "request", "", codeId, "toutiao_new", 0L);
        }

        // Results arrive asynchronously in the listener below; loadAd itself returns right after
        // issuing the request.
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build(), new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                String result = code + ":" + message;
                LogUtils.showLog(TAG, "onError: " + result);

                if (ADPageUtils.isRequesttFailed()) {
                    // Failure duration is measured from createTime, since no load time exists yet.
                    AdPointContent.pointUploadChaPing(TtChapingAd.this.channel, "request_failed", result, codeId, "toutiao_new", System.currentTimeMillis() - TtChapingAd.this.createTime);
                }

                if(noAdCallback != null) {
                    noAdCallback.back();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                TtChapingAd.this.loadTime = System.currentTimeMillis();
                // For example, created at 1000 ms and loaded at 1800 ms reports 800 for both
                // success and no-fill.
                long shouTime = TtChapingAd.this.loadTime - TtChapingAd.this.createTime;

                // A null ad is handled like an error: a no-fill report followed by noAdCallback.
                if (ad == null) {
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUploadChaPing(TtChapingAd.this.channel, "request_failed", "无填充", codeId, "toutiao_new", shouTime);
                    }

                    if(noAdCallback != null) {
                        noAdCallback.back();
                    }
                } else {
                    if (ADPageUtils.isRequestSuccess()) {
                        AdPointContent.pointUploadChaPing(TtChapingAd.this.channel, "request_success", "", codeId, "toutiao_new", shouTime);
                    }

                    TtChapingAd.this.fullScreenAd = ad;
                    // Cached ads wait for showCachedAd; otherwise the show is posted to the UI
                    // thread after the platform delay, with exceptions caught there.
                    if (addToPending) {
                        TtChapingAd.pendingAds.add(TtChapingAd.this);
                    } else {
                        UI.runOnUIThread(()-> {
                            try {
                                TtChapingAd.this.showAd(activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, ChapingManager.delayTime("toutiao_new", codeId));
                    }
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    public void setNoAdCallback(NoAdCall noAdCallback) {
        this.noAdCallback = noAdCallback;
    }

    public void setCloseCallBack(ChapingCloseCallBack closeCallback) {
        this.closeCallback = closeCallback;
    }
}
