/*
 * Loads and shows a full-screen video ad through the GDT SDK's UnifiedInterstitialAD, driven by
 * the BaseAdLoader lifecycle. The constructor builds the ad with an anonymous listener. doLoad
 * starts a request, and the listener's onVideoCached shows the first cached ad through doShow.
 * Exposure, close and failure callbacks become invokeSuccess, invokeClose or onError2 on the base
 * class. Most callbacks also send an analytics event through reportEvent2, each one gated by its
 * own ADPageUtils switch. The exposed flag, set on exposure, decides whether a later close counts
 * as a normal close or as a failure.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.os.Build;

import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.gdt.GDTADManagerHolder;
import com.raltelin.apiad.utils.HTTP;
import com.jy.common.Tools;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.lang.String;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 广点通的插屏广告(全屏视频)
 */
public class GdtInterstitialAd extends BaseAdLoader {
    public static final String LOG_TAG = "---广点通全屏视频（插屏）---";
    private UnifiedInterstitialAD ad;
    /**
     * Set only in onADExposure and never cleared, so one instance reports every later close as a
     * normal close once any exposure has happened.
     */
    private boolean exposed = false;
    /**
     * Starts true so that the first onVideoCached shows the ad; onVideoCached then sets it false.
     */
    private boolean autoShow = true;//拿到缓存结果是否直接显示

    public GdtInterstitialAd(Activity activity, String adId, String adPage) {
        super(activity, adId, adPage);
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            // Lives in the listener, so it is per ad instance; only the first click sends the
            // click report and the A4Manager click call.
            private boolean firstClick = true;
            @Override
            public void onADReceive() {
                LogUtils.showMsg(LOG_TAG, "onVideoCached");
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onADExposure() {
                if (ADPageUtils.isShow()) {
                    reportEvent2("exposure", "");
                }

                // Must be set before the ad can be closed, because onADClosed reads it to tell a
                // seen ad from one that was closed without exposure.
                exposed = true;
                LogUtils.showMsg(LOG_TAG, "onADExposure");
                Report.onEvent("pv-" + defaultAdPage);
                A4Manager.Companion.csjFullShow(adId, A4.AdPlatform.ylh);
                invokeSuccess();
            }

            @Override
            public void onADClicked() {
                if (firstClick) {
                    if (ADPageUtils.isClick()) {
                        reportEvent2("click", "");
                    }
                    A4Manager.Companion.csjFullClick(adId, A4.AdPlatform.ylh);
                }
                firstClick = false;
                LogUtils.showMsg(LOG_TAG, "onADClicked");
                Report.onEvent("ad-" + defaultAdPage);
            }

            @Override
            public void onADClosed() {
                if (ADPageUtils.isClose()) {
                    reportEvent2("close", "");
                }
                LogUtils.showMsg(LOG_TAG, "onADClosed");
                // A close with no prior exposure is routed to onError2 instead of invokeClose, so
                // the caller sees a failure rather than a finished ad.
                if (exposed) {
                    invokeClose();
                } else {
                    onError2("gdt full screen not show");
                }

            }

            @Override
            public void onADLeftApplication() {
                LogUtils.showMsg(LOG_TAG, "onADLeftApplication");
            }

            @Override
            public void onADOpened() {
                LogUtils.showMsg(LOG_TAG, "onADOpened");
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                if (ADPageUtils.isRequesttFailed()) {
                    reportEvent2("request_failed", adError.getErrorMsg());
                }
                String msg = "gdt full screen onNoAD code: " + adError.getErrorCode() + ", msg: " + adError.getErrorMsg();
                LogUtils.showMsg(LOG_TAG, msg);
                onError2(msg);
            }

            @Override
            public void onVideoCached() {
                if (ADPageUtils.isRequestSuccess()) {
                    reportEvent2("request_success", "");
                }

                LogUtils.showMsg(LOG_TAG, "onVideoCached");
                // After the first cache the flag is cleared, so later onVideoCached calls still
                // report request_success but no longer show the ad automatically.
                if (autoShow) {
                    doShow();
                }
                autoShow = false;
            }
        };
        ad = new UnifiedInterstitialAD(activity, adId, listener);
        // The video option must be set on the ad before loadFullScreenAD runs, so it is applied
        // right after construction.
        ad.setVideoOption(buildVideoOption());
    }

