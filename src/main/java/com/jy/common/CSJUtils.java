/*
 * Builds a JSON object of device identifiers: stored oaid, IMEI, Android ID and MAC. If an
 * exception occurs, the fields added before it are kept and the partial object is still logged and
 * returned.
 */
package com.jy.common;

import androidx.annotation.Keep;

import com.baidu.pushcore.DeviceIdProvider;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;

import org.json.JSONObject;

@Keep
public class CSJUtils {
    public static JSONObject getJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oaid", SpManager.getString("oaid", ""));
            jsonObject.put("imei", DeviceIdProvider.getImei());
            jsonObject.put("android_id", PhoneUtils.getAndroidID());
            jsonObject.put("mac", DeviceIdProvider.getMac());

        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.showLog(CSJUtils.class.getSimpleName() + "_1", jsonObject.toString());

        return jsonObject;
    }
}
