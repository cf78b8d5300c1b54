/*
 * Loads and shows a GDT rewarded video ad, using itself as the SDK's RewardVideoADListener within
 * the BaseAdLoader lifecycle. doLoad requests the ad, and onADLoad shows it at once through
 * doShow. onADExpose marks exposure and calls invokeSuccess, and onADClose then chooses
 * invokeClose or onError2 from that flag. Each lifecycle event sends an analytics report through
 * reportEvent3 when its ADPageUtils switch allows it. The reports reuse one JSON object and the
 * inherited requestTime and responseTime to time request and display.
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
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.lang.String;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广点通激励视频
 */
public class GdtRewardVideoAd extends BaseAdLoader implements RewardVideoADListener {
    public static final String LOG_TAG = "---激励视频---";
    /**
     * Only the first click sends the click report and the A4Manager click call; later clicks still
     * log, count and call invokeAdLoad.
     */
    private boolean firstClick = true;
    private RewardVideoAD ad;
    /**
     * Starts false and is set only in onADExpose; onADClose reads it to tell a watched ad from one
     * closed before exposure.
     */
    private boolean exposed;

    public GdtRewardVideoAd(Activity activity, String adId, String adPage) {
        super(activity, adId, adPage);
        // Passing this registers the class itself for every SDK callback below, so all load, show
        // and close handling lives in this class.
        ad = new RewardVideoAD(activity, adId, this);
    }

    private JSONObject reportJson;

    /**
     * The same reportJson is sent for every event and mutated in place, so keys from an earlier
     * event remain unless this call overwrites them.
     */
    private void reportEvent3(String adAction, String message) {
        if (reportJson == null) {
            reportJson = buildBaseParams3();
        }
        try {
            reportJson.put("ad_action", adAction);
            reportJson.put("message", message);
            reportJson.put("reqId", reqId);
            // "click", "close" and "play_over" match no case and stay -1, so they are reported
            // with re_time and pv_time both 0.
            int type = -1;
            switch (adAction) {
                case "1":
                    type = 3;
                    break;
                case "request":
                    type = 0;
                    break;
                case "request_success":
                    type = 1;
                    break;
                case "request_failed":
                    type = 2;
                    break;
                case "exposure":
                    type = 4;
                    break;
            }

            // Example: request at 5000 ms, request_failed at 5400 gives re_time 400;
            // request_success at 5300 followed by exposure at 6100 gives pv_time 800.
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
            reportJson.put("log_day", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
            reportJson.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so an event is still sent after a failed put, with whatever fields
        // were already set.
        HTTP.reportV3(reportJson.toString());
    }

    private JSONObject buildBaseParams3() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ad_page", defaultAdPage);
            obj.put("ad_source", "gdt");
            obj.put("ad_type", "激励视频");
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

    @Override
    public void doLoad() {
        // Set here too, because the "request" report that would also reset requestTime is skipped
        // when ADPageUtils.isRequest() is false.
        requestTime = System.currentTimeMillis();
        if (ADPageUtils.isRequest()) {
            reportEvent3("request", "");
        }
        Report.onEvent("re-" + defaultAdPage);
        // When the SDK cannot be used, the load fails at once through onError2, and initialization
        // is started; this request is not retried.
        if (GDTADManagerHolder.isCanUse()) {
            ad.loadAD();
        } else {
            onError2("广点通SDK未初始化");
            AdUtils.initSDK();
        }
    }

    @Override
    public void doShow() {
        // The download confirmation listener is attached to this ad just before showAD, so it
        // covers this showing.
        GDTADManagerHolder.setDownloadConfirmListener(ad);
        ad.showAD();
    }


    @Override
    public void onADLoad() {
        if (ADPageUtils.isRequestSuccess()) {
            reportEvent3("request_success", "");
        }
        LogUtils.showMsg(LOG_TAG, "onADLoad");
        // A loaded ad is shown immediately rather than held for a later doShow call.
        doShow();
    }

    @Override
    public void onVideoCached() {
        LogUtils.showMsg(LOG_TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        LogUtils.showMsg(LOG_TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        if (ADPageUtils.isShow()) {
            reportEvent3("exposure", "");
        }

        LogUtils.showMsg(LOG_TAG, "onADExpose");
        Report.onEvent("pv-" + defaultAdPage);
        exposed = true;
        // Success is signalled on exposure, not on load or reward, so a load that never reaches
        // the screen does not count as success.
        invokeSuccess();
        A4Manager.csjRewardShow(adId, A4.AdPlatform.ylh, null);
    }

    @Override
    public void onReward(Map<String, Object> map) {
        LogUtils.showMsg(LOG_TAG, "onReward");
    }

    @Override
    public void onADClick() {
        if (firstClick) {
            if (ADPageUtils.isClick()) {
                reportEvent3("click", "");
            }
            A4Manager.csjRewardClick(adId, A4.AdPlatform.ylh);
        }
        firstClick = false;
        LogUtils.showMsg(LOG_TAG, "onADClick");
        Report.onEvent("ad-" + defaultAdPage);
        // Called on every click, not only the first, unlike the click report above.
        invokeAdLoad();
    }

    @Override
    public void onVideoComplete() {
        if (ADPageUtils.isComplete()) {
            reportEvent3("play_over", "");
        }
        LogUtils.showMsg(LOG_TAG, "onVideoComplete");
    }

    @Override
    public void onADClose() {
        if (ADPageUtils.isClose()) {
            reportEvent3("close", "");
        }
        LogUtils.showMsg(LOG_TAG, "onADClose");
        // Closing before any exposure is turned into an error via onError2, so the caller never
        // gets both invokeClose and a missing success.
        if (exposed) {
            invokeClose();
        } else {
            onError2("gdt ad not show");
        }
    }

    @Override
    public void onError(AdError adError) {
        if (ADPageUtils.isRequesttFailed()) {
            reportEvent3("request_failed", adError.getErrorMsg());
        }
        LogUtils.showMsg(LOG_TAG, "onError " + adError.getErrorMsg());
        onError2(adError.getErrorMsg());
    }
}