    /**
     * Public and static, so other loaders can reuse the same settings; both muted flags are false,
     * so sound plays in the video and on the detail page.
     */
    public static VideoOption buildVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1)
                .setAutoPlayMuted(false)
                .setDetailPageMuted(false);
        return builder.build();
    }

    @Override
    public void doLoad() {
        Report.onEvent("re-" + defaultAdPage);
        // Stamped here as well as inside reportEvent2, because the "request" report, which also
        // sets requestTime, is skipped when ADPageUtils.isRequest() is false.
        requestTime = System.currentTimeMillis();
        if (ADPageUtils.isRequest()) {
            reportEvent2("request", "");
        }
        // If the SDK cannot be used, this load fails at once through onError2, and
        // AdUtils.initSDK() is called; this request is not retried.
        if (GDTADManagerHolder.isCanUse()) {
            ad.loadFullScreenAD();
        } else {
            onError2("广点通SDK未初始化");
            AdUtils.initSDK();
        }
    }

    @Override
    public void doShow() {
        // ad is assigned in the constructor, so this check only matters if that assignment is
        // changed.
        if (ad != null) {
            ad.showFullScreenAD(activity);
        }
    }


    private JSONObject reportJson;

    /**
     * Sends one analytics event per call; a single reportJson is reused, so keys from earlier
     * events stay unless overwritten, but every branch below rewrites re_time, pv_time and both
     * dates.
     */
    private void reportEvent2(String adAction, String message) {

        // Built lazily on the first event, so the device and app fields are read once and then
        // shared by every later report from this loader.
        if (reportJson == null) {
            reportJson = buildBaseParams2();
        }
        try {
            reportJson.put("ad_action", adAction);
            reportJson.put("message", message);
            reportJson.put("reqId", reqId);

            // Actions without a case here ("click", "close") keep type -1 and fall to the last
            // branch, which sends both timings as 0.
            int type = -1;
            switch (adAction) {
                case "request":
                    type = 0;
                    break;
                case "request_success":
                    type = 1;
                    break;
                case "request_failed":
                    type = 2;
                    break;
                case "1":
                    type = 3;
                    break;
                case "exposure":
                    type = 4;
                    break;
            }

            // Worked example: a request at 1000 ms sets requestTime, request_success at 1800 gives
            // re_time 800, and exposure at 2300 gives pv_time 500 (2300 minus responseTime 1800).
            if (type == 0) {// 请求
                requestTime = System.currentTimeMillis();
            } else if (type == 1 || type == 2) {//返回结果
                responseTime = System.currentTimeMillis();
                reportJson.put("re_time", responseTime - requestTime);
                reportJson.put("pv_time", 0);
            } else if (type == 3 || type == 4) {
                reportJson.put("re_time", 0);
                reportJson.put("pv_time", System.currentTimeMillis() - responseTime);
            } else {
                reportJson.put("re_time", 0);
                reportJson.put("pv_time", 0);
            }
            Date date = new Date();
            // Both strings come from the same Date, so log_day and full_time always name the same
            // instant.
            reportJson.put("log_day", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
            reportJson.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the report is still sent when a put above throws, carrying
        // whatever fields were set before the exception.
        HTTP.reportV3(reportJson.toString());
    }

    /**
     * Any exception from a getter is caught, and the object is returned holding the fields put
     * before it.
     */
    private JSONObject buildBaseParams2() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ad_page", defaultAdPage);
            obj.put("ad_source", "gdt");
            obj.put("ad_type", "quanping");
            obj.put("appid", AdUtils.getAppId("gdt"));
            obj.put("ad_id", adId);
            obj.put("member_id", CacheManager.getUserId());
            obj.put("system", "android");
            obj.put("system_version", Build.VERSION.RELEASE);
            obj.put("manufacturer", Build.BRAND);
            obj.put("model", Build.MODEL);
            obj.put("imei", PhoneUtils.getIMEI());
            obj.put("channel", PhoneUtils.getChannel());
            obj.put("package", Tools.getPkgName());
            obj.put("app_version", PhoneUtils.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
