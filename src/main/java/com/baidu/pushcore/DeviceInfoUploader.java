package com.baidu.pushcore;

import com.jy.common.Tools;
import com.jy.common.net.CommonApiService;
import com.jy.utils.cache.SpManager;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Sends the device profile (DeviceInfoJson) to the activation endpoint at most once a day.
 */
public class DeviceInfoUploader {
    public static final String KEY = "device_info_upload_day";

    public static synchronized void uploadOncePerDay() {
        String today = Tools.today();
        if (today.equals(SpManager.getString(KEY, ""))) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(DeviceInfoJson.buildDeviceInfo());
            jo.put("package", Tools.getPkgName());
            HashMap<String, Object> map = new HashMap<>();
            Iterator<String> it = jo.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, jo.opt(key));
            }
            // The day is stored only once the server has answered, so a failed upload is tried
            // again on the next start.
            CommonApiService.getApi().activation2(map).subscribeOn(Schedulers.io())
                    .subscribe(resp -> SpManager.save(KEY, today), Throwable::printStackTrace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
