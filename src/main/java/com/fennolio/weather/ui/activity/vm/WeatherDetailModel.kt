/*
 * Builds the per-day weather detail for one city from its cached weather query, read through
 * WeatherUtils.getQueryBean("now_" + cityId), and publishes the pieces through LiveData for a
 * detail screen. loadCacheByCityIdAndDay is the main entry. It answers from in-memory caches (the
 * day list, the AQI map and the hourly map) when all of them hit. Otherwise it rebuilds those
 * caches on an RxJava io thread and then re-runs the same lookups. loadDate builds the date strip
 * starting at yesterday, and loadSiduOrnengjiandu builds humidity or visibility trend charts; the
 * rest post UV tips, almanac rows and a merged living/day bean. The caches are written on io
 * threads and read by later calls, so the cache lookups can only succeed after at least one load
 * has filled them.
 */
package com.fennolio.weather.ui.activity.vm

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.fennolio.lib.utils.SunSetUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.bean.After40DayBean
import com.fennolio.weather.bean.Aqi
import com.fennolio.weather.bean.DailyNew
import com.fennolio.weather.bean.FortyTotalBean
import com.fennolio.weather.bean.FortyWeatherBean
import com.fennolio.weather.bean.Hour24AllDataBean
import com.fennolio.weather.bean.Hour24TrendBean
import com.fennolio.weather.bean.Hourly
import com.fennolio.weather.bean.HourlyNew
import com.fennolio.weather.bean.LivingBean
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.bean.TodayLivingAndWeather15DayBean
import com.fennolio.weather.bean.Ultraviolet
import com.fennolio.weather.bean.UltravioletTipsBean
import com.fennolio.weather.bean.WanNianLiResp
import com.fennolio.weather.bean.Weather15DayBean
import com.fennolio.weather.ui.base.BaseViewModel
import com.fennolio.weather.utils.DBUtils
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.WeatherSkyUtils
import com.fennolio.weather.utils.WeatherUtils
import com.fennolio.weather.view.calendar.CalculationDateForPostionTools
import com.google.gson.Gson
import com.jy.common.Tools
import com.jy.utils.AppGlobals
import com.jy.utils.cache.SpManager
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The Application is passed straight to BaseViewModel; every async method runs its work on
 * Schedulers.io() and publishes with postValue, so observers receive results on the main thread.
 */
@Keep
class WeatherDetailModel(val app: Application) : BaseViewModel(app) {

    // 当日详情
    val weatherNow: MutableLiveData<QueryBean> = MutableLiveData()

    // 40日天气
    val fortyListBean: MutableLiveData<List<FortyWeatherBean>> = MutableLiveData()

    /**
     * AQI entry of the selected day, posted either from the cache check or while the query's daily
     * AQI list is being scanned.
     */
    val aqiBean: MutableLiveData<Aqi> = MutableLiveData()
    val noaqiBean: MutableLiveData<String> = MutableLiveData()
    /**
     * Keyed by the day part ("yyyy-MM-dd") of each AQI entry's date, with no city in the key; it
     * is filled in loadCacheByCityIdAndDay and read by checkAqiBean.
     */
    var aqiHashMap = HashMap<String, Aqi>()

    /**
     * Hourly rows for the selected day; for today this is a rolling window that starts at the
     * current hour.
     */
    val hourly: MutableLiveData<List<Hourly>> = MutableLiveData()
    /**
     * Keyed by cityId followed by "yyyy-MM-dd". The synchronized wrapper makes each single get or
     * put atomic, but a clear followed by refills, as showHourly does, is not atomic as a whole.
     */
    val hashMap: MutableMap<String, ArrayList<Hourly>> =
        Collections.synchronizedMap(HashMap<String, ArrayList<Hourly>>())

    /**
     * Humidity trend points per cityId + "yyyy-MM-dd" key, filled by filterhour24TrendBean and
     * read by loadSiduOrnengjiandu.
     */
    val hour24TrendBeanHashMap = HashMap<String, ArrayList<Hour24TrendBean>>()

