/*
 * Loads one full-screen video ad through the SDK's TTAdManagerHolder and shows it as soon as it
 * loads. Show, click and close events are forwarded to the BaseAdLoader invoke methods through
 * small static helpers. Each lifecycle step is sent to the V3 report by reportEvent, gated by the
 * matching ADPageUtils flag, using one JSON object built lazily and reused for every report.
 * doLoad must run first, because doShow does nothing until the load callback has stored the ad.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.raltelin.apiad.utils.HTTP;
import com.jy.common.Tools;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class CsjFullScreenAd extends BaseAdLoader {
    public static final java.lang.String TAG = "---激励视频---";
    /**
     * Set only from the load callback; null until then, which makes doShow a no-op.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Built once by buildParams on the first report and then mutated by each later report.
     */
    private org.json.JSONObject logObject;

    public CsjFullScreenAd(Activity activity, java.lang.String adPosId, java.lang.String pageName) {
        super(activity, adPosId, pageName);
    }

    @Override
    public void doLoad() {
        // If the SDK cannot load yet, this attempt fails through onError2 and initialization is
        // started; the load is not retried here, so the caller has to try again.
        if (TTAdManagerHolder.isCanLoadCsjAd()) {
            try {
                TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
                // Vertical full-screen slot for the configured ad id, with deep links allowed and
                // fixed accepted image and express sizes.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setExpressViewAcceptedSize(500, 500)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build();

                // requestTime is set on every load attempt, so re_time is measured from this
                // request even when request reporting is switched off.
                requestTime = System.currentTimeMillis();
                if (ADPageUtils.isRequest()) {
                    reportEvent("request", "");
                }
                // Counts the request under the page name, independent of the request-report flag
                // above.
                Report.onEvent("re-" + defaultAdPage);
                LogUtils.showLog(TAG, "adNative=" + adNative.getClass().getName());
                adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(final int i, final java.lang.String s) {
                        LogUtils.showMsg(TAG, "onError i: " + i + ", s: " + s);
                        onLoadError(CsjFullScreenAd.this, "穿山甲 全屏视频 加载失败 " + i + " " + s);
                        if (ADPageUtils.isRequesttFailed()) {
                            reportEvent("request_failed", "onError i: " + i + ", s: " + s);
                        }
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        if (ADPageUtils.isRequestSuccess()) {
                            reportEvent("request_success", "");
                        }
                        LogUtils.showMsg(TAG, "onFullScreenVideoAdLoad");
                        setFullScreenVideoAd(CsjFullScreenAd.this, ad);
                        doShow();
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        LogUtils.showMsg(TAG, "onFullScreenVideoCached");
                    }

                    // The overload that receives the ad does nothing; only the no-argument cached
                    // callback logs.
                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                    }
                });
            } catch (Exception e) {
                // Exceptions from creating the loader or starting the load go to onError2 with
                // getMessage(), which can be null.
                e.printStackTrace();
                onError2(e.getMessage());
            }
        } else {
            onError2("头条SDK未初始化");
            AdUtils.initSDK();
        }
    }

    /**
     * The static helpers give the anonymous listeners one named call per action on this loader.
     */
    private static void onLoadError(CsjFullScreenAd csjFullScreenAd, java.lang.String s) {
        csjFullScreenAd.onError2(s);
    }

    private static void setFullScreenVideoAd(CsjFullScreenAd csjFullScreenAd, TTFullScreenVideoAd ad) {
        csjFullScreenAd.fullScreenVideoAd = ad;
    }

    /**
     * Registers the interaction listener before showing, so the first show event is not missed.
     */
    @Override
    public void doShow() {
        if (fullScreenVideoAd != null) {
            LogUtils.showLog(TAG, "rewardVideoAd=" + fullScreenVideoAd.getClass().getName());
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                // Belongs to this listener instance, so repeated clicks during one show report
                // "click" and notify A4Manager once. For example, three clicks call notifyClick
                // three times but report once.
                private boolean firstClick = true;

                @Override
                public void onAdShow() {
                    if (ADPageUtils.isShow()) {
                        reportEvent("exposure", "");
                    }
                    LogUtils.showMsg(TAG, "onAdShow");
                    Report.onEvent("pv-" + defaultAdPage);
                    // The show event calls invokeSuccess, so success is signalled at display time,
                    // not at load time.
                    notifyShow(CsjFullScreenAd.this);

                    A4Manager.Companion.csjFullShow(adId, A4.AdPlatform.csj);
                }

                @Override
                public void onAdVideoBarClick() {
                    LogUtils.showMsg(TAG, "onAdVideoBarClick");
                    Report.onEvent("ad-" + defaultAdPage);
                    // A click calls invokeAdLoad every time; only the report and the A4Manager
                    // call are limited to the first click.
                    notifyClick(CsjFullScreenAd.this);
                    if (firstClick) {
                        if (ADPageUtils.isClick()) {
                            reportEvent("click", "");
                        }

                        A4Manager.Companion.csjFullClick(adId, A4.AdPlatform.csj);
                    }
                    firstClick = false;
                }

                @Override
                public void onAdClose() {
                    LogUtils.showMsg(TAG, "onAdClose");
                    // Closing is the only path to invokeClose here. onSkippedVideo and
                    // onVideoComplete only report.
                    notifyClose(CsjFullScreenAd.this);
                    if (ADPageUtils.isClose()) {
                        reportEvent("close", "");
                    }
                }

                @Override
                public void onVideoComplete() {
                    LogUtils.showMsg(TAG, "onVideoComplete");
                    if (ADPageUtils.isComplete()) {
                        reportEvent("play_over", "");
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogUtils.showMsg(TAG, "onSkippedVideo");
                    if (ADPageUtils.isSkip()) {
                        reportEvent("skip", "");
                    }
                }
            });
            // The download listener is attached only for ads whose interaction type is a download;
            // other types get none.
            if (fullScreenVideoAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                fullScreenVideoAd.setDownloadListener(new AppDownloadListener(defaultAdPage, adId, 0));
            }
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    private static void notifyShow(CsjFullScreenAd csjFullScreenAd) {
        csjFullScreenAd.invokeSuccess();
    }

    private static void notifyClick(CsjFullScreenAd csjFullScreenAd) {
        csjFullScreenAd.invokeAdLoad();
    }

    private static void notifyClose(CsjFullScreenAd csjFullScreenAd) {
        csjFullScreenAd.invokeClose();
    }

    /**
     * Updates the shared JSON object with the action, message and request id, sets the timing for
     * the action, stamps the date, and posts it to V3. Keys from earlier reports stay on the
     * object unless overwritten, and a "request" report writes no timing keys of its own.
     */
    public void reportEvent(java.lang.String action, java.lang.String message) {
        if (logObject == null) {
            logObject = buildParams();
        }
        try {
            logObject.put("ad_action", action);
            logObject.put("message", message);
            logObject.put("reqId", reqId);

            switch (action) {
                case "request":
                    // Restarts requestTime, so a request report moves the start point used by the
                    // next success or failure re_time.
                    requestTime = System.currentTimeMillis();
                    break;
                case "request_success":
                case "request_failed":
                    // Success and failure both record responseTime; re_time is the load duration,
                    // for example a request at 1000 and a response at 2500 give 1500.
                    responseTime = System.currentTimeMillis();
                    logObject.put("re_time", responseTime - requestTime);
                    logObject.put("pv_time", 0);
                    break;
                // Exposure measures pv_time from the last recorded response time.
                case "1":
                case "exposure":
                    logObject.put("re_time", 0);
                    logObject.put("pv_time", System.currentTimeMillis() - responseTime);
                    break;
                default:
                    logObject.put("re_time", 0);
                    logObject.put("pv_time", 0);
                    break;
            }

            //具体时间
            Date date = new Date();
            logObject.put("log_day", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
            logObject.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even if building the report threw part-way, with whatever keys were set.
        HTTP.reportV3(logObject.toString());
    }

    /**
     * Fixed fields shared by every report from this loader: page, the literal source "toutiao",
     * type "quanping", app id, ad id and device and app details.
     */
    private JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_page", defaultAdPage);
            jsonObject.put("ad_source", "toutiao");
            jsonObject.put("ad_type", "quanping");
            jsonObject.put("appid", AdUtils.getAppId("toutiao"));
            jsonObject.put("ad_id", adId);
            jsonObject.put("member_id", CacheManager.getUserId());
            jsonObject.put("system", "android");
            jsonObject.put("system_version", Build.VERSION.RELEASE);
            jsonObject.put("manufacturer", Build.BRAND);//手机厂商，华为、小米等；
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("imei", PhoneUtils.getIMEI());
            jsonObject.put("channel", PhoneUtils.getChannel());
            jsonObject.put("package", Tools.getPkgName());
            jsonObject.put("app_version", PhoneUtils.getAppVersion());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
