/*
 * Serves as the static hub for ad configuration and daily ad limits. fetchAdInfos pulls a JSON
 * config from the server and saves it through SpManager, and getAdInfos lazily parses it into the
 * shared adResp object that most other methods read. initSDK walks the platform list in that
 * config to start each network, while getAdByAdPosition and getDadiAd filter a position's
 * platforms and pick one by a weighted draw. Daily counters are kept in SpManager under keys that
 * begin or end with Tools.today(): shows per type, shows per platform, shows per id, and summed
 * arpu. The update methods write them after a show and the isCan checks read them before a
 * request, so every show must be recorded for the caps to hold.
 */
package com.raltelin.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.aliyun.sls.android.producer.BuildConfig;
import com.pelvonia.ad.BiddingResult;
import com.baidu.mobads.sdk.api.AdSettings;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.google.gson.Gson;
import com.ishumei.smantifraud.SmAntiFraud;
import com.raltelin.ad.baidu.BaiduManager;
import com.raltelin.ad.bean.AdCacheBean;
import com.raltelin.ad.bean.AdEntity;
import com.raltelin.ad.bean.AdPlatformEntity;
import com.raltelin.ad.bean.AdRestrictedInfo;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.raltelin.ad.gdt.GDTADManagerHolder;
import com.raltelin.ad.gromore.GroMoreManager;
import com.raltelin.ad.ks.KsManager;
import com.raltelin.ad.uc.UcDatuManager;
import com.raltelin.ad.uc.UcPlatformBean;
import com.raltelin.ad.video.Call;
import com.jy.common.BaseApplication;
import com.jy.common.InitCommonData;
import com.jy.common.Tools;
import com.jy.common.net.BlackTool;
import com.jy.common.net.CommonApiService;
import com.jy.common.net.resp.SanHuData;
import com.jy.common.point.AliReport;
import com.jy.sm.SmManager;
import com.jy.utils.AppGlobals;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.CacheKeys;
import com.jy.utils.cache.SpManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogToFile;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;
import com.jy.utils.utils.UI;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.status.SDKStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keep stops code shrinking from removing or renaming this class, whose members are all static, so
 * it is never instantiated for state; every field below is shared process-wide.
 */
@Keep
public class AdUtils {
    /**
     * These names double as keys in the config JSON (positions such as datu, chaping or shipin,
     * platforms such as gdt, toutiao or baidu) and as parts of SpManager keys. Changing a value
     * changes which config entries and which stored counters are read.
     */
    public static final String ownweb = "ownweb";
    public static final String ownad = "ownad";
    public static final String low_ad = "low_ad";
    public static final String x5js = "x5js";
    public static final String shipin = "shipin";
    public static final String shipin_qp = "shipin_qp";
    public static final String datu = "datu";
    public static final String datu_line = "datu_line";
    public static final String chaping = "chaping";
    public static final String kaiping = "kaiping";
    public static final String banner = "banner";
    public static final String gromore = "gromore";
    public static final String gdt = "gdt";
    public static final String kuaishou = "kuaishou";
    public static final String toutiao = "toutiao";
    public static final String toutiao_new = "toutiao_new";
    public static final String uc = "uc";
    public static final String a4 = "a4";
    public static final String baidu = "baidu";// 百度
    public static final String bidding = "bidding";
    public static final String click = "click";
    public static final String close = "close";
    public static final String exposure = "exposure";
    public static final String play_over = "play_over";
    public static final String pv_time = "pv_time";
    public static final String re_time = "re_time";
    public static final String reqId = "reqId";
    public static final String request = "request";
    public static final String request_failed = "request_failed";
    public static final String request_success = "request_success";
    public static final String reward_video = "激励视频";
    public static final String sdk_not_init = "SDK未初始化";
    public static final String status = "status";
    public final static String TAG = "--- AdUtils ---";

    /**
     * Written only by initSDK, and true only when datu_height_auto is 1; it stays false until
     * initSDK has run with a config present.
     */
    public static boolean isDatuHeightAuto; // 大图是否设置高度自适应
    /**
     * Filled lazily by getArpuByJsonConfig from the cache block when its status is 1, then reused
     * for the life of the process; while the cache is off it stays null and is retried on each
     * call.
     */
    private static AdCacheBean mAdCacheBean; // 缓存相关配置

    /**
     * Parsed config shared by every reader. getAdInfos sets it from the saved string only while it
     * is null, and reset replaces it directly; a later save through resetAdConfigInfo alone does
     * not change an object already parsed.
     */
    private static JSONObject adResp;
    /**
     * The show_num array, cached by getShowNumArray on first use and then returned as is.
     */
    private static JSONArray showNumArray;
    /**
     * Memo from platform name to app id for getAppId; only non-empty ids are stored, so misses are
     * looked up again each time.
     */
    private static HashMap<String, String> appIdMaps = new HashMap<>();
    /**
     * Lets initSDK return at once while another run is in progress; cleared in initSDK's finally
     * block.
     */
    private static final AtomicBoolean isInitLoading = new AtomicBoolean(false); // 初始化加载

    /**
     * App version code read once by isCanUse or isCanUseDadi and compared against each entry's dev
     * value; -1 means not read yet.
     */
    private static int versionCode = -1;
    /**
     * Set while a fetch is in flight and cleared only on the failure paths, so after a successful
     * fetch any further fetchAdInfos call returns early for the rest of the process.
     */
    private static final AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * Number of fetch attempts started; fetchAdInfos stops once this exceeds 4.
     */
    private static final AtomicInteger requestNum = new AtomicInteger(0);
    /**
     * Makes the new-user config report fire at most once per process, whether the first outcome
     * was a success or a failure.
     */
    private static final AtomicBoolean isAlreadyRequestSuccess = new AtomicBoolean(false);
    /**
     * Banner reload interval in seconds, overwritten by banner.reload_time in initSDK;
     * bannerRefreshTime turns it into milliseconds.
     */
    private static int banner_delay_time = 30;
    /**
     * Cached cache.request_type, where -1 means not read yet; volatile so a value written on one
     * thread is visible on others.
     */
    private static volatile int request_type = -1;
    /**
     * Cached cache.compare_type for compareAdPriceByConfig; -1 means not read yet.
     */
    private static int compareType = -1;
    /**
     * Latched by isAdCacheLimited once any of its filter stages empties the list, and never
     * cleared, so that method then returns true for every type.
     */
    private static final AtomicBoolean isAdCacheLimited = new AtomicBoolean(false);

