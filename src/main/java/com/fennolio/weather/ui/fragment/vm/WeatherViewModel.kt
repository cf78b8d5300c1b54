/*
 * Loads home-screen weather for a city and publishes it through LiveData fields that the UI
 * observes. Entry is loadDataNew, which reads an expiry stored in SpManager and then calls either
 * loadCache for a cached QueryBean or loadDataNew2 for a network fetch. The coordinate branch
 * stores its expiry as a millisecond deadline and the city-id branch as a formatted date string
 * from the server. Both the cache path and the network path then post realtime and weatherNow,
 * build the 24-hour strip in showHourly, build index cards in showRealTimeLives and alerts in
 * showWarings, and post LoadState.Finish. The Rx chains subscribe and observe on Schedulers.io, so
 * their results reach observers through postValue. The remaining methods serve side panels: an
 * almanac lookup, a fixed news list, a placeholder QueryBean and a holder that pairs living data
 * with 15-day data.
 */
package com.fennolio.weather.ui.fragment.vm

import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.fennolio.lib.net.LoadState
import com.fennolio.lib.net.callback.CallBack
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.Contents
import com.fennolio.weather.MyApp
import com.fennolio.weather.bean.AirQuality
import com.fennolio.weather.bean.Alert
import com.fennolio.weather.bean.AqiValBean
import com.fennolio.weather.bean.ComfortX
import com.fennolio.weather.bean.DailyNew
import com.fennolio.weather.bean.Description
import com.fennolio.weather.bean.HourAirQuality
import com.fennolio.weather.bean.Hourly
import com.fennolio.weather.bean.HourlyNew
import com.fennolio.weather.bean.LifeIndex
import com.fennolio.weather.bean.LivingBean
import com.fennolio.weather.bean.Local
import com.fennolio.weather.bean.Minutely
import com.fennolio.weather.bean.Nearest
import com.fennolio.weather.bean.NewsBean
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.bean.RealTimeWind
import com.fennolio.weather.bean.RealWeatherIndexBean
import com.fennolio.weather.bean.Realtime
import com.fennolio.weather.bean.RealtimeAirQuality
import com.fennolio.weather.bean.RealtimeLifeIndex
import com.fennolio.weather.bean.RealtimePrecipitation
import com.fennolio.weather.bean.Result
import com.fennolio.weather.bean.TodayLivingAndWeather15DayBean
import com.fennolio.weather.bean.UltravioletX
import com.fennolio.weather.bean.WanNianLiResp
import com.fennolio.weather.bean.Warning
import com.fennolio.weather.bean.Weather15DayBean
import com.fennolio.weather.ui.base.BaseViewModel
import com.fennolio.weather.utils.AliLogEvent
import com.fennolio.weather.utils.Base64ToMp3Utils
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.DBUtils
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.DialogDemo
import com.fennolio.weather.utils.FortyTempChange
import com.fennolio.weather.utils.HttpPost
import com.fennolio.weather.utils.WeatherSkyUtils
import com.fennolio.weather.utils.WeatherUtils
import com.raltelin.CommonHost
import com.jy.utils.utils.MD5
import com.jy.common.InitCommonData
import com.jy.common.Tools
import com.jy.utils.AppGlobals
import com.jy.utils.cache.SpManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.io.File
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * @Description: 天气首页ViewModel
 */
@Keep
class WeatherViewModel(val app: Application) : BaseViewModel(app) {
    /**
     * Latest full response; set from the cache, from either network branch, or from the
     * placeholder built in loadWeatherNo.
     */
    val weatherNow = MutableLiveData<QueryBean>()
    val warnings = MutableLiveData<List<Warning>>()
    val forecast = MutableLiveData<DailyNew>()
    /**
     * The 24-hour strip built by showHourly, including the inserted sunrise and sunset entries.
     */
    val hourly = MutableLiveData<ArrayList<Hourly>>()
    val liveing = MutableLiveData<List<LivingBean>>()
    /**
     * The outer list holds pages of cards; showRealTimeLives posts a single page of three.
     */
    val realWeatherIndex = MutableLiveData<ArrayList<List<RealWeatherIndexBean>>>()

    val newsData = MutableLiveData<List<NewsBean>>()
    val realtime = MutableLiveData<Realtime>()
    /**
     * Third-party URL from the city-id network response, also saved under yiqingkuaibaoUrl plus
     * the city id.
     */
    val yiqingkuangbao = MutableLiveData<String>()
    val wanNianLiResp = MutableLiveData<WanNianLiResp>()
    var maxLengthWeather: String = ""

