/*
 * Shows a rewarded video served by the app's own ad server. doLoad only counts the request, and
 * doShow posts the package and ad id to ZiyouVideoActivity.ad_detail_url. A 200 response with an
 * ad entity stores the returned type and id, reports request_success and opens ZiyouVideoActivity
 * with the ad and the event parameters. The callback registered before that launch passes show,
 * click and close to the BaseAdLoader hooks and posts events to the video advert events endpoint.
 * Unlike the listener-based loaders, sendAdEvent builds fresh JSON for each event.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.os.Build;

import com.raltelin.CommonHost;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.apiad.utils.HTTP;
import com.raltelin.ziyou_ad.ZiyouAdCallback;
import com.raltelin.ziyou_ad.bean.RespResultEntity;
import com.raltelin.ziyou_ad.bean.ZiyouAdInfoEntity;
import com.raltelin.ziyou_ad.fm.ZiyouVideoActivity;
import com.jy.common.Tools;
import com.jy.http.JsonCallBack;
import com.jy.http.OkGo;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;

// 同包中存在同名类，需显式导入
import java.lang.String;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class ZiyouRewardVideo extends BaseAdLoader {
    public ZiyouRewardVideo(Activity activity, String defaultAdPage, String adId, boolean showRetry) {
        super(activity, defaultAdPage, adId);
        this.showRetry = showRetry;
    }

    /**
     * A value of 1 labels events as rewarded video and any other value as full-screen video; it is
     * replaced by the server's adType after a successful request.
     */
    private int adType2 = 1;

    public static final String LOG_TAG = "---ZiyouRewardVideo---";
    private boolean showRetry = true;

    @Override
    public void doLoad() {
        // No network call is made here; the ad is fetched only when doShow runs.
        Report.onEvent("re-" + defaultAdPage);
    }

    @Override
    public void doShow() {
        requestAdInfo();
    }



    private void launchVideoPage(ZiyouAdInfoEntity bean) {
        // A null or finishing activity returns without calling any BaseAdLoader hook, so the
        // caller gets no success or error.
        if (activity != null && !activity.isFinishing()) {
            // Registered through a static setter before jump, so the activity launched next
            // reports to this loader.
            ZiyouVideoActivity.setZiyouAdCallback(new ZiyouAdCallback() {
                @Override
                public void onAdLoadError(String s) {
                    LogUtils.showLog(LOG_TAG, "onAdLoadError: " + s);

                    onError2(s);
                }

                @Override
                public void onAdLoadSuccess() {
                    LogUtils.showLog(LOG_TAG, "onAdLoadSuccess");

                }

                @Override
                public void onAdPlayError() {
                    LogUtils.showLog(LOG_TAG, "onAdPlayError");

                }

                @Override
                public void onAdPlayComplate() {
                    LogUtils.showLog(LOG_TAG, "onAdPlayComplate");

                }

                @Override
                public void onAdShow(int i, String s) {
                    Report.onEvent("pv-" + defaultAdPage);
                    invokeSuccess();
                    LogUtils.showLog("==========", "ziyou adId: " + s);
                    onAdEvent("ownad", s);
                    if (ADPageUtils.isShow()) {
                        sendAdEvent("exposure", "没有广告");
                    }
                }

                @Override
                public void onAdClick(int i, String s) {
                    LogUtils.showLog(LOG_TAG, "onAdClick " + s);

                    Report.onEvent("ad-" + defaultAdPage);
                    // Every click runs the counter, invokeAdLoad and the click event; there is no
                    // first-click guard here.
                    invokeAdLoad();
                    if (ADPageUtils.isClick()) {
                        sendAdEvent("click", "");
                    }
                }

                @Override
                public void onAdClose() {
                    LogUtils.showLog(LOG_TAG, "onAdClose");

                    // The close event is sent before invokeClose, and invokeClose runs on every
                    // close without any reward verification.
                    if (ADPageUtils.isClose()) {
                        sendAdEvent("close", "");
                    }
                    invokeClose();

                }

                @Override
                public void onNoAd() {
                    LogUtils.showLog(LOG_TAG,"onNoAd");

                    onError2( "noAd");
                }
            });
            // The parameters are built at this point, so they carry the id and type just returned
            // by the server.
            ZiyouVideoActivity.jump(activity, bean, buildEventParams().toString());

        }
    }



    /**
     * A new object per call means no fields carry over between events; advert_id and event repeat
     * ad_id and ad_action. Any exception also skips the post, since the post is inside the try.
     */
    private void sendAdEvent(String event, String content) {
        try {
            JSONObject obj = buildEventParams();

            obj.put("ad_action", event);
            obj.put("message", content);
            obj.put("advert_id", adId);
            obj.put("event", event);
            obj.put("type", "激励视频");
            Date date = new Date();
            obj.put("log_day", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
            obj.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date));


            HTTP.postJsonTo(CommonHost.host + "/api_v2/video_advert_events_v3", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request sends the current adId; a successful response replaces it, so a second doShow
     * asks for the server-returned id instead of the configured one.
     */
    private void requestAdInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("package", Tools.getPkgName());
            obj.put("ad_id", adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.instance().post(ZiyouVideoActivity.ad_detail_url, obj, new JsonCallBack<RespResultEntity>() {
            @Override
            public void error(Exception e) {
                e.printStackTrace();
                onError2( "请求出错");
            }

            @Override
            public void success(RespResultEntity data) {
                try {
                    // Any other code, or a missing entity, reports for example "404:没有广告"; a null
                    // data object throws inside the try and reports "数据异常".
                    if (data.code == 200 && data.adInfoEntity != null) {

                        adType2 = data.adInfoEntity.adType;

                        adId = data.adInfoEntity.id;
                        if (ADPageUtils.isRequestSuccess()) {
                            sendAdEvent("request_success", "");

                        }

                        launchVideoPage(data.adInfoEntity);

                    } else {
                        onError2(      data.code + ":没有广告");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onError2(  "数据异常");
                }
            }

        });
    }

    /**
     * Several keys repeat others: package is put twice with the same value, version mirrors
     * app_version and uid mirrors member_id; appid comes from adPageName.
     */
    private JSONObject buildEventParams() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("ad_page", defaultAdPage);
            obj.put("ad_source", "ownad");
            obj.put("ad_type", adType2 == 1 ? "激励视频" : "全屏视频");
            obj.put("appid", adPageName);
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
            obj.put("package", Tools.getPkgName());
            obj.put("version", PhoneUtils.getAppVersion());
            obj.put("type", "激励视频");
            obj.put("uid", CacheManager.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
