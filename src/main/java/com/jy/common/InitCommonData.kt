/*
 * Process-wide singleton that pulls ad and app settings from CommonApiService on IO coroutines,
 * copies them into SpManager (some also into SpUtil) and serves them back through static getters.
 * getXScreenConfig is the entry point: it starts the ARPU fetch and the screen-config fetch side
 * by side, then arms a once-only RxJava interval. Each tick of that interval goes through
 * IntervalTickConsumer to fetchAdConfigData, which is throttled and lets only one request run at a
 * time. ARPU data is kept in memory in arpuList and arpuMaxLimitJson, and is consulted only when
 * the cached ad info turns it on. fetchCoolTime stores the local-minus-server clock offset that
 * getTime and getTimeMillis apply.
 */
package com.jy.common

import android.text.TextUtils
import android.util.Base64
import androidx.annotation.Keep
import com.google.gson.Gson
import com.raltelin.ad.AdUtils
import com.jy.common.net.CommonApiService
import com.jy.common.net.resp.ArpuResp
import com.jy.common.net.resp.CollTimeResp
import com.jy.common.net.resp.SanHuData
import com.jy.utils.cache.CacheKeys
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.LogToFile
import com.jy.utils.utils.LogUtils
import com.jy.utils.utils.SpUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.Random
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

@Keep
object InitCommonData {
    /**
     * Subscription of the periodic config refresh, assigned by startGetAdConfigDataInterval.
     */
    private var adConfigDataDisposable: Disposable? = null
    /**
     * Set on the first start of the interval timer and never cleared, so the timer is armed at
     * most once per process.
     */
    private val isAdConfigDataTimerStart = AtomicBoolean(false)

    private const val ARPU_TAG = "--- AdUtils ---"

    /**
     * True while a fetchAdConfigData request is in flight; it is cleared in that coroutine's
     * finally block, so a failed request does not block later ones.
     */
    private val isAdConfigIsLoading = AtomicBoolean(false)
    /**
     * Set by fetchCoolTime to local seconds minus server seconds, an offset rather than an
     * absolute time; 0 means not yet loaded, and getTime and getTimeMillis subtract it from the
     * local clock.
     */
    var curTime: Long = 0//服务器的时间

    /**
     * ARPU entries matched by ad id and replaced wholesale by fetchAdArpu; every access
     * synchronizes on the list itself because the writes come from an IO coroutine.
     */
    private val arpuList = ArrayList<ArpuResp>()

    /**
     * Per-platform limit objects parsed from the ARPU response; it stays null until fetchAdArpu
     * succeeds, and while null getMaxArpuLimit returns -2.
     */
    private var arpuMaxLimitJson: JSONObject? = null

    /**
     * Start time in milliseconds of the last accepted fetchAdConfigData call; the initial 0 lets
     * the first call pass the 120 s throttle.
     */
    private val lastAdConfigDataTime = AtomicLong(0L)

    /**
     * Copied from the screen-config response's tdInte field; 0 when the data is absent.
     */
    var tdVideoInt = 0

    /**
     * Returns the eCPM for adId only when the cached ad info has cache.price_api equal to 1;
     * otherwise, or when no entry matches, it returns 0. If ids repeat, the first match wins, and
     * the list stays empty until fetchAdArpu completes.
     */
    @JvmStatic
    fun getArpu(adId: String): Int {
        val adInfos = AdUtils.getAdInfos()
        val priceApi = adInfos?.optJSONObject("cache")?.optInt("price_api") ?: 0
        LogUtils.showLog(ARPU_TAG, "getArpu($adId) price_api = $priceApi")
        if (priceApi != 1) {
            return 0
        }
        synchronized(arpuList) {
            for (arpuResp in arpuList) {
                if (arpuResp.adId == adId) {
                    LogUtils.showLog(ARPU_TAG, "getArpu($adId) = ${arpuResp.ecpm}")
                    return arpuResp.ecpm
                }
            }
        }
        LogUtils.showLog(ARPU_TAG, "getArpu($adId) = 0")
        return 0
    }

