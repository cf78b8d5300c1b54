/*
 * Starts ad preloading for an Activity and keeps login, location, device-ID and per-ad-unit fill
 * statistics in the key-value store behind SpManager. cacheAd leads to cache, which does nothing
 * when BlackTool.isBlack() is true, otherwise reads the ad configuration, starts video bidding,
 * and adds big-image, interstitial and banner preloading unless the configuration marks video
 * first. With no configuration it schedules up to three retries, each three seconds after the
 * previous attempt, through checkConfigTask. updateCacheInfoFenceng counts requests and successes
 * per ad type, day, code and unit ID, and isCanRequsetFenceng reads those counts to decide whether
 * a unit may still be requested.
 */
package com.jy.utils.cache;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.pelvonia.ad.BiddingResult;
import com.pelvonia.ad.bean.datu.render.LineManager;
import com.baidu.pushcore.VideoCacheManager;
import com.raltelin.ad.AdPointContent;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.NoAdCall;
import com.raltelin.ad.sdk.A4Manager;
import com.raltelin.ad.cache.banner.BannerCacheManager;
import com.raltelin.ad.cache.chaping.ChapingCacheManager;
import com.raltelin.ad.cache.datu.DatuCacheManager;
import com.raltelin.ad.chaping.ChapingManager;
import com.raltelin.ad.datu.DatuManager;
import com.jy.common.InitCommonData;
import com.jy.common.Tools;
import com.jy.common.net.ApiService;
import com.jy.common.net.ApiVvService;
import com.jy.common.net.BlackTool;
import com.jy.common.point.AliReport;
import com.jy.utils.AppGlobals;
import com.jy.utils.utils.GetAppInfo;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.MD5;
import com.jy.utils.utils.PhoneUtils;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

@Keep
public class CacheManager {
    /**
     * Retry budget shared by all activities for the whole process: each scheduled retry takes one,
     * and once it reaches 0 no more are scheduled, even for a new Activity.
     */
    private static final AtomicInteger checkMaxNum = new AtomicInteger(3);
    /**
     * Time taken from InitCommonData just before video bidding starts; public and mutable static
     * state.
     */
    public static long satrttime;
    /**
     * Set from the config's cache.video field; keeps its previous value when the cache object is
     * absent, and setVideoFirst can also change it.
     */
    private static boolean isVideoFirst;


