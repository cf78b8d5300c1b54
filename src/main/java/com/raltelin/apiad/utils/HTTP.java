/*
 * Sends ad-event reports and plain requests through OkGo. reportAdAction stamps a JSONObject with
 * the day, the time, the action and a message, then posts it to the v3 endpoint. Every POST first
 * goes through shouldFilter. For v3 and v5 reports, shouldFilter forwards the event to the
 * optional AdActionCallBack, runs onAdEvent on an IO thread, and passes exposure and click data to
 * the app's IAdShowReport. It then decides whether the POST is sent. Static AtomicBoolean flags
 * make each first-request-success notice happen at most once per ad type per process.
 */
package com.raltelin.apiad.utils;

import com.baidu.pushcore.AdExposureReportedEvent;
import com.baidu.pushcore.VideoCacheManager;
import com.raltelin.CommonHost;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdUtils;
import com.raltelin.interfaces.IAdShowReport;
import com.jy.common.BaseApplication;
import com.jy.common.Tools;
import com.jy.common.point.AliReport;
import com.jy.utils.um.Report;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HTTP {
    public static final String reportUrlV3 = CommonHost.host + "/api_v2/video_advert_events_v3";
    public static final String reportUrlV5 = CommonHost.host + "/api_v2/video_advert_events_v5";

    private static final AtomicBoolean firstReportFlag = new AtomicBoolean(true);


    /**
     * These flags are static, so each one turns false on first use and stays false until the
     * process restarts. getAndSet does the check and the clear in one atomic step, even when
     * several IO threads run onAdEvent.
     */
    private static final AtomicBoolean datuFirstReport = new AtomicBoolean(true);
    private static final AtomicBoolean chapingFirstReport = new AtomicBoolean(true);

    /**
     * A single static listener; each call to setActionCallBack replaces the previous one.
     */
    private static AdActionCallBack actionCallBack;

    public static void setActionCallBack(AdActionCallBack actionCallBack) {
        HTTP.actionCallBack = actionCallBack;
    }

    /**
     * Fire-and-forget GET: the response body is ignored, and failures are not passed back to the
     * caller.
     */
    public static void sendGet(String url) {
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    public static void sendGetWithCallback(String url, StringCallback stringCallback) {
        OkGo.get(url).execute(stringCallback);
    }

    public static void postJson(String url, String jsonStr) {
        // A blocked report is dropped silently, with no callback to the caller.
        if (shouldFilter(url, jsonStr)) return;

        OkGo.<String>post(url).upString(jsonStr, MediaType.parse("application/json; charset=utf-8"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }
                });
    }

    private static void onAdEvent(String event, JSONObject jsonObject) {
        try {
            AliReport.reportADEvent2(jsonObject);
        } catch (Exception ex) {
        }

        // For example, the first request_success with ad_type "datu" calls firstAdReqSuccess, and
        // later datu successes find the flag already false. Ad types other than chaping and datu
        // leave isFirst false and are never reported.
        if (BaseApplication.isNeedReportDatuOrChapingFirst && BaseApplication.getBaseApplication().isNewRegisterUser() && event.equals("request_success")) {
            String adType = jsonObject.optString("ad_type");
            boolean isFirst = false;
            if (adType.equals("chaping")) {
                isFirst = chapingFirstReport.getAndSet(false);
            } else if (adType.equals("datu")) {
                isFirst = datuFirstReport.getAndSet(false);
            }
            if (isFirst) {
                Tools.firstAdReqSuccess(jsonObject.optString("ad_id"), adType);
            }
        }

        // This runs on the IO thread started from shouldFilter, so EventBus subscribers receive
        // the event off the main thread unless their thread mode moves it.
        if (event.equals("exposure")) {
            VideoCacheManager.getInstance().markFirstVideoPlayed();
            EventBus.getDefault().post(new AdExposureReportedEvent());
        }
    }

    public static void report(JSONObject jsonObject, String event) {
        reportAdAction(jsonObject, event, "");
    }

    /**
     * Adds fields to the caller's JSONObject in place, overwriting any existing keys with the same
     * names. Both timestamps come from one Date, so log_day and full_time always agree.
     */
    public static void reportAdAction(JSONObject jsonObject, String event, String message) {
        try {
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            jsonObject.put("log_day", simpleDateFormat.format(date));

            StringBuilder sb = new StringBuilder("");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            sb.append(formatter.format(date));
            jsonObject.put("full_time", sb.toString());

            jsonObject.put("ad_action", event);
            jsonObject.put("message", message);

            reportV3Raw(reportUrlV3, jsonObject.toString());
        } catch (Exception e) {
            // A JSON error, or anything else thrown while building or posting the report, is sent
            // to Report and then swallowed.
            Report.reportError(e);
            e.printStackTrace();
        }
    }

    public static void reportV3(String jsonStr) {
        postJson(reportUrlV3, jsonStr);
    }

    public static void postJsonTo(String url, String json) {
        postJson(url, json);
    }

    public static void reportV5(String jsonStr) {
        postJson(reportUrlV5, jsonStr);
    }

    // Always posts to the v3 endpoint; url is ignored
    public static void reportV3Raw(String url, String jsonStr) {
        postJson(reportUrlV3, jsonStr);
    }

    private static boolean shouldFilter(String url, String jsonStr) {
        boolean block = false;
        try {
            // Only report URLs are inspected; any other URL leaves block false and is always sent.
            // The v3 check matches the path suffix, while the v5 check matches the full URL.
            if (url.endsWith("/api_v2/video_advert_events_v3") || url.endsWith(reportUrlV5)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String event = jsonObject.optString("ad_action");
                if (event.contains("未初")) {
                    AdUtils.initSDK();
                }

                // These actions are always sent, and they skip the callback, onAdEvent and the
                // show and click reports below.
                if (event.equals("install") || event.equals("start") || event.equals("login")
                        || event.equals("weixindenglu") || event.equals("new_shouye")
                        || event.equals("weixin_login")) {
                    return false;
                }
                try {
                    if (actionCallBack != null) {
                        actionCallBack.back(jsonObject);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // onAdEvent runs on an IO thread, so postJson returns without waiting for it.
                Observable.just(jsonObject).subscribeOn(Schedulers.io())
                        .subscribe(eventObject -> onAdEvent(event, eventObject), Throwable::printStackTrace);
                if (event.equals("exposure") || event.equals("1")) {    //1展示 2点击
                    IAdShowReport adShowReport = BaseApplication.getBaseApplication().getAdShowReport();
                    if (adShowReport != null) {
                        String adid = jsonObject.optString("ad_id");
                        String arpu;
                        // v5 payloads carry the value in message. For v3, the configured ARPU is
                        // scaled by 100 and truncated; for example, 0.125 becomes 12.5 and then
                        // "12".
                        if (url.endsWith(reportUrlV5)) {
                            arpu = jsonObject.optString("message");
                        } else {
                            arpu = "" + (int) (AdUtils.getArpuByJsonConfig(adid) * 100.0);
                        }
                        adShowReport.showAd(adid, jsonObject.optString("ad_source"), jsonObject.optString("ad_type"), arpu);
                    }
                }
                if (event.equals("click") || event.equals("2")) {
                    IAdShowReport adShowReport = BaseApplication.getBaseApplication().getAdShowReport();
                    if (adShowReport != null) {
                        String adid = jsonObject.optString("ad_id");
                        String arpu;
                        if (url.endsWith(reportUrlV5)) {
                            arpu = jsonObject.optString("message");
                        } else {
                            arpu = "" + (int) (AdUtils.getArpuByJsonConfig(adid) * 100.0);
                        }
                        adShowReport.clickAd(adid, jsonObject.optString("ad_source"), jsonObject.optString("ad_type"), arpu);
                    }
                }

                // The event is sent only when ADPageUtils enables it for its type
                if (!(event.equals("exposure") || event.equals("1")) || !ADPageUtils.show()) {
                    if (!(event.equals("click") || event.equals("2")) || !ADPageUtils.click()) {
                        if (!event.equals("request") || !ADPageUtils.request()) {
                            if (!event.equals("request_success") || !ADPageUtils.requestSuccess()) {
                                if (!event.equals("request_failed") || !ADPageUtils.requesttFailed()) {
                                    if (!event.equals("close") || !ADPageUtils.close()) {
                                        // Reached only when the event matches none of the six
                                        // types with its flag enabled; for example, "close" while
                                        // ADPageUtils.close() returns false.
                                        block = true;
                                    } else {
                                        block = false;
                                    }
                                } else {
                                    block = false;
                                }
                            } else {
                                block = false;
                            }
                        } else {
                            block = false;
                        }
                    } else {
                        block = false;
                    }
                } else {
                    block = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed JSON body, or any other exception, lets the post go through unfiltered.
            block = false;
        }
        return block;
    }

    /**
     * Receives the parsed report for every v3 or v5 event except the always-sent actions. It runs
     * on the caller's thread before the send decision, and any exception it throws is caught and
     * printed.
     */
    public interface AdActionCallBack {
        void back(JSONObject jsonObject);
    }
}
