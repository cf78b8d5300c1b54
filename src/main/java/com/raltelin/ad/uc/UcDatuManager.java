package com.raltelin.ad.uc;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.baidu.pushcore.UcRequestBuilder;
import com.google.gson.Gson;
import com.jy.utils.utils.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.raltelin.CommonHost;
import com.raltelin.ad.NoAdCall;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/**
 * UC 大图广告：平台列表来自广告配置，按平台请求广告并缓存，展示时取出
 */
@Keep
public class UcDatuManager {
    public static final String TAG = "--- uc ---";
    public static final String adUrl = CommonHost.host + "/nativead";

    private static final UcDatuManager INSTANCE = new UcDatuManager();

    public static UcDatuManager getInstance() {
        return INSTANCE;
    }

    private final List<UcPlatformBean> platforms = new ArrayList<>();
    private final LinkedList<Map<String, Object>> ads = new LinkedList<>();

    public synchronized void loadPlatforms(JSONArray data) {
        platforms.clear();
        if (data == null) return;
        Gson gson = new Gson();
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.optJSONObject(i);
            if (obj != null) {
                platforms.add(gson.fromJson(obj.toString(), UcPlatformBean.class));
            }
        }
    }

    public synchronized UcPlatformBean findPlatform(String name) {
        for (UcPlatformBean bean : platforms) {
            if (bean.name != null && bean.name.equals(name)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 依次向各平台请求，取到一条即放入缓存；都没有时回调 noAdCall
     */
    public void fetchAd(boolean isCache, NoAdCall noAdCall) {
        List<UcPlatformBean> list;
        synchronized (this) {
            list = new ArrayList<>(platforms);
        }
        fetchAd(list, 0, isCache, noAdCall);
    }

    private void fetchAd(List<UcPlatformBean> list, int index, boolean isCache, NoAdCall noAdCall) {
        if (index >= list.size()) {
            if (noAdCall != null) noAdCall.back();
            return;
        }
        String name = list.get(index).name;
        OkGo.<String>post(adUrl).upString(UcRequestBuilder.buildRequest(name), MediaType.parse("application/json; charset=utf-8"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Ad ad = parseAd(response.body());
                        if (ad == null) {
                            fetchAd(list, index + 1, isCache, noAdCall);
                            return;
                        }
                        LogUtils.showLog(TAG, "fetchAd " + name + " " + ad.getAdId() + " cache: " + isCache);
                        Map<String, Object> map = new HashMap<>();
                        map.put("name", name);
                        map.put("ad", ad);
                        synchronized (UcDatuManager.this) {
                            ads.add(map);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        fetchAd(list, index + 1, isCache, noAdCall);
                    }
                });
    }

    /**
     * 响应：{"slot_ad":[{"ad":[Ad...]}]}，取第一条
     */
    private static Ad parseAd(String body) {
        try {
            if (TextUtils.isEmpty(body)) return null;
            JSONArray slotAd = new JSONObject(body).optJSONArray("slot_ad");
            if (slotAd == null || slotAd.length() == 0) return null;
            JSONObject slot = slotAd.optJSONObject(0);
            JSONArray adArr = slot == null ? null : slot.optJSONArray("ad");
            if (adArr == null || adArr.length() == 0) return null;
            return new Gson().fromJson(adArr.optJSONObject(0).toString(), Ad.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取出一条缓存的广告 {"name":平台名, "ad":Ad}，没有时为 null；isCache 为 true 时取出后再请求下一条
     */
    public Map pollAdWithName(boolean isCache) {
        Map<String, Object> map;
        synchronized (this) {
            map = ads.poll();
        }
        if (isCache) {
            fetchAd(true, null);
        }
        return map;
    }
}