    /**
     * 获取当前广告平台的最大arpu限制
     * @param platform 广告所属平台
     * @return -2: 不使用arpu限制
     *         -1: 未配置
     *         其他: 最大arpu限制
     */
    @JvmStatic
    fun getMaxArpuLimit(platform: String, adType: String): Double {
        val adInfos = AdUtils.getAdInfos()
        // The switch is the cache.arpu_api flag, even though the local is named priceApi; a
        // missing object or key reads as 0 and so yields -2.
        val priceApi = adInfos?.optJSONObject("cache")?.optInt("arpu_api") ?: 0
        LogUtils.showLog(ARPU_TAG, "getMaxArpuLimit($platform, $adType) arpu_api = $priceApi")
        if (priceApi != 1) {
            // 不使用arpu限制, 返回-2
            LogUtils.showLog(ARPU_TAG, "getMaxArpuLimit($platform, $adType) arpu_api: $priceApi 不使用接口返回的arpu限制 ")
            return -2.0
        }

        // An empty platform cannot select a sub-object, so it is treated the same as the switch
        // being off.
        if (arpuMaxLimitJson == null || TextUtils.isEmpty(platform)) {
            LogUtils.showLog(ARPU_TAG, "getMaxArpuLimit($platform, $adType) = -2 ")
            return -2.0
        }

        val jsonObject: JSONObject? = arpuMaxLimitJson?.optJSONObject(platform)
        // Platform-wide limit from the arpu key, -1 when the platform or the key is absent; it is
        // returned only when adType is empty.
        val maxLimit = jsonObject?.optDouble("arpu", -1.0) ?: -1.0
        if (TextUtils.isEmpty(adType)) {
            LogUtils.showLog(ARPU_TAG, "getMaxArpuLimit($platform, $adType) = $maxLimit")
            return maxLimit
        }

        // With an adType, the per-type value replaces the platform-wide one: datu_line reads the
        // platform's datu key, and any other adType reads the key of the same name. A missing key
        // gives -1 even when arpu is set.
        val subLimit = when (adType) {
            "datu_line" -> {
                jsonObject?.optDouble("datu", -1.0) ?: -1.0
            }
            else -> {
                jsonObject?.optDouble(adType, -1.0) ?: -1.0
            }
        }
        LogUtils.showLog(ARPU_TAG, "getMaxArpuLimit($platform, $adType) = $maxLimit $subLimit")
        return subLimit
    }

