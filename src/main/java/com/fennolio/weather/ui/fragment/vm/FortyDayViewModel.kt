/*
 * Loads a 40-day forecast for a city, either from the network or from a cached raw response, and
 * publishes it through LiveData. loadCache reads the stored expiry time and picks cached data
 * (loadCacheProxy) or a fresh request (loadFortyData). Both paths pass a FortyTotalBean to
 * dealwith40NetData, which merges it with the cached daily forecast under "now_" + cityId and
 * posts the day list and the selected day. The network path saves the expiry and the raw result
 * that the cache path reads later. Almanac (wannianli) data comes from the database, and the
 * server is asked only when that read throws.
 */
package com.fennolio.weather.ui.fragment.vm

import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.MyApp
import com.fennolio.weather.bean.Aqi
import com.fennolio.weather.bean.DailyNew
import com.fennolio.weather.bean.FortyTotalBean
import com.fennolio.weather.bean.FortyWeatherBean
import com.fennolio.weather.bean.HourlyNew
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.bean.Realtime
import com.fennolio.weather.bean.ReqResp
import com.fennolio.weather.bean.SummaryDataBean
import com.fennolio.weather.bean.WanNianLiResp
import com.fennolio.weather.bean.Weather15DayBean
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.ui.base.BaseViewModel
import com.fennolio.weather.utils.DBUtils
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.FortyTempChange
import com.fennolio.weather.utils.WeatherSkyUtils
import com.fennolio.weather.utils.WeatherUtils
import com.google.gson.Gson
import com.jy.common.InitCommonData
import com.jy.common.net.ResponseHashMapContents
import com.jy.utils.cache.SpManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

@Keep
class FortyDayViewModel(val app: Application) : BaseViewModel(app) {

    /**
     * Builds one FortyWeatherBean per SKYCON entry and reads every other array at the same index,
     * so each array must be at least as long as SKYCON or the indexing throws. When SKYCON is
     * null, an empty list is still posted.
     */
    private fun dealwith40NetData(fortyTotalBean: FortyTotalBean?, queryBean: QueryBean?) {
        val fortyData: MutableList<FortyWeatherBean> = ArrayList()
        // These formatters use the device's default time zone, so the day a timestamp maps to
        // depends on it.
        val format1MMdd = SimpleDateFormat("MM/dd")
        val format1YYMMDD = SimpleDateFormat("yyyy-MM-dd")
        if (fortyTotalBean?.SKYCON != null) {
            fortyTotalBean.SKYCON?.forEachIndexed { index, _ ->
                val bean = FortyWeatherBean()
                bean.timestamp = fortyTotalBean.timestamp[index]
                bean.TMAX = fortyTotalBean.TMAX[index]
                bean.TMIN = fortyTotalBean.TMIN[index]
                // The timestamp is in seconds, hence the factor of 1000 to get milliseconds for
                // Date.
                val timeyyyyMMdd = format1YYMMDD.format(Date(bean.timestamp * 1000L))
                // Daily temperatures from the cached query bean replace the 40-day values for the
                // same calendar day (only the part before "T" is compared). If several entries
                // match, the last one wins.
                queryBean?.result?.daily?.temperature?.forEach {
                    if (timeyyyyMMdd == it.date.split("T")[0]) {
                        bean.TMIN = it.min.toFloat()
                        bean.TMAX = it.max.toFloat()
                    }
                }
                // DecimalFormat("0") rounds to a whole number half-even, so 23.5 gives "24" and
                // 22.5 gives "22".
                bean.TMAXStr = DecimalFormat("0").format(BigDecimal("${bean.TMAX}")).replace(".0", "")
                bean.TMINStr = DecimalFormat("0").format(BigDecimal("${bean.TMIN}")).replace(".0", "")
                bean.CVPR = fortyTotalBean.CVPR[index]
                bean.NLWRT = fortyTotalBean.NLWRT[index]
                bean.LSPR = fortyTotalBean.LSPR[index]
                bean.twoMT = fortyTotalBean.twoMT[index]
                bean.SKYCON = fortyTotalBean.SKYCON[index]
                bean.MSLP = fortyTotalBean.MSLP[index]
                bean.WIND_DIR = fortyTotalBean.WIND_DIR[index]
                bean.WIND_SPEED = fortyTotalBean.WIND_SPEED[index]
                bean.HUMIDITY = fortyTotalBean.HUMIDITY[index]
                bean.timeMMdd = format1MMdd.format(Date(bean.timestamp * 1000L))
                bean.timeyyyyMMdd = format1YYMMDD.format(Date(bean.timestamp * 1000L))
                // A matching daily skycon also replaces SKYCON, which is what the icon choice
                // below uses; the skyconRes set here is overwritten a few lines down.
                queryBean?.result?.daily?.skycon?.forEach {
                    if (it.date.startsWith(timeyyyyMMdd)) {
                        bean.skyconRes = it.res
                        bean.SKYCON = it.value
                    }
                }
                // Depends only on the city, so every day in the list gets the same day or night
                // variant.
                val isDay = IconUtils.isDay3(fortyTotalBean.cityID)
                val skyconType: Int = WeatherUtil.getIconResName(bean.SKYCON)
                // Zeros are appended after the number, padding it to three characters: type 7
                // becomes "700" and type 12 becomes "120". Values of three or more digits are left
                // as they are.
                var sb: StringBuilder = StringBuilder()
                if (3 != skyconType.toString().length) {
                    val space = 3 - skyconType.toString().length
                    for (m in 0 until space) {
                        sb.append("0")
                    }
                }
                val openSkyconString: String = skyconType.toString() + sb
                // icon_xxx
                // icon_xxxd或n
                if (isDay) {
                    // Only types 1, 2 and 7 get a "d" or "n" suffix. For example, type 7 by day
                    // gives "icon_700d", and type 12 gives "icon_120" either way.
                    bean.skyconRes =
                        if (skyconType == 1 || skyconType == 2 || skyconType == 7) "icon_${openSkyconString}d" else "icon_${openSkyconString}"
                } else {
                    bean.skyconRes =
                        if (skyconType == 1 || skyconType == 2 || skyconType == 7) "icon_${openSkyconString}n" else "icon_${openSkyconString}"
                }

                // Only the day equal to the requested date (yyyy-MM-dd) is posted as the detail.
                // If no day matches, fortyWeatherDetail keeps its old value.
                if (fortyTotalBean.dateSelect == bean.timeyyyyMMdd) {
                    fortyWeatherDetail.postValue(bean)
                }
                fortyData.add(bean)
            }
        }
        fortyListBean.postValue(fortyData)
    }

