/*
 * Loads interstitial ads through the GDT SDK's UnifiedInterstitialAD and either queues each
 * received ad or shows it as soon as it arrives. load() queues the ad, while the instance method
 * show(Activity) loads and displays on receive. Both display paths go through showDelayed(), which
 * waits ChapingManager's delay for "gdt". It then calls showAdFromCallback() through a
 * lifecycle-bound timer when the activity is a BaseActivity; otherwise it posts showAd() on the UI
 * thread, which also asks ShowChecker first. The listener reports request, success, failure,
 * exposure, click and close points. Request latency is measured from createTime and exposure
 * latency from receiveTime.
 */
package com.baidu.pushcore;

import android.app.Activity;

import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.chaping.ChapingCloseCallBack;
import com.raltelin.ad.chaping.ChapingManager;
import com.raltelin.ad.gdt.GDTADManagerHolder;
import com.jy.common.Tools;
import com.jy.common.base.BaseActivity;
import com.jy.common.point.AliReport;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.UI;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtChapingAd {
    public final static String logTag = "---chaping---";
    private UnifiedInterstitialAD interstitialAd;
    private UnifiedInterstitialAD interstitialAdBackup;
    private String appId = "0";
    private String posId = "0";
    /**
     * Set in onADReceive. Exposure latency is measured from this moment.
     */
    private long receiveTime = 0;
    /**
     * The moment the instance was constructed, which is just before the request. Success and
     * failure latency use it.
     */
    private final long createTime;
    private final String requestId;
    /**
     * Shared by all instances and used first-in, first-out. The listener appends to it only when
     * loadAd() was called with show set to true.
     */
    private static final List<GdtChapingAd> cachedAds = new ArrayList<>();
    private NoAdCall noAdCallBack;
    private ChapingCloseCallBack closeCallBack;

    /**
     * Leaves posId at "0". Only the requestId and createTime are initialised here.
     */
    private GdtChapingAd() {
        requestId = ReqIdGenerator.getInstance().generateReqId();
        createTime = System.currentTimeMillis();
    }

    public GdtChapingAd(String posId) {
        this.posId = posId;
        requestId = ReqIdGenerator.getInstance().generateReqId();
        createTime = System.currentTimeMillis();
    }

    public static long setReceiveTime(GdtChapingAd gdtChaPingAd, long receiveTime) {
        return gdtChaPingAd.receiveTime = receiveTime;
    }

    /**
     * If the SDK is unusable, this returns without calling noAdCall. It does not look at the
     * queue, so every call that succeeds adds one more ad.
     */
    public static void load(Activity activity, String posId, NoAdCall noAdCall) {
        if (!GDTADManagerHolder.isCanUse()) {
            return;
        }
        GdtChapingAd ad = new GdtChapingAd(posId);
        ad.setNoAdCallBack(noAdCall);
        ad.loadAd(activity, true);
    }

    public static boolean hasCachedAd() {
        if (cachedAds.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true once an ad is dequeued and its delayed show is scheduled. Any exception during
     * that is printed and reported as false.
     */
    public static boolean showCached(Activity activity, ChapingCloseCallBack closeCallBack) {
        try {
            if (hasCachedAd()) {
                GdtChapingAd ad = cachedAds.remove(0);
                ad.setCloseCallBack(closeCallBack);
                ad.showDelayed(activity);
                return true;
            } else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    // show == true: keep the received ad in the cache; false: show it right away
    private void loadAd(Activity activity, boolean show) {
        Report.onEvent("re-chaping", "请求插屏");
        if (ADPageUtils.isRequest()) {
            AdPointContent.pointUploadChaPing(requestId, "request", "", posId, "gdt", 0);
        }
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            // Per-load state. exposeTime stays 0 until the first exposure, and onADClosed checks
            // for that.
            public boolean exposed = false;
            public boolean clicked = false;
            public long exposeTime = 0;

            @Override
            public void onADClicked() {
                LogUtils.showLog(logTag, "onADClicked");
                // The click event and click point are sent only once, but A4Manager is told about
                // every click.
                if (!clicked) {
                    Report.onEvent("ad-chaping", "点击插屏");
                    if (ADPageUtils.isClick()) {
                        AdPointContent.pointUploadChaPing(getRequestId(GdtChapingAd.this), "2", "", getPosId(GdtChapingAd.this), "gdt", 0);
                    }
                    clicked = true;
                }
                A4Manager.csjChapingClick(getPosId(GdtChapingAd.this), A4.AdPlatform.ylh);
            }

            @Override
            public void onADClosed() {
                LogUtils.showLog(logTag, "onADClosed");
                if (exposeTime != 0) {
                    long exposureTime = System.currentTimeMillis() - exposeTime;
                    JSONObject json = AdPointContent.getChapingPointJSON(AdPointContent.close, "", posId, "gdt");
                    try {
                        json.put("exposureTime", exposureTime);
                        // The request id is added to the close point here so it can be matched
                        // with the other points.
                        json.put("reqId", getRequestId(GdtChapingAd.this));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AliReport.reportADEvent(json);
                }
                if (closeCallBack != null) {
                    closeCallBack.back();
                }
            }

            @Override
            public void onADExposure() {
                LogUtils.showLog(logTag, "onADExposure");
                // Only the first exposure is counted. An exposure point goes to AliReport every
                // time, and the latency point only when the show switch is on.
                if (!exposed) {
                    exposed = true;
                    Report.onEvent("pv-chaping", "展示插屏");
                    exposeTime = System.currentTimeMillis();
                    AliReport.reportADEvent(AdPointContent.getChapingPointJSON("1", "", getPosId(GdtChapingAd.this), "gdt"));
                    if (ADPageUtils.isShow()) {
                        // Example: created at 1000 ms and received at 1600 ms (success reports
                        // 600). Exposure at 2100 ms then reports 500.
                        AdPointContent.pointUploadChaPing(getRequestId(GdtChapingAd.this), "1", "", getPosId(GdtChapingAd.this), "gdt", System.currentTimeMillis() - getReceiveTime(GdtChapingAd.this));
                    }
                }
                // Runs on every exposure callback, outside the first-exposure guard.
                A4Manager.csjChapingShow(getPosId(GdtChapingAd.this), A4.AdPlatform.ylh, null);
            }

            @Override
            public void onADLeftApplication() {
                LogUtils.showLog(logTag, "onADLeftApplication");
            }

            @Override
            public void onADOpened() {
                LogUtils.showLog(logTag, "onADOpened");
            }

            @Override
            public void onADReceive() {
                LogUtils.showLog(logTag, "onADReceive");
                receiveTime = System.currentTimeMillis();
                long t = receiveTime - getCreateTime(GdtChapingAd.this);
                if (ADPageUtils.isRequestSuccess()) {
                    AdPointContent.pointUploadChaPing(getRequestId(GdtChapingAd.this), "request_success", "", getPosId(GdtChapingAd.this), "gdt", t);
                }
                // Despite its name, show set to true means queue the ad. With false the ad goes
                // through show(), so the configured delay still applies.
                if (show) {
                    getCachedAds().add(GdtChapingAd.this);
                } else {
                    show(GdtChapingAd.this, activity);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                String s = error.getErrorCode() + ":" + error.getErrorMsg();
                LogUtils.showLog(logTag, "onNoAD " + s);
                // There is no once-only guard here: each onNoAD reports a failure and calls the
                // NoAdCall again.
                if (ADPageUtils.isRequesttFailed()) {
                    AdPointContent.pointUploadChaPing(getRequestId(GdtChapingAd.this), "request_failed", s, getPosId(GdtChapingAd.this), "gdt", System.currentTimeMillis() - getCreateTime(GdtChapingAd.this));
                }
                if (getNoAdCallBack(GdtChapingAd.this) != null) {
                    getNoAdCallBack(GdtChapingAd.this).back();
                }
            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onVideoCached() {
                LogUtils.showLog(logTag, "onVideoCached");
            }
        };
        // Built with the caller's activity as context, then loaded at once with the listener
        // above.
        interstitialAd = new UnifiedInterstitialAD(activity, posId, listener);
        interstitialAd.loadAD();
    }

    public static void show(GdtChapingAd ad, Activity activity) {
        ad.showDelayed(activity);
    }

    /**
     * A null activity drops the show silently. Only BaseActivity has a lifecycle that can be
     * passed to Tools.delayCancelOnPause; any other activity gets a plain delayed post on the UI
     * thread.
     */
    private void showDelayed(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity instanceof BaseActivity) {
            Tools.delayCancelOnPause(ChapingManager.delayTime("gdt", posId),() -> showAdFromCallback(activity),((BaseActivity) activity).getLifecycle());
        } else {
            UI.runOnUIThread(() -> showAd(activity), ChapingManager.delayTime("gdt", posId));
        }
    }

    public static String getRequestId(GdtChapingAd ad) {
        return ad.requestId;
    }

    public static String getPosId(GdtChapingAd gdtChaPingAd) {
        return gdtChaPingAd.posId;
    }

    public static long getReceiveTime(GdtChapingAd gdtChaPingAd) {
        return gdtChaPingAd.receiveTime;
    }

    public static long getCreateTime(GdtChapingAd gdtChaPingAd) {
        return gdtChaPingAd.createTime;
    }

    public static List getCachedAds() {
        return cachedAds;
    }

    /**
     * Starts a fresh load with show set to false. Display happens only if onADReceive fires, after
     * the configured delay.
     */
    public void show(Activity activity) {
        loadAd(activity, false);
    }

    /**
     * Pre-exposure is reported before ShowChecker decides. If the checker returns false the ad is
     * skipped; if it throws, the show goes ahead.
     */
    private void showAd(Activity activity) {
        try {
            AdPointContent.aliPreExposure(requestId, "gdt", "chaping", posId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!ShowChecker.getInstance().canShow(activity)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (interstitialAd != null && activity != null && !activity.isFinishing()) {
                GDTADManagerHolder.setDownloadConfirmListener(interstitialAd);
                interstitialAd.showAsPopupWindow(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same display steps as showAd() but without the ShowChecker check. It returns null where
     * Kotlin's Unit is expected, so it can serve as the timer's callback.
     */
    private Unit showAdFromCallback(Activity activity){
        try {
            AdPointContent.aliPreExposure(requestId, "gdt", "chaping", posId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (interstitialAd != null && activity != null && !activity.isFinishing()) {
                GDTADManagerHolder.setDownloadConfirmListener(interstitialAd);
                interstitialAd.showAsPopupWindow(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setNoAdCallBack(NoAdCall noAdCallBack) {
        this.noAdCallBack = noAdCallBack;
    }

    public static NoAdCall getNoAdCallBack(GdtChapingAd gdtChaPingAd) {
        return gdtChaPingAd.noAdCallBack;
    }

    public void setCloseCallBack(ChapingCloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    public static ChapingCloseCallBack getCloseCallBack(GdtChapingAd gdtChaPingAd) {
        return gdtChaPingAd.closeCallBack;
    }

    /**
     * Releases the SDK ad if one was created. Exceptions are printed and not rethrown.
     */
    public void destroy() {
        try {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
