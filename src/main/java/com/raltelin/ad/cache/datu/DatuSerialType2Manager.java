package com.raltelin.ad.cache.datu;

import android.app.Activity;

import com.raltelin.ad.cache.chaping.ChapingSerialType2Manager;

/**
 * 请求类型 2 的大图分层：按各平台配置的最高价决定请求顺序，由串行缓存加载
 */
public class DatuSerialType2Manager {

    private static final DatuSerialType2Manager INSTANCE = new DatuSerialType2Manager();

    public static DatuSerialType2Manager getInstance() {
        return INSTANCE;
    }

    /**
     * 没有单独的类型 2 请求，始终由 DatuSerialCache 串行请求
     */
    public static boolean isCanRequest() {
        return false;
    }

    public void cache(Activity activity) {
        DatuSerialCache.cache(activity);
    }

    /**
     * 平台的请求优先级：该平台大图 id 中配置的最高价
     */
    public int getRequestLevel(String platform) {
        return ChapingSerialType2Manager.maxConfigPrice(platform, "datu");
    }
}
