package com.raltelin.ad.baidu;

import androidx.annotation.Keep;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.jy.common.BaseApplication;
import com.jy.utils.AppGlobals;

/**
 * 百度 SDK 初始化
 */
@Keep
public class BaiduManager {
    private static volatile boolean isBdInit = false;

    public static void init(String appId) {
        try {
            if (!isBdInit) {
                new BDAdConfig.Builder()
                        .setAppName(BaseApplication.getBaseApplication().getAppName())
                        .setAppsid(appId)
                        .build(AppGlobals.getApplication())
                        .init();
                isBdInit = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isCanUse() {
        return isBdInit;
    }
}
