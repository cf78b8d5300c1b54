/*
 * Loads interstitial ads through the Baidu SDK's ExpressInterstitialAd, keeps each loaded instance
 * in a static queue, and shows the oldest one after a configured delay. load() starts a request
 * only when the SDK is usable and the queue is empty, and the listener built in loadAd() adds the
 * instance to the queue only from onADLoaded. showCached() removes the head, attaches the close
 * callback, and schedules pre-exposure reporting and the show. Listener callbacks report request,
 * success, failure, exposure, click and close points, each behind an ADPageUtils switch. A failed
 * or empty request calls the NoAdCall at most once.
 */
package com.baidu.pushcore;

import android.app.Activity;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.baidu.BaiduManager;
import com.raltelin.ad.chaping.ChapingCloseCallBack;
import com.raltelin.ad.chaping.ChapingManager;
import com.jy.common.Tools;
import com.jy.common.point.AliReport;
import com.jy.utils.AppGlobals;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduChapingAd {

    public final static String logTag = "---baidu 插屏---";
    /**
     * Created in loadAd(). showAd() uses it without a null check, so only instances that came out
     * of the queue (and therefore finished loading) should be shown.
     */
    private ExpressInterstitialAd interstitialAd;
    private final String posId;
    private final String requestId;
    private ChapingCloseCallBack closeCallBack;
    /**
     * Set when the request starts and overwritten in onADLoaded. Failure latency is therefore
     * measured from the request, while exposure latency is measured from the moment loading
     * finished.
     */
    private long requestTime = 0L;
    /**
     * Shared by all instances and used first-in, first-out: onADLoaded appends to it and
     * showCached() takes index 0.
     */
    private static final List<BaiduChapingAd> cachedAds = new ArrayList<>();
    private NoAdCall noAdCallBack;

    public BaiduChapingAd(String posId, NoAdCall noAdCallBack) {
        this.posId = posId;
        // Every point reported for this request carries this id, so request, success, exposure and
        // click points can be joined.
        this.requestId = ReqIdGenerator.getInstance().generateReqId();
        this.noAdCallBack = noAdCallBack;
    }

    /**
     * Does nothing when the activity is null or finishing. SDK exceptions are caught and printed
     * so the caller never sees them.
     */
    private void showAd(Activity activity) {
        try {
            LogUtils.showLog(logTag, "show 1");
            if (activity != null && !activity.isFinishing()) {
                LogUtils.showLog(logTag, "show 2");
                interstitialAd.show(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the SDK is unusable the NoAdCall fires at once so the caller can fall back. When an ad
     * is already queued, the method returns without any callback and the waiting ad is reused.
     */
    public static void load(Activity activity, String posId, NoAdCall noAdCall) {
        if (!BaiduManager.isCanUse()) {
            if (noAdCall != null) {
                noAdCall.back();
            }
            return;
        }
        if(cachedAds.size()>0){
            return;
        }
        new BaiduChapingAd(posId, noAdCall).loadAd();
    }

    public static boolean hasCachedAd() {
        if (cachedAds.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true as soon as an ad is dequeued, before the delayed show runs. The ad leaves the
     * queue before the delay, so it is not put back if the delayed task never runs.
     */
    public static boolean showCached(Activity activity, ChapingCloseCallBack closeCallBack) {
        if (cachedAds.size() > 0) {
            BaiduChapingAd ad = cachedAds.remove(0);
            ad.closeCallBack = closeCallBack;
            // The delay comes from ChapingManager for the "baidu" platform and this position. The
            // lambda returns null as its callback result.
            Tools.delayCancelOnPause(ChapingManager.delayTime("baidu", ad.posId),() -> {
                try {
                    AdPointContent.aliPreExposure(ad.requestId, "baidu", "chaping", ad.posId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Kept in its own try block so that a failure in the pre-exposure report cannot
                // stop the show.
                try {
                    show(ad,activity);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return null;
            },activity);
            return true;
        } else {
            return false;
        }
    }

    private void loadAd() {
        //记录请求开始时间
        requestTime = System.currentTimeMillis();
        Report.onEvent("re-chaping", "插屏");
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUploadChaPing(requestId, "request", "", posId, "baidu", 0);
        }
        // Built with the application context, not an activity. An activity is supplied only later,
        // in showAd().
        interstitialAd = new ExpressInterstitialAd(AppGlobals.getApplication().getApplicationContext(), posId);
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            // These fields belong to this listener and are fresh for every load. exposeTime stays
            // 0 until the first exposure, and onAdClose relies on that.
            public long exposeTime = 0;
            private boolean exposed;
            private boolean failed;
            private boolean clicked;

            @Override
            public void onADExposed() {
                LogUtils.showLog(logTag, "onADExposed");
                try {
                    // Only the first exposure is counted, even if the SDK reports exposure more
                    // than once.
                    if (!exposed) {
                        exposed = true;
                        exposeTime = System.currentTimeMillis();
                        Report.onEvent("pv-chaping", "插屏");
                        A4Manager.csjChapingShow(getPosId(BaiduChapingAd.this), A4.AdPlatform.bqt, null);
                        if (ADPageUtils.isShow()) {
                            // Example: request at 1000 ms and load at 1800 ms, so requestTime
                            // becomes 1800. An exposure at 2300 ms reports 500 ms.
                            AdPointContent.pointUploadChaPing(getRequestId(BaiduChapingAd.this), "1", "", getPosId(BaiduChapingAd.this), AdPointContent.baidu, System.currentTimeMillis() - getRequestTime(BaiduChapingAd.this));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onADExposureFailed() {
                LogUtils.showLog(logTag, "onADExposureFailed");
            }

            @Override
            public void onADLoaded() {
                LogUtils.showLog(logTag, "onADLoaded");
                long s = System.currentTimeMillis();
                // Load latency is computed before requestTime is overwritten. In the example above
                // it gives 800.
                long t = s - getRequestTime(BaiduChapingAd.this);
                requestTime = s;
                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUploadChaPing(getRequestId(BaiduChapingAd.this), "request_success", "", getPosId(BaiduChapingAd.this), AdPointContent.baidu, t);
                }
                // Adding to the queue is what makes hasCachedAd() and showCached() see this ad.
                // Nothing is queued on failure.
                getCachedAds().add(BaiduChapingAd.this);
            }

            @Override
            public void onAdCacheFailed() {
                LogUtils.showLog(logTag, "onAdCacheFailed");
            }

            @Override
            public void onAdCacheSuccess() {
                LogUtils.showLog(logTag, "onAdCacheSuccess");
            }

            @Override
            public void onAdClick() {
                LogUtils.showLog(logTag, "onAdClick");
                if (!clicked) {
                    clicked = true;
                    Report.onEvent("ad-chaping", "插屏");
                    A4Manager.csjChapingClick(getPosId(BaiduChapingAd.this), A4.AdPlatform.bqt);
                    if (ADPageUtils.isClick()) {
                        AdPointContent.pointUploadChaPing(getRequestId(BaiduChapingAd.this), "2", "", getPosId(BaiduChapingAd.this), AdPointContent.baidu, 0);
                    }
                }
            }

            @Override
            public void onAdClose() {
                LogUtils.showLog(logTag, "onAdClose");
                // A close without any exposure (exposeTime still 0) sends no close point.
                // Otherwise the time from first exposure to close goes into exposureTime.
                if (exposeTime != 0) {
                    long exposureTime = System.currentTimeMillis() - exposeTime;
                    JSONObject json = AdPointContent.getChapingPointJSON(AdPointContent.close, "", posId, "baidu");
                    try {
                        json.put("exposureTime", exposureTime);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AliReport.reportADEvent(json);
                }
                // Filled in by showCached() when the ad was dequeued. It stays null for an ad
                // never taken from the queue.
                if (closeCallBack != null) {
                    closeCallBack.back();
                }
            }

            @Override
            public void onAdFailed(int codeInt, String code) {
                String s = codeInt + ":" + code;
                LogUtils.showLog(logTag, "onAdFailed " + s);
                // The failed flag is shared with onNoAd, so whichever of the two arrives first
                // reports and notifies, and the other is ignored.
                if (!failed) {
                    failed = true;
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUploadChaPing(getRequestId(BaiduChapingAd.this), "request_failed", s, getPosId(BaiduChapingAd.this), "baidu", System.currentTimeMillis() - getRequestTime(BaiduChapingAd.this));
                    }
                    if (getNoAdCallBack(BaiduChapingAd.this) != null) {
                        getNoAdCallBack(BaiduChapingAd.this).back();
                    }
                }
            }

            @Override
            public void onLpClosed() {
                LogUtils.showLog(logTag, "onLpClosed");
            }

            @Override
            public void onNoAd(int codeInt, String code) {
                String s = codeInt + ":" + code;
                LogUtils.showLog(logTag, "onAdFailed " + s);
                if (!failed) {
                    failed = true;
                    if (ADPageUtils.isRequesttFailed()) {
                        AdPointContent.pointUploadChaPing(getRequestId(BaiduChapingAd.this), "request_failed", s, getPosId(BaiduChapingAd.this), "baidu", System.currentTimeMillis() - getRequestTime(BaiduChapingAd.this));
                    }
                    if (getNoAdCallBack(BaiduChapingAd.this) != null) {
                        getNoAdCallBack(BaiduChapingAd.this).back();
                    }
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogUtils.showLog(logTag, "onVideoDownloadFailed");
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtils.showLog(logTag, "onVideoDownloadSuccess");
            }
        });
        // The listener is registered before loading starts so that no callback is missed.
        interstitialAd.load();
    }

    public static void show(BaiduChapingAd ad,Activity activity) {
        ad.showAd(activity);
    }

    public static String getRequestId(BaiduChapingAd ad) {
        return ad.requestId;
    }

    public static String getPosId(BaiduChapingAd baiduChapingAd) {
        return baiduChapingAd.posId;
    }

    public static long getRequestTime(BaiduChapingAd baiduChapingAd) {
        return baiduChapingAd.requestTime;
    }

    /**
     * Returns the value it just assigned.
     */
    public static long setRequestTime(BaiduChapingAd baiduChapingAd, long requestTime) {
        return baiduChapingAd.requestTime = requestTime;
    }

    public static NoAdCall getNoAdCallBack(BaiduChapingAd baiduChapingAd) {
        return baiduChapingAd.noAdCallBack;
    }

    /**
     * Returns the live static queue itself, as a raw List. Changes made through it affect
     * showCached().
     */
    public static List getCachedAds() {
        return cachedAds;
    }

    public void setCloseCallBack(ChapingCloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public static ChapingCloseCallBack getCloseCallBack(BaiduChapingAd baiduChapingAd) {
        return baiduChapingAd.closeCallBack;
    }
}