    /**
     * 获取 聚合请求广告配置
     */
    public static void fetchAdInfos() {
        String userId = CacheManager.getUserId();
        // Without a real user id the request is skipped, with both an empty id and "0" counting as
        // no user; getAdInfos calls back in here each time the config is still missing.
        if (TextUtils.isEmpty(userId) || userId.equals("0")) {
            return;
        }
        if (requestNum.get() > 4) { // 最多请求 5 次
            return;
        }

        if (isLoading.get()) {
            return;
        }
        // The attempt is counted before the request is sent, so failed calls and calls still in
        // flight each use up one of the five tries.
        isLoading.set(true);
        requestNum.incrementAndGet();

        JSONObject params = new JSONObject();
        try {
            params.put("package", Tools.getPkgName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The network call runs on an io thread and its result is handled on the main thread, so
        // the saves and initSDK below run on the main thread.
        CommonApiService.getApi().getAd(Tools.getPkgName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    try {
                        if (json.success()) {
                            // getAndSet(true) lets only the first outcome in the process claim the
                            // single report, so a success that follows an earlier failure sends
                            // nothing.
                            if (!isAlreadyRequestSuccess.getAndSet(true) && BaseApplication.getBaseApplication().isNewRegisterUser()) {
                                AliReport.reportLoadAdConfig(); // 成功加载广告配置
                            }

                            // The white list and config are saved before initSDK because initSDK
                            // reads through getAdInfos, which parses the saved string only while
                            // adResp is still null.
                            AdUtils.resetWhiteList(json.getData().getWhite_list());
                            resetAdConfigInfo((json.getData().getNew_adInfo()));
                            initSDK();

                            // initSDK catches its own exceptions, so the interval data is still
                            // saved even when starting the networks fails.
                            InitCommonData.saveAdConfigIntervalData(json.getData().getExtra_ad_json());
                        } else {
                            // Clearing the flag lets a later fetchAdInfos call retry, up to the
                            // attempt limit.
                            isLoading.set(false);
                            reportLoadConfError();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isLoading.set(false);
                        reportLoadConfError();
                    }
                }, throwable -> {
                    reportLoadConfError();
                    throwable.printStackTrace();
                    isLoading.set(false);
                });


    }

    private static void reportLoadConfError() {
        // Same one-shot guard as on success: the missing-config event goes out only for a newly
        // registered user, and only if no outcome has yet been reported in this process.
        if (!isAlreadyRequestSuccess.getAndSet(true) && BaseApplication.getBaseApplication().isNewRegisterUser()) {
            AliReport.reportAppEvent("ad_config_null"); // 新用户 没拿到广告配置
        }
    }

    public static void resetWhiteList(String white_list) {
        // Stored as a comma-separated list of user ids that isBlack and isWhiteUser split and
        // compare with CacheManager.getUserId.
        SpManager.save("ad_white_list", white_list);
    }

    public static void resetAdConfigInfo(String adInfo) {
        // An empty adInfo leaves the previously saved config in place rather than wiping it.
        try {
            if (!TextUtils.isEmpty(adInfo)) {
                SpManager.save("jy_ad_config", adInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts each ad network listed in adPlatformInfos. synchronized serializes callers, and
     * isInitLoading also rejects a reentrant call made on the same thread while a run is in
     * progress. A device flagged by BlackTool starts nothing.
     */
    public static synchronized void initSDK() {
        if (BlackTool.isBlack()) {
            return;
        }
        if (isInitLoading.get()) {
            return;
        }

        isInitLoading.set(true);
        try {
            JSONObject jsonObject = getAdInfos();
            if (jsonObject != null) {
                isDatuHeightAuto = jsonObject.optInt("datu_height_auto", 0) == 1;

                JSONArray adPlatformInfos = jsonObject.optJSONArray("adPlatformInfos");
                if (adPlatformInfos != null && adPlatformInfos.length() > 0) {
                    Context appContext = AppGlobals.getApplication().getApplicationContext();
                    for (int i = 0; i < adPlatformInfos.length(); i++) {
                        JSONObject object = adPlatformInfos.optJSONObject(i);
                        if (object != null) {
                            String name = object.optString("name");
                            if (!TextUtils.isEmpty(name)) {
                                String appid = object.optString("appid");
                                // Entries with an empty appid or an appid of "0" are skipped. This
                                // also applies to uc, whose data array is passed on only when an
                                // appid is set.
                                if (!TextUtils.isEmpty(appid) && !appid.equals("0")) {
                                    // Names not matched here, for example toutiao_new or x5js,
                                    // fall through and start nothing.
                                    switch (name) {
                                        case toutiao:
                                            TTAdManagerHolder.init(appContext, appid);
                                            break;
                                        case gdt:
                                            GDTADManagerHolder.init(appid);
                                            break;
                                        case gromore:
                                            GroMoreManager.init(appContext, appid);
                                            break;
                                        case kuaishou:
                                            KsManager.init(appid);
                                            break;
                                        case uc:
                                            JSONArray data = object.optJSONArray("data");
                                            UcDatuManager.getInstance().loadPlatforms(data);
                                            break;
                                        case baidu:
                                            BaiduManager.init(appid);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
                JSONObject bannerObj = jsonObject.optJSONObject("banner");
                if (bannerObj != null) {
                    // When reload_time is absent, the current interval is passed as the default,
                    // so the previous value is kept.
                    banner_delay_time = bannerObj.optInt("reload_time", banner_delay_time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The guard is cleared in finally so that a parse error does not block later initSDK
            // calls.
            isInitLoading.set(false);
        }
    }

    public static boolean isOpenCache() {
        // True only when a config exists and its cache.status is 1; a missing config, a missing
        // cache block or any other status gives false.
        JSONObject jsonObject = getAdInfos();
        if (jsonObject != null) {
            JSONObject cacheObj = jsonObject.optJSONObject("cache");
            if (cacheObj != null && cacheObj.optInt("status") == 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCacheFirst() {
        JSONObject jsonObject = getAdInfos();
        if (jsonObject != null) {
            JSONObject cacheObj = jsonObject.optJSONObject("cache");
            if (cacheObj != null && cacheObj.optInt("status") == 1) {
                // Both the hyphenated and the underscored key are accepted, and either one set to
                // 1 is enough, but only while cache.status is 1.
                if (cacheObj.optInt("cache-first") == 1 || cacheObj.optInt("cache_first") == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取需要配置的广告
     *
     * @param adPosition
     * @return
     */
    public static AdEntity getAdByAdPosition(String adPosition) {
        // An empty failAdName means no platform is excluded before the draw.
        return getAdByAdPosition(adPosition, "");
    }

    /**
     * Returns one platform entry for the position, or null when the device is flagged, the config
     * or position is missing or off, or no entry passes isCanUse. Callers pass earlier failures in
     * failAdName to get a different platform on retry.
     */
    public static AdEntity getAdByAdPosition(String adPosition, String failAdName) {
        if (BlackTool.isBlack()) return null;

        try {
            LogUtils.showLog(TAG, "getAdByAdPosition(" + adPosition + ", " + failAdName + ")");
            JSONObject adInfos = getAdInfos();
            if (adInfos == null) {
                return null;
            }
            // Every position starting with shipin, such as shipin_qp, shares the single shipin
            // config entry.
            if (adPosition.startsWith("shipin")) { // 合并视频
                adPosition = "shipin";
            }
            JSONObject platformObj = adInfos.optJSONObject(adPosition);
            if (platformObj == null) {
                return null;
            }
            // The raw status is checked first so that disabled positions return before the Gson
            // parse.
            if (platformObj.optInt("status") != 1) {
                return null;
            }
            // The list comes from a fresh Gson parse on each call, so removing entries below only
            // alters this call's copy.
            AdPlatformEntity adPlatformEntity = new Gson().fromJson(platformObj.toString(), AdPlatformEntity.class);
            if (adPlatformEntity != null) {
                if (adPlatformEntity.getStatus() == 1) {
                    List<AdEntity> platform = adPlatformEntity.getPlatform();
                    if (platform != null && platform.size() > 0) {
                        if (!TextUtils.isEmpty(failAdName)) {
                            // 排除 失败的平台
                            String[] split = failAdName.split(",");
                            Iterator<AdEntity> iterator = platform.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    break;
                                } else {
                                    AdEntity next = iterator.next();
                                    for (String s : split) {
                                        if (s.equals(next.getName())) {
                                            iterator.remove();
                                            break;
                                        }
                                    }
                                }
                            } while (true);
                        }
                        List<AdEntity> objects = new ArrayList<>();
                        //filter
                        for (AdEntity platformEntity : platform) {
                            if (isCanUse(adPosition, platformEntity)) {
                                objects.add(platformEntity);
                            }
                        }

                        if (objects.size() == 0) {
                            return null;
                        } else if (objects.size() == 1) {
                            return objects.get(0);
                        } else {
                            // nums holds running sums of gailv. For weights 20, 30 and 50 it
                            // becomes [20, 50, 100] with total 100, so each entry's share of the
                            // draw equals its weight over the total.
                            int[] nums = new int[objects.size()];
                            int total = 0;

                            for (int i = 0; i < objects.size(); i++) {
                                total += objects.get(i).getGailv();
                                nums[i] = total;
                            }

                            LogUtils.showLog(TAG, "total: " + total + ", " + nums.length);
                            // 随机取一个数
                            int nextInt = new Random().nextInt(total);

                            // Walks the boundaries from the top down. With [20, 50, 100], a draw
                            // of 70 is at least 50 and returns the third entry, 35 passes only the
                            // boundary 20 and returns the second, and 10 passes none and falls
                            // through to the first.
                            for (int i = nums.length - 2; i >= 0; i--) {
                                if (nextInt >= nums[i]) {
                                    LogUtils.showLog(TAG, "nextInt: " + nextInt + ", " + objects.get(i + 1).getName());
                                    return objects.get(i + 1);
                                }
                            }
                            return objects.get(0);

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the fallback platform for a position: the entries whose name matches the configured
     * dadi name, chosen by the same weighted draw as getAdByAdPosition. Show caps, the blacklist
     * and the gailv and id checks are not applied here.
     */
    public static AdEntity getDadiAd(String adPosition) {
        if (BlackTool.isBlack()) return null;
        try {
            JSONObject adInfos = getAdInfos();
            if (adInfos == null) {
                return null;
            }
            if (adPosition.startsWith("shipin")) { // 合并视频
                adPosition = "shipin";
            }
            // The top-level dadiRewardVideoName is the default. The first dadi entry whose type
            // matches the position and that has a non-empty name overrides it.
            String dadiRewardVideoName = adInfos.optString("dadiRewardVideoName");
            JSONArray dadi = adInfos.optJSONArray("dadi");
            if (dadi != null && dadi.length() > 0) {
                String type = adPosition.startsWith("shipin") ? "shipin" : adPosition;
                for (int i = 0; i < dadi.length(); i++) {
                    JSONObject object = dadi.optJSONObject(i);
                    if (object.optString("type").equals(type)) {
                        String name = object.optString("name");
                        if (!TextUtils.isEmpty(name)) {
                            dadiRewardVideoName = name;
                            break;
                        }
                    }
                }
            }

            // With no name from either source there is nothing to match, so the method returns
            // null.
            if (TextUtils.isEmpty(dadiRewardVideoName)) {
                return null;
            }

            JSONObject platformObj = adInfos.optJSONObject(adPosition);
            if (platformObj == null) {
                return null;
            }

            AdPlatformEntity adPlatformEntity = new Gson().fromJson(platformObj.toString(), AdPlatformEntity.class);
            if (adPlatformEntity != null) {
                if (adPlatformEntity.getStatus() == 1) {
                    List<AdEntity> platform = adPlatformEntity.getPlatform();
                    if (platform != null && platform.size() > 0) {
                        List<AdEntity> objects = new ArrayList<>();
                        //filter
                        for (AdEntity platformEntity : platform) {
                            // isCanUseDadi treats toutiao and toutiao_new as the same name and
                            // also requires a started network and a dev no newer than the app.
                            if (isCanUseDadi(platformEntity, dadiRewardVideoName)) {
                                objects.add(platformEntity);
                            }
                        }

                        if (objects.size() == 0) {
                            return null;
                        } else if (objects.size() == 1) {
                            return objects.get(0);
                        } else {
                            int[] nums = new int[objects.size()];
                            int total = 0;

                            for (int i = 0; i < objects.size(); i++) {
                                total += objects.get(i).getGailv();
                                nums[i] = total;
                            }

                            // 随机取一个数
                            int nextInt = new Random().nextInt(total);

                            for (int i = nums.length - 2; i >= 0; i--) {
                                if (nextInt >= nums[i]) {
                                    return objects.get(i + 1);
                                }
                            }
                            return objects.get(0);

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isAdPositionCanUse(String adPosition) {
        // True when the position, with shipin variants merged, exists in the config and has status
        // 1; a missing config gives false.
        JSONObject adInfos = getAdInfos();
        if (adInfos != null) {
            adPosition = adPosition.startsWith("shipin") ? "shipin" : adPosition;
            JSONObject platformObj = adInfos.optJSONObject(adPosition);
            return platformObj != null && platformObj.optInt("status") == 1;
        }
        return false;
    }

    /**
     * 获取广告位的 cache 配置
     *
     * @param adPosition
     * @return
     */
    public static String getCacheAdPositionPlatform(String adPosition) {
        // Returns null when the config or the position is missing, and "" when the position exists
        // but has no cache value.
        JSONObject adInfos = getAdInfos();
        if (adInfos != null) {
            adPosition = adPosition.startsWith("shipin") ? "shipin" : adPosition;
            JSONObject platformObj = adInfos.optJSONObject(adPosition);
            if (platformObj != null) {
                return platformObj.optString("cache", "");
            }
        }
        return null;
    }

    /**
     * 从缓存配置中获取广告位 id 的价格
     */
    public static double getArpuByJsonConfig(String adId) {
        // Looks up the configured price of an ad id by searching every platform's ads and ids
        // under the cache block.
        try {
            // The parsed cache bean is built once and reused; while the cache is off it stays
            // null, and this lookup runs again on the next call.
            if (mAdCacheBean == null) {
                JSONObject adInfos = getAdInfos();
                if (adInfos != null) {
                    JSONObject cacheObj = adInfos.optJSONObject("cache");
                    if (cacheObj != null && cacheObj.optInt("status") == 1) {
                        mAdCacheBean = new Gson().fromJson(cacheObj.toString(), AdCacheBean.class);
                    }
                }
            }
            if (mAdCacheBean != null) {
                List<AdCacheBean.ConfigsBean> configs = mAdCacheBean.getConfigs();
                if (configs != null) {
                    for (AdCacheBean.ConfigsBean configsBean : configs) {
                        List<AdCacheBean.AdsBean> ads = configsBean.getAds();
                        if (ads != null) {
                            for (AdCacheBean.AdsBean adsBean : ads) {
                                List<AdCacheBean.IdsBean> ids = adsBean.getIds();
                                if (ids != null) {
                                    for (AdCacheBean.IdsBean idsBean : ids) {
                                        // The first id match across all platforms and types wins,
                                        // and its price is returned as stored, with no unit
                                        // change.
                                        if (adId.equals(idsBean.getId())) {
                                            LogUtils.showLog(TAG, "getArpuByJsonConfig('" + adId + "') = " + idsBean.getPrice());
                                            return idsBean.getPrice();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A result of 0 covers an id that was not found, a disabled cache and a parse error alike.
        LogUtils.showLog(TAG, "getArpuByJsonConfig('" + adId + "') = 0");
        return 0;
    }

    /**
     * 获取对应广告源 配置的 x5js 的广告位 id
     *
     * @param activity
     * @param adPosition
     * @param isPreviewAd 为 true 时不判断概率
     * @return
     */
    public static String getX5JsAdId(Activity activity, String adPosition, boolean isPreviewAd) {
        // Returns a random x5js ad id for the position, or null when the activity is not the main
        // one. It returns "" when x5js is blacklisted, a show cap is reached, or no entry passes
        // the checks and the draw.
        try {
            if (!BaseApplication.getBaseApplication().getMainActivity().getName().equals(activity.getClass().getName())) {
                LogUtils.showLog(TAG, "getX5JsAdId 缓存页面非主页面");
                return null;
            }
            // The blacklist check runs before any config is read, so a blocked city returns ""
            // even if x5js is configured.
            if (isBlack(x5js)) {
                return "";
            }
            JSONObject jsonObject = getAdInfos();
            if (jsonObject != null) {
                JSONObject platformObj = jsonObject.optJSONObject(adPosition);
                if (platformObj != null) {
                    if (platformObj.optInt("status") == 1) { // 广告源状态开启
                        // The first cap is the daily total for the whole position, counted under
                        // the show_num_type key for this position.
                        JSONArray show_num_types = jsonObject.optJSONArray("show_num_type");
                        if (show_num_types != null && show_num_types.length() > 0) {
                            for (int i = 0; i < show_num_types.length(); i++) {
                                JSONObject type_object = show_num_types.optJSONObject(i);
                                String adtype = adPosition;
                                if (type_object.optString("type").equals(adtype)) {
                                    int num = type_object.optInt("num");

                                    int today_num = SpManager.getInt(AdUtils.getShowNumTypeKey(adtype), 0);
                                    LogToFile.cacheAdLog("getX5JsAdId show_num_type " + adtype + " 当天展示次数：" + today_num + ", 服务端配置：" + num);
                                    if (today_num >= num) {
                                        return "";
                                    }
                                }
                            }
                        }

                        // The second cap counts shows of x5js alone in this position; each
                        // matching entry is checked, and any one that is reached returns "".
                        JSONArray show_nums = jsonObject.optJSONArray("show_num");
                        if (show_nums != null && show_nums.length() > 0) {
                            for (int i = 0; i < show_nums.length(); i++) {
                                JSONObject type_object = show_nums.optJSONObject(i);
                                String name = x5js;
                                String adtype = adPosition;
                                if (type_object.optString("name").equals(name) && type_object.optString("type").equals(adtype)) {
                                    int num = type_object.optInt("num");

                                    int today_num = SpManager.getInt(AdUtils.getShowNumKey(name, adtype), 0);
                                    LogToFile.cacheAdLog("getX5JsAdId show_num " + adtype + " 当天展示次数：" + today_num + ", 服务端配置：" + num);
                                    if (today_num >= num) {
                                        return "";
                                    }
                                }
                            }
                        }

                        JSONArray platforms = platformObj.optJSONArray("platform");
                        if (platforms != null && platforms.length() > 0) {
                            for (int i = 0; i < platforms.length(); i++) {
                                JSONObject object = platforms.optJSONObject(i);
                                String name = "x5js";
                                if (object != null) {
                                    if (object.optString("name").equals(name) && object.optInt("status") == 1) {

                                        // Entries whose dev is above the running app's version
                                        // code are skipped, so new ids can target newer builds
                                        // only.
                                        if (object.optInt("dev") <= BaseApplication.getBaseApplication().getAppVersionCode()) {
                                            JSONArray adIds = object.optJSONArray("adId");
                                            if (adIds != null && adIds.length() > 0) {
                                                int gailv = object.optInt("gailv");
                                                if (gailv > 0) {
                                                    // The draw is 0–99 and the check is gailv > random.
                                                    // A gailv of 30 therefore passes on 30 of 100 draws,
                                                    // and 100 or more always passes. When isPreviewAd is
                                                    // set, the draw is ignored and any configured id may
                                                    // be returned.
                                                    int random = new Random().nextInt(100);
                                                    if (isPreviewAd || gailv > random) {
                                                        // The id itself is picked uniformly from the adId
                                                        // array; gailv only decides whether any id is
                                                        // returned.
                                                        return adIds.optString(new Random().nextInt(adIds.length()));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The key changes with each new value from Tools.today(), so the counters start again at zero
     * on a new day without being cleared.
     */
    private static String getShowNumTypeKey(String adtype) {
        return Tools.today() + "show_num_type" + adtype;
    }

    public static String getShowNumKey(String name, String adtype) {
        // datu_line is stored under datu, so both positions share one per-platform counter; for
        // example, datu_line with gdt uses the datu key for that day and gdt.
        adtype = adtype.equals("datu_line") ? "datu" : adtype;
        return adtype + "_show_num_" + Tools.today() + "_" + name;
    }

    public static String getShowNumPriceKey(String name, String adtype, String adId) {
        // The key is built from today and adId only; name and adType do not change it, so one id
        // has a single daily counter however it is labelled.
        return Tools.today() + adId + "show_num_price";
    }


    public static String getAdPlatSign(String platform) {
        // Returns the sign of the first adPlatformInfos entry with this exact name, or "" when
        // there is no config or no such entry.
        JSONObject adInfos = getAdInfos();
        if (adInfos != null) {
            JSONArray arr = adInfos.optJSONArray("adPlatformInfos");
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj.optString("name").equals(platform)) {
                        return obj.optString("sign");
                    }
                }
            }
        }
        return "";
    }

    /**
     * debug 模式下记录当天 arpu 汇总
     *
     * @param platform
     * @param adType
     */
    private static void arpuLog(String platform, String adType) {
        // Logs the day's stored arpu totals next to the configured limits, and only in debug
        // builds.
        if (!BaseApplication.getBaseApplication().isDebug()) return;
        String platform_t = oneSamePlatform(platform);

        double infoArpu = 0;
        double infoArpuTypes = 0;
        JSONObject infos = getAdInfos();
        if (infos != null) {
            JSONObject arpu = infos.optJSONObject("arpu");
            if (arpu != null) {
                JSONObject platformObj = arpu.optJSONObject(platform_t);
                if (platformObj != null) {
                    infoArpu = platformObj.optDouble("arpu", -1);
                    double localArpu = InitCommonData.getMaxArpuLimit(platform, "");
                    // A local limit of -1 or above replaces the server value; anything lower keeps
                    // the server value.
                    infoArpu = localArpu >= -1 ? localArpu : infoArpu;

                    infoArpuTypes = platformObj.optDouble(adType, -1);
                    localArpu = InitCommonData.getMaxArpuLimit(platform, adType);
                    infoArpuTypes = localArpu >= -1 ? localArpu : infoArpuTypes;
                }
            }
        }

        // Totals are stored as whole units that are divided by 1000 for display, so a stored 2500
        // shows as 2.5.
        String data = Tools.today() + "arpu" + oneSamePlatform(platform);
        String content = "arpu当天汇总：" + platform + "【" + SpManager.getLong(data, 0L) / 1000.0 + "】 " +
                adType + "【" + SpManager.getLong(data + adType, 0L) / 1000.0 + "】 " +
                "服务端配置(平台：" + infoArpu + ", 类型：" + infoArpuTypes + ")";

        LogToFile.cacheAdLog(content);
        LogUtils.showLog("---开屏---", content);
    }

    /**
     * Adds the price of a shown ad id to the day's arpu totals for its platform and for its type.
     * Only ids listed under an enabled cache block are counted. A positive value from
     * InitCommonData.getArpu replaces the configured price.
     */
    public static void updateArpu(String platform, String adType, String adID) {
        if (TextUtils.isEmpty(adID)) return;
        int arpu = InitCommonData.getArpu(adID);

        JSONObject jsonObject = getAdInfos();
        if (jsonObject != null) {
            JSONObject cacheObj = jsonObject.optJSONObject("cache");
            if (cacheObj != null && cacheObj.optInt("status") == 1) { // 广告缓存
                JSONArray configs = cacheObj.optJSONArray("configs");
                if (configs != null && configs.length() > 0) {
                    for (int i = 0; i < configs.length(); i++) {
                        JSONObject object = configs.optJSONObject(i);
                        if (object != null) {
                            // toutiao and toutiao_new map to the same totals through
                            // oneSamePlatform.
                            if (isOnePlatform(platform, object.optString("name"))) { // 平台
                                String pre_key = Tools.today() + "arpu" + oneSamePlatform(platform);
                                // The platform total is read once per matching config entry,
                                // before its ads are walked, and each match writes that starting
                                // total plus its own price.
                                long platformArpu = SpManager.getLong(pre_key, 0);

                                JSONArray adsArr = object.optJSONArray("ads");
                                if (adsArr != null && adsArr.length() > 0) {
                                    for (int j = 0; j < adsArr.length(); j++) {
                                        JSONObject adsObj = adsArr.optJSONObject(j);
                                        String type = adsObj.optString("type");
                                        // A datu show also matches ads entries typed datu_line, so
                                        // it can be priced from either list.
                                        if (type.equals(adType) || (adType.equals(AdUtils.datu) && type.equals(AdUtils.datu_line))) { // 广告位
                                            JSONArray idsArr = adsObj.optJSONArray("ids");
                                            if (idsArr != null && idsArr.length() > 0) {
                                                for (int k = 0; k < idsArr.length(); k++) {
                                                    JSONObject idsObj = idsArr.optJSONObject(k);
                                                    if (idsObj != null) {
                                                        String _id = idsObj.optString("id");
                                                        if (_id.equals(adID)) { // 广告ID
                                                            long price = idsObj.optLong("price");
                                                            // For example, a configured price of 1500 with
                                                            // getArpu giving 0 adds 1500 to both totals, which
                                                            // the log shows as 1.5.
                                                            if (arpu > 0) {
                                                                price = arpu;
                                                            }
                                                            String pre_key_ = pre_key + adType;
                                                            long adTypeArpu = SpManager.getLong(pre_key_, 0);
                                                            adTypeArpu += price;

                                                            SpManager.save(pre_key_, adTypeArpu);
                                                            long totalArpu = platformArpu + price;
                                                            SpManager.save(pre_key, totalArpu);

                                                            LogToFile.cacheAdLog("updateArpu 更新arpu " + oneSamePlatform(platform) + ": " + (totalArpu / 1000f) + ", " + adType + ": " + (adTypeArpu / 1000f));
                                                            // break leaves only the ids loop; further ads
                                                            // entries and config entries are still walked.
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The debug summary runs even when no price was found.
        arpuLog(platform, adType);
    }

    /**
     * 广告展示后更新 arpu 与展示次数
     */
    public static void updateShowNum(String platform, String adType, String adID) {
        String oldAdType = adType;
        // arpu is added first, so a missing config only skips the arpu part; the two show counters
        // below still increase.
        updateArpu(platform, adType, adID);

        // The per-type counter is keyed by the adType as passed, with no datu_line mapping.
        String key = AdUtils.getShowNumTypeKey(adType);

        int all = SpManager.getInt(key, 0);
        all = all + 1;

        String message = "showNumType " + adType + " 当天展示次数：" + all;
        LogToFile.cacheAdLog(message);
        LogUtils.showLog("---开屏---", message);

        SpManager.save(key, all);

        // The per-platform counter goes through getShowNumKey, which stores datu_line under datu.
        key = AdUtils.getShowNumKey(platform, oldAdType);
        int platform_show_num = SpManager.getInt(key, 0) + 1;
        SpManager.save(key, platform_show_num);
        String message_1 = "updateShowNum " + platform + " " + oldAdType + " " + platform_show_num;
        LogToFile.cacheAdLog(message_1);
        LogUtils.showLog("---开屏---", message_1);
    }

    /**
     * 竞价广告展示后更新展示次数、展示价格与 arpu
     */
    public static void updateBiddingShowNum(String platform, String adType, String adID, int bid) {
        // Records a bidding show: per-id count and summed bid, arpu totals, and the same type and
        // platform counters as updateShowNum, so bidding shows count toward every cap.
        final String today = Tools.today();
        // These two per-id keys are the ones isCanReqBidByShowNumPriceCheck reads back to compute
        // the average bid.
        String key = today + "bid_shownumprice_n_" + adID;
        String key2 = today + "bid_shownumprice_p_" + adID;

        int num = SpManager.getInt(key, 0) + 1;
        int price = SpManager.getInt(key2, 0) + bid;
        SpManager.save(key, num);
        SpManager.save(key2, price);



        BiddingResult.logBidding("bidding show_num_price " + platform + " " + adType + " " + adID + "num: " + num + ", price: " + price);

        // The bid is divided by 100 with integer truncation into arpu units. A bid of 3500 adds
        // 35, logged as 0.035, and any bid below 100 adds nothing.
        int arpuPrice = bid / 100;
        // The platform is merged through oneSamePlatform, so toutiao_new adds to the toutiao
        // totals read by isCanRequestByArpu.
        key = today + "arpu" + oneSamePlatform(platform);
        long totalArpu = SpManager.getLong(key, 0) + arpuPrice;
        long adTypeArpu = SpManager.getLong(key + adType, 0) + arpuPrice;


        SpManager.save(key, totalArpu);
        SpManager.save(key + adType, adTypeArpu);

        BiddingResult.logBidding("updateBiddingShowNum 总 arpu 值 " + platform + ": " + (totalArpu / 1000.0) + " " + adType + " " + (adTypeArpu / 1000.0));

        key = getShowNumTypeKey(adType);
        int all = SpManager.getInt(key, 0);
        all = all + 1;
        SpManager.save(key, all);
        BiddingResult.logBidding("showNumType " + adType + " 当天展示次数：" + all);

        key = getShowNumKey(platform, adType);
        int show_num = SpManager.getInt(key, 0) + 1;
        SpManager.save(key, show_num);
        BiddingResult.logBidding("updateShowNum " + platform + " " + adType + " " + show_num);
    }

    /**
     * 更新每天每个广告位id展示次数
     *
     * @param adID
     */
    public static void updateShowNumPrice(String name, String adType, String adID) {
        // Increments the per-id daily count that isCanRequestByShowNumPrice compares with its
        // section limits.
        String key = getShowNumPriceKey(name, adType, adID);
        int num = SpManager.getInt(key, 0) + 1;
        SpManager.save(key, num);
        LogToFile.cacheAdLog("updateShowNumPrice(" + name + ", " + adType + "," + adID + ", " + num + ")");
    }

    /**
     * 是否在展示价格限制内
     *
     * @param price 展示价格
     * @return
     */
    public static boolean isCanRequestByShowNumPrice(String platform, String adType, String adId, int price) {
        // Finds the show_num_price section for this platform and type whose range holds the price,
        // with min inclusive and max exclusive, and allows the request only while the id's daily
        // count is below that section's num. With a section of min 100, max 500 and num 3, a price
        // of 200 is refused after 3 recorded shows.
        try {
            JSONObject jsonObject = getAdInfos();
            if (jsonObject != null) {
                // datu_line shares datu's limits here.
                adType = adType.equals("datu_line") ? "datu" : adType;
                JSONObject showNumPriceObj = jsonObject.optJSONObject("show_num_price");
                if (showNumPriceObj != null) {
                    String platform_t = oneSamePlatform(platform);
                    JSONArray arr = showNumPriceObj.optJSONArray(platform_t);
                    if (arr != null && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject typeObj = arr.optJSONObject(i);
                            if (typeObj.optString("type").equals(adType)) {
                                JSONArray section = typeObj.optJSONArray("section");
                                if (section != null && section.length() > 0) {
                                    for (int j = 0; j < section.length(); j++) {
                                        JSONObject object = section.optJSONObject(j);
                                        if (object != null) {
                                            int max = object.optInt("max");
                                            int min = object.optInt("min");
                                            int num = object.optInt("num");
                                            // The first section that covers the price decides. A
                                            // price covered by no section falls through to true,
                                            // as does any missing block or parse error.
                                            if (price >= min && price < max) {
                                                String key = getShowNumPriceKey(platform_t, adType, adId);
                                                int show_num = SpManager.getInt(key, 0);
                                                boolean result = show_num < num;
                                                LogToFile.cacheAdLog("show_num_price(config: " + max + ", " + min + ", " + num + ") " + "[" + platform_t + ", " + adType + ", " + adId + ", price: " + price + ", num:" + show_num + "] " + (result ? "继续请求" : "已达到 show_num_price 限制 不再请求"));
                                                // The limit report is sent once per key per day,
                                                // guarded by a stored _upload flag.
                                                if (!result && !SpManager.getBoolean(key + "_upload", false)) { // 达到展示次数限制，本天上传一次数据
                                                    SpManager.save(key + "_upload", true);
                                                    AdPointContent.showNumPrice(platform_t, adType, adId, price);
                                                }
                                                return result;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * bidding那边配置数据
     *
     * @param platform
     * @param adType
     * @param adId
     * @param bidPrice
     * @return
     */
    public static boolean isCanReqBidByShowNumPriceCheck(String platform, String adType, String adId, int bidPrice) {
        // Bidding version of the price-band cap, using the average bid of the id's recorded shows
        // today instead of a fixed price.
        try {
            adType = adType.equals("datu_line") ? "datu" : adType;
            String data = Tools.today();
            // 拿到当前广告ID的展示次数以及展示总价格
            int show_num = SpManager.getInt(data + "bid_shownumprice_n_" + adId, 0);
            int show_num_price = SpManager.getInt(data + "bid_shownumprice_p_" + adId, 0);

            // With no recorded shows or no recorded bid total there is nothing to average, so the
            // request is allowed.
            if (show_num == 0 || show_num_price == 0) return true;
            // When bidPrice is greater than the stored show count, the request is allowed without
            // reading any config.
            if (bidPrice > show_num) return true;

            // Average bid per show divided by 100, all in integer math: 3 shows with a total of
            // 9000 give 3000 per show and a band value of 30.
            int priceAvg = (int) (show_num_price / show_num) / 100;

            JSONObject jsonObject = getAdInfos();
            if (jsonObject != null) {
                JSONObject showNumPriceObj = jsonObject.optJSONObject("show_num_price");
                if (showNumPriceObj != null) {
                    // The platform name is used exactly as passed here, without the toutiao_new
                    // merge that the non-bidding check applies.
                    JSONArray arr = showNumPriceObj.optJSONArray(platform);
                    if (arr != null && arr.length() > 0) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject typeObj = arr.optJSONObject(i);
                            if (typeObj != null && typeObj.optString("type").equals(adType)) {
                                JSONArray section = typeObj.optJSONArray("section");
                                if (section != null && section.length() > 0) {
                                    for (int j = 0; j < section.length(); j++) {
                                        JSONObject object = section.optJSONObject(j);
                                        if (object != null) {
                                            int max = object.optInt("max");
                                            int min = object.optInt("min");
                                            int num = object.optInt("num");
                                            // Every band that holds the average is checked, and
                                            // any one whose num is already reached refuses the
                                            // request.
                                            if (priceAvg >= min && priceAvg < max) {
                                                if (show_num >= num) {
                                                    BiddingResult.logBidding("show_num_price 限制 " + platform + " " + adId + " showNum: " + show_num + " price: " + show_num_price / 100 + " average: " + priceAvg);
                                                    return false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 是否达到展示次数限制
     *
     * @return true 继续请求 false 达到限制 不再请求
     */
    public static boolean isCanUseByShowNum(String name, String adType) {
        // Public form that always adds the arpu check after the show caps.
        return isCanUseByShowNum(name, adType.equals("datu_line") ? "datu" : adType, true);
    }

    /**
     * 是否达到展示次数限制
     *
     * @param checkArpu 是否同时判断 arpu 限制
     * @return true 继续请求 false 达到限制 不再请求
     */
    private static boolean isCanUseByShowNum(String name, String adType, boolean checkArpu) {
        adType = adType.equals("datu_line") ? "datu" : adType;
        JSONObject jsonObject = getAdInfos();
        // With no config yet, every request is refused.
        if (jsonObject == null) return false;

        boolean result = true;
        // First cap: the day's total shows for the type across all platforms, from the
        // show_num_type list.
        JSONArray show_num_types = jsonObject.optJSONArray("show_num_type");
        if (show_num_types != null && show_num_types.length() > 0) {
            for (int i = 0; i < show_num_types.length(); i++) {
                JSONObject type_object = show_num_types.optJSONObject(i);
                if (adType.equals(type_object.optString("type"))) {
                    int num = type_object.optInt("num");

                    String key = AdUtils.getShowNumTypeKey(adType);
                    int today_num = SpManager.getInt(key, 0);

                    String msg = "show_num_type 服务端：" + num + ", " + adType + ", 当天：" + today_num;
                    BiddingResult.logBidding(msg);
                    LogToFile.cacheAdLog(msg);

                    // A reached type cap refuses at once and reports once a day; the per-platform
                    // cap and arpu are not checked then.
                    if (today_num >= num) {
                        if (!SpManager.getBoolean(key + "_upload", false)) { // 达到展示次数限制，本天上传一次数据
                            SpManager.save(key + "_upload", true);
                            AdPointContent.arpuOrShowNumPoint("shownum", "", adType);
                        }
                        return false;
                    }
                }
            }
        }

        // Second cap: only the first show_num entry matching both the type and this platform is
        // checked, and the loop stops there.
        JSONArray array = getShowNumArray();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject type_object = array.optJSONObject(i);
                if (type_object != null && type_object.optString("type").equals(adType)) {
                    String platform = type_object.optString("name");
                    if (platform.equals(name)) {
                        int num = type_object.optInt("num");

                        String key = AdUtils.getShowNumKey(platform, adType);
                        int today_num = SpManager.getInt(key, 0);
                        LogToFile.cacheAdLog("isCanUseByShowNum show_num " + name + " " + adType + " 当天展示次数 " + today_num + " 服务端配置：" + num);
                        result = today_num < num;
                        if (!result && !SpManager.getBoolean(key + "_upload", false)) { // 达到展示次数限制，本天上传一次数据
                            SpManager.save(key + "_upload", true);
                            AdPointContent.arpuOrShowNumPoint("shownum", name, adType);
                        }
                        break;
                    }

                }
            }
        }

        // The arpu check runs only when both caps pass, and only when the caller asked for it;
        // filterByShowNum skips it.
        if (checkArpu && result) {
            result = isCanRequestByArpu(name, adType);
            if (!result) {
                LogToFile.cacheAdLog("isCanUseByShowNum arpu达到阈值 平台：" + name + " 类型" + adType);
            }
        }

        return result;
    }

    /**
     * Compares the day's stored arpu for the platform, and then for the type, with configured
     * thresholds. Both the cache block with status 1 and an arpu entry for the merged platform are
     * needed; otherwise the request is allowed.
     */
    public static boolean isCanRequestByArpu(String platform, String adType) {
        JSONObject jsonObject = getAdInfos();
        if (jsonObject != null) {
            JSONObject cacheObj = jsonObject.optJSONObject("cache");
            JSONObject arpuObj = jsonObject.optJSONObject("arpu");
            if (cacheObj != null && arpuObj != null) {
                if (cacheObj.optInt("status") == 1) { // 广告缓存
                    String platform_t = oneSamePlatform(platform);
                    JSONObject object = arpuObj.optJSONObject(platform_t);
                    if (object != null) {
                        double arpu_th = object.optDouble("arpu", -1);
                        double local_platform_limit = InitCommonData.getMaxArpuLimit(platform, "");
                        // A local limit of -1 or above replaces the server value. A negative
                        // threshold means no platform limit and, going by the else branch below,
                        // no type limit either.
                        arpu_th = local_platform_limit >= -1 ? local_platform_limit : arpu_th;
                        String msg;
                        if (arpu_th >= 0) { // 平台arpu限制
                            String data = Tools.today() + "arpu" + platform_t;
                            // Stored totals are in thousandths. With a threshold of 5, a stored
                            // 5200 reads as 5.2 and refuses the request.
                            double platform_arpu = SpManager.getLong(data, 0) / 1000.0;

                            msg = platform + " 当天总arpu：" + platform_arpu + " 服务端配置：" + arpu_th;
                            LogToFile.cacheAdLog(msg);
                            if (platform_arpu >= arpu_th) {
                                if (!SpManager.getBoolean(data + "_upload", false)) { // 达到最大值 本天只上传一次
                                    SpManager.save(data + "_upload", true);
                                    AdPointContent.arpuOrShowNumPoint("arpu", platform_t, "");
                                }
                                return false;
                            }

                            double local_adType_th;
                            // datu_line uses the datu threshold but is compared with the counter
                            // stored under its own name.
                            if (adType.equals(AdUtils.datu_line)) { // 其次判断具体广告位arpu
                                local_adType_th = object.optDouble("datu", -1);
                            } else {
                                local_adType_th = object.optDouble(adType, -1);
                            }
                            double local_adtype_limit = InitCommonData.getMaxArpuLimit(platform, adType);
                            local_adType_th = local_adtype_limit >= -1 ? local_adtype_limit : local_adType_th;
                            // A negative type threshold after the override means no per-type
                            // limit, and the request is allowed.
                            if (!(local_adType_th < 0)) {
                                double adtype_arpu = SpManager.getLong(data + adType, 0) / 1000.0;
                                msg = platform + " " + adType + " 当天arpu：" + adtype_arpu + " 服务端配置：" + local_adType_th;
                                LogToFile.cacheAdLog(msg);
                                boolean result = adtype_arpu < local_adType_th;
                                if (!result && !SpManager.getBoolean(data + adType + "_upload", false)) { // 达到最大值 本天只上传一次
                                    SpManager.save(data + adType + "_upload", true);
                                    AdPointContent.arpuOrShowNumPoint("arpu", platform_t, adType);
                                }
                                return result;
                            } else {
                                msg = platform + " 当天总arpu：" + platform_arpu + " 服务端配置：" + arpu_th + " " + adType + " 服务端配置：" + local_adType_th + " arpu不限制 ";
                                LogToFile.cacheAdLog(msg);
                            }
                        } else {
                            msg = platform + " arpu不限制 " + adType;
                            LogToFile.cacheAdLog(msg);
                        }
                    }
                }
            }
        }
        // Any missing block, disabled cache or missing platform entry allows the request.
        return true;
    }

    public static JSONArray getShowNumArray() {
        // Cached on first success and kept afterwards, so a later reset of the config does not
        // change the array returned here.
        if (showNumArray == null) {
            if (getAdInfos() != null) {
                showNumArray = getAdInfos().optJSONArray("show_num");
            }
        }
        return showNumArray;
    }

    public static boolean isPlatformInit(String name) {
        // Asks each network's manager whether it is ready. Names not listed, such as uc or x5js,
        // count as ready.
        switch (name) {
            case kuaishou:
                return KsManager.isCanUse();
            case toutiao:
            case toutiao_new:
                return TTAdManagerHolder.isCanLoadCsjAd();
            case gdt:
                return GDTADManagerHolder.isCanUse();
            case gromore:
                return GroMoreManager.isCanLoadAd();
            case baidu:
                return BaiduManager.isCanUse();
        }
        return true;
    }

    /**
     * Full usability check for normal picks. x5js is always rejected here because getX5JsAdId
     * serves it separately.
     */
    public static boolean isCanUse(String adType, AdEntity adEntity) {
        if (adEntity == null) return false;
        if (adEntity.getName().equals(AdUtils.x5js)) {
            return false;
        }
        if (versionCode < 0) {
            versionCode = PhoneUtils.getAppVersionCode();
        }
        // shipin variants share one set of show caps.
        adType = adType.startsWith("shipin") ? "shipin" : adType;
        if (!isPlatformInit(adEntity.getName())) {
            return false;
        }
        boolean is_no = filterByShowNum(adType, adEntity);
        // All must hold: status 1, positive gailv, dev not newer than the app, at least one id,
        // show caps not reached, and a name not blacklisted for the user's city.
        return adEntity.getStatus() == 1 && adEntity.getGailv() > 0 && adEntity.getDev() <= versionCode && adEntity.getAdId().size() > 0 && is_no && !isBlack(adEntity.getName());
    }

    /**
     * Looser check for the dadi fallback: only the network's readiness, the version gate and a
     * name match are required.
     */
    public static boolean isCanUseDadi(AdEntity adEntity, String dadiID) {
        if (adEntity == null) return false;
        if (versionCode < 0) {
            versionCode = PhoneUtils.getAppVersionCode();
        }
        if (!isPlatformInit(adEntity.getName())) {
            return false;
        }
        // The name must equal dadiID, except that toutiao and toutiao_new match each other in
        // either direction.
        boolean b = adEntity.getName().equals(dadiID) || ((dadiID.equals(toutiao) || dadiID.equals(toutiao_new)) && (adEntity.getName().equals(toutiao) || adEntity.getName().equals(toutiao_new))) || (dadiID.equals(gdt) && adEntity.getName().equals(gdt));
        return adEntity.getDev() <= versionCode && b;
    }

    /**
     * Returns false only when the position has a cache value and an enabled cache block lists an
     * ads entry of this type; every other case, including a missing position, gives true.
     */
    public static boolean isCanUsePreCache(String type) {
        try {
            JSONObject jsonObject = getAdInfos();
            if (jsonObject != null) {
                JSONObject object = jsonObject.optJSONObject(type);
                if (object != null) {
                    // A position with no cache value is treated as usable for precaching straight
                    // away.
                    if (TextUtils.isEmpty(object.optString("cache"))) {
                        return true;
                    }
                    JSONObject cacheObj = jsonObject.optJSONObject("cache");
                    if (cacheObj != null) {
                        if (cacheObj.optInt("status") == 1) { // 缓存广告
                            if (cacheObj.optInt("status") != 1) {
                                return true;
                            }

                            JSONArray configs = cacheObj.optJSONArray("configs");
                            if (configs != null && configs.length() > 0) {
                                for (int i = 0; i < configs.length(); i++) {
                                    JSONObject obj = configs.optJSONObject(i);
                                    JSONArray ads = obj.optJSONArray("ads");
                                    if (ads != null && ads.length() > 0) {
                                        for (int j = 0; j < ads.length(); j++) {
                                            JSONObject obj_ads = ads.optJSONObject(j);
                                            // The first ads entry of this type in any platform's
                                            // config is enough to return false.
                                            if (obj_ads.optString("type").equals(type)) {
                                                return false;
                                            }
                                        }
                                    }
                                }
                            } else {
                                return true;
                            }
                        } else {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns true when the platform appears in the position's comma-separated low_ad list. A
     * missing config or position also gives true, and an empty platform name gives false.
     */
    public static boolean isLowAdPlatform(String adType, String platformName) {
        try {
            LogUtils.showLog(TAG, "isLowAdPlatform(" + adType + ", " + platformName + ")");
            if (TextUtils.isEmpty(platformName)) {
                return false;
            }
            JSONObject adInfos = getAdInfos();
            if (adInfos == null) {
                return true;
            }
            adType = adType.startsWith("shipin") ? "shipin" : adType;
            JSONObject platformObj = adInfos.optJSONObject(adType);
            if (platformObj == null) {
                return true;
            }
            String low_ad = platformObj.optString("low_ad");
            if (!TextUtils.isEmpty(low_ad)) {
                String[] split = low_ad.split(",");
                for (String name : split) {
                    if (name.equals(platformName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // true 黑名单
    public static boolean isBlack(String constants) {
        // Returns true when the config's city list contains the user's city and ad_source contains
        // the given name. Users on the white list always get false, and a missing config also
        // gives false.
        JSONObject info = getAdInfos();
        if (info != null) {
            try {
                String ad_white_list_str = SpManager.getString("ad_white_list", null);
                // The white list is checked first so listed users bypass the city rule; empty
                // entries between commas are skipped.
                if (!TextUtils.isEmpty(ad_white_list_str)) {
                    String[] split = ad_white_list_str.split(",");
                    for (String s : split) {
                        if (!TextUtils.isEmpty(s)) {
                            String uid = CacheManager.getUserId();
                            if (s.equals(uid)) {
                                return false;
                            }
                        }
                    }
                }
                String city = info.optString("city");
                String ad_source = info.optString("ad_source");
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(ad_source)) {
                    // Both tests are substring matches on comma-free strings, so any config text
                    // that contains the city name and the source name counts.
                    if (city.contains(CacheManager.getCityName()) && ad_source.contains(constants)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Applies only the type and per-platform show caps; the arpu check is left to callers that
     * need it.
     */
    private static boolean filterByShowNum(String adPosition, AdEntity entity) {
        String type = adPosition.startsWith("shipin") ? "shipin" : adPosition;
        // 展示次数，不判断 arpu
        return isCanUseByShowNum(entity.getName(), type, false);
    }


    /**
     * 是否是新用户
     * 用于广告展示控制
     *
     * @return
     */
    private static boolean isIsNewUser() {
        // The stored value is the date of the first updateUserStatus call, in yyyyMMdd. The user
        // counts as new on that date and also while nothing is stored yet.
        try {
            String format = SpManager.getString("is_new_user", null);
            if (!TextUtils.isEmpty(format)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                String today = sdf.format(new Date());
                return today.equals(format);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 更新用户状态
     * 用于广告展示控制
     */
    public static void updateUserStatus() {
        // The date is written only when empty, so it keeps the first day and later calls change
        // nothing.
        try {
            String format = SpManager.getString("is_new_user", null);
            if (TextUtils.isEmpty(format)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                String today = sdf.format(new Date());
                SpManager.save("is_new_user", today);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when no cached ad id of this type can be requested. It collects every id of the
     * type under the enabled cache block, then removes ids through three filters in turn and stops
     * early when the list empties. A disabled cache, a missing config or an error also counts as
     * restricted.
     */
    public static boolean isAdRestricted(String adType) {
        try {
            JSONObject jsonObject = getAdInfos();
            if (jsonObject != null) {
                JSONObject cacheObj = jsonObject.optJSONObject("cache");
                if (cacheObj != null) {
                    if (cacheObj.optInt("status") == 1) { // 广告缓存
                        JSONArray configs = cacheObj.optJSONArray("configs");
                        List<AdRestrictedInfo> list = new ArrayList<>();
                        if (configs != null && configs.length() > 0) {
                            for (int i = 0; i < configs.length(); i++) {
                                JSONObject obj = configs.optJSONObject(i);
                                String platform = obj.optString("name");
                                JSONArray ads = obj.optJSONArray("ads");
                                if (ads != null && ads.length() > 0) {
                                    for (int j = 0; j < ads.length(); j++) {
                                        JSONObject obj_ads = ads.optJSONObject(j);
                                        if (obj_ads.optString("type").equals(adType)) {
                                            JSONArray ids = obj_ads.optJSONArray("ids");
                                            if (ids != null && ids.length() > 0) {
                                                for (int k = 0; k < ids.length(); k++) {
                                                    // One entry is built per configured id, carrying its
                                                    // platform, price and the low and count values used
                                                    // by the second stage.
                                                    AdRestrictedInfo info = new AdRestrictedInfo();
                                                    info.platform = platform;
                                                    info.type = adType;

                                                    JSONObject obj_ids = ids.optJSONObject(k);
                                                    info.id = obj_ids.optString("id");
                                                    info.price = obj_ids.optInt("price");

                                                    info.low = obj_ids.optInt("low");
                                                    info.count = obj_ids.optInt("count");

                                                    list.add(info);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (list.size() <= 0) {
                            String msg = "isAdRestricted(" + adType + ") 未获取到 cache 相关数据";
                            LogToFile.cacheAdLog(msg);
                            return true;
                        }

                        // 判断展示次数、展示总价格、arpu 是否超过限制
                        Iterator<AdRestrictedInfo> iterator = list.iterator();
                        do {
                            // 展示次数
                            if (!iterator.hasNext()) {
                                break;
                            }
                            AdRestrictedInfo next = iterator.next();
                            if (!isCanUseByShowNum(next.platform, adType)) {
                                iterator.remove();
                            }
                        } while (true);

                        if (list.size() <= 0) {
                            String msg = "isAdRestricted(" + adType + ") show_num, show_num_type, arpu 被限制";
                            LogToFile.cacheAdLog(msg);
                            return true;
                        }


                        // 判断 low、count 分层限制
                        iterator = list.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            AdRestrictedInfo next = iterator.next();
                            if (!CacheManager.isCanRequsetFenceng(adType, next.platform, next.id, next.count, next.low)) {
                                iterator.remove();
                            }
                        } while (true);
                        if (list.size() <= 0) {
                            String msg = "isAdRestricted(" + adType + ") low count 被限制";
                            LogToFile.cacheAdLog(msg);
                            return true;
                        }

                        // 判断 show_num_price 限制
                        iterator = list.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            AdRestrictedInfo next = iterator.next();
                            if (!isCanRequestByShowNumPrice(next.platform, adType, next.id, next.price)) {
                                iterator.remove();
                            }
                        } while (true);
                        if (list.size() <= 0) {
                            String msg = "isAdRestricted(" + adType + ") show_num_price 被限制";
                            LogToFile.cacheAdLog(msg);
                            return true;
                        }

                        LogToFile.cacheAdLog("isAdRestricted(" + adType + ") 不限制");
                        return false;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no config, the cache block is missing or off, or an exception was
        // thrown.
        LogToFile.cacheAdLog("adType: " + adType + " 被限制 ");
        return true;
    }

    /**
     * Same three-stage filter as isAdRestricted, but an empty list also sets the shared latch.
     * After that, every call returns true whatever the type. Unlike isAdRestricted, a disabled
     * cache or missing config gives false.
     */
    public static boolean isAdCacheLimited(String adType) { // 判断预加载是否被限制了
        try {
            // Checked before any config is read, so once set it overrides all later configuration.
            if (isAdCacheLimited.get()) {
                return true;
            }

            JSONObject jsonObject = getAdInfos();
            if (jsonObject != null) {
                JSONObject cacheObj = jsonObject.optJSONObject("cache");
                if (cacheObj != null) {
                    if (cacheObj.optInt("status") == 1) { // 广告缓存
                        JSONArray configs = cacheObj.optJSONArray("configs");
                        List<AdRestrictedInfo> list = new ArrayList<>();
                        if (configs != null && configs.length() > 0) {
                            for (int i = 0; i < configs.length(); i++) {
                                JSONObject obj = configs.optJSONObject(i);
                                String platform = obj.optString("name");
                                JSONArray ads = obj.optJSONArray("ads");
                                if (ads != null && ads.length() > 0) {
                                    for (int j = 0; j < ads.length(); j++) {
                                        JSONObject obj_ads = ads.optJSONObject(j);
                                        if (obj_ads.optString("type").equals(adType)) {
                                            JSONArray ids = obj_ads.optJSONArray("ids");
                                            if (ids != null && ids.length() > 0) {
                                                for (int k = 0; k < ids.length(); k++) {
                                                    AdRestrictedInfo info = new AdRestrictedInfo();
                                                    info.platform = platform;
                                                    info.type = adType;

                                                    JSONObject obj_ids = ids.optJSONObject(k);
                                                    info.id = obj_ids.optString("id");
                                                    info.price = obj_ids.optInt("price");

                                                    info.low = obj_ids.optInt("low");
                                                    info.count = obj_ids.optInt("count");

                                                    list.add(info);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (list.size() <= 0) {
                            String msg = "isAdRestricted(" + adType + ") 未获取到 cache 相关数据";
                            LogToFile.cacheAdLog(msg);
                            isAdCacheLimited.set(true);
                            return true;
                        }

                        // 判断展示次数、展示总价格、arpu 是否超过限制
                        Iterator<AdRestrictedInfo> iterator = list.iterator();
                        do {
                            // 展示次数
                            if (!iterator.hasNext()) {
                                break;
                            }
                            AdRestrictedInfo next = iterator.next();
                            if (!isCanUseByShowNum(next.platform, adType)) {
                                iterator.remove();
                            }
                        } while (true);

                        if (list.size() <= 0) {
                            String msg = "isAdRestricted(" + adType + ") show_num, show_num_type, arpu 被限制";
                            LogToFile.cacheAdLog(msg);
                            isAdCacheLimited.set(true);
                            return true;
                        }


                        // 判断 low、count 分层限制
                        iterator = list.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            AdRestrictedInfo next = iterator.next();
                            if (!CacheManager.isCanRequsetFenceng(adType, next.platform, next.id, next.count, next.low)) {
                                iterator.remove();
                            }
                        } while (true);
                        if (list.size() <= 0) {
                            String msg = "isAdRestricted(" + adType + ") low count 被限制";
                            LogToFile.cacheAdLog(msg);
                            isAdCacheLimited.set(true);
                            return true;
                        }

                        // 判断 show_num_price 限制
                        iterator = list.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            AdRestrictedInfo next = iterator.next();
                            if (!isCanRequestByShowNumPrice(next.platform, adType, next.id, next.price)) {
                                iterator.remove();
                            }
                        } while (true);
                        if (list.size() <= 0) {
                            String msg = "isAdRestricted(" + adType + ") show_num_price 被限制";
                            LogToFile.cacheAdLog(msg);
                            isAdCacheLimited.set(true);
                            return true;
                        }

                        LogToFile.cacheAdLog("isAdRestricted(" + adType + ") 不限制");
                        return false;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the config, cache block or cache status is missing or off, or on an
        // exception.
        return false;
    }

    /**
     * Returns the app id for a platform from the memo, then adPlatformInfos, then, for names
     * starting with uc, the wid of the matching uc platform; "" when none is found.
     */
    public static String getAppId(String name) {
        if (TextUtils.isEmpty(name)) return "";
        try {
            String s = appIdMaps.get(name);
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
            JSONObject jsonObject = getAdInfos();
            if (jsonObject != null) {
                JSONArray arr = jsonObject.optJSONArray("adPlatformInfos");
                if (arr != null && arr.length() > 0) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.optJSONObject(i);

                        // The first entry with this name decides; if its appid is empty the loop
                        // goes on to later entries.
                        if (obj.optString("name").equals(name)) {
                            String appid = obj.optString("appid");
                            if (!TextUtils.isEmpty(appid)) {
                                appIdMaps.put(name, appid);
                                return appid;
                            }
                        }
                    }

                    // Reached only when no adPlatformInfos entry gave an id, and only if that
                    // array exists and is non-empty.
                    if (name.startsWith(uc)) {
                        UcPlatformBean ucPlatformBean = UcDatuManager.getInstance().findPlatform(name);
                        if (ucPlatformBean != null) {
                            if (!TextUtils.isEmpty(ucPlatformBean.wid)) {
                                appIdMaps.put(name, ucPlatformBean.wid);
                                return ucPlatformBean.wid;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Replaces the in-memory config directly without saving it, and leaves it unchanged when json
     * is empty or cannot be parsed.
     */
    public static void reset(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                adResp = new JSONObject(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取聚合广告配置信息
     *
     * @return
     */
    public static JSONObject getAdInfos() {
        // Returns the shared config, parsing the saved string only while nothing is loaded yet.
        try {
            if (adResp == null) {
                String jy_ad_config = SpManager.getString("jy_ad_config", null);
                if (!TextUtils.isEmpty(jy_ad_config)) {
                    adResp = new JSONObject(jy_ad_config);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A corrupt saved string is reported, and adResp stays null, which leads to a fetch
            // below.
            Report.reportError("getAdInfos(): " + e.getMessage());
        }

        if (adResp == null) {
            // The fetch is asynchronous, so this call still returns null; only a later call, after
            // the fetch has saved the config, sees it.
            fetchAdInfos();
        }

        return adResp;
    }

    /**
     * True when both names are the same after toutiao_new is merged into toutiao.
     */
    public static boolean isOnePlatform(String platform1, String platform2) {
        String m_platform;
        String d_platform;
        m_platform = oneSamePlatform(platform1);
        d_platform = oneSamePlatform(platform2);
        return m_platform.equals(d_platform);
    }

    public static String oneSamePlatform(String platform) {
        // Only toutiao_new is rewritten; every other name is returned unchanged, and a null name
        // throws.
        return platform.equals(toutiao_new) ? toutiao : platform;
    }

    private static void log(String msg) {
        LogToFile.cacheAdLog(msg);
    }

    /**
     * Returns true when the old price should be kept. Type 1 needs the old price to be strictly
     * higher; any other type, with 2 as the default, also keeps it on a tie. For 300 against 300,
     * type 1 gives false and type 2 gives true.
     */
    public static boolean compareAdPriceByConfig(int oldprice, int newPrice) {
        try {
            // The type is read once and cached; if there is no config or cache block it stays -1
            // and is read again on the next call.
            if (compareType == -1) {
                JSONObject jsonObject = getAdInfos();
                if (jsonObject != null) {
                    JSONObject cacheObj = jsonObject.optJSONObject("cache");
                    if (cacheObj != null) {
                        compareType = cacheObj.optInt("compare_type", 2);
                    }
                }
            }

            if (compareType == 1) { // 竞价高
                return oldprice > newPrice;
            } else { // 竞价高或一样高
                return oldprice >= newPrice;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldprice >= newPrice;
    }

    public static long bannerRefreshTime() {
        // Seconds to milliseconds: the default 30 gives 30000.
        return banner_delay_time * 1000L;
    }

    /**
     * Looks for an ads entry of adType in the configs under the given platform's own top-level
     * block, not under the cache block, and only when that block has status 1.
     */
    public static boolean checkCacheAdStatus(String adPlatform, String adType) {
        try {
            JSONObject jsonObject = getAdInfos();
            if (jsonObject != null) {
                JSONObject object = jsonObject.optJSONObject(adPlatform);
                if (object != null) {
                    if (object.optInt("status") == 1) {
                        JSONArray configs = object.optJSONArray("configs");
                        if (configs != null && configs.length() > 0) {
                            for (int i = 0; i < configs.length(); i++) {
                                JSONObject obj = configs.optJSONObject(i);
                                JSONArray ads = obj.optJSONArray("ads");
                                if (ads != null && ads.length() > 0) {
                                    for (int j = 0; j < ads.length(); j++) {
                                        JSONObject obj_ads = ads.optJSONObject(j);
                                        if (obj_ads.optString("type").equals(adType)) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Like the white-list part of isBlack, but empty entries are not skipped before comparing with
     * the user id.
     */
    public static boolean isWhiteUser() {
        String white = SpManager.getString("ad_white_list", "");
        if (!TextUtils.isEmpty(white)) {
            String[] split = white.split(",");
            for (String s : split) {
                String uid = CacheManager.getUserId();
                if (s.equals(uid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * request_time in the bidding block is in seconds, with 5 as the default. For example, 3 gives
     * 3000 ms, and a missing config or block also gives 5000.
     */
    public static long getSplashAdReqTime() {
        try {
            JSONObject jsonObject = getAdInfos();
            if (jsonObject != null) {
                JSONObject obj = jsonObject.optJSONObject(bidding);
                if (obj != null) {
                    return obj.optInt("request_time", 5) * 1000L;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 5 * 1000;
    }


    /**
     * Sums today's stored arpu for these four platform keys only. toutiao_new shows count through
     * toutiao, since the update methods merge them.
     */
    public static long getTotalArpu() {
        List<String> arpuNeedPlats = new ArrayList<>();
        arpuNeedPlats.add(toutiao);
        arpuNeedPlats.add(gdt);
        arpuNeedPlats.add(kuaishou);
        arpuNeedPlats.add(gromore);
        long totalArpu = 0;
        for (String plat : arpuNeedPlats) {
            String key = Tools.today() + "arpu" + plat;
            totalArpu += SpManager.getLong(key, 0);
        }

        // Stored values are in thousandths, so the log divides by 1000.
        LogToFile.cacheAdLog("当天所有平台的总arpu: " + totalArpu / 1000f);
        return totalArpu;
    }

    public static int getRequestType() {
        // A value read once is returned from then on. When the config or cache block is missing, 0
        // is returned without being cached, so a later call tries again.
        if (request_type > -1) return request_type;
        JSONObject jsonObject = getAdInfos();
        if (jsonObject != null) {
            JSONObject obj = jsonObject.optJSONObject("cache");
            if (obj != null) {
                request_type = obj.optInt("request_type");
                return request_type;
            }
        }
        return 0;
    }

    /**
     * Denominator for the percentage draws; random(unit_value) yields 0 to 99.
     */
    public static final int unit_value = 100;

    /**
     * 按配置概率判断是否固定大图
     *
     * @return
     */
    public static boolean isDatuFixed(String advertSource) {
        // The percentage is stored under advertSource plus "_gl"; zero or below means never fixed.
        int gl_value = SpManager.getInt(advertSource + "_gl", 0);
        if (gl_value <= 0) {
            return false;
        }
        int nextint = random(unit_value);
        LogUtils.showLog(TAG, "是否固定大图 " + advertSource + " 概率" + gl_value + ", 随机数: " + nextint);
        // The test is gl_value >= draw with a draw of 0 to 99, so 30 passes on 31 of 100 draws and
        // 99 or more always passes.
        return gl_value >= nextint;
    }

    /**
     * Returns a value from 0 to i-1, or 1 when i is below 1.
     */
    public static int random(int i) {
        if (i < 1) {
            return 1;
        }
        // 100000 is a multiple of 100, so for i equal to 100 each result is equally likely; for
        // other values the spread can be uneven.
        return new Random().nextInt(100000) % i;
    }

    /**
     * 按配置延迟后在主线程回调
     *
     * @param advertSource
     * @param type
     * @param call
     */
    public static void showDatu(String advertSource, String type, Call call) {
        // Any delay below 10, including the 0 that getDelayTime returns when nothing is
        // configured, is raised to 100 before the callback is posted.
        int delay = getDatuDelayTime(advertSource, type);
        if (delay < 10) {
            delay = 100;
        }
        // The callback runs on the UI thread after the delay, and any exception it throws is
        // caught and printed rather than rethrown.
        UI.runOnUIThread(() -> {
            if (call != null) {
                try {
                    call.back();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delay);
    }

    public static long getDatuRefresh() {
        // Read-only accessors for values stored under these keys elsewhere; 0 when nothing has
        // been stored.
        return SpManager.getLong("datu_refresh_datu", 0);
    }

    public static long getDatuLineRefresh() {
        return SpManager.getLong("datu_refresh_datu_line", 0);
    }

    public static int getDatuFixd(String adType) {
        // Returns the stored percentage used by isDatuFixed for the same key, or 0.
        return SpManager.getInt(adType + "_gl", 0);
    }

    /**
     * Delay for the datu group, logged for the cache-ad log.
     */
    private static int getDatuDelayTime(String advertSource_origin, String type) {
        int delayTime = getDelayTime(advertSource_origin, "datu", type);
        LogToFile.cacheAdLog("datu delay_id(" + advertSource_origin + ", " + type + ") = " + delayTime);
        return delayTime;
    }

    public static int getChapingDelayTime(String advertSource_origin, String type) {
        int delayTime = getDelayTime(advertSource_origin, "chaping", type);
        LogToFile.cacheAdLog("chaping delay_id(" + advertSource_origin + ", " + type + ") = " + delayTime);
        return delayTime;
    }

    /**
     * 读取延迟配置，delay_id 优先于 delay_time
     *
     * @param advertSource_origin 平台
     * @param adGroup             datu chaping
     * @return
     */
    private static int getDelayTime(String advertSource_origin, String adGroup, String delay_idA) {
        try {
            String confStr = SpManager.getString("base_interval_ad_config_data", null);
            if (!TextUtils.isEmpty(confStr)) {
                JSONObject jsonObject = new JSONObject(confStr);
                if (!TextUtils.isEmpty(delay_idA)) { // 判断delay_id配置
                    JSONObject obj = jsonObject.optJSONObject("delay_id");
                    if (obj != null) {
                        JSONObject object = obj.optJSONObject(adGroup);
                        if (object != null) {
                            // toutiao_new uses the toutiao entries in both maps.
                            JSONObject platformObj = object.optJSONObject(oneSamePlatform(advertSource_origin));
                            if (platformObj != null) { // 可能为null
                                int time = platformObj.optInt(delay_idA, -1);
                                if (time >= 0) {
                                    return time;
                                }
                            }
                        }
                    }

                }

                JSONObject object = jsonObject.optJSONObject("delay_time");
                if (object != null) {
                    JSONObject json = object.optJSONObject(adGroup);
                    if (json != null) {
                        int s = json.optInt(oneSamePlatform(advertSource_origin));
                        LogUtils.showLog(TAG, "getDelayTime(" + advertSource_origin + ", " + adGroup + ") = " + s);
                        return s;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 when nothing is stored, the group is missing in delay_time, or parsing fails.
        return 0;
    }

    /********************************工具类********************************/

    private static boolean getSDKStatusFromClass(String className, String fieldName) {
        // Reads a static boolean field by reflection and reports false on any failure, including a
        // missing class or field, so false also covers the case where the SDK cannot be inspected.
        try {
            Class<?> c = Class.forName(className);
            Field f = c.getDeclaredField(fieldName);
            f.setAccessible(true);
            return (boolean) f.get(null);
        } catch (Exception e) {
            return false;
        }
    }

    private static String getAliLogSdkVer() {
        // Reads VERSION_NAME from the imported BuildConfig class for the diagnostic text.
        return getVersionFromClass(BuildConfig.class, "VERSION_NAME");
    }

    /**
     * Reads a static field by reflection and returns its text; on failure the exception message is
     * returned instead, so the result may be an error text rather than a version.
     */
    private static String getVersionFromClass(String className, String filedName) {
        try {
            Class<?> c = Class.forName(className);
            Field f = c.getDeclaredField(filedName);
            f.setAccessible(true);
            return f.get(null).toString();
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    private static String getVersionFromClass(Class clazz, String filedName) {
        try {
            Field f = clazz.getDeclaredField(filedName);
            f.setAccessible(true);
            return f.get(null).toString();
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    /**
     * 汇总应用、广告 SDK 及配置信息
     *
     * @return 汇总信息
     */
    public static String getAllSdkVersion() {
        StringBuilder builder = new StringBuilder();

        builder.append("【AppInfo】").append("\n\t  AppName: ").append(BaseApplication.getBaseApplication().getAppName())
                .append("\n\t  Ver: ").append(BaseApplication.getBaseApplication().getAppVersion())
                .append("\n\t  Uid: ").append(CacheManager.getUserId())
                .append("  White: ").append(AdUtils.isWhiteUser())
                .append("\n\t  Registration Date: ").append(SpManager.getString("user_register_date", "未获取到"))
                .append("\n\t  Channel: ").append(SpManager.getString(CacheKeys.channel, ""))
                .append("\n\t  Base: ").append(getVersionFromClass("com.raltelin.base.BuildConfig", "base_version"))
                .append(" debug: ").append(BaseApplication.getBaseApplication().isDebug())
                .append("\n\n");

        String csjSdkVersion = "";
        try {
            TTAdManager ttAdManager = TTAdManagerHolder.get();
            if (ttAdManager != null) {
                csjSdkVersion = ttAdManager.getSDKVersion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Versions come from each SDK's own static version calls, and the kuaishou init flag is
        // read by reflection.
        builder.append("【AD Platform SDK Ver List】")
                .append("\n\t  YLH id: ").append(getAppId(gdt)).append(" Ver: ").append(SDKStatus.getIntegrationSDKVersion())
                .append("\n\t  CSJ id: ").append(getAppId(toutiao)).append(" Ver: ").append(csjSdkVersion)
                .append(" Init: ").append(TTAdManagerHolder.isCanLoadCsjAd())
                .append("\n\t  KS id: ").append(getAppId(kuaishou)).append(" Ver: ").append(KsAdSDK.getSDKVersion())
                .append(" Init: ").append(getSDKStatusFromClass("com.kwad.sdk.KsAdSDKImpl", "mIsSdkInit"))
                .append("\n\t  Gromore id: ").append(getAppId(gromore)).append(" Ver: ").append(TTMediationAdSdk.getSdkVersion())
                .append("\n\t  BD id: ").append(getAppId(baidu)).append(" Ver: ").append(AdSettings.getSDKVersion())
                .append("\n\t  ShuMei id: ").append(SmManager.appId).append(" Ver: ").append(SmAntiFraud.getSDKVersion())
                .append("\n\t  AliLog Ver: ").append(getAliLogSdkVer())
                .append("\n\n");

        JSONObject adInfos = getAdInfos();
        String ad_source = "";
        String city = "";
        if (adInfos != null) {
            city = adInfos.optString("city");
            ad_source = adInfos.optString("ad_source");
        }
        builder.append("【AD Config】").append("\n\t  AdSource: ").append(ad_source)
                .append("\n\t  City: ").append(city)
                .append("\n\t  single chaping: ").append(SpManager.getInt("chaping_gailv", 0))
                .append("\n\t  double chaping: ").append(SpManager.getInt("s_chance", 0))
                .append("\n\t  CSJ datu delay: ").append(getDatuDelayTime(toutiao, "")).append(", Fix datu: ").append(getDatuFixd("fixed")).append(", delay chaping: ").append(getChapingDelayTime(toutiao, ""))
                .append("\n\t  GDT datu delay: ").append(getDatuDelayTime(gdt, "")).append(", Fix datu: ").append(getDatuFixd("fixed_gdt")).append(", delay chaping: ").append(getChapingDelayTime(gdt, ""))
                .append("\n\t  KS datu delay: ").append(getDatuDelayTime(kuaishou, "")).append(", Fix datu: ").append(getDatuFixd("fixed_ks")).append(", delay chaping: ").append(getChapingDelayTime(kuaishou, ""))
                .append("\n\t  BD datu delay: ").append(getDatuDelayTime(baidu, "")).append(", Fix datu: ").append(getDatuFixd("fixed_bd")).append(", delay chaping: ").append(getChapingDelayTime(baidu, ""))
                .append("\n\n");

        SanHuData sanHuData = InitCommonData.getSanHuData();
        boolean is_open = sanHuData != null ? sanHuData.is_open() : false;

        String a4_key = "is_a4_report_once_" + Tools.today();
        // The flag defaults to true, which prints "no"; "yes" appears only once something has
        // stored false for today's key.
        boolean is_report_once = SpManager.getBoolean(a4_key, true);

        builder.append("【Shield Config】")
                .append("\n\t  CPM: ").append(SpManager.getInt("local_is_focus_n_MMM", 0) == 1 ? "yes" : "no")
                .append("\n\t  Coral: ").append(is_open ? "yes" : "no")
                .append("\n\t  ShuMei: ").append(SmManager.isInited() ? "yes" : "no")
                .append("\n\t  Withdrawal Report：").append(is_report_once ? "no" : "yes").append(", id: ").append(SpManager.getString(a4_key + "_id", ""))
                .append("\n\t");

        return builder.toString();
    }

    /**
     * Convenience form that applies the gailv draw rather than treating the request as a preview.
     */
    public static String getX5JsAdId(Activity activity, String adPosition) {
        return getX5JsAdId(activity, adPosition, false);
    }


}
