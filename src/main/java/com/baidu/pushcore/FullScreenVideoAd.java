/*
 * Loads one Kuaishou full-screen video ad and shows it as soon as loading succeeds, sending a JSON
 * report through HTTP.reportV3 at each lifecycle step. doLoad starts the request, and the load
 * listener passes the first returned ad to showFullScreenAd. The interaction listener there drives
 * the inherited invokeSuccess, invokeAdLoad, invokeShow and invokeClose callbacks. All reports
 * reuse one lazily built JSONObject, and the inherited requestTime and responseTime fields carry
 * timestamps from the request to later steps so latency can be computed. The canExpose and
 * canClick flags limit exposure and click handling to once per instance.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.Nullable;

import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.ks.KsManager;
import com.raltelin.apiad.utils.HTTP;
import com.jy.common.Tools;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 快手全屏视频广告，加载成功后直接展示。
 */
public class FullScreenVideoAd extends BaseAdLoader {

    public static final java.lang.String logTag = "---全屏视频---";
    /**
     * Built on the first report and then changed in place, so each report overwrites the keys it
     * sets. The request step sets neither re_time nor pv_time, so it carries whatever an earlier
     * report left there.
     */
    private JSONObject reportData;
    /**
     * Starts true and is cleared when the first video starts, so exposure is reported and
     * invokeSuccess is called only once.
     */
    private boolean canExpose = true;
    /**
     * Starts true and is cleared after the first handled click, so later clicks are only logged.
     */
    private boolean canClick = true;

    public FullScreenVideoAd(Activity activity, java.lang.String defaultAdPage, java.lang.String adId) {
        super(activity, defaultAdPage, adId);
    }

