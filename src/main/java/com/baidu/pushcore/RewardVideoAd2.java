/*
 * Loads one Kuaishou reward video ad, shows it as soon as loading succeeds, and on close reports
 * whether the reward was earned. doLoad checks the id, the SDK and its load manager, then requests
 * the ad, and the load listener passes the first ad to showRewardAd. That method's interaction
 * listener drives the inherited invokeSuccess, invokeAdLoad, invokeShow and invokeClose callbacks.
 * onRewardVerify sets the rewarded flag, and onPageDismiss reads it later. Every step sends a JSON
 * report through one reused JSONObject, with timings derived from the inherited requestTime and
 * responseTime fields. The canExpose and canClick flags limit exposure and click handling to once
 * per instance.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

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
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 快手激励视频广告，加载成功后直接展示；关闭时按是否已获得奖励回调。
 */
public class RewardVideoAd2 extends BaseAdLoader {

    public static final java.lang.String logTag = "---激励视频---";
    /**
     * Built on the first report and then changed in place; the request step sets neither re_time
     * nor pv_time, so it keeps whatever an earlier report left there.
     */
    private JSONObject reportData;
    /**
     * Cleared on the first video start, so exposure handling runs only once.
     */
    private boolean canExpose = true;
    /**
     * Cleared after the first handled click, so repeated clicks are only logged.
     */
    private boolean canClick = true;
    /**
     * Stays false until onRewardVerify fires; onPageDismiss chooses between invokeClose and
     * onError2 from it.
     */
    private boolean rewarded = false;

    public RewardVideoAd2(Activity activity, java.lang.String defaultAdPage, java.lang.String adId) {
        super(activity, defaultAdPage, adId);
    }

    @Override
    public void doLoad() {
        Report.onEvent("re-" + defaultAdPage);
        // An empty or null id fails here, before Long.parseLong could throw on it; a non-empty but
        // non-numeric id still throws below.
        if (TextUtils.isEmpty(adId)) {
            onError2("id不能为空");
            return;
        }
        if (!KsManager.isCanUse()) {
            onError2("快手未初始化");
            return;
        }
        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        // A null load manager is reported through onError2, and the method returns before any
        // request report.
        if (mLoadManager == null) {
            onError2("KsAdSDK.getLoadManager() == null");
            return;
        }
        KsScene scene = new KsScene.Builder(Long.parseLong(adId)).build();
        // Stores requestTime so that the later success or failure report can compute re_time.
        reportAdAction("request", "");
        mLoadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, java.lang.String msg) {
                LogUtils.showMsg(logTag, "onError " + code + ": " + msg);
                onError2("快手 激励视频 加载失败 " + code + "：" + msg);
                reportAdAction("request_failed", "onError " + code + ":" + msg);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                LogUtils.showLog(logTag, "onRewardVideoResult 激励视频\u2f34告数据请求成功");
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                LogUtils.showMsg(logTag, "onRewardVideoAdLoad");
                // Only the first ad is shown; a null or empty list becomes a request_failed report
                // plus onError2.
                if (list != null && list.size() > 0) {
                    reportAdAction("request_success", "");
                    KsRewardVideoAd temp = list.get(0);
                    showRewardAd(temp);
                } else {
                    reportAdAction("request_failed", "未拉取到广告");
                    sendAdAction("快手 激励视频 未拉取到广告");
                }
            }
        });
    }

    /**
     * Does nothing, because showing happens directly from the load callback.
     */
    @Override
    public void doShow() {

    }

    private void showRewardAd(KsRewardVideoAd temp) {
        // 设置交互监听后展示广告
        temp.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.showLog(logTag, "onAdClicked");
                // Only the first click reports, calls invokeAdLoad and records the click through
                // A4Manager; the flag then blocks the rest.
                if (isCanClick()) {
                    Report.onEvent("ad-" + defaultAdPage);
                    reportAdAction("click", "");
                    handleClickEnd();
                    A4Manager.csjRewardClick(adId, A4.AdPlatform.kuaishou);
                    setCanClick(false);
                }
            }

            @Override
            public void onPageDismiss() {
                LogUtils.showLog(logTag, "onPageDismiss");
                // The close report and invokeShow always run first. After that, a verified reward
                // leads to invokeClose, and no reward leads to onError2 with an empty message.
                reportAdAction("close", "");
                handleClose();
                if (isRewarded()) {
                    handleRewardGranted();
                } else {
                    sendRewardMessage("");
                }
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.showLog(logTag, "onVideoPlayEnd");
                // play_over is reported only if ADPageUtils.isComplete() is true when playback
                // ends.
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
                // Exposure is reported before play here, and only exposure computes pv_time, from
                // responseTime to now.
                if (isExposed()) {
                    Report.onEvent("pv-" + defaultAdPage);
                    reportAdAction("exposure", "");
                    reportAdAction("play", "");
                    handleExposure();
                    setCanExpose(false);
                    A4Manager.csjRewardShow(adId, A4.AdPlatform.kuaishou, null);
                }
            }

            @Override
            public void onVideoSkipToEnd(long l) {
                LogUtils.showLog(logTag, "onVideoSkipToEnd");
            }

            @Override
            public void onRewardVerify() {
                LogUtils.showLog(logTag, "onRewardVerify");
                // Only this callback sets the reward flag; the step and extra reward callbacks
                // below are left empty and change nothing.
                setRewarded(true);
            }

            @Override
            public void onRewardStepVerify(int i, int i1) {

            }

            @Override
            public void onExtraRewardVerify(int i) {

            }

        });
        temp.showRewardVideoAd(activity, null);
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

    private void sendRewardMessage(java.lang.String msg) {
        // A close without a reward reaches the caller as an error with an empty message.
        onError2(msg);
    }

    private boolean setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
        return this.rewarded;
    }

    /**
     * 上报广告行为及耗时，如 request、request_success、request_failed、click、exposure、play、play_over、close
     */
    private void reportAdAction(java.lang.String ad_action, java.lang.String msg) {
        if (reportData == null) {
            reportData = buildReportData();
        }
        try {
            reportData.put("ad_action", ad_action);
            reportData.put("message", msg);
            reportData.put("reqId", reqId);
            // Example: request at 2000 ms and request_failed at 2600 ms give re_time 600 and
            // pv_time 0. A later exposure at 5600 ms would give pv_time 3000, while click, play,
            // play_over and close send both values as 0.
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
            // Both strings come from one Date, so the day and the full timestamp always agree.
            reportData.put("log_day", format.format(date));
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            reportData.put("full_time", format.format(date));
        } catch (Exception e) {
            // A JSON error is only printed; the report is still sent with the fields that were
            // set.
            e.printStackTrace();
        }
        HTTP.reportV3(reportData.toString());
    }

    public boolean isRewarded() {
        return rewarded;
    }

    private void handleRewardGranted() {
        invokeClose();
    }

    public boolean isExposed() {
        return canExpose;
    }

    private void handleExposure() {
        invokeSuccess();
    }

    /**
     * Holds the app and device fields shared by every report from this instance; a failing put
     * leaves the remaining keys unset but the object is still returned.
     */
    private JSONObject buildReportData() {
        JSONObject adJson = new JSONObject();
        try {
            adJson.put("ad_page", defaultAdPage);
            adJson.put("ad_source", "kuaishou");
            adJson.put("ad_type", "激励视频");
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
