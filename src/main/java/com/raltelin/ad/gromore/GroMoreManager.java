package com.raltelin.ad.gromore;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import androidx.annotation.Keep;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.utils.PhoneUtils;
import com.jy.utils.utils.UI;

@Keep
public class GroMoreManager {
    /**
     * Set once initialize returns. Later init calls do nothing, even with a different appId.
     */
    private static boolean sInit;
    public static final float scale = 0.8f;


    public static GMAdConfig buildV2Config(Context context, String appId) {
        GMConfigUserInfoForSegment u = new GMConfigUserInfoForSegment();
        u.setUserId(CacheManager.getUserId());
        u.setChannel(PhoneUtils.getChannel());

        return new GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName(BaseApplication.getBaseApplication().getAppName())
                .setDebug(false)
                .setPublisherDid(getAndroidId(context))
                .setOpenAdnTest(false)
                .setConfigUserInfoForSegment(u)
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false)
                        .setTitleBarTheme(0)
                        .setAllowShowNotify(true)
                        .setAllowShowPageWhenScreenLock(true)
                        .setDirectDownloadNetworkType(4, 5, 3, 2)
                        .setIsUseTextureView(true)
                        .setNeedClearTaskReset()
                        .setKeywords("")
                        .build())
                .build();
    }

    private static void doInit(Context context, String appId) {
        if (!sInit) {
            GMMediationAdSdk.initialize(context, buildV2Config(context, appId));
            sInit = true;
        }
    }
    public static int getDownloadType(){
        return 0;
    }

    public static GMAdSlotInterstitialFull fullChapingConfig(){
        int screenWidthDp = UI.px2dip(UI.getScreenWidth()*scale);
        int screenHeightDp = screenWidthDp * 3/2;

        // The download type comes from TTAdManagerHolder, not from getDownloadType in this class.
        return new GMAdSlotInterstitialFull.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .setVolume(.5f)
                .setMuted(false)
                .setUserID(CacheManager.getUserId())
                .setRewardName("金币")
                .setRewardAmount(3)
                .setDownloadType(TTAdManagerHolder.getDownloadType())
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT )
                .build();
    }

    public static void init(Context context, String appId) {
        doInit(context, appId);
    }
    /**
     * True only after doInit has reached GMMediationAdSdk.initialize, which also means init has
     * been called.
     */
    public static boolean isCanLoadAd() {
        return sInit;
    }



    /**
     * 获取 androidId，失败时返回 null
     */
    public static String getAndroidId(final Context context) {
        String androidId = null;
        // Any failure is logged and null is returned, so callers must accept a null id.
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }
}
