/*
 * Collects OS, network, screen, device-identifier and app details into one JSON object and returns
 * its string form. Each value comes from PhoneUtils, CacheManager or Build. The aaid, idfa and
 * idfv keys are always empty strings, and orientation is always 0. A single try wraps every put,
 * so if one getter or put throws, the later keys are skipped and the partly filled object is still
 * returned.
 */
package com.baidu.pushcore;

import android.os.Build;

import com.jy.utils.cache.CacheManager;
import com.jy.utils.utils.PhoneUtils;

import org.json.JSONObject;

public class DeviceInfoJson {

    public static String buildDeviceInfo(){

        JSONObject jo = new JSONObject();

        try {
            jo.put("os","android");
            // osv is the numeric API level from SDK_INT, not the release name.
            jo.put("osv", Build.VERSION.SDK_INT);
            jo.put("carrier", PhoneUtils.getCarrier());
            jo.put("network", PhoneUtils.getNetworkType());
            jo.put("resolution",PhoneUtils.getResolution());
            jo.put("density", PhoneUtils.getDensity());
            jo.put("aid", PhoneUtils.getAndroidID());
            jo.put("oaid", CacheManager.getOaid());
            jo.put("imei", PhoneUtils.getIMEI());
            jo.put("imsi",PhoneUtils.getIMSI());
            jo.put("aaid","");
            jo.put("idfa", "");
            jo.put("idfv", "");
            jo.put("mac", PhoneUtils.getMac());
            jo.put("orientation", 0);
            jo.put("vendor", PhoneUtils.getVendor());
            jo.put("model", PhoneUtils.getModel());
            jo.put("lan",  PhoneUtils.getLan());
            jo.put("root", PhoneUtils.isRoot());
            jo.put("sim_count", PhoneUtils.getSimCount());
            jo.put("dev_debug", PhoneUtils.isDevDebug());
            jo.put("bundle", PhoneUtils.getApplicationId());
            jo.put("app_version", PhoneUtils.getAppVersion());
            jo.put("app_version_code", PhoneUtils.getAppVersionCode());
            jo.put("channel", PhoneUtils.getChannel());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jo.toString();

    }

}