    /**
     * Replays the cached response for a city on the io thread, using a zero-delay timer, and falls
     * back to loadDataNew2 when nothing is cached or reading fails.
     */
    fun loadCache(cityId: String) {
        Observable.timer(0, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                var start = System.currentTimeMillis()
                // Reads the QueryBean stored under now_ plus the city id, the same key that
                // loadDataNew2 passes to saveQueryBean.
                var bean: QueryBean? = WeatherUtils.getQueryBean("now_" + cityId)
                // With no cache it falls back to the network, using the coordinate branch only
                // when this city is the currently selected one.
                if (bean == null) {
                   var currentSelect =  CityUtils.getCurrentSelect()
                    if (currentSelect != null) {
                        if (cityId == currentSelect.adCode) {
                            loadDataNew2(cityId,true)
                        } else {
                            loadDataNew2(cityId,false)
                        }
                    } else {
                        loadDataNew2(cityId,false)
                    }
                    return@subscribe
                }
                bean?.setUnit("loadCache")
                // Unlike the network path, this skips filterIcons, weatherChange and the
                // temperature rounding, and replays the bean as it was stored.
                realtime.postValue(bean.result.realtime)
                weatherNow.postValue(bean)
                forecast.postValue(bean.result.daily)
                showHourly(bean!!.result, cityId, Tools.today())
                SpManager.spSave(cityId + "_weatherIcon", bean.result.realtime.res.toString())
                WeatherSkyUtils.addQueryBean(cityId, bean)
                showRealTimeLives(bean.result)
                showWarings(bean.result)
                // server_time is set after the bean has been posted, so the stamp lands on the
                // same object that observers already received.
                bean.server_time =  System.currentTimeMillis()
                loadState.postValue(LoadState.Finish)
            }, {
                // Any exception in the cache path still ends the loading state, then retries
                // through the network with the same selected-city rule.
                loadState.postValue(LoadState.Finish)
                var currentSelect =  CityUtils.getCurrentSelect()
                if (currentSelect != null) {
                    if (cityId == currentSelect.adCode) {
                        loadDataNew2(cityId,true)
                        return@subscribe
                    }
                }
                loadDataNew2(cityId,false)
            })
    }
    /**
     * Cache-only variant: it replays a cached bean if one exists and never falls back to the
     * network; with no cache it posts no LoadState at all.
     */
    fun loadCache2(cityId: String) {
        Observable.timer(0, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                var start = System.currentTimeMillis()
                var bean: QueryBean? = WeatherUtils.getQueryBean("now_" + cityId)
                if (bean != null) {


                    bean?.setUnit("loadCache")
                    realtime.postValue(bean.result.realtime)
                    weatherNow.postValue(bean)
                    forecast.postValue(bean.result.daily)
                    showHourly(bean!!.result, cityId, Tools.today())
                    SpManager.spSave(cityId + "_weatherIcon", bean.result.realtime.res.toString())
                    WeatherSkyUtils.addQueryBean(cityId, bean)
                    showRealTimeLives(bean.result)
                    showWarings(bean.result)
                    bean.server_time =  System.currentTimeMillis()
                    loadState.postValue(LoadState.Finish)
                }
            }, {
                // Errors only end the loading state.
                loadState.postValue(LoadState.Finish)
            })
    }

    /**
     * Chooses between cache and server from a stored expiry. The coordinate branch and the city-id
     * branch keep separate expiry keys in different formats. Both cache outcomes go through
     * loadCache, which itself falls back to the network if nothing is cached.
     */
    fun loadDataNew(cityId: String, isLocal: Boolean) {
        val currentSelect = CityUtils.getCurrentSelect()
        // The coordinate branch needs a selected city with non-zero latitude and longitude;
        // otherwise even an isLocal call falls through to the string-expiry check below.
        if (isLocal && currentSelect != null) {
            if (currentSelect!!.latitude != 0.0 && currentSelect!!.longitude != 0.0) {
                // The deadline is written by loadDataNew2 as fetch time plus 30000 ms. The default
                // 0 means no deadline, so the first call always goes to the server. Example: after
                // a fetch at time t, a call at t+10 s reads the cache and a call at t+40 s
                // refetches.
                var expire_time_cache = SpManager.getLong("expire_time_long" + cityId, 0)
                var currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis < expire_time_cache) {
                            Log.e("expire_time_data", "从本地缓存获取数据 " + isLocal)
                            // Start is posted here because loadCache itself only posts Finish.
                            loadState.postValue(LoadState.Start())
                            loadCache(cityId)
                        } else {
                            Log.e("expire_time_data", "从服务器获取数据 " + isLocal)
                            loadDataNew2(cityId, isLocal)
                        }
                        return
                    }

        }
        // Expiry string saved by the city-id network branch from the server's expire_time.
        var expire_time_cache = SpManager.getString("expire_time_data" + cityId,"")
            var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            if (!TextUtils.isEmpty(expire_time_cache)) {
                // Parsed as yyyy-MM-dd HH:mm:ss in the device time zone; a string in any other
                // form makes parse throw out of this method.
                var expire_time_cache_long = simpleDateFormat.parse(expire_time_cache).time
                // Compared against InitCommonData.getTimeMillis rather than the device clock used
                // by the coordinate branch.
                var currentTimeMillis = InitCommonData.getTimeMillis()
                if (currentTimeMillis < expire_time_cache_long) {
                    Log.e("expire_time_data", "从本地缓存获取数据")
                    loadState.postValue(LoadState.Start())
                    loadCache(cityId)
                } else {
                    Log.e("expire_time_data", "从服务器获取数据")
                    loadDataNew2(cityId, isLocal)
                }
            } else {
                // With no stored expiry, as on the first load for a city, it always fetches.
                loadDataNew2(cityId, isLocal)
            }


    }

    /**
     * Fetches from the server and, on success, saves a new expiry and the cache and runs the same
     * publishing steps as loadCache. With isLocal and a selected city that has non-zero
     * coordinates it calls newapi.homeData2 by coordinates; otherwise it calls api.homeDataNew by
     * city id. Failed calls and unsuccessful replies post LoadState.Error.
     */
    fun loadDataNew2(cityId: String, isLocal: Boolean) {
        loadState.postValue(LoadState.Start())


        var currentSelect = CityUtils.getCurrentSelect()
        if (isLocal && currentSelect != null && currentSelect!!.latitude != 0.0 && currentSelect!!.longitude != 0.0) {
            // Location is sent as longitude first, then latitude, joined by a comma, together with
            // a token read from SpManager.
            MyApp.newapi.homeData2(
                currentSelect!!.longitude.toString() + "," + currentSelect!!.latitude.toString(),
                SpManager.getString("caiyunToken", "YOUR_CAIYUN_TOKEN")
            ).subscribeOn(
                Schedulers.io()
            ).observeOn(Schedulers.io()).subscribe({
                // Only status ok counts as success; any other status ends in Error with an empty
                // message.
                if (it.status == "ok") {

                    val query_hash = System.identityHashCode(it).toString()
                    val currentTimeMillis = System.currentTimeMillis()
                    // The coordinate branch sets its own 30-second cache window; no server expiry
                    // is read here.
                    val expire_time_cache = currentTimeMillis + 30000
                    SpManager.save("expire_time_long" + cityId, expire_time_cache)

                    it.setUnit("loadDataNew")
                    Contents.server_time = it.server_time
                    it?.result?.let { result ->
                        if (!TextUtils.isEmpty(DialogDemo.qq)) {
                            // A non-empty DialogDemo.qq replaces the realtime skycon before
                            // weatherChange and filterIcons run.
                            result.realtime.setSkycon("${DialogDemo.qq}")
                        }
                        WeatherSkyUtils.weatherChange(cityId, it!!.result.daily)
                        WeatherSkyUtils.filterIcons(cityId, it!!.result)
                        // toFloat then toInt truncates toward zero: 23.7 becomes 23 and -3.8
                        // becomes -3.
                        result.realtime.setTemperature(result.realtime.temperature.toFloat().toInt().toString())
                    }


                    realtime.postValue(it!!.result.realtime)
                    weatherNow.postValue(it)
                    showHourly(it!!.result, cityId, Tools.today())

                    // 生成今日天气播报文本并获取语音
                    Thread {
                        // Runs on a plain thread, so the rest of this subscriber goes on saving
                        // and posting without waiting for the audio work. The text reads index 1
                        // of the daily skycon, temperature, wind and aqi arrays, so daily must
                        // hold at least two entries.
                        val content = "您好，快乐天气为您播报，${CityUtils.getCurrentSelect().area}今天白间到夜间；" +
                                "${
                                    WeatherSkyUtils.weatherChange(
                                        it.result.daily.skycon_08h_20h[1],
                                        it.result.daily.skycon_20h_32h[1]
                                    )
                                }，" +
                                "最低气温${it.result.daily.temperature[1].min}摄氏度，" +
                                "最高气温${it.result.daily.temperature[1].max}摄氏度，" +
                                "${WeatherUtil.windDirection(it.result.daily.wind[1].avg.direction)}风 ${WeatherUtil.windLevel(it.result.daily.wind[1].avg.speed)}级，" +
                                "空气质量：${WeatherUtil.airText(it.result.daily.air_quality.aqi[1].avg.chn.toDouble())}"
                        // The MD5 of the spoken text is the replay key, so identical text can
                        // reuse existing audio instead of requesting it again.
                        val msgMd5 = MD5.md5(content)
                        val isPlay = SpManager.spGet(msgMd5, "")
                        var substring = cityId
                        var isPlayDone = false
                        // Replay needs both a stored marker for this MD5 and an existing file at
                        // the path saved under FILE_URL plus play_media_url plus the current city
                        // id plus data.
                        if (!TextUtils.isEmpty(isPlay)) {
                            var playFile =
                                SpManager.getString("FILE_URL" + "play_media_url" + CityUtils.getCurrentCityID() + "data", "");
                            var file = File(playFile)
                            if (file.exists()) {
                                isPlayDone = true
                                Log.e("TAGXX", "文件已存在")
                                Base64ToMp3Utils.sendLocal()
                            }
                        }
                        if (!isPlayDone) {
                            // Otherwise the text goes to HttpPost.postMessage; the reply is
                            // handled in onNext, and onSuccess does nothing.
                            HttpPost.postMessage(
                                content,
                                object : CallBack<String>() {
                                    override fun onSuccess(
                                        result: String,
                                        code: String?,
                                        msg: String?
                                    ) {


                                    }

                                    override fun onNext(it: String?) {
                                        if (it != null) {
                                            try {
                                                val obj = JSONObject(it)
                                                // Code 3000 marks a usable reply. Its data string is
                                                // saved under a key built from the cityId argument,
                                                // while dealWithBase64 receives a key built from
                                                // getCurrentCityID together with the MD5.
                                                if (obj.optInt("code") == 3000) {
                                                    val optString = obj.optString("data")
                                                    SpManager.spSave(
                                                        "play_media_url" + substring + "data",
                                                        optString
                                                     )
                                                    Base64ToMp3Utils.dealWithBase64(
                                                        "play_media_url" + CityUtils.getCurrentCityID() + "data",
                                                        optString,
                                                        msgMd5
                                                    )
                                                }
                                            } catch (e: Exception) {
                                                // Malformed JSON is only printed.
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                })
                        }
                    }.start()

                    SpManager.save(
                        "HOME_DATA_LAST_REFRESH_TIME" + cityId,
                        System.currentTimeMillis()
                    )
                    SpManager.spSave(
                        cityId + "_weatherIcon",
                        it!!.result.realtime.res.toString()
                    )
                    WeatherSkyUtils.addQueryBean(cityId, it)
                    showRealTimeLives(it!!.result)
                    showWarings(it!!.result)
                    // The first argument is the identity hash of this response object, not a hash
                    // of its content.
                    WeatherUtils.saveQueryBean(query_hash, "now_" + cityId)

                    loadState.postValue(LoadState.Finish)
                } else {
                    loadState.postValue(LoadState.Error(""))
                }
            }, {
                it.printStackTrace()
                loadState.postValue(LoadState.Error(it.message.toString()))
            })
        } else {

            // City-id branch: besides the weather, the server also returns an expiry, a
            // third-party URL and a radio URL.
            MyApp.api.homeDataNew(cityId).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe({
                if (it.success()) {
                    // data and weatherData are asserted non-null on success. A success reply
                    // without them throws inside the subscriber, and RxJava's lambda observer
                    // routes that to the error handler below.
                    val weatherData = it.data!!.weatherData
                    val query_hash = System.identityHashCode(it.data!!).toString()

                    Log.e("expire_time_data", it.data!!.expire_time.toString())
                    // This value is what loadDataNew later parses to decide whether the cache is
                    // still valid.
                    SpManager.save("expire_time_data" + cityId, it.data!!.expire_time.toString())
                    weatherData?.setUnit("loadDataNew")
                    Contents.server_time = weatherData.server_time
                    weatherData?.result?.let { result ->
                        if (!TextUtils.isEmpty(DialogDemo.qq)) {
                            result.realtime.setSkycon("${DialogDemo.qq}")
                        }
                        WeatherSkyUtils.weatherChange(cityId, weatherData!!.result.daily)
                        WeatherSkyUtils.filterIcons(cityId, weatherData!!.result)
                        var toFloat = result.realtime.temperature.toFloat()
                        var toInt = toFloat.toInt()
                        var toString = toInt.toString()

                        result.realtime.setTemperature(toString)
                    }

                    realtime.postValue(weatherData!!.result.realtime)
                    weatherNow.postValue(weatherData)
                    SpManager.save("yiqingkuaibaoUrl" + cityId, it.data!!.third_url.toString())
                    yiqingkuangbao.postValue(it.data!!.third_url.toString())
                    showHourly(weatherData!!.result, cityId, Tools.today())

                    // radio_url is saved before the host prefix is added, so the stored value may
                    // be relative.
                    SpManager.save("play_media_url" + cityId, it.data!!.radio_url)
                    if (!TextUtils.isEmpty(it.data!!.radio_url)) {
                        var radio_url = it.data!!.radio_url
                        // Relative paths get CommonHost.host_online and a slash in front:
                        // audio/x.mp3 becomes host_online/audio/x.mp3, while any value starting
                        // with http is kept as it is.
                        if (!radio_url.startsWith("http")) {
                            it.data!!.radio_url =
                                CommonHost.host_online + "/" +  it.data!!.radio_url
                        }
                    }

                    // Fetches the audio with the possibly prefixed URL; an empty radio_url is
                    // passed on unchanged.
                    Base64ToMp3Utils.getBase64FromUrl(
                        it.data!!.radio_url, cityId)
                    SpManager.save(
                        "HOME_DATA_LAST_REFRESH_TIME" + cityId,
                        System.currentTimeMillis()
                    )

                    SpManager.spSave(
                        cityId + "_weatherIcon",
                        weatherData!!.result.realtime.res.toString()
                    )
                    WeatherSkyUtils.addQueryBean(cityId, weatherData)
                    showRealTimeLives(weatherData!!.result)
                    showWarings(it!!.data!!.weatherData!!.result)
                    WeatherUtils.saveQueryBean(query_hash, "now_" + cityId)
                    // Only the city-id branch calls FortyTempChange.tempChange.
                    FortyTempChange.tempChange(cityId)
                    loadState.postValue(LoadState.Finish)
                } else {
                    // An unsuccessful reply carries its own message into the Error state.
                    loadState.postValue(LoadState.Error(it.message.toString()))
                }
            }, {
                it.printStackTrace()
                loadState.postValue(LoadState.Error(it.message.toString()))
            })
        }


    }


    /**
     * Posts a fixed list of six headlines; the last item carries type 2 instead of 1.
     */
    fun loadNewsData() {
        val data = ArrayList<NewsBean>()
        data.add(NewsBean("二十大新闻中心第四场记者招待会", "1", ""))
        data.add(NewsBean("二十大报告中的民生关键词", "1", ""))
        data.add(NewsBean("二十大代表vlog", "1", ""))
        data.add(NewsBean("黄继光牺牲时胸腹被子弹打穿", "1", ""))
        data.add(NewsBean("3岁男孩偷酸奶被奶奶坚持送派出所", "1", ""))
        data.add(NewsBean("更多热搜", "2", ""))
        newsData.postValue(data)
    }

    /**
     * Turns a yyyy-MM-dd date into yyyyMMdd and looks it up through DBUtils on the io thread. The
     * empty error handler swallows failures, so wanNianLiResp keeps its previous value.
     */
    fun loadWannianli(date2: String) {
        val date: String
        date = date2.replace("-", "").replace("-", "")
        Observable.timer(0, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe({
                val wannianli = DBUtils.getInstance().getWannianli(date)
                wanNianLiResp.postValue(wannianli)
            }) {}


    }

    private fun loadWannianliFromServicr(date: String) {
        Observable.timer(0, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe({
                val wannianli = DBUtils.getInstance().getWannianli(date)
                wanNianLiResp.postValue(wannianli)
            }) {}


    }

    /**
     * Posts a QueryBean built from empty lists, empty strings and fixed numbers, so weatherNow
     * holds a value with non-null nested objects before any real data arrives. It runs inside
     * launchSilent from BaseViewModel.
     */
    fun loadWeatherNo() {
        launchSilent {
            val warnings = QueryBean(
                "",
                "",
                "",
                ArrayList(),
                Result(
                    Alert(
                        ArrayList(),
                        ArrayList(),
                        ""
                    ),
                    DailyNew(
                        AirQuality(
                            ArrayList(),
                            ArrayList()
                        ),
                        ArrayList(), ArrayList(), ArrayList(), ArrayList(),
                        LifeIndex(
                            ArrayList(),
                            ArrayList(),
                            ArrayList(),
                            ArrayList(),
                            ArrayList()
                        ),
                        ArrayList(), ArrayList(), ArrayList(), ArrayList(),
                        ArrayList(), ArrayList(), ArrayList(),
                        "",
                        ArrayList(), ArrayList(), ArrayList(), ArrayList(),
                        ArrayList(), ArrayList(), ArrayList()
                    ),
                    "",
                    HourlyNew(
                        HourAirQuality(
                            ArrayList(),
                            ArrayList()
                        ),
                        ArrayList(), ArrayList(), "",
                        ArrayList(), ArrayList(), ArrayList(), ArrayList(), ArrayList(),
                        "",
                        ArrayList(), ArrayList(), ArrayList()
                    ),
                    Minutely(
                        "",
                        "",
                        ArrayList(),
                        ArrayList(),
                        ArrayList(),
                        ""
                    ),
                    1,
                    Realtime(
                        RealtimeAirQuality(
                            AqiValBean("", ""),
                            "",
                            Description("", ""),
                            "", "", "", "", ""
                        ),
                        1.0, 1.2, 1.2,
                        "",
                        RealtimeLifeIndex(
                            ComfortX("", 1),
                            UltravioletX("", 1)
                        ),
                        RealtimePrecipitation(
                            Local("", "", ""),
                            Nearest("", "", ":")
                        ),
                        1.2, "", "", "", 1.2,
                        RealTimeWind(1.2, 1.2),
                        ""
                    )
                ),
                System.currentTimeMillis(),
                "",
                "",
                1,
                "先初始化"
            )
            weatherNow.postValue(warnings)
        }
    }

    /**
     * Turns the hourly arrays into a rolling 24-hour list that starts at the current hour, then
     * inserts sunrise and sunset cards, and posts the result to hourly.
     */
    fun showHourly(result: Result, cityId: String, date: String) {
        // Groups hourly entries by city id plus date, so today and tomorrow can be picked out
        // separately.
        val map = Collections.synchronizedMap(HashMap<String, ArrayList<Hourly>>())


        val df = DecimalFormat("0")
        val today = Tools.today()
        var dateKey = cityId + date
        val weatherHourly = result?.hourly
        val weatherDaily = result?.daily
        // Every hourly array read below uses this entry's index, so air_quality.aqi, skycon, wind,
        // humidity and pressure must be at least as long as apparent_temperature, or the get and
        // !! calls throw.
        weatherHourly?.apparent_temperature?.forEachIndexed { index, apparentTemperature ->

            val datetime: String = apparentTemperature.datetime.split("T").get(1).split("+").get(0)
            val date: String = apparentTemperature.datetime.split("T").get(0)
            // Only a +08:00 offset is rewritten to seconds. The result, the date followed by
            // 14:00:00, is what the sunrise step parses with yyyy-MM-dd HH:mm:ss.
            val timeStr: String =
                apparentTemperature.datetime.replace("T", " ").replace("+08:00", ":00")
            // DecimalFormat 0 rounds half-even to a whole number: 23.5 gives 24 and 22.5 gives 22.
            val value = df.format(BigDecimal(apparentTemperature.value!!))
            val temp = value.replace(".0", "")
            val airQuaResColor =
                WeatherUtil.getResColor(
                    AppGlobals.getApplication(),
                    WeatherUtil.airResText((weatherHourly?.air_quality?.aqi?.get(index)?.value?.chn)?.toDouble()!!)
                )


            // The intensity words 中度, 重度 and 轻度 are removed from the sky text.
            val weatherTypeStr = (weatherHourly?.skycon?.get(index)?.value?.let { s ->
                WeatherUtil.convertToText(
                    s
                )
            })!!.replace("中度", "").replace("重度", "").replace("轻度", "")

            // Hour label such as 14:00; the filters below turn it back into an integer by removing
            // :00.
            val timeStrStr: String = datetime.split(":")[0] + ":00"

            // airQuaStr holds the wind level with 级 and windSpeed holds the air-quality text. They
            // are passed crosswise to Hourly below, so Hourly.windSpeed gets the wind level and
            // Hourly.airQuaStr gets the air text.
            val airQuaStr =
                ((WeatherUtil.windLevel(weatherHourly?.wind?.get(index)?.speed!!) + "级").toString())
            val windSpeed = WeatherUtil.airText((weatherHourly?.air_quality?.aqi?.get(index)?.value?.chn)?.toDouble()!!)
            // The same air-quality colour is used at 70% and at 100% alpha for the normal and
            // selected states.
            val airQuaColor = WeatherSkyUtils.getColorWithAlpha(
                0.7f,
                airQuaResColor
            )
            val airQuaSelectColor = WeatherSkyUtils.getColorWithAlpha(
                1.0f,
                airQuaResColor
            )

            val humidity = weatherHourly?.humidity?.get(index)?.value
            val day = weatherHourly?.skycon?.get(index)?.res
            val pressur = weatherHourly?.pressure?.get(index)?.value
            // visibility holds the wind direction text with 风 and feeds wind360.
            val visibility =
                WeatherUtil.windDirection(
                    weatherHourly?.wind?.get(
                        index
                    )?.direction!!
                ) + "风"
            val hourly = Hourly(
                cloud = "${weatherTypeStr}",
                airQuaStr = "$windSpeed",
                airQuaColor = airQuaColor,
                fxTimeStr = "$timeStrStr",
                timeStr = timeStr,
                humidity = humidity!!,
                pressure = "${pressur}",
                windSpeed = "${airQuaStr}",
                airQuaSelectColor = airQuaSelectColor,
                temp = temp,
                wind360 = visibility,
                dayStr = "${day}"
            )
            // Grouping uses each entry's own date, not the date parameter.
            dateKey = cityId + apparentTemperature.datetime.split("T").get(0)
            var list = map[dateKey]
            if (list == null) {
                list = ArrayList()
                list.add(hourly)
            } else {
                list.add(hourly)
            }
            map[dateKey] = list
        }
        var list: ArrayList<Hourly> = ArrayList()


        if (date == today && map[cityId + date] != null) {

        }


        // Today's entries come from the key built with the date parameter, so date must equal the
        // date part of the hourly datetimes. Tomorrow's key always uses the device clock.
        var todayDate: MutableList<Hourly>? = map[cityId + date]
        var calInstance = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // 加今天的数据
        todayDate?.filter {
            // Keeps today's hours from the current hour onward.
            it!!.fxTimeStr.replace(":00", "").toInt() >= calInstance
        }
            ?.forEach {
                list.add(it)
            }
        var dateKeyTomar = cityId + DateFUtils.getDate(1, "yyyy-MM-dd")
        // Then adds tomorrow's hours before the current hour, completing a rolling day. At 15:xx
        // this keeps today 15 to 23 and tomorrow 0 to 14, which is 24 entries when both days are
        // complete.
        map[dateKeyTomar]?.filter {
            it!!.fxTimeStr.replace(":00", "").toInt() < calInstance
        }
            ?.forEach {
                list.add(it)
            }

        if (!list.isNullOrEmpty() && list.size > 0) {
            // The first entry is the current hour and is relabelled 现在.
            list.get(0).fxTimeStr = "现在"
        }






        var todaysunrise: String = ""
        var todaysunset: String = ""

        var tomorrunrisesunrise: String = ""
        var tomorrunrisesunset: String = ""
        var moreDayunrisesunrise: String = ""
        var moreDayunrisesunset: String = ""
        var sunrise: String = ""
        var sunset: String = ""
        var tomorrow: String = DateFUtils.getDate(1, "yyyy-MM-dd")
        // Collects today's and tomorrow's sunrise and sunset both as full yyyy-MM-dd HH:mm:ss
        // stamps for comparison and as bare times for display.
        if (weatherDaily != null && weatherDaily?.astro != null) {
            weatherDaily.astro?.forEach {
                if (it.date.startsWith(today)) {
                    todaysunrise = it.date.split("T").get(0) + " " + it.sunrise.time + ":00"
                    todaysunset = it.date.split("T").get(0) + " " + it.sunset.time + ":00"
                    sunrise = it.sunrise.time
                    sunset = it.sunset.time
                } else if (it.date.startsWith(tomorrow)) {
                    tomorrunrisesunrise = it.date.split("T").get(0) + " " + it.sunrise.time + ":00"
                    tomorrunrisesunset = it.date.split("T").get(0) + " " + it.sunset.time + ":00"
                    moreDayunrisesunrise = it.sunrise.time
                    moreDayunrisesunset = it.sunset.time
                }
            }
        }
        // The four events are, in order, today's sunrise, today's sunset, tomorrow's sunrise and
        // tomorrow's sunset; the display times and labels match them by index.
        var dayStatus: Array<out String> =
            arrayOf(todaysunrise, todaysunset, tomorrunrisesunrise, tomorrunrisesunset)
        var timeStatus: Array<out String> =
            arrayOf(sunrise, sunset, moreDayunrisesunrise, moreDayunrisesunset)
        var dayName: Array<out String> = arrayOf("日出", "日落", "日出", "日落")
        // 定义日期和时间的格式
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // 在第一个晚于日出/日落时间的小时之前插入日出/日落项
        dayStatus.forEachIndexed { index, s ->
            var sameName = false
            // Index of the first hour strictly later than the event, or -1 if there is none.
            var newData = -1
            // A day missing from astro leaves its stamp empty, which dateFormat cannot parse, so
            // astro must cover both today and tomorrow whenever the list is non-empty.
            list.forEachIndexed { index, hourly ->
                val date1 = dateFormat.parse(s)
                val date2 = dateFormat.parse(hourly.timeStr)
                if (!sameName && date1.before(date2)) {
                    sameName = true
                    newData = index
                }
            }
            if (sameName) {
                // An event before the first hour (index 0) or after the last hour (no match) is
                // not inserted. Example: if the list starts at 15:00 and sunset is 18:45, the
                // first later hour is 19:00 at index 4, so the sunset card goes in at index 4 and
                // 19:00 moves to 5.
                if (newData != 0) {
                    // The inserted card copies the following hour's weather and timeStr. Each
                    // later event is later in time, so the shifted list still gives it the right
                    // position.
                    val hourly = list[newData]
                    // temp carries the label 日出 or 日落, fxTimeStr carries the display time, and
                    // dayStr gets the icon name chosen by the label.
                    val element: String = dayName[index]
                    // 复制 hourly，改为日出/日落的时间、名称和图标
                    list.add(
                        newData,
                        Hourly(
                            cloud = hourly.cloud,
                            airQuaStr = hourly.airQuaStr,
                            airQuaColor = hourly.airQuaColor,
                            fxTimeStr = timeStatus[index].toString(),
                            timeStr = hourly.timeStr,
                            humidity = hourly.humidity,
                            airQuaSelectColor = hourly.airQuaSelectColor,
                            wind360 = hourly.wind360,
                            dayStr = if (dayName[index] == "日出") "blue_bg_a_up" else "blue_bg_a_down",
                            windSpeed = hourly.windSpeed,
                            pressure = hourly.pressure,
                            temp = element
                        )
                    )
                }
            }

        }


        hourly.postValue(list)


    }

    /**
     * Builds three real-time cards, for humidity, UV and visibility, and posts them as a single
     * page.
     */
    fun showRealTimeLives(result: Result) {
        val resList = ArrayList<RealWeatherIndexBean>()
        val realWeatherIndexBean = RealWeatherIndexBean("湿度")
        // Humidity arrives as a fraction; 0.65 becomes 65 for the text and 65% for the value.
        realWeatherIndexBean.setDesc(WeatherUtil.humidityToText(result.realtime.humidity.toFloat() * 100))
        realWeatherIndexBean.setValues("${(result.realtime.humidity.toFloat() * 100).toInt()}%")
        realWeatherIndexBean.setType("humidity")
        realWeatherIndexBean.setRes("live_weather_icon_humidity")
        resList.add(realWeatherIndexBean)

        val realWeatherIndexBean2 = RealWeatherIndexBean("紫外线")
        // The description is fixed; only the value changes with the UV index.
        realWeatherIndexBean2.setDesc("无需防晒")
        realWeatherIndexBean2.setValues(
            WeatherUtil.ultravioletToText(
                result.realtime.life_index.ultraviolet.index
            )
        )
        realWeatherIndexBean2.setType("ultraviolet")
        realWeatherIndexBean2.setRes("live_weather_icon_utraviolet")
        resList.add(realWeatherIndexBean2)
        val realWeatherIndexBean3 = RealWeatherIndexBean("能见度")
        realWeatherIndexBean3.setDesc(WeatherUtil.visibleToText(result.realtime.visibility.toFloat()))
        realWeatherIndexBean3.setValues("${result.realtime.visibility}km")
        realWeatherIndexBean3.setType("visibility")
        realWeatherIndexBean3.setRes("live_weather_icon_visibility")
        resList.add(realWeatherIndexBean3)
        val result = ArrayList<List<RealWeatherIndexBean>>()
        // subList gives a view of the first three cards, which is all of them.
        result.add(resList.subList(0, 3))
        realWeatherIndex.postValue(result)
    }


    /**
     * Turns each alert into a Warning with a short hazard name, posts the list, and reports a
     * one-time event for each new combination of alert ids.
     */
    fun showWarings(result: Result) {
        val warnings = ArrayList<Warning>()
        var stringBuilder = StringBuilder();
        result.alert?.let {
            it.content?.forEach {
                // The alert code must be at least four characters long; its first two and next two
                // characters go into the Warning as separate fields.
                val substring = it.code.substring(0, 2)
                val substring2 = it.code.substring(2, 4)
                // The alert ids are concatenated into the key used for the one-time report below.
                stringBuilder.append("${it.alertId}")

                var str: String = "${it.title}"
                // The name is the text after the first 发布 and before the first [. For
                // 某地发布暴雨蓝色预警[IV级] this yields 暴雨蓝色预警, and the colour step then gives 暴雨预警.
                if (str?.contains("发布") == true) {
                    try {
                        str = it.title.split("发布")[1]
                        if (str?.contains("[") == true) {
                            str = str.split("[")[0]
                        }
                    } catch (e: Exception) {

                    }
                }
                // The colour words are removed, so the title names only the hazard.
                var substring3: String =
                "${str}".replace("白色", "")
                    .replace("蓝色", "").replace("黄色", "").replace("橙色", "").replace("红色", "")
                // The second argument is always 21; the two code parts go in the third and ninth
                // positions.
                warnings.add(
                    Warning(
                        "",
                        "21",
                        "${substring2}",
                        "",
                        "",
                        "",
                        "${it.description}",
                        substring3,
                        "${substring}",
                        ""
                    )
                )
            }
        }
        // The list is posted even when empty, which replaces any earlier warnings.
        this.warnings.postValue(warnings)
        // Reports syyjzs once for each distinct id string. After the first report the key is saved
        // with a non-empty marker, so the same alerts in the same order do not report again.
        if (stringBuilder.isNotEmpty()) {
            if (TextUtils.isEmpty(SpManager.getString(stringBuilder.toString(), ""))) {
                AliLogEvent.report("syyjzs")
                SpManager.save(stringBuilder.toString(), "asd")
            }
        }
    }

    fun loadLiveData() {
    }

    /**
     * Holds the living part and the 15-day part until both have arrived.
     */
    var todayLivingAndWeather15DayBeanVal: TodayLivingAndWeather15DayBean =
        TodayLivingAndWeather15DayBean()
    val todayLivingAndWeather15DayBean = MutableLiveData<TodayLivingAndWeather15DayBean>()
    /**
     * Accepts either part by its type and ignores any other object. It posts the holder only once
     * both parts are set, and every later call posts again with the updated part.
     */
    fun setTodayLivingOrWeatherDay(obj: Any) {
        if (todayLivingAndWeather15DayBeanVal == null) {
            todayLivingAndWeather15DayBeanVal = TodayLivingAndWeather15DayBean()
        }
        if (obj is LivingBean) {
            todayLivingAndWeather15DayBeanVal.livingBean = obj
        } else if (obj is Weather15DayBean) {
            todayLivingAndWeather15DayBeanVal.weather15DayBean = obj
        }
        if (todayLivingAndWeather15DayBeanVal.livingBean !=
            null && todayLivingAndWeather15DayBeanVal.weather15DayBean != null
        ) {

            todayLivingAndWeather15DayBean.postValue(todayLivingAndWeather15DayBeanVal)
        }
    }
}