    @JvmStatic
    fun getXScreenConfig() {
        // The ARPU fetch runs in its own coroutine alongside the config fetch below, so neither
        // waits for the other.
        fetchAdArpu()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val respData = CommonApiService.api.getXScreenConfig()
                if (respData.success()) {
                    // Kept in memory as a whole, as well as copied field by field into SpManager
                    // below.
                    mCollTimeResp = respData.data
                    SpManager.save("tab_switch", respData.data.tab_switch)
                    respData.data?.let {
                        it.chapingResp?.run {
                            SpManager.save("chaping_gailv", chance)
                            SpManager.save("chaping_delay", delay_ms)
                            SpManager.save("s_chance", s_chance)
                        }
                    }
                    respData.data?.run {
                        SpManager.save("welfare_bouns", welfare_bonus)
                        // Stored inverted: a video_show_toast of 0 saves true.
                        SpManager.save("VideoShowStartEnable", video_show_toast == 0)
                    }
                    respData.data?.run {
                        SpManager.save("dialog_delay_time", dialog_delay_time)
                        SpManager.save("gdt_download_dialog_type", gdt_download_dialog_type)
                        SpManager.save("dialog_open_level", dialog_open_level)
                        SpManager.save("h5_switch", h5_switch)
                        SpManager.save("onlyTimer", onlyTimer)
                        SpManager.save("videoPlanxxx", videoPlan)
                        live?.run {
                            SpManager.save("active_type", active_type)
                            // These values go to both SpManager and SpUtil. The block runs only
                            // while BaseApplication.getBaseApplication() is non-null, and
                            // SpUtil.setApp receives that instance before the SpUtil writes.
                            if (BaseApplication.getBaseApplication() != null) {
                                SpUtil.setApp(BaseApplication.getBaseApplication())
                                SpManager.save("notice_interval", notice_interval)
                                SpManager.save(
                                    "notice_dialog_interval",
                                    notice_dialog_interval
                                )
                                SpManager.save("active_type", active_type)
                                SpUtil.setApp(BaseApplication.getBaseApplication())
                                SpUtil.put("notice_interval", notice_interval)
                                SpUtil.put(
                                    "notice_dialog_interval",
                                    notice_dialog_interval
                                )
                                SpUtil.put("active_type", active_type)
                            }
                        }
                        //大转盘的ids，最少元素，最大元素
                        try {
                            // The lucky_data saves have their own try, so a failure here is only
                            // logged and the captcha and shanhu_data steps still run.
                            SpManager.save("lucky_data_super_ids", lucky_data.superIds)
                            SpManager.save("lucky_data_ids", lucky_data.ids)
                            SpManager.save("lucky_data_min", lucky_data.min)
                            SpManager.save("lucky_data_max", lucky_data.max)
                            LogUtils.showLog(
                                "lucky_data_ids_bonus_text",
                                "----->>>>1 " + lucky_data.toString()
                            )
                            SpManager.save(
                                "lucky_data_ids_bonus_text",
                                lucky_data.ids_bonus_text.toString()
                            )
                            LogUtils.showLog("lucky_data_ids_bonus_text", "----->>>>2")
                            LogUtils.showLog(
                                "lucky_data_ids_bonus_text",
                                lucky_data.ids_bonus_text.toString()
                            )
                        } catch (e: Exception) {
                            LogUtils.showLog(
                                "lucky_data_ids_bonus_text",
                                "----->>>>3 " + e.localizedMessage
                            )
                            e.printStackTrace()
                        }
                        captcha_config?.run {
                            SpManager.save("block_captcha", block_captcha)
                            SpManager.save("captcha_num", captcha_num)
                            SpManager.save("is_captcha", is_captcha)
                            SpManager.save("red_captcha", red_captcha)
                            SpManager.save("turntable_captcha", turntable_captcha)

                            //验证码时间
                            if (custom_sec != null) {
                                try {
                                    //172800,86400
                                    val split = custom_sec!!.split(",")
                                    SpManager.save("captchaMAX", split[0].toInt())
                                    SpManager.save("captchaMin", split[1].toInt())
                                    val max = split[0].toInt()
                                    val min = split[1].toInt()
                                    //判断是不是要生成随机数
                                    val key = Tools.today() + "_chayi_keyyxxlajfa"
                                    if (SpManager.getBoolean(key, true)) {
                                        //生成一个随机数
                                        val random = Random().nextInt(max) % (max - min + 1) + min
                                        SpManager.save(Tools.today() + "_chayi_keyx", random)
                                        SpManager.save(key, false)
                                    }
                                } catch (ignored: Exception) {
                                }
                            }
                        }
                        shanhu_data?.let {
                            // Saved as Base64 of the Gson JSON; the sanHuData getter reverses both
                            // steps.
                            val json = Gson().toJson(it)
                            SpManager.save(
                                "sanhudata_key", Base64.encodeToString(
                                    json.toByteArray(charset("UTF-8")),
                                    Base64.DEFAULT
                                )
                            )
                        }
                    }
                    tdVideoInt = respData.data?.tdInte ?: 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Runs at once, before either fetch finishes, so the period comes from a refresh value
        // saved earlier by saveAdConfigIntervalData or from the 180 s default.
        startGetAdConfigDataInterval()
    }

    /**
     * Loads the ARPU list and the per-platform limits for this package. The list is replaced only
     * when the response carries one, and the limit JSON is parsed after that, so a parse failure
     * keeps the old limits but the new list.
     */
    private fun fetchAdArpu() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = CommonApiService.api.adDetailAr(Tools.getPkgName())
                if (response.success() && response.data != null) {
                    val arpuResp = response.data!!
                    arpuResp.list?.let {
                        synchronized(arpuList) {
                            arpuList.clear()
                            arpuList.addAll(it)
                        }
                    }
                    arpuMaxLimitJson = JSONObject(arpuResp.arpuMax)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Saves the raw ad-config JSON first, then pulls out the hot-start interval, the datu refresh
     * values, the refresh period and the per-network fixed values. A null or empty string is
     * ignored. Malformed JSON is caught after the raw string is already saved, and optLong and
     * optInt give 0 for missing keys.
     */
    @JvmStatic
    fun saveAdConfigIntervalData(extraAdJson: String?) {
        try {
            if (!TextUtils.isEmpty(extraAdJson)) {
                //存储服务器下发的广告数据
                SpManager.save("base_interval_ad_config_data", extraAdJson)
                var kaiping: JSONObject?
                var datu_refresh: JSONObject?
                var fixed: JSONObject?
                extraAdJson!!.run {
                    val extraAdConfigJson = JSONObject(this)
                    kaiping = extraAdConfigJson.optJSONObject("kaiping")
                    if (kaiping != null) {
                        SpManager.save("am_hotstart_time", kaiping!!.optLong("hotstart"))
                    }
                    datu_refresh = extraAdConfigJson.optJSONObject("datu_refresh")
                    if (datu_refresh != null) {
                        SpManager.save("datu_refresh_datu", datu_refresh!!.optLong("datu"))
                        SpManager.save(
                            "datu_refresh_datu_line",
                            datu_refresh!!.optLong("datu_line")
                        )
                    }
                    SpManager.save(
                        "base_get_ad_config_data_interval_time",
                        extraAdConfigJson.optInt("refresh", 180)
                    )
                    fixed = extraAdConfigJson.optJSONObject("fiexd")
                    if (fixed != null) {
                        SpManager.save("fixed_gl", fixed!!.optInt("toutiao"))
                        SpManager.save("fixed_gdt_gl", fixed!!.optInt("gdt"))
                        SpManager.save("fixed_ks_gl", fixed!!.optInt("kuaishou"))
                        SpManager.save("fixed_x5js_gl", fixed!!.optInt("x5js"))
                        SpManager.save("fixed_bd_gl", fixed!!.optInt("baidu"))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Converts the stored refresh seconds to milliseconds with a 180 s floor: refresh 60 gives
     * 60000 and is raised to 180000, while 300 gives 300000.
     */
    private fun getAdConfigDataIntervalTime(): Long {
        //获取广告每隔几秒刷新
        // 默认180秒
        var refreshTime =
            SpManager.getInt("base_get_ad_config_data_interval_time", 180) * 1000L
        if (refreshTime < 180 * 1000L) {
            refreshTime = 180 * 1000L
        }
        return refreshTime
    }

    /**
     * 获取开屏页间隔
     */
    @JvmStatic
    val hotStartSplashTime: Long
        get() = SpManager.getLong("am_hotstart_time", 0)
    /**
     * Delay saved from the screen-config response; 0 before any successful fetch.
     */
    @JvmStatic
    @get:Keep
    val dialogDelayTime: Int
        get() = SpManager.getInt("dialog_delay_time", 0)

    /**
     * Returns the local clock in milliseconds corrected to server time by subtracting the offset.
     * The offset is loaded lazily from SpManager, then SpUtil; if both hold 0 it is forced to 1,
     * so later calls skip the reads but results run one second behind the local clock.
     */
    @JvmStatic
    fun getTimeMillis(): Long {
        if (curTime == 0L) {
            try {
                curTime = SpManager.getLong("serv_timx", 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (curTime == 0L) {
                try {
                    curTime = SpUtil.getLong("serv_timx", 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (curTime == 0L) curTime++
        }
        return System.currentTimeMillis() - curTime * 1000
    }

    /**
     * Same lazy offset loading as getTimeMillis, but in seconds: with a local time of 1,000,100 s
     * and an offset of 100, it returns 1,000,000.
     */
    @JvmStatic
    @Keep
    fun getTime(): Long {
        if (curTime == 0L) {
            try {
                curTime = SpManager.getLong("serv_timx", 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (curTime == 0L) {
                try {
                    curTime = SpUtil.getLong("serv_timx", 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (curTime == 0L) curTime++
        }
        return System.currentTimeMillis() / 1000 - curTime
    }

    /**
     * Starts at most one background ad-config request, and none within 120 s of the previous
     * start; both checks run under the object lock, so concurrent callers cannot both pass. The
     * timestamp is taken before the request, so a failed request still blocks retries for 120 s. A
     * successful response goes to saveAdConfigIntervalData.
     */
    @Synchronized
    fun fetchAdConfigData() {
        val currentTimeMillis = System.currentTimeMillis()
        val lastTime = lastAdConfigDataTime.get()
        val diff = currentTimeMillis - lastTime
        // 限制频率
        if (diff <= 120000L) {
            return
        }
        // 限制重复请求
        if (isAdConfigIsLoading.get()) {
            return
        }
        isAdConfigIsLoading.set(true)
        lastAdConfigDataTime.set(System.currentTimeMillis())
        GlobalScope.launch(Dispatchers.IO) {
            try {
                LogToFile.cacheAdLog("ad time loading")
                val response = CommonApiService.api.getAdConfigInterval(Tools.getPkgName())
                if (response.success()) {
                    response.data.run {
                        saveAdConfigIntervalData(extra_ad_json)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                isAdConfigIsLoading.set(false)
            }
        }
    }

    /**
     * Decodes the Base64 JSON written by getXScreenConfig back into SanHuData; returns null when
     * nothing has been stored.
     */
    @JvmStatic
    @get:Keep
    val sanHuData: SanHuData?
        get() {
            val json = SpManager.getString("sanhudata_key", "")
            if (TextUtils.isEmpty(json)) {
                return null
            }
            val bytes = Base64.decode(json, Base64.DEFAULT)
            val s = String(bytes, Charsets.UTF_8)
            return Gson().fromJson(s, SanHuData::class.java)
        }

    /**
     * Arms the periodic refresh once per process. The period is read only here, so a later change
     * to the stored refresh value does not alter a running timer. Observable.interval first fires
     * after one period and then every period, and IntervalTickConsumer turns each tick into a
     * fetchAdConfigData call.
     */
    @Synchronized
    private fun startGetAdConfigDataInterval() {
        if (isAdConfigDataTimerStart.get()) return
        isAdConfigDataTimerStart.set(true)
        adConfigDataDisposable?.dispose()
        val delayTime = getAdConfigDataIntervalTime()
        adConfigDataDisposable =
            Observable.interval(delayTime, delayTime, TimeUnit.MILLISECONDS)
                .subscribe(IntervalTickConsumer(delayTime), ErrorConsumer.ERROR_CONSUMER)

    }


    /**
     * Last screen-config payload, set by getXScreenConfig; null until that fetch succeeds.
     */
    @JvmStatic
    var mCollTimeResp: CollTimeResp? = null

    /**
     * 获取冷却时长
     */
    @JvmStatic
    fun fetchCoolTime() {
        // Runs on an IO coroutine; any exception is printed and the saves that follow it are
        // skipped.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val data = CommonApiService.api.getCoolingTime(Tools.getPkgName())
                if (data.success()) {
                    SpManager.save("mrfl_video_play_interval", data.data.coolingTime)
                    SpManager.save(CacheKeys.is_hot_open, data.data.is_hot_start())
                    // Seconds are converted to milliseconds, so a hot_start_time of 30 gives
                    // 30000.
                    BaseApplication.splashTime = (data.data?.hot_start_time ?: 30) * 1000L
                    SpManager.save("cpm_url_glv", data.data.cpm_url_glv);
                    SpManager.save("cpm_2day_url_glv", data.data.cpm_2day_url_glv);
                    //获取在线时长，保存到本地
                    BaseApplication.INTERVAL_LIVE_TIME = data.data.online_time_second * 1000L;
                    if (data.data?.orchard_config != null) {
                        SpManager.save(
                            "cross_ad_second",
                            data.data.orchard_config.cross_ad_second
                        );
                        SpManager.save(
                            "bubble_double_gailv",
                            data.data.orchard_config.bubble_double_chance
                        );
                        SpManager.save(
                            "cross_video_task",
                            data.data.orchard_config.cross_video_task
                        );
                    }
                    // 埋点
                    if (data.data?.bury_data != null) {
                        val buryData = data.data.bury_data
                        SpManager.save("request_", buryData.request)
                        SpManager.save(
                            "request_success_",
                            buryData.request_success
                        )
                        SpManager.save("requestt_failed_", buryData.request_failed)
                        SpManager.save("skip_", buryData.skip)
                        SpManager.save("click_", buryData.click)
                        SpManager.save("complete_", buryData.complete)
                        SpManager.save("login_", buryData.login)
                        SpManager.save("install_", buryData.install)
                        SpManager.save("show_", buryData.show)
                        SpManager.save("start_", buryData.start)
                        SpManager.save("close_", buryData.close)
                    }
                    //实名认证
                    data.data?.is_real()?.let {
                        SpManager.save("age_yz", it == 1)
                    }
                    // Offset is local seconds minus server seconds. It is saved to both stores so
                    // getTime and getTimeMillis can recover it after a restart, when curTime
                    // starts at 0.
                    curTime = System.currentTimeMillis() / 1000 - data.data.curTime
                    SpManager.save("serv_timx", curTime)
                    SpUtil.put("serv_timx", curTime)
                    SpManager.save("js_ad_url", data.data.js_ad_url)
                    // Keeps the current value when the response field is null.
                    BaseApplication.cache_event_second =
                        data.data?.cache_event_second ?: BaseApplication.cache_event_second
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends tdId with the stored longitude and latitude strings, which default to "0" when absent;
     * the response is ignored and errors are only printed.
     */
    @JvmStatic
    fun tdVideoUpload(tdId: String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val cpmApiService = CommonApiService.api
                val lng = SpManager.getString("lng", "0")
                val lat = SpManager.getString("lat", "0")
                cpmApiService.tdVideo(tdId, lng, lat)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