    /**
     * The Weather15DayBean matching the requested city and day, posted by checkLocalBean.
     */
    val weather15DayBeanthis: MutableLiveData<Weather15DayBean> = MutableLiveData()
    val wanNianLiResp: MutableLiveData<WanNianLiResp> = MutableLiveData()
    /**
     * Date strip entries posted by loadDate; show15DayWeatherChange later flags the ones covered
     * by daily data.
     */
    val dateList: MutableLiveData<ArrayList<After40DayBean>> =
        MutableLiveData()
    /**
     * Every read and write is done while holding this list's own monitor, so checkLocalBean never
     * scans a half-rebuilt list.
     */
    val weather15DayBeanList = ArrayList<Weather15DayBean>()

    val hour24AllDataBean =
        MutableLiveData<Hour24AllDataBean>()

    /**
     * True when hourly data exists for the requested cityId + day key.
     */
    val hour24ChartViewIsSupport = MutableLiveData<Boolean>()

    val livingListList = MutableLiveData<List<MutableList<LivingBean>>>()
    val ultravioletTipsBeanData = MutableLiveData<UltravioletTipsBean>()
    val todayLivingAndWeather15DayBean = MutableLiveData<TodayLivingAndWeather15DayBean>()


    /**
     * Succeeds only when a non-null AQI is cached under the day, and posts it as a side effect;
     * cityId does not take part in the lookup.
     */
    private fun checkAqiBean(cityId: String, date: String): Boolean {
        return if (aqiHashMap.containsKey(date)) {
            if (aqiHashMap[date] != null) {
                aqiBean.postValue(aqiHashMap[date])
                true
            } else {
                false
            }
        } else
            false
    }

    /**
     * Compares the part of each bean's date before "T", so "yyyy-MM-ddT..." matches "yyyy-MM-dd".
     * It posts the first match and returns at once.
     */
    private fun checkLocalBean(cityId: String, date: String): Boolean {
        synchronized(weather15DayBeanList) {
        for (bean in weather15DayBeanList) {
            val time = bean.date
            val day = time.split("T")[0]
            if (bean.cityId == cityId && day == date) {
                weather15DayBeanthis.postValue(bean)
                return true
            }
        }
        }
        return false
    }

    /**
     * For today, position i in the day's list is taken as hour of day i. With the hour at 14,
     * entries 14 to the end of today's list are followed by entries 0 to 13 of the next day's
     * list, giving a window that starts now. Other days are copied unchanged. It returns true only
     * when something was posted that is non-empty.
     */
    private fun checkhourAirListBean(cityId: String, date: String): Boolean {
        val id = cityId + date
        val hourlyList = hashMap[id]
        if (hourlyList != null && hourlyList.isNotEmpty()) {
            val newHourlyList = ArrayList<Hourly>()
            if (date == Tools.today()) {
                val current = Calendar.getInstance()
                val hour = current.get(Calendar.HOUR_OF_DAY)
                for ((i, h) in hourlyList.withIndex()) {
                    if (i >= hour) {
                        newHourlyList.add(h)
                    }
                }
                // Offset 1 is the same offset loadDate labels 明天, so this fetches the following
                // day's hourly list.
                val toDay = DateFUtils.getDate(1, "yyyy-MM-dd")
                val fxTimeHashMapList = hashMap[cityId + toDay]
                if (fxTimeHashMapList != null) {
                    for ((i, hourly) in fxTimeHashMapList.withIndex()) {
                        if (i < hour) {
                            newHourlyList.add(hourly)
                        }
                    }
                }
                // After the split, the first row is the current hour, so it carries the "现在" label
                // in place of its hour text.
                newHourlyList[0].fxTimeStr = "现在"
            } else {
                val fxTimeHashMapList = hashMap[cityId + date]
                if (fxTimeHashMapList != null) {
                    newHourlyList.addAll(fxTimeHashMapList)
                }
            }
            hourly.postValue(newHourlyList)
            return !newHourlyList.isEmpty()
        }
        return false
    }