    @Override
    public void doLoad() {
        Report.onEvent("re-" + defaultAdPage);
        // Returns through onError2 before any request report is sent when KsManager says the
        // Kuaishou SDK cannot be used.
        if (!KsManager.isCanUse()) {
            onError2("快手未初始化");
            return;
        }
        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        // adId must parse as a decimal long; an empty or non-numeric id makes Long.parseLong throw
        // NumberFormatException here, before the request report.
        KsScene scene = new KsScene.Builder(Long.parseLong(adId)).build();
        // Stores requestTime, which the later success or failure report subtracts to get re_time.
        reportAdAction("request", "");
        mLoadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, java.lang.String msg) {
                LogUtils.showMsg(logTag, "onError " + code + ": " + msg);
                // A load error reaches the caller through onError2 and is then reported as
                // request_failed, which also stamps responseTime.
                onError2("快手 全屏视频 加载失败 " + code + "：" + msg);
                reportAdAction("request_failed", "onError " + code + ":" + msg);
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList) {
                LogUtils.showLog(logTag, "onFullScreenVideoResult");
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) { // 广告数据加载成功回调
                LogUtils.showMsg(logTag, "onRewardVideoAdLoad");
                // Only the first ad in the list is shown; a null or empty list is reported as
                // request_failed and passed to onError2.
                if (adList != null && adList.size() > 0) {
                    reportAdAction("request_success", "");
                    KsFullScreenVideoAd temp = adList.get(0);
                    showFullScreenAd(temp);
                } else {
                    reportAdAction("request_failed", "未拉取到广告");
                    sendAdAction("快手 激励视频 未拉取到广告");
                }
            }
        });

    }

    /**
     * Does nothing, because the ad is shown directly from the load callback.
     */
    @Override
    public void doShow() {

    }


    private void showFullScreenAd(KsFullScreenVideoAd temp) {
        // 设置交互监听后展示广告
        temp.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.showLog(logTag, "onAdClicked");
                // A repeated click only logs; the first one reports, calls invokeAdLoad, records
                // the click through A4Manager and clears the flag.
                if (isCanClick()) {
                    Report.onEvent("ad-" + defaultAdPage);
                    reportAdAction("click", "");
                    handleClickEnd();
                    A4Manager.csjFullClick(adId, A4.AdPlatform.kuaishou);
                    setCanClick(false);
                }
            }

            @Override
            public void onPageDismiss() {
                LogUtils.showLog(logTag, "onPageDismiss");
                // Every dismiss reports close, then calls invokeShow followed by invokeClose, in
                // that order.
                reportAdAction("close", "");
                handleClose();
                handleDismiss();
            }

            @Override
            public void onSkippedVideo() {
                reportAdAction("skip", "");
            }

            @Override
            public void onVideoPlayEnd() {
                // play_over is reported only when ADPageUtils.isComplete() is true at the moment
                // playback ends.
                if (ADPageUtils.isComplete()) {
                    reportAdAction("play_over", "");
                }
            }

            @Override
            public void onVideoPlayError(int i, int j) {
                LogUtils.showLog(logTag, "onVideoPlayError " + i + ":" + j);
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.showLog(logTag, "onVideoPlayStart");
                // isExposed returns canExpose, so this block runs only on the first start; its
                // exposure report measures pv_time from responseTime.
                if (isExposed()) {
                    Report.onEvent("pv-" + defaultAdPage);
                    reportAdAction("play", "");
                    reportAdAction("exposure", "");
                    handleExposure();
                    setCanExpose(false);
                    A4Manager.csjFullShow(adId, A4.AdPlatform.kuaishou);
                }
            }
        });
        temp.showFullScreenVideoAd(activity, null);
    }

    public boolean isCanClick() {
        return canClick;
    }

    private boolean setCanClick(boolean canClick) {
        this.canClick = canClick;
        return this.canClick;
    }

    private void handleClickEnd() {
        invokeAdLoad();
    }

    private void sendAdAction(java.lang.String msg) {
        onError2(msg);
    }

    private boolean setCanExpose(boolean canExpose) {
        this.canExpose = canExpose;
        return this.canExpose;
    }

    private void handleClose() {
        invokeShow();
    }

    private void handleDismiss() {
        invokeClose();
    }

    /**
     * 上报广告行为及耗时，如 request、request_success、request_failed、click、exposure、play、play_over、close、skip
     */
    private void reportAdAction(java.lang.String ad_action, java.lang.String msg) {
        if (reportData == null) {
            reportData = buildReportData();
        }
        try {
            reportData.put("ad_action", ad_action);
            reportData.put("message", msg);
            reportData.put("reqId", reqId);
            // Example: request at 1000 ms and request_success at 1350 ms give re_time 350 and
            // pv_time 0; exposure at 4350 ms then gives re_time 0 and pv_time 3000. The remaining
            // actions send both values as 0.
            switch (ad_action) {
                case "request":
                    requestTime = System.currentTimeMillis();
                    break;
                case "request_success":
                case "request_failed":
                    responseTime = System.currentTimeMillis();
                    reportData.put("re_time", responseTime - requestTime);
                    reportData.put("pv_time", 0);
                    break;
                case "1":
                case "exposure":
                    reportData.put("re_time", 0);
                    reportData.put("pv_time", System.currentTimeMillis() - responseTime);
                    break;
                default:
                    reportData.put("re_time", 0);
                    reportData.put("pv_time", 0);
            }
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // Both strings come from the same Date, so log_day always matches the day part of
            // full_time.
            reportData.put("log_day", format.format(date));
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            reportData.put("full_time", format.format(date));
        } catch (Exception e) {
            // A JSON error is only printed; the report below is still sent with whatever fields
            // were already set.
            e.printStackTrace();
        }
        HTTP.reportV3(reportData.toString());
    }

    public boolean isExposed() {
        return canExpose;
    }

    private void handleExposure() {
        invokeSuccess();
    }

    /**
     * Collects the app and device fields that stay the same for every report from this instance;
     * if a put fails, the later keys stay unset but the object is still returned.
     */
    private JSONObject buildReportData() {
        JSONObject adJson = new JSONObject();
        try {
            adJson.put("ad_page", defaultAdPage);
            adJson.put("ad_source", "kuaishou");
            adJson.put("ad_type", "全屏视频");
            adJson.put("appid", AdUtils.getAppId("kuaishou"));
            adJson.put("ad_id", adId);
            adJson.put("member_id", CacheManager.getUserId());
            adJson.put("system", "android");
            adJson.put("system_version", Build.VERSION.RELEASE);
            adJson.put("manufacturer", Build.BRAND);
            adJson.put("model", Build.MODEL);
            adJson.put("imei", PhoneUtils.getIMEI());
            adJson.put("channel", PhoneUtils.getChannel());
            adJson.put("package", Tools.getPkgName());
            adJson.put("app_version", PhoneUtils.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adJson;
    }
}
