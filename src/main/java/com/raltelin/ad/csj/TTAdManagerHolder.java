package com.raltelin.ad.csj;

import android.content.Context;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jy.common.BaseApplication;

/**
 * 穿山甲 SDK 初始化
 */
@Keep
public class TTAdManagerHolder {
    private static volatile boolean sInit = false;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, String appId) {
        try {
            if (!sInit) {
                // Set before init so a fail() delivered synchronously inside init is not overwritten.
                sInit = true;
                TTAdSdk.init(context, new TTAdConfig.Builder()
                        .appId(appId)
                        .appName(BaseApplication.getBaseApplication().getAppName())
                        .build(), new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {
                        sInit = false;
                    }
                });
            }
        } catch (Exception e) {
            sInit = false;
            e.printStackTrace();
        }
    }

    public static boolean isCanLoadCsjAd() {
        return sInit;
    }

    public static int getDownloadType() {
        return 0;
    }
}