    /**
     * Set once the last trend point has been appended; nothing in this class clears it, so the
     * humidity map is built at most once per view model instance.
     */
    var isDone = false
    /**
     * For each hourly entry i, it takes humidity[i] as a parallel array and scales the fraction to
     * a percent, so 0.63 becomes 63.0. That value is stored as both max and min, because the chart
     * draws a single value. The hour comes from characters 11–13 of the datetime
     * ("yyyy-MM-ddTHH..." gives "HH").
     */
    private fun filterhour24TrendBean(hourlyNew: HourlyNew, cityId: String) {
        if (isDone) return
        hourlyNew.apparent_temperature.also {
            for ((i, apparentTemperature) in it.withIndex()) {
                val hour24TrendBean = Hour24TrendBean()
                val hour = apparentTemperature.datetime.substring(11, 13)
                hour24TrendBean.max =
                    hourlyNew.humidity[i].value.toFloat() * 100
                hour24TrendBean.min =
                    hourlyNew.humidity[i].value.toFloat() * 100
                hour24TrendBean.hour = hour


                // Two-decimal text with ".00" removed: 63.0 gives "63.00" and then "63", while
                // 63.5 stays "63.50".
                var chn = String.format(
                    "%.2f",
                    hourlyNew.humidity[i].value.toFloat() * 100
                )
                chn = chn.replace(".00", "")
                val wendu = WeatherUtil.humidityToText(
                    hourlyNew.humidity[i].value.toFloat() * 100
                )
                hour24TrendBean.tips =
                    "$hour" + "时 湿度$chn ," + wendu
                // Points are grouped by the day of their own datetime, so one hourly response
                // fills entries for every day it spans.
                val id = cityId + apparentTemperature.datetime.split("T")[0]
                var hour24TrendBeanList = hour24TrendBeanHashMap[id]
                if (hour24TrendBeanList == null) {
                    hour24TrendBeanList = ArrayList<Hour24TrendBean>()
                }
                hour24TrendBeanList.add(hour24TrendBean)
                hour24TrendBeanHashMap[id] = hour24TrendBeanList
                if (i == it.size - 1) {
                    isDone = true
                }
            }

        }
    }

    /**
     * Rebuilds only when the list size differs from the astro count; when the sizes are equal it
     * returns early and keeps the beans already in the list. Each index reads the same position of
     * every daily array (air quality, skycon, temperature, wind, UV and so on), so those arrays
     * must be at least as long as astro.
     */
    private fun show15DayWeatherChange(daily: DailyNew?, cityId: String) {
        if (daily != null && weather15DayBeanList != null) {
            synchronized(weather15DayBeanList) {
            if (weather15DayBeanList.size != daily.astro.size) {
                weather15DayBeanList.clear()
            } else {
                return
            }

            daily.astro.forEachIndexed { index, time ->
                val tt = time.date
                val day = tt.split("T")[0]
                val weatherThis = Weather15DayBean()
                weatherThis.date = time.date
                weatherThis.sunTime = time
                weatherThis.aqi = daily.air_quality.aqi[index]
                weatherThis.pm25 = daily.air_quality.pm25[index]
                weatherThis.skycon_20h_32h = daily.skycon_20h_32h[index]
                weatherThis.skycon_08h_20h = daily.skycon_08h_20h[index]
                weatherThis.humidity = daily.humidity[index]
                weatherThis.visibility = daily.visibility[index]
                weatherThis.skyCon = daily.skycon[index]
                weatherThis.wind = daily.wind[index]
                weatherThis.temperature_08h_20h = daily.temperature_08h_20h[index]
                weatherThis.temperature_20h_32h = daily.temperature_20h_32h[index]
                weatherThis.temperature = daily.temperature[index]
                weatherThis.pressure = daily.pressure[index]
                weatherThis.ultraviolet = daily.life_index.ultraviolet[index]

                // dateList.value is read here on the io thread; it holds only what loadDate has
                // already delivered. The matching entries are flagged in place, without a new
                // post.
                dateList.value?.let {
                    for (bean in it) {
                        if (bean.yyyyMMdd == day) {
                            bean.is15Day = true
                        }
                    }
                }

                weatherThis.cityId = cityId
                // Index 0 is labelled yesterday, 1 today and 2 tomorrow, so the daily arrays are
                // treated as starting at yesterday.
                if (index == 0) {
                    weatherThis.whichDay = "昨天"
                } else if (index == 1) {
                    weatherThis.whichDay = "今天"
                } else if (index == 2) {
                    weatherThis.whichDay = "明天"
                } else {

                    // Days past the first three get their weekday name, with "星期" shortened to
                    // "周".
                    val whichDay = DateFUtils.getDateWhichDay(time.date.split("T")[0])
                    weatherThis.whichDay = whichDay.replace("星期", "周")
                }
                weather15DayBeanList.add(weatherThis)
            }
            }
        }
    }

