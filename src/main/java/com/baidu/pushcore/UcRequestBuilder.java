/*
 * Builds the JSON request body for one ad platform, looked up by name through UcDatuManager. It
 * has four sections: device identifiers and OS details, app details from the platform record,
 * stored GPS coordinates, and a one-slot position array. Each helper catches its own exceptions,
 * so a problem yields a missing or partial section rather than a failed call. setConfig replaces
 * appKey, appId and packageName at runtime.
 */
package com.baidu.pushcore;

import com.raltelin.ad.uc.UcDatuManager;
import com.raltelin.ad.uc.UcPlatformBean;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.PhoneUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UcRequestBuilder {
    private static final String slotId = "YOUR_SLOT_ID";
    /**
     * Sent as the string "1" in req_cnt, meaning one ad per request.
     */
    private static final String reqCount = "1";
    private static String appKey = "YOUR_APP_KEY";
    private static String appId = "YOUR_APP_ID";
    private static String packageName = "com.example.app";

    /**
     * If findPlatform returns null, buildAppInfo keeps only fr and is_ssl, and buildPosInfo
     * returns an empty array because res.wid throws before the put. The request is still produced.
     */
    public static String buildRequest(String name) {
        JSONObject object = new JSONObject();
        try {
            UcPlatformBean res = UcDatuManager.getInstance().findPlatform(name);
            object.put("ad_device_info", buildDeviceInfo());
            object.put("ad_app_info", buildAppInfo(res));
            object.put("ad_gps_info", buildGpsInfo());
            object.put("ad_pos_info", buildPosInfo(res));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 设备信息
     */
    private static JSONObject buildDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("android_id", PhoneUtils.getAndroidID());
            deviceInfo.put("imei", PhoneUtils.getDeviceId());
            deviceInfo.put("oaid", CacheManager.getOaid());
            deviceInfo.put("devid", PhoneUtils.getDeviceId());
            deviceInfo.put("device", PhoneUtils.getDeviceId());
            deviceInfo.put("os", "android");
            deviceInfo.put("osv", android.os.Build.VERSION.RELEASE);
            // is_jb is 1 when isRoot returns 1 and 2 for any other value.
            deviceInfo.put("is_jb", PhoneUtils.isRoot() == 1 ? 1 : 2);
            deviceInfo.put("access", PhoneUtils.getNetworkTypeStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * 应用信息
     */
    private static JSONObject buildAppInfo(UcPlatformBean res) {
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("fr", "android");
            appInfo.put("is_ssl", "0");
            appInfo.put("pkg_name", res.pkg_name);
            appInfo.put("pkg_ver", PhoneUtils.getAppVersion());
            appInfo.put("app_name", res.app_name);
            // When the http.agent property is unset the value is null, and JSONObject.put removes
            // the key, so ua is absent.
            appInfo.put("ua", System.getProperty("http.agent"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * gps信息
     */
    private static JSONObject buildGpsInfo() {
        JSONObject appInfo = new JSONObject();
        try {
            // Coordinates are the stored strings, defaulting to "0" when nothing has been saved.
            appInfo.put("lat", SpManager.getString("lat", "0"));
            appInfo.put("lng", SpManager.getString("lng", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * 广告位信息
     */
    private static JSONArray buildPosInfo(UcPlatformBean res) {
        JSONArray posInfo = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            obj.put("slot_type", "0");
            obj.put("slot_id", slotId);
            obj.put("ad_style", "0");
            obj.put("req_cnt", reqCount);
            obj.put("wid", res.wid);
            posInfo.put(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return posInfo;
    }

    /**
     * 设置可能会变的；
     */
    public static void setConfig(String key, String id, String pack) {
        appKey = key;
        appId = id;
        packageName = pack;
    }
}
