package com.raltelin.ad;

import android.os.Build;

import androidx.annotation.Keep;

import com.jy.common.Tools;
import com.jy.common.point.AliReport;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.utils.PhoneUtils;
import com.raltelin.apiad.utils.HTTP;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 广告打点：与 BaseAdInfoBean.pointUpload 同样的 JSON，经 HTTP.reportV3 上报
 */
@Keep
public class AdPointContent {
    public static final String close = "close";
    public static final String gromore = "gromore";
    public static final String baidu = "baidu";

    public static JSONObject getPointJSON(String action, String msg, String posId, String plat) {
        return build(action, msg, posId, plat, "datu");
    }

    public static JSONObject getChapingPointJSON(String action, String msg, String posId, String plat) {
        return build(action, msg, posId, plat, "chaping");
    }

    public static JSONObject getKaipingPointJSON(String action, String msg, String posId, String plat) {
        return build(action, msg, posId, plat, "kaiping");
    }

    private static JSONObject build(String action, String msg, String posId, String plat, String adType) {
        JSONObject logObject = new JSONObject();
        try {
            logObject.put("ad_action", action);
            logObject.put("message", msg);
            logObject.put("ad_id", posId);
            logObject.put("ad_source", plat);
            logObject.put("ad_type", adType);
            logObject.put("appid", AdUtils.getAppId(plat));
            logObject.put("re_time", 0);
            logObject.put("pv_time", 0);
            Date date = new Date();
            logObject.put("log_day", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
            logObject.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date));
            logObject.put("member_id", CacheManager.getUserId());
            logObject.put("system", "android");
            logObject.put("system_version", Build.VERSION.RELEASE);
            logObject.put("manufacturer", Build.BRAND);
            logObject.put("model", Build.MODEL);
            logObject.put("imei", PhoneUtils.getIMEI());
            logObject.put("channel", PhoneUtils.getChannel());
            logObject.put("package", Tools.getPkgName());
            logObject.put("app_version", PhoneUtils.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logObject;
    }

    private static void upload(JSONObject jsonObject, String reqId, long ms) {
        try {
            if (reqId != null) jsonObject.put("reqId", reqId);
            String action = jsonObject.optString("ad_action");
            if (action.equals("request_success") || action.equals("request_failed")) {
                jsonObject.put("re_time", ms);
            } else if (action.equals("1") || action.equals("exposure")) {
                jsonObject.put("pv_time", ms);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HTTP.reportV3(jsonObject.toString());
    }

    public static void pointUpload(String action, String msg, String page, String plat) {
        upload(getPointJSON(action, msg, page, plat), null, 0);
    }

    public static void pointUpload(String reqId, String action, String msg, String posId, String plat, long ms) {
        upload(getPointJSON(action, msg, posId, plat), reqId, ms);
    }

    public static void pointUploadChaPing(String action, String msg, String page, String plat) {
        upload(getChapingPointJSON(action, msg, page, plat), null, 0);
    }

    public static void pointUploadChaPing(String reqId, String action, String msg, String posId, String plat, long ms) {
        upload(getChapingPointJSON(action, msg, posId, plat), reqId, ms);
    }

    public static void pointUploadBanner(String action, String msg, String posId, String plat) {
        upload(build(action, msg, posId, plat, "banner"), null, 0);
    }

    public static void pointUploadSplash(String action, String msg, String adId, String plat) {
        upload(getKaipingPointJSON(action, msg, adId, plat), null, 0);
    }

    /**
     * 缓存命中情况：1 命中，2 未命中，3 受限
     */
    public static void aliCachePrice(String type, String code) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event", "cache_price");
            jsonObject.put("ad_type", type);
            jsonObject.put("code", code);
            AliReport.reportADEvent(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告位曝光机会
     */
    public static void aliPotExposure(String type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event", "pot_exposure");
            jsonObject.put("ad_type", type);
            AliReport.reportADEvent(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示前（预曝光）
     */
    public static void aliPreExposure(String reqId, String plat, String type, String adId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event", "pre_exposure");
            jsonObject.put("reqId", reqId);
            jsonObject.put("ad_source", plat);
            jsonObject.put("ad_type", type);
            jsonObject.put("ad_id", adId);
            AliReport.reportADEvent(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 达到 arpu / 展示次数 / 低价次数 上限时上报（阿里云日志）
     */
    public static void arpuOrShowNumPoint(String kind, String plat, String type) {
        arpuOrShowNumPoint(kind, plat, type, "");
    }

    public static void arpuOrShowNumPoint(String kind, String plat, String type, String adId) {
        AliReport.reportADEvent(build(kind, "", adId, plat, type));
    }

    public static void showNumPrice(String plat, String type, String adId, int price) {
        AliReport.reportADEvent(build("show_num_price", String.valueOf(price), adId, plat, type));
    }
}