    /**
     * Clears the whole hourly map first, so only the days in this response remain. It then groups
     * one Hourly row per hourly entry under cityId + day, pairing entries of the apparent
     * temperature, AQI, skycon, humidity, precipitation and wind arrays by position.
     */
    private fun showHourly(hourlyNew: HourlyNew, cityId: String, date: String) {
        var tmp: String
        var hourStrChinese: String
        var airChinese: String
        var skyChinese: String
        // Pattern "0" prints whole numbers using DecimalFormat's default half-even rounding, so
        // 23.6 becomes "24" and 22.5 becomes "22".
        val decimalFormat = DecimalFormat("0")
        val today = Tools.today()
        // Used only after the loop to find the requested day's list; the loop declares its own id
        // per entry.
        val id = cityId + date
        hashMap.clear()
        hourlyNew.apparent_temperature.also {
            for ((i, apparentTemperature) in it.withIndex()) {
                val tt = apparentTemperature.datetime.split("T")
                val hour = tt[1].split("+")[0]
                val day = tt[0]
                val wendu = hourlyNew.apparent_temperature[i].value
                tmp = decimalFormat.format(BigDecimal(wendu))
                tmp = tmp.replace(".0", "")
                val tmpChinese = tmp
                val airValue = hourlyNew.air_quality.aqi[i].value.chn
                // The colour is chosen from the AQI level text for this hour. It is used at 0.7
                // and 1.0 alpha, and the also block fills in the sky text without its intensity
                // words and the hour label such as "08时".
                val hourStrColor = WeatherUtil.getResColor(
                    AppGlobals.getApplication(),
                    WeatherUtil.airResText(airValue.toDouble())
                ).also {
                    skyChinese = WeatherUtil.convertToText(hourlyNew.skycon[i].value)
                        .replace("中度", "")
                        .replace("重度", "")
                        .replace("轻度", "")

                    hourStrChinese = (hour.split(":")[0]) + "时"

                }
                // Wind speed is turned into a grade number with "级" appended.
                val power = WeatherUtil.windLevel(hourlyNew.wind[i].speed) + "级"
                airChinese = WeatherUtil.airText(airValue.toDouble())
                val hourly = Hourly(
                    skyChinese, airChinese,
                    WeatherSkyUtils.getColorWithAlpha(0.7f, hourStrColor),
                    WeatherSkyUtils.getColorWithAlpha(1.0f, hourStrColor), hourStrChinese,
                    yqValue = airValue,
                    tmpChinese = tmpChinese,
                    humidity = hourlyNew.humidity[i].value,
                    skyRes = hourlyNew.skycon[i].res,
                    precipitation = hourlyNew.precipitation[i].value,
                    wind = WeatherUtil.windDirection(hourlyNew.wind[i].direction),
                    power = power
                )

                var id = cityId + apparentTemperature.datetime.split("T")[0]
                var hourlyList = hashMap[id]
                if (hourlyList == null) {
                    hourlyList = ArrayList<Hourly>()
                }
                hourlyList.add(hourly)
                hashMap[id] = hourlyList
            }

            // Only for today: the first row stored under the requested key gets the "现在" label.
            if (date == today) {
                val hourHashMap = hashMap[id]
                hourHashMap?.get(0)?.fxTimeStr = "现在"
            }


        }
    }

    /**
     * Reports support only after showHourly has filled the map for this key.
     */
    fun checkChartViewIsSupport(cityId: String, date: String) {
        val isSupport = hashMap.containsKey(cityId + date)

        hour24ChartViewIsSupport.postValue(isSupport)
    }

