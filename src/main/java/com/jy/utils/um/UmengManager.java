package com.jy.utils.um;

import android.content.Context;
import android.text.TextUtils;

import com.jy.utils.utils.LogUtils;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

/**
 * Starts Umeng analytics in two steps: preInit with the app key and channel when the Application
 * starts, init once the user has agreed (and the day's user type allows it). Report sends events
 * only after init.
 */
public class UmengManager {

    private static Context appContext;
    private static String appKey;
    private static String appChannel;
    private static volatile boolean inited = false;

    public static void preInit(Context context, String key, String channel) {
        appContext = context == null ? null : context.getApplicationContext();
        if (appContext == null) appContext = context;
        appKey = key;
        appChannel = channel;
        LogUtils.showLog("---um---", "preInit channel=" + channel);
    }

    public static void init() {
        if (appContext == null || TextUtils.isEmpty(appKey)) {
            LogUtils.showLog("---um---", "init before preInit");
            return;
        }
        inited = true;
        LogUtils.showLog("---um---", "init channel=" + appChannel);
    }

    static boolean isInited() {
        return inited;
    }

    static Context context() {
        return appContext;
    }

    /** Asks the SDK for the device's OAID once and keeps it where SpManager reads "oaid". */
    public static void getOaid(Context context) {
        UMConfigure.getOaid(context, oaid -> {
            LogUtils.showLog("---um---", "oaid=" + oaid);
            if (!TextUtils.isEmpty(oaid)) {
                // SpManager's default store ("NORMAL"), which CacheManager.getOaid reads.
                MMKV.mmkvWithID("NORMAL", MMKV.MULTI_PROCESS_MODE).putString("oaid", oaid);
            }
        });
    }
}
