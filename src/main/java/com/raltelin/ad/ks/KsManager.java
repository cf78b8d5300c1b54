package com.raltelin.ad.ks;

import androidx.annotation.Keep;

import com.jy.common.BaseApplication;
import com.jy.utils.AppGlobals;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * 快手 SDK 初始化
 */
@Keep
public class KsManager {
    private static volatile boolean isKsInit = false;

    public static void init(String appId) {
        try {
            if (!isKsInit) {
                isKsInit = KsAdSDK.init(AppGlobals.getApplication(), new SdkConfig.Builder()
                        .appId(appId)
                        .appName(BaseApplication.getBaseApplication().getAppName())
                        .build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isCanUse() {
        return isKsInit;
    }
}