    val weatherNow = MutableLiveData<QueryBean>()
    /**
     * Replaced as a whole on each dealwith40NetData call.
     */
    val fortyListBean = MutableLiveData<List<FortyWeatherBean>>()
    val fortyWeatherDetail = MutableLiveData<FortyWeatherBean>()
    /**
     * Posted by the network path and by the cache paths that call WeatherUtils.getSummaryData.
     */
    val summaryDataBean = MutableLiveData<SummaryDataBean>()
    /**
     * Fetches the 40-day data. date defaults to today and selects which day goes to
     * fortyWeatherDetail. Callbacks stay on an io thread, and failures are only printed, so
     * observers get nothing on error.
     */
    fun loadFortyData(cityId: String, date: String = DateFUtils.getToday()) {
        MyApp.api.homeData40(cityId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe({
                if (it.success()) {
                    val p: ReqResp<FortyTotalBean>? = it.data.weather_data_40
                    p?.let {
                        it.result?.let { f ->
                            WeatherSkyUtils.filterData40(f)
                            f.cityID = cityId
                            f.dateSelect = date
                            // The query bean may be null; dealwith40NetData then keeps the 40-day
                            // temperatures and skycons unchanged.
                            dealwith40NetData(f, WeatherUtils.getQueryBean("now_" + cityId))
                        }
                    }

                    it.data?.let {
                        //保存缓存
                        SpManager.save("FORTY_DATA_KEY" + cityId, it.expire_time)
                    }

                    // The raw response text is looked up by the identity hash of this exact data
                    // object. The part saved under dataKey is the server JSON that loadCacheProxy
                    // later turns back into a FortyTotalBean with Gson. Text that is not valid
                    // JSON throws here and ends in the error handler.
                    val returnString = ResponseHashMapContents.getResponse(System.identityHashCode(it.data).toString())
                    val nResponse = JSONObject(returnString)
                    val dataKey = "now_" + cityId + "forty"
                    if (nResponse.has("weather_data_40")) {
                        val result = nResponse.optJSONObject("weather_data_40").optJSONObject("result").toString()
                        SpManager.spSave(dataKey, result);
                    }
                    FortyTempChange.tempChange(cityId)

                    val s = WeatherUtils.getSummaryData(cityId)
                    s?.let {
                        summaryDataBean.postValue(it)
                    }
                }
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Makes the same request and saves the same raw result as loadFortyData, but builds no day
     * list and leaves the expiry under "FORTY_DATA_KEY" unchanged, so loadCache's freshness check
     * is unaffected.
     */
    fun loadFortyDataForOnlySummaryData(cityId: String) {
        MyApp.api.homeData40(cityId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe({
                if (it.success()) {
                    val p: ReqResp<FortyTotalBean>? = it.data.weather_data_40

                    val returnString = ResponseHashMapContents.getResponse(System.identityHashCode(it.data).toString())
                    val nResponse = JSONObject(returnString)
                    val dataKey = "now_" + cityId + "forty"
                    if (nResponse.has("weather_data_40")) {
                        val result = nResponse.optJSONObject("weather_data_40").optJSONObject("result").toString()
                        SpManager.spSave(dataKey, result);
                    }

                    FortyTempChange.tempChange(cityId)
                    //更新总结数据
                    val s = WeatherUtils.getSummaryData(cityId)
                    s?.let {
                        summaryDataBean.postValue(it)
                    }
                }
            }, {
                it.printStackTrace()
            })
    }

    companion object {
        /**
         * Prefix for the almanac cache key in AppRepo, followed by the date exactly as the server
         * was asked for it.
         */
        val wannianli = "wannianli"
    }

    /**
     * aqiBean and noaqiBean are mutually exclusive outcomes of loadCacheByCityIdAndDay: the
     * matching AQI entry, or an empty string when the day has none.
     */
    val aqiBean = MutableLiveData<Aqi>()
    val noaqiBean = MutableLiveData<String>()
    val hourly = MutableLiveData<HourlyNew>()
    val realtime = MutableLiveData<Realtime>()
    val wanNianLiResp = MutableLiveData<WanNianLiResp>()

    /**
     * Results are observed on the main thread. The response is published and cached only when code
     * is 1, under wannianli + date with the dashed date.
     */
    private fun loadWannianliFromServicr(date: String) {
        MyApp.api.wannianli(date).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 1) {
                    wanNianLiResp.postValue(it.data)
                    launch {
                        AppRepo.getInstance().saveCache(wannianli + date, it.data)
                    }
                }
            }, {
                it.printStackTrace()
            })
    }

    /**
     * Builds one Weather15DayBean per astro entry and indexes every other daily array by the same
     * position. Each of those arrays therefore needs at least as many entries as astro.
     */
    private fun show15DayWeatherChange(daily: DailyNew?) {
        val results: MutableList<Weather15DayBean> = ArrayList()
        if (daily != null) {
            var maxTempAll = 0f
            var minTempAll = 0f
            daily.astro.forEachIndexed { position, astro ->
                val bean = Weather15DayBean()
                bean.date = astro.date
                bean.sunTime = astro
                bean.aqi = daily.air_quality.aqi[position]
                bean.pm25 = daily.air_quality.pm25[position]
                bean.skycon_20h_32h = daily.skycon_20h_32h[position]
                bean.skycon_08h_20h = daily.skycon_08h_20h[position]
                bean.skyCon = daily.skycon[position]
                bean.wind = daily.wind[position]
                bean.temperature_08h_20h = daily.temperature_08h_20h[position]
                bean.temperature_20h_32h = daily.temperature_20h_32h[position]
                bean.temperature = daily.temperature[position]
                // Position 0 is labelled yesterday, 1 today and 2 tomorrow. Later entries get the
                // weekday name from DateFUtils, with "星期" shortened to "周".
                when (position) {
                    0 -> {
                        bean.whichDay = "昨天"
                    }
                    1 -> bean.whichDay = "今天"
                    2 -> bean.whichDay = "明天"
                    else -> {
                        bean.whichDay = DateFUtils.getDateWhichDay(astro.date.split("T")[0]).replace("星期", "周")
                    }
                }
                // Both running extremes start at 0, so the maximum never drops below 0 and the
                // minimum never rises above 0.
                maxTempAll = daily.temperature[position].max.toFloat().coerceAtLeast(maxTempAll)
                minTempAll = daily.temperature[position].min.toFloat().coerceAtMost(minTempAll)
                results.add(bean)
            }
        }
    }

    /**
     * Chooses cache or network from the expiry time saved by loadFortyData. While the current time
     * is before the expiry, loadCacheProxy serves the stored result; otherwise, or when nothing is
     * stored, the request goes out. A stored value in another format makes parse throw on the
     * calling thread.
     */
    fun loadCache(cityId:String,date2: String){
        val dataCache = SpManager.getString("FORTY_DATA_KEY" + cityId, "")
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        if (!TextUtils.isEmpty(dataCache)) {
            //说明有缓存
            val time = df.parse(dataCache).time
            if (InitCommonData.getTimeMillis() < time) {
                Log.e("HOME_LIVE_KEY", "从本地缓存获取数据")
                loadCacheProxy(cityId,date2)
            } else {
                Log.e("HOME_LIVE_KEY", "从服务器获取数据")
                loadFortyData(cityId,date2)
            }
        } else {
            //直接请求接口
            loadFortyData(cityId,date2)
        }
    }

    fun loadCacheByCityIdAndDay(cityId: String, date: String) {
        // A zero-delay timer only moves the work onto an io thread.
        Observable.timer(0, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe({
                val queryBean = WeatherUtils.getQueryBean("now_" + cityId)
                if (queryBean != null) {
                    var isHave = false
                    // Every AQI entry whose date part equals date is posted, so duplicates post
                    // more than once. noaqiBean fires only when none match. A null query bean
                    // posts nothing, and errors are ignored.
                    queryBean.result.daily?.let {
                        it.air_quality?.aqi?.forEach {
                            if (date == it.date.split("T")[0]) {
                                aqiBean.postValue(it)
                                isHave = true
                            }
                        }
                    }
                    if (!isHave) {
                        noaqiBean.postValue("")
                    }
                }
            }, {
            })
    }

    fun loadCacheOnlyForSumnaryData(cityId: String) {
        Observable.timer(0, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe({
                val s = WeatherUtils.getSummaryData(cityId)
                s?.let {
                    summaryDataBean.postValue(it)
                }
            }, {
                // Reached only if reading the summary throws; it then refetches using today's
                // date.
                loadFortyData(cityId)
            })
    }

    /**
     * Rebuilds the list from the stored raw result for the given date. A null query bean makes the
     * result access throw, and the error handler falls back to loadFortyData, as it does for an
     * empty cache or a null Gson result.
     */
    fun loadCacheProxy(cityId: String,date: String) {
        Observable.timer(0, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe({
                val spGet = SpManager.spGet("now_" + cityId + "forty", "")
                if (!TextUtils.isEmpty(spGet)) {
                    val bean = Gson().fromJson(spGet, FortyTotalBean::class.java)
                    bean?.let {
                        bean.cityID = cityId
                        bean.dateSelect = date
                        val queryBean = WeatherUtils.getQueryBean("now_" + cityId)
                        WeatherSkyUtils.filterIcons(cityId, queryBean.result)
                        dealwith40NetData(bean, queryBean)
                    }
                    if (bean == null) {
                        loadFortyData(cityId,date)
                    }
                } else {

                    loadFortyData(cityId,date)
                }
            }, {
                loadFortyData(cityId,date)
            })

    }
    fun loadWannianli(date:String){
        // Removes the dashes, so "yyyy-MM-dd" becomes the "yyyyMMdd" key used by the database. The
        // server fallback gets the original dashed date.
        val date2 = date.replace("-", "").replace("-", "")
        Observable.timer(0, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe({
                // A null result from the database is still posted. The server is asked only when
                // this read throws.
                val wannianli = DBUtils.getInstance().getWannianli(date2)
                wanNianLiResp.postValue(wannianli)
            }, {
                loadWannianliFromServicr(date)
            })
    }

    /**
     * Same as the dated variant, but it selects today and also reruns FortyTempChange and the
     * summary, as the network path does.
     */
    fun loadCacheProxy(cityId: String) {
        Observable.timer(0, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe({
                val spGet = SpManager.spGet("now_" + cityId + "forty", "")
                if (!TextUtils.isEmpty(spGet)) {
                    val bean = Gson().fromJson(spGet, FortyTotalBean::class.java)
                    bean?.let {
                        val queryBean = WeatherUtils.getQueryBean("now_" + cityId)
                        bean.cityID = cityId
                        bean.dateSelect = DateFUtils.getToday()
                        WeatherSkyUtils.filterIcons(cityId, queryBean.result)
                        dealwith40NetData(bean, queryBean)
                        FortyTempChange.tempChange(cityId)

                        val s = WeatherUtils.getSummaryData(cityId)
                        s?.let {
                            summaryDataBean.postValue(it)
                        }
                    }
                    if (bean == null) {
                        loadFortyData(cityId)
                    }
                } else {

                    loadFortyData(cityId)
                }
            }, {
                it.printStackTrace()
                loadFortyData(cityId)
            })
    }

    /**
     * Like the dated loadCache, but a fresh expiry is trusted only if
     * WeatherUtils.getFortyTotalBean also finds cached data for the city; otherwise today's data
     * is fetched.
     */
    fun loadCache(cityId: String) {
        val dataCache = SpManager.getString("FORTY_DATA_KEY" + cityId, "")
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        if (!TextUtils.isEmpty(dataCache)) {
            //说明有缓存
            val time = df.parse(dataCache).time
            if (InitCommonData.getTimeMillis() < time) {
                Log.e("HOME_LIVE_KEY", "从本地缓存获取数据")
                val fortyTotalBean = WeatherUtils.getFortyTotalBean(cityId)

                if (fortyTotalBean == null) {
                    loadFortyData(cityId)
                } else {
                    loadCacheProxy(cityId)
                }
            } else {
                Log.e("HOME_LIVE_KEY", "从服务器获取数据")
                loadFortyData(cityId)
            }
        } else {
            //直接请求接口
            loadFortyData(cityId)
        }
    }

}
