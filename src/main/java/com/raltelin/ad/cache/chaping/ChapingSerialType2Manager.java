package com.raltelin.ad.cache.chaping;

import android.app.Activity;

import com.raltelin.ad.AdUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求类型 2 的插屏分层：按各平台配置的最高价决定请求顺序，由串行缓存加载
 */
public class ChapingSerialType2Manager {

    private static final ChapingSerialType2Manager INSTANCE = new ChapingSerialType2Manager();

    public static ChapingSerialType2Manager getInstance() {
        return INSTANCE;
    }

    /**
     * 没有单独的类型 2 请求，始终由 ChapingSerialCache 串行请求
     */
    public static boolean isCanRequest() {
        return false;
    }

    public void cache(Activity activity) {
        ChapingSerialCache.cache(activity);
    }

    /**
     * 平台的请求优先级：该平台插屏 id 中配置的最高价
     */
    public int getRequestLevel(String platform) {
        return maxConfigPrice(platform, "chaping");
    }

    public static int maxConfigPrice(String platform, String adType) {
        int level = 0;
        try {
            JSONObject adInfos = AdUtils.getAdInfos();
            JSONObject cache = adInfos == null ? null : adInfos.optJSONObject("cache");
            JSONArray configs = cache == null ? null : cache.optJSONArray("configs");
            if (configs == null) return 0;
            for (int i = 0; i < configs.length(); i++) {
                JSONObject config = configs.optJSONObject(i);
                if (config == null || !platform.equals(config.optString("name"))) continue;
                JSONArray ads = config.optJSONArray("ads");
                if (ads == null) continue;
                for (int j = 0; j < ads.length(); j++) {
                    JSONObject ad = ads.optJSONObject(j);
                    if (ad == null || !adType.equals(ad.optString("type"))) continue;
                    JSONArray ids = ad.optJSONArray("ids");
                    if (ids == null) continue;
                    for (int k = 0; k < ids.length(); k++) {
                        JSONObject id = ids.optJSONObject(k);
                        if (id != null && id.optInt("price") > level) {
                            level = id.optInt("price");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }
}