    /**
     * The && chain short-circuits, so the AQI and hourly checks run, and post, only when the
     * previous check hit. On any miss, the query is reparsed on an io thread. The order there
     * matters: showHourly and show15DayWeatherChange fill the caches that checkLocalBean and
     * checkhourAirListBean read next. An exception inside the block, for instance from daily!!
     * when daily is null, goes to the empty error handler, and nothing more is posted.
     */
    fun loadCacheByCityIdAndDay(cityId: String, date: String) {

        if (checkLocalBean(cityId, date) && checkAqiBean(cityId, date) && checkhourAirListBean(
                cityId,
                date
            )
        ) {
            checkChartViewIsSupport(cityId, date)
            return
        }
        Observable.timer(0, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe({
                val queryBean = WeatherUtils.getQueryBean("now_" + cityId)
                if (queryBean != null) {
                    val aqiList = queryBean.result.daily!!.air_quality.aqi
                    aqiList.forEachIndexed { i, aqi ->
                        val day = aqi.date.split("T")[0]
                        aqiHashMap.put(day, aqi)
                        if (date == day) {
                            aqiBean.postValue(aqi)
                        }
                    }
                    showHourly(queryBean.result.hourly, cityId, date)
                    show15DayWeatherChange(queryBean.result.daily, cityId)
                    filterhour24TrendBean(queryBean.result.hourly, cityId)
                    checkLocalBean(cityId, date)
                    checkhourAirListBean(cityId, date)

                    checkChartViewIsSupport(cityId, date)
                }
            }, {
            })
    }


    /**
     * Produces CalculationDateForPostionTools.FORTY_DAYS entries, for offsets -1 through
     * FORTY_DAYS - 2, starting at yesterday. Each entry gets its sky icon from the short-range
     * daily skycon when a day matches, where a later match overwrites an earlier one. Only when
     * that leaves no icon does it fall back to the stored forty-day SKYCON array. The result is
     * posted once, as a whole list.
     */
    @SuppressLint("CheckResult")
    fun loadDate(cityId: String) {
        Observable.timer(0, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe({
                val today = Tools.today()
                // The city's cached 40-day data, as FortyDayViewModel stores it.
                val spValue = SpManager.spGet("now_" + cityId + "forty", "")
                val queryBean = WeatherUtils.getQueryBean("now_" + cityId)

                // Gson returns null for an empty string, which is why the forty-day fallback below
                // checks both spValue and the parsed bean.
                val fortyTotalBean = Gson().fromJson(spValue, FortyTotalBean::class.java)
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                val dataList = ArrayList<After40DayBean>()
                queryBean?.result?.daily?.let {
                    // Hands the daily sunrise and sunset data to SunSetUtils for this city before
                    // the strip is built.
                    SunSetUtils.setSunSet(cityId, it.astro)
                }
                for (i in -1 until CalculationDateForPostionTools.FORTY_DAYS - 1) {
                    val tmp = DateFUtils.getDate(i, "MM/dd")
                    val fb = After40DayBean()
                    fb.date = tmp
                    val dataYyyyMMDD = DateFUtils.getDate(i)
                    fb.yyyyMMdd = dataYyyyMMDD
                    val whichDay = DateFUtils.getDateWhichDay(dataYyyyMMDD, "yyyy-MM-dd")
                    fb.whichday = whichDay.replace("星期", "周")
                    // The relative labels overwrite the weekday text for the first three offsets
                    // only.
                    when (i) {
                        -1 -> {
                            fb.whichday = "昨天"
                        }
                        0 -> {
                            fb.whichday = "今天"
                        }
                        1 -> {
                            fb.whichday = "明天"
                        }
                    }

                    if (queryBean != null) {
                        queryBean.result?.daily?.let {
                            val sky = it.skycon
                            if (sky != null) {
                                for (s in sky) {
                                    if (s.date.startsWith(dataYyyyMMDD)) {
                                        fb.res = WeatherSkyUtils.skyConToRes(
                                            true,
                                            s.value
                                        )
                                    }
                                }
                            }

                        }
                    }

                    if (!TextUtils.isEmpty(spValue) && fortyTotalBean != null) {
                        fortyTotalBean.cityID = cityId
                        val weatherCode = fortyTotalBean.SKYCON

                        if (TextUtils.isEmpty(fb.res)) {
                            fortyTotalBean.timestamp.forEachIndexed { i, stamp ->
                                if (sdf.format(Date(stamp * 1000)).startsWith(dataYyyyMMDD)) {
                                    fb.res = WeatherSkyUtils.skyConToRes(
                                        true,
                                        weatherCode[i]
                                    )
                                }
                            }
                        }
                    }

                    dataList.add(fb)
                }

                dateList.postValue(dataList)

            }, {

            })
    }

    /**
     * type "LEFT" gives a humidity chart with a 100–0 axis, and any other type gives visibility
     * with a 60–0 axis. Both build a Hour24AllDataBean holding the points, the left axis labels
     * and five bottom labels. Despite its name, minute holds the hour of day.
     */
    fun loadSiduOrnengjiandu(type: String, cityId: String, date: String) {

        val minute = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

        if (type == "LEFT") {
            Observable.timer(0, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe({
                    val queryBean = WeatherUtils.getQueryBean("now_" + cityId)
                    if (queryBean != null) {
                        val leftArray = arrayOf("100", "75", "50", "25", "0")
                        val bottomDateArray = arrayOf("现在", "23:00", "03:00", "07:00", "10:00")
                        val id = cityId + date
                        var hour24TrendBeanList = hour24TrendBeanHashMap[id]
                        // For today, the cached humidity points with hour at or after now are
                        // taken first. Then come points from the following day's list at the same
                        // positions whose hour in today's list is before now. With the hour at 14,
                        // that gives today 14–23 plus the next day's positions 0–13. The bottom
                        // labels become now and then 6, 12, 18 and 24 hours ahead.
                        if (Tools.today() == date) {
                            val newList = ArrayList<Hour24TrendBean>()
                            if (hour24TrendBeanList != null && !hour24TrendBeanList.isEmpty()) {
                                for (i in 0 until hour24TrendBeanList.size) {
                                    val hour = hour24TrendBeanList[i].hour
                                    if (minute <= hour.toInt()) {
                                        newList.add(hour24TrendBeanList[i])
                                    }
                                }
                                for (nn in 1..4) {
                                    bottomDateArray[nn] = DateFUtils.getHourAfter(nn * 6).toString()
                                }

                                val toDay = DateFUtils.getDate(1, "yyyy-MM-dd")
                                val id1 = cityId + toDay
                                val hours24List = hour24TrendBeanHashMap[id1]
                                if (hours24List != null && !hours24List.isEmpty()) {
                                    for (j in 0 until hour24TrendBeanList.size) {
                                        val hour = hour24TrendBeanList[j].hour
                                        if (minute > hour.toInt()) {
                                            newList.add(hours24List[j])
                                        }
                                    }
                                }
                            }
                            val hour24AllDataBeanTemp = Hour24AllDataBean()
                            hour24AllDataBeanTemp.hour24TrendBeanList = newList
                            hour24AllDataBeanTemp.leftArray = leftArray
                            hour24AllDataBeanTemp.bottomDateArray = bottomDateArray
                            // Only a non-empty window is posted here; otherwise control falls
                            // through to the whole-day path below.
                            if (!newList.isEmpty()) {
                                hour24AllDataBean.postValue(hour24AllDataBeanTemp)
                                return@subscribe
                            }

                        } else {
                            bottomDateArray[0] = "00:00"
                            bottomDateArray[1] = "06:00"
                            bottomDateArray[2] = "12:00"
                            bottomDateArray[3] = "18:00"
                            bottomDateArray[4] = "24:00"
                        }
                        // A cache hit posts the whole cached day. On a miss, the day's points are
                        // recomputed from the raw hourly data, filtered by datetime prefix.
                        if (hour24TrendBeanList != null && !hour24TrendBeanList.isEmpty()) {
                            val hour24AllDataBeanTemp = Hour24AllDataBean()
                            hour24AllDataBeanTemp.hour24TrendBeanList = hour24TrendBeanList
                            hour24AllDataBeanTemp.leftArray = leftArray
                            hour24AllDataBeanTemp.bottomDateArray = bottomDateArray
                            if (!hour24TrendBeanList.isEmpty()) {
                                hour24AllDataBean.postValue(hour24AllDataBeanTemp)
                            }
                        } else {
                            if (queryBean != null) {
                                val hour24TrendBeanListTmp = ArrayList<Hour24TrendBean>()
                                val hourAirListBean = queryBean.result.hourly

                                hourAirListBean.apparent_temperature.also {
                                    for ((i, apparentTemperature) in it.withIndex()) {
                                        if (apparentTemperature.datetime.startsWith(date)) {
                                            val hour = apparentTemperature.datetime.substring(11, 13)
                                            val hour24TrendBean = Hour24TrendBean()

                                            hour24TrendBean.max =
                                                hourAirListBean.humidity[i].value.toFloat() * 100
                                            hour24TrendBean.min =
                                                hourAirListBean.humidity[i].value.toFloat() * 100

                                            var chn = String.format(
                                                "%.2f",
                                                hourAirListBean.humidity[i].value.toFloat() * 100
                                            )
                                            chn = chn.replace(".00", "")
                                            hour24TrendBean.tips =
                                                "$hour" + "时   湿度" + "$chn% ," + WeatherUtil.humidityToText(
                                                    hourAirListBean.humidity[i].value.toFloat() * 100
                                                )

                                            hour24TrendBeanListTmp.add(hour24TrendBean)
                                        }
                                    }
                                }
                                val hour24AllDataBeanTemp = Hour24AllDataBean()
                                hour24AllDataBeanTemp.hour24TrendBeanList = hour24TrendBeanListTmp
                                hour24AllDataBeanTemp.leftArray = leftArray
                                hour24AllDataBeanTemp.bottomDateArray = bottomDateArray
                                if (!hour24TrendBeanListTmp.isEmpty()) {
                                    hour24AllDataBean.postValue(hour24AllDataBeanTemp)
                                }
                            }
                        }
                    }
                }, {

                })
        } else {
            Observable.timer(0, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe({
                    val leftArray = arrayOf("60", "45", "30", "15", "0")
                    val bottomDateArray = arrayOf("现在", "23:00", "03:00", "07:00", "10:00")
                    val queryBean = WeatherUtils.getQueryBean("now_" + cityId)
                    if (queryBean != null) {
                        val hour24TrendBeanListTmp = ArrayList<Hour24TrendBean>()
                        val hourAirListBean = queryBean.result.hourly

                        // For today, the bottom labels are relative to now; other days use fixed
                        // quarter-day labels from 00:00 to 24:00.
                        if (date.startsWith(Tools.today())) {
                            for (nn in 1..4) {
                                bottomDateArray[nn] = DateFUtils.getHourAfter(nn * 6).toString()
                            }
                        } else {
                            bottomDateArray[0] = "00:00"
                            bottomDateArray[1] = "06:00"
                            bottomDateArray[2] = "12:00"
                            bottomDateArray[3] = "18:00"
                            bottomDateArray[4] = "24:00"
                        }

                        val current = Calendar.getInstance()
                        val hour = current.get(Calendar.HOUR_OF_DAY)
                        val today = Tools.today()
                        val toDay = DateFUtils.getDate(1, "yyyy-MM-dd")
                        hourAirListBean.apparent_temperature.let {
                            for ((i, apparentTemperature) in it.withIndex()) {
                                val hourTmp = apparentTemperature.datetime.substring(11, 13)
                                // With the hour at 14, today's hours 13–23 pass (13 + 1 ≥ 14) and
                                // the next day's hours 00–12 pass (12 + 1 < 14). Every other entry
                                // is skipped.
                                if (date == today) {
                                    // today: hours from the previous one on; tomorrow: hours before that
                                    if (!apparentTemperature.datetime.startsWith(date) || hourTmp.toInt() + 1 < hour) {
                                        if (!apparentTemperature.datetime.startsWith(toDay) || hour <= hourTmp.toInt() + 1) {
                                            continue
                                        }
                                    }

                                    val hour24TrendBean = Hour24TrendBean()
                                    // The raw visibility value is used unscaled, as both max and
                                    // min.
                                    hour24TrendBean.max =
                                        hourAirListBean.visibility[i].value.toFloat()
                                    hour24TrendBean.min =
                                        hourAirListBean.visibility[i].value.toFloat()
                                    hour24TrendBean.tips =
                                        "能见度" + hourAirListBean.visibility[i].value + " ," + WeatherUtil.visibleToText(
                                            hourAirListBean.visibility[i].value.toFloat()
                                        )
                                    hour24TrendBeanListTmp.add(hour24TrendBean)
                                } else {
                                    if (apparentTemperature.datetime.startsWith(date)) {
                                        val hour24TrendBean = Hour24TrendBean()
                                        hour24TrendBean.max =
                                            hourAirListBean.visibility[i].value.toFloat()
                                        hour24TrendBean.min =
                                            hourAirListBean.visibility[i].value.toFloat()
                                        hour24TrendBean.tips =
                                            "能见度" + hourAirListBean.visibility[i].value + " ," + WeatherUtil.visibleToText(
                                                hourAirListBean.visibility[i].value.toFloat()
                                            )
                                        hour24TrendBeanListTmp.add(hour24TrendBean)
                                    }
                                }
                            }
                        }
                        val hour24AllDataBeanTemp = Hour24AllDataBean()
                        hour24AllDataBeanTemp.hour24TrendBeanList = hour24TrendBeanListTmp
                        hour24AllDataBeanTemp.leftArray = leftArray
                        hour24AllDataBeanTemp.bottomDateArray = bottomDateArray
                        // Unlike the humidity branch, this posts even when no points matched.
                        hour24AllDataBean.postValue(hour24AllDataBeanTemp)
                    }
                }, {

                })
        }
    }

    /**
     * The index is converted with toInt() and mapped to five bands: 0–2, 3–4, 5–6, 7–9 and 10 or
     * more. An index of 6 gets the "中等" texts. A negative index matches no band, so a bean with
     * empty tips is still posted. A null argument posts nothing.
     */
    fun loadUltravioletTipsDesc(ultraviolet: Ultraviolet?) {
        if (ultraviolet != null) {
            val ultravioletTipsBean = UltravioletTipsBean()
            val ultravioletInt = ultraviolet.index.toInt()
            if (ultravioletInt in 0..2) {
                ultravioletTipsBean.tips = "当前辐射最弱，无需防护"
                ultravioletTipsBean.desc = "今日全天紫外线强度“最弱”，无需特别防护"
            }
            if (ultravioletInt in 3..4) {
                ultravioletTipsBean.tips = "当前辐射弱，需适当防护"
                ultravioletTipsBean.desc = "今日全天紫外线强度为“弱”，外出建议涂抹SPF在12~15之间，PA+防晒护肤品"
            }
            if (ultravioletInt in 5..6) {
                ultravioletTipsBean.tips = "当前辐射中等，需要防护"
                ultravioletTipsBean.desc =
                    "今日全天紫外线强度为“中等”，外出建议涂抹SPF高于15、PA+防晒护肤品，戴太阳帽、太阳镜。"
            }
            if (ultravioletInt in 7..9) {
                ultravioletTipsBean.tips = "当前辐射强，着重防护"
                ultravioletTipsBean.desc =
                    "今日全天紫外线强度为“强”，外出建议涂抹SPF20以上，PA+防晒护肤品，避免上午10点至下午16点暴露在阳光下。"
            }
            if (ultravioletInt >= 10) {
                ultravioletTipsBean.tips = "当前辐射很强，着重防护"
                ultravioletTipsBean.desc =
                    "今天全天紫外线强度为“很强”，外出建议涂抹SPF20+以上、PA++的防晒护肤品，尽量避免暴露于在阳光下"
            }

            ultravioletTipsBeanData.postValue(ultravioletTipsBean)
        }
    }

    /**
     * Removes the dashes, turning "yyyy-MM-dd" into the "yyyyMMdd" key, then queries the almanac
     * table on an io thread and posts whatever DBUtils returns.
     */
    fun loadWannianli(date2: String) {
        val date = date2.replace("-", "").replace("-", "")
        Observable.timer(0, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe({
                val wannianli = DBUtils.getInstance().getWannianli(date)
                wanNianLiResp.postValue(wannianli)
            }, {

            })
    }

    /**
     * Does the same lookup as loadWannianli, but passes the date through without reformatting.
     */
    private fun loadWannianliFromServicr(date: String) {
        Observable.timer(0, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io()).subscribe({
                val wannianli = DBUtils.getInstance().getWannianli(date)
                wanNianLiResp.postValue(wannianli)
            }, {

            })
    }


    /**
     * Merges into the current bean, so a LivingBean and a Weather15DayBean set by separate calls
     * end up together. value reflects only posts already delivered, so a call made before an
     * earlier post lands starts from the older bean. Any other argument type changes nothing, but
     * the current bean is still reposted.
     */
    fun setTodayLivingOrWeatherDay(obj: Any) {
        var livingOrWeatherDay = todayLivingAndWeather15DayBean.value
        if (livingOrWeatherDay == null) {
            livingOrWeatherDay = TodayLivingAndWeather15DayBean()
        }
        if (obj is LivingBean) {
            livingOrWeatherDay.livingBean = obj
        } else if (obj is Weather15DayBean) {
            livingOrWeatherDay.weather15DayBean = obj
        }
        todayLivingAndWeather15DayBean.postValue(livingOrWeatherDay)
    }


}