    private static void cache(Activity activity) {
        // Checked again here because the delayed retries call cache directly, not through cacheAd.
        if (BlackTool.isBlack()) {
            return;
        }
        JSONObject adInfos = AdUtils.getAdInfos();

        if (adInfos != null) {
            JSONObject cacheInfo = adInfos.optJSONObject("cache");
            if (cacheInfo != null) {
                // Only an exact 1 enables video first: {"cache":{"video":1}} gives true, while a
                // missing field or 0 gives false.
                isVideoFirst = cacheInfo.optInt("video", 0) == 1;
            }

            LogToFile.adRequestState("开始请求价格分层广告 video: " + isVideoFirst,
                    System.currentTimeMillis()
            );
            BiddingResult.logBidding("视频优先: " + isVideoFirst);

            // 开始预加载视频
            satrttime = InitCommonData.getTimeMillis();
            AliReport.videoFirstReport("satrttime", satrttime);
            // Video bidding starts in both modes; only the big-image and interstitial preload
            // depends on the flag.
            VideoCacheManager.getInstance().requestCacheBidding(activity);
            if (!isVideoFirst) { //非视频优先 预加载大图插屏
                cacheDatuChaping(activity);
            }
        } else {
            BiddingResult.logBidding("未拉取到广告配置");
            try {
                // No config yet, so a delayed retry is scheduled; exceptions from scheduling are
                // printed and swallowed so the caller carries on.
                checkConfigTask(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void cacheAd(Activity activity) {
        if (BlackTool.isBlack()) {
            return;
        }
        cache(activity);
    }

    public static void cacheDatu(Activity activity) {
    }

    public static void cacheDatuChaping(Activity activity) {
        LogToFile.adRequestState("开始请求 大图 插屏", System.currentTimeMillis());
        BiddingResult.logBidding("请求开始 大图/插屏 " + System.currentTimeMillis());

        // The steps below do not depend on this callback, which only logs completion.
        LineManager.getInstance().loadAdCache(activity, new NoAdCall() {
            @Override
            public void back() {
                BiddingResult.logBidding("datu_line 请求完毕 " + System.currentTimeMillis());
            }
        });

        // isCanUsePreCache chooses per type between the plain manager's cache and the
        // cache-manager singleton; big image and interstitial are decided independently, and
        // banner is cached in every case.
        if (AdUtils.isCanUsePreCache("datu")) {
            DatuManager.cache(activity);
        } else {
            DatuCacheManager.getInstance().cache(activity);
        }

        if (AdUtils.isCanUsePreCache("chaping")) {
            ChapingManager.cache(activity);
        } else {
            ChapingCacheManager.getInstance().cache(activity);

        }
        BannerCacheManager.getInstance().cache(activity);
    }

    private static void checkConfigTask(Activity activity) {
        // Budget spent: give up silently, leaving the ad config unloaded for this path.
        if (checkMaxNum.get() < 1) {
            return;
        }

        // A null or finishing Activity schedules nothing and does not consume the budget.
        if (activity != null && !activity.isFinishing()) {
            checkMaxNum.addAndGet(-1);
            // Observable.timer emits once after 3 s on RxJava's computation scheduler by default,
            // so cache runs off the main thread.
            Observable.timer(3000, TimeUnit.MILLISECONDS).subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    retryCache((Long) o);
                }

                public void retryCache(Long aLong) {
                    try {
                        // The Activity may have finished during the delay, so it is checked again
                        // before retrying.
                        if (!activity.isFinishing()) {
                            cache(activity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Consumer() {
                // The error path retries exactly like the success path.
                @Override
                public void accept(Object o) {
                    retryCache((Throwable) o);
                }

                public void retryCache(Throwable throwable) {
                    try {
                        if (!activity.isFinishing()) {
                            cache(activity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Clears a whole SharedPreferences file by name through the Application; a null Application or
     * any other failure is printed and ignored.
     */
    public static void clearSpData(String spName) {
        try {
            AppGlobals.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE).edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login state lives in both the MMKV store (save) and the common_sp SharedPreferences file
     * (spSave), so both copies are blanked, along with the in-memory API tokens and the stored ad
     * config.
     */
    public static void clearToken() {
        //清空app登录态
        SpManager.spSave("uid", "");
        SpManager.spSave("token", "");
        SpManager.save("uid", "");
        SpManager.save("token", "");
        ApiService.setApiToken("");
        ApiVvService.setApiToken("");
        SpManager.save("jy_ad_config", "");
        // The key carries today's date, so only today's uu_type entry is reset to -1.
        SpManager.save(Tools.today() + "uu_type", -1);
        // Each call wipes an entire named preferences file, not single keys.
        clearSpData("um_session_id");
        clearSpData("umeng_common_config");
        clearSpData("um_pri");
        clearSpData("UM_PROBE_DATA");
        clearSpData("umeng_common_location");
        clearSpData("umeng_general_config");
        clearSpData("umeng_socialize");
        clearSpData("umeng_sp_zdata");
    }

    /**
     * When the stored value is empty or the default "0", it is rebuilt as the MD5 of
     * GetAppInfo.getPhoneId() and saved only if non-empty, so a failed derivation is retried on
     * the next call.
     */
    public static String getChenyingUserId() {
        String result = SpManager.getString(CacheKeys.chenyingUserId, "0");
        if (TextUtils.isEmpty(result) || result.equals("0")) {//可能为空了
            result = MD5.md5(GetAppInfo.getPhoneId());
            if (!TextUtils.isEmpty(result)) {
                SpManager.save(CacheKeys.chenyingUserId, result);
            }
        }
        return result;
    }

    public static String getCityCode() {
        return SpManager.getString("cityCode", "110114");
    }

    @Keep
    public static String getCityName() {
        return SpManager.getString("cityName", "北京市");
    }

    /**
     * Stored widths below 100 are treated as unusable: 80 returns 320, while 100 returns 100.
     */
    public static int getDatuWidth() {
        int width = SpManager.getInt("datu_width", 320);
        return width < 100 ? 320 : width;
    }

    public static String getOaid() {
        return SpManager.getString("oaid", "");
    }

    @Keep
    public static String getPhoneId() {
        // MMKV's default instance is read first; an empty value or one containing "unkn" falls
        // back to phone_id in SpManager's NORMAL store, which updatePhoneId writes.
        final MMKV mmkv = MMKV.defaultMMKV();
        String phoneIdMmkv = mmkv.getString("phone_id", "");
        if (TextUtils.isEmpty(phoneIdMmkv) || phoneIdMmkv.contains("unkn")) {
            return SpManager.getString("phone_id", "");
        } else {
            return phoneIdMmkv;
        }
    }

    @Keep
    public static String getToken() {
        // The MMKV copy wins; the common_sp SharedPreferences copy is used only when it is empty.
        String token = SpManager.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            return SpManager.spGet("token", "");
        }
        return token;
    }

    @Keep
    public static String getUserId() {
        // Same two-store lookup as getToken: MMKV first, then common_sp.
        String uid = SpManager.getString("uid", "");
        if (TextUtils.isEmpty(uid)) {
            return SpManager.spGet("uid", "");
        }

        return uid;
    }

    /**
     * Decides whether an ad unit may be requested today from counts stored under
     * fc+type+date+code+unitId; r is the request threshold and s the success count at or below
     * which the unit is marked bad. No record, or any exception, yields true.
     */
    public static boolean isCanRequsetFenceng(String type, String code, String unitId, int r, int s) {
        try {
            String cKey = "fc" + type + Tools.today() + code + unitId;
            String info = SpManager.getString(cKey, "");
            if (!TextUtils.isEmpty(info)) {
                JSONObject jsonObject = new JSONObject(info);
                // Once marked bad, the unit stays blocked for the rest of the day, because the key
                // includes today's date.
                if (jsonObject.optBoolean("isBad", false)) {
                    LogToFile.cacheAdLog(type + " " + code + " 分层 该ID填充率过低 不再请求 id: " + unitId);
                    return false;
                }
                int request = jsonObject.optInt("request", 0);
                int success = jsonObject.optInt("success", 0);
                // Example with r=10, s=1: 7 requests is allowed; 10 requests and 1 success marks
                // the unit bad and refuses it; 10 requests and 3 successes resets both counters to
                // 0 and allows it, starting a new window.
                if (request < r) {
                    return true;
                } else {
                    // Counters are reset before either outcome is saved, so each window of r
                    // requests is judged on its own.
                    jsonObject.put("request", 0);
                    jsonObject.put("success", 0);
                    if (success <= s) {
                        jsonObject.put("isBad", true);
                        //判断是否是第一次
                        SpManager.save(cKey, jsonObject.toString());
                        // The lowcount point is sent at most once per key, guarded by a separate
                        // _upload flag.
                        if (!SpManager.getBoolean(cKey + "_upload", false)) {
                            SpManager.save(cKey + "_upload", true);
                            AdPointContent.arpuOrShowNumPoint("lowcount", code, type, unitId);
                        }
                        LogToFile.cacheAdLog(type + " " + code + " 分层 该ID填充率过低 不再请求 id: " + unitId + " req: " + request + " succ: " + success);
                        return false;
                    } else {
                        SpManager.save(cKey, jsonObject.toString());
                        return true;
                    }
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //是否必须拉取权限
    public static boolean isMustAuthorize() {
        // A stored YINSShenhe value decides; without one, the appstore channel defaults to 2
        // (false) and every other channel to 1 (true).
        return SpManager.getInt("YINSShenhe",
                "appstore".equalsIgnoreCase(PhoneUtils.getChannel()) ? 2 : 1) == 1;
    }

    public static boolean isPullBlack() {
        return SpManager.getBoolean("app_is_pull_black", false);
    }

    public static boolean isVideoFirst() {

        return isVideoFirst;
    }

    public static void setVideoFirst(boolean videoFirst1) {
        isVideoFirst = videoFirst1;
    }

    /**
     * isRequest 1 adds a request and 2 adds a success; any other value changes no count but still
     * saves, creating an empty record if none existed.
     */
    public static void updateCacheInfoFenceng(String type, int isRequest, String code, String unitId) {
        try {
            // This key must match the one built in isCanRequsetFenceng; since it includes the
            // date, each day starts from fresh counts.
            String cKey = "fc" + type + Tools.today() + code + unitId;
            String info = SpManager.getString(cKey, "");
            JSONObject jsonObject;
            if (TextUtils.isEmpty(info)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(info);
            }

            if (isRequest == 1) {
                int request1 = jsonObject.optInt("request", 0);
                jsonObject.put("request", ++request1);
            } else if (isRequest == 2) {
                int success1 = jsonObject.optInt("success", 0);
                jsonObject.put("success", ++success1);
            }
            SpManager.save(cKey, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateCityCode(String cityCode) {
        // Empty input is ignored, so a stored value is never blanked here.
        if (!TextUtils.isEmpty(cityCode)) {
            SpManager.save("cityCode", cityCode);
        }
    }

    public static void updateCityName(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            SpManager.save("cityName", cityName);
        }
    }

    public static void updateDatuWidth(int width) {
        // No range check on write; getDatuWidth substitutes 320 for values below 100 when reading.
        SpManager.save("datu_width", width);
    }

    public static void updateOaid(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            SpManager.save("oaid", oaid);
        }
    }

    public static void updatePhoneId(String phoneId) {
        if (!TextUtils.isEmpty(phoneId)) {
            SpManager.save("phone_id", phoneId);
        }
    }

    public static void updateToken(String token, final String userId) {
        // An empty token changes nothing; otherwise the token goes to both stores, then the user
        // ID is saved, the pull-black flag is cleared and the follow-up config calls run.
        if (!TextUtils.isEmpty(token)) {
            SpManager.spSave("token", token);
            SpManager.save("token", token);
            updateUserId(userId);
            SpManager.save("app_is_pull_black", false);
            InitCommonData.getXScreenConfig();
            Tools.ttInfoBack();
        }
    }

    public static void updateUserId(String userId) {
        // Empty IDs are ignored; a non-empty one is written to both stores and triggers the start
        // log, an ad-config fetch and A4Manager.setUserId.
        if (!TextUtils.isEmpty(userId)) {
            SpManager.spSave("uid", userId);
            SpManager.save("uid", userId);
            AliReport.appStartLog(3);
            AdUtils.fetchAdInfos();
            A4Manager.setUserId();
        }
    }
}
