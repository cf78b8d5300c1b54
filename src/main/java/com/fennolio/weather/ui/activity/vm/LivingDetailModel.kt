/*
 * Supplies the live-index detail screen with data through LiveData fields that the UI observes.
 * The day weather comes from a cached query bean and is posted as one day or as a
 * yesterday-and-today pair. The index list comes from a local cache when a stored expiry time is
 * still ahead, and from the server otherwise. The server path writes back both the expiry time and
 * the raw result JSON that the cache path reads later. parseData then turns one LivingBean and one
 * day's weather into labelled rows, an icon and sometimes a description, all chosen by the index
 * type string.
 */
package com.fennolio.weather.ui.activity.vm

import android.annotation.SuppressLint
import android.app.Application
import android.text.TextUtils
import android.util.Log

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData

import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.MyApp
import com.fennolio.weather.R
import com.fennolio.weather.bean.Hourly
import com.fennolio.weather.bean.KeyValue
import com.fennolio.weather.bean.LiveDetailBean
import com.fennolio.weather.bean.LivingAllBean
import com.fennolio.weather.bean.LivingBean
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.bean.Weather15DayBean
import com.fennolio.weather.ui.base.BaseViewModel
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.WeatherUtils
import com.google.gson.Gson
import com.jy.common.InitCommonData
import com.jy.common.Tools
import com.jy.common.net.ResponseHashMapContents
import com.jy.utils.cache.SpManager
import com.wsj.commonlib.utils.LogUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import kotlin.math.abs

import org.json.JSONObject

/**
 * A ViewModel whose public methods post their results to the LiveData fields below instead of
 * returning them. Background work uses postValue, so observers receive the values on the main
 * thread.
 */
@Keep
class LivingDetailModel(val app: Application) : BaseViewModel(app) {
    val weatherNow = MutableLiveData<QueryBean>()
    val hourly = MutableLiveData<List<Hourly>>()
    /**
     * Posted by loadCacheByCityIdAndDay only when exactly two days match, which the code arranges
     * for the dressing index on today's date.
     */
    val weatherBeanList = MutableLiveData<List<Weather15DayBean>>()
    /**
     * Filled by parseData with the rows, icon and text for one index.
     */
    val liveDetailBeanMutableLiveData = MutableLiveData<LiveDetailBean>()
    /**
     * Posted by loadCacheByCityIdAndDay when exactly one day matches the requested date.
     */
    val weatherBean = MutableLiveData<Weather15DayBean>()
    /**
     * Posted by both loadFromCache and loadlivingDataformServer, so a UI observer cannot tell
     * which source supplied the list.
     */
    val livinglistData = MutableLiveData<List<LivingBean>>()

    //从缓存的天气数据中取出指定日期（穿衣指数时含昨天）的天气
    @SuppressLint("CheckResult")
    fun loadCacheByCityIdAndDay(cityId: String, date: String,type:String?) {
        // A zero-delay timer subscribed on the io scheduler moves the cache read and parsing off
        // the calling thread. That is why the results go out with postValue.
        Observable.timer(0, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({

                val startTime = System.currentTimeMillis();
                // Reads the weather query previously cached under "now_" plus the city id. When
                // there is no cache or no result, nothing is posted.
                val queryBean = WeatherUtils.getQueryBean("now_" + cityId);
                if (queryBean?.getResult() != null) {

                    // All daily arrays (astro, air_quality, skycon, wind, temperature and so on)
                    // are read with the same index. Each one must therefore have an entry at every
                    // index that astro has.
                    queryBean.getResult().getDaily()?.let {
                        val today = DateFUtils.getToday();
                        // This sentence is the default second prefix, and no date string starts
                        // with it. Unless the branch below replaces it, only entries matching date
                        // are collected.
                        var last2 = "date不是今天的话，就只获取date的天气状况  如果是今天的话，需要获取昨天和今天的"
                        // Only for the dressing index on today's date, yesterday's date in
                        // yyyy-MM-dd form becomes the second prefix. Two entries can then match,
                        // so yesterday and today can be compared.
                        if (date.startsWith(today) && type == "dressingindex") {
                            last2 = DateFUtils.getDate(-1, "yyyy-MM-dd")
                        }
                        val list = ArrayList<Weather15DayBean>()
                        // The match is a prefix test. A date given as yyyy-MM-dd matches an astro
                        // date that carries a time after a "T" separator.
                        it.astro.forEachIndexed { index, astro ->
                            if (astro.date.startsWith(date) || astro.date.startsWith(last2)){

                                val mWeatherBean = Weather15DayBean()
                                mWeatherBean.date = astro.date
                                mWeatherBean.sunTime = astro
                                mWeatherBean.aqi = it.air_quality.aqi[index]
                                mWeatherBean.pm25 = it.air_quality.pm25[index]


                                mWeatherBean.skycon_20h_32h = it.skycon_20h_32h[index]

                                mWeatherBean.skycon_08h_20h = it.skycon_08h_20h[index]

                                mWeatherBean.humidity = it.humidity[index]

                                mWeatherBean.visibility = it.visibility[index]


                                mWeatherBean.skyCon = it.skycon[index]


                                mWeatherBean.wind = it.wind.get(index)

                                mWeatherBean.temperature_08h_20h = it.temperature_08h_20h[index]

                                mWeatherBean.temperature_20h_32h = it.temperature_20h_32h[index]

                                mWeatherBean.temperature = it.temperature[index]

                                mWeatherBean.pressure = it.pressure[index]

                                mWeatherBean.ultraviolet = it.life_index.ultraviolet[index]

                                mWeatherBean.precipitation = it.precipitation[index]


                                mWeatherBean.cityId = cityId;
                                // The label comes from the array position, not from the date
                                // itself. Position 0 is labelled yesterday, 1 today and 2
                                // tomorrow, and later positions get a weekday name.
                                when (index) {
                                    0 -> {
                                        mWeatherBean.whichDay = "昨天"
                                    }
                                    1 -> {
                                        mWeatherBean.whichDay = "今天"
                                    }
                                    2 -> {
                                        mWeatherBean.whichDay = "明天"
                                    }
                                    else -> {
                                        // Only the part before "T" is passed on. In the returned
                                        // weekday name the prefix 星期 is shortened to 周, so 星期三
                                        // becomes 周三.
                                        mWeatherBean.whichDay = DateFUtils.getDateWhichDay(
                                            astro.date.split("T").get(0)
                                        ).replace("星期", "周")

                                    }
                                }
                                list.add(mWeatherBean)
                            }

                        }

                        // A single match goes to weatherBean and two matches go to
                        // weatherBeanList. With zero matches or more than two, neither field is
                        // posted.
                        if (list.size == 1) {
                            LogUtil.e("clotherSub list.size == 1")
                            weatherBean.postValue(list.get(0))
                        } else if (list.size == 2) {
                            LogUtil.e("clotherSub list.size == 2")
                            weatherBeanList.postValue(list)
                        }

                    }


                }
            }, {
            })
    }

    //缓存获取数据
    @SuppressLint("CheckResult")
    fun loadFromCache(cityId: String, date: String) {
        Observable.timer(0, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // The key joins "now_lives_", today's date from Tools.today() and the city id. It
                // is the same key the server path uses to save, so each day's cache has its own
                // entry.
                val s = SpManager.spGet("now_lives_" + Tools.today() + cityId, "")

                // An empty string means nothing has been saved today for this city, and the data
                // is fetched from the server instead.
                if (!TextUtils.isEmpty(s)) {
                    // The stored text is the weather_life_detail.result object saved by
                    // loadlivingDataformServer. It is parsed as LivingAllBean, and the result goes
                    // through the same LiveDataParse.parse call as the server path.
                    val livingAllBean = Gson().fromJson(s, LivingAllBean::class.java)
                    livingAllBean?.let {
                        val parse = LiveDataParse.parse(date, livingAllBean)
                        parse?.let { liveBeans ->
                            livinglistData.postValue(liveBeans)
                        }
                    }
                } else {
                    loadlivingDataformServer(cityId, date)
                }
            }, {
                // Any error while reading or parsing the cache also falls back to a server fetch.
                loadlivingDataformServer(cityId, date)
            })
    }

    //判断是否从新获取数据 or 本地数据是否过期
    fun loadLivingData(cityId: String, date2: String) {
        // The same key that loadlivingDataformServer writes expire_time to after each successful
        // response.
        val cacheKey = "HOME_LIVE_KEY" + cityId
        val cacheTime = SpManager.getString(cacheKey, "")
        // The stored expiry must be in yyyy-MM-dd HH:mm:ss form for parse to read it.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        if (!TextUtils.isEmpty(cacheTime)) {
            val time: Long = format.parse(cacheTime).time
            // For example, an expiry of 12:00:00 with a current time of 11:30:00 reads from the
            // cache. At 12:00:00 or later the data comes from the server.
            if (InitCommonData.getTimeMillis() < time) {
                Log.e("HOME_LIVE_KEY", "从本地缓存获取数据")
                loadFromCache(cityId, date2)
            } else {
                Log.e("HOME_LIVE_KEY", "从服务器获取数据")
                loadlivingDataformServer(cityId, date2)

            }
        } else {
            // If no expiry has been stored yet, for instance on first use for a city, the data
            // always comes from the server.
            loadlivingDataformServer(cityId, date2)

        }
    }



    /**
     * Fetches the index data for the city, posts the parsed list and then refreshes both cache
     * entries the other load methods read. Failures are only printed, so on error no LiveData is
     * updated.
     */
    fun loadlivingDataformServer(cityId: String, date: String) {
        MyApp.getApi().homeLivingdataFromServers(cityId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // An unsuccessful response posts nothing and leaves both stored values unchanged.
                if (it.success()) {
                    val weather_life_detail = it.data.weather_life_detail
                    weather_life_detail?.let {
                        val result = it.result
                        result?.let {
                            // date is passed to LiveDataParse.parse together with the result, in
                            // the same way as the cache path.
                            val parse = LiveDataParse.parse(date, result)
                            parse?.let { liveBeans ->
                                livinglistData.postValue(liveBeans)
                            }
                        }
                    }


                    // Here it is the whole response again, because the inner let blocks above have
                    // ended. it.data is the same object used to build the list.
                    val homeLiveRes = it.data
                    //返回信息中带有过期时间 expire_time
                    homeLiveRes?.let {
                        // Storing expire_time here is what lets a later loadLivingData call choose
                        // the cache until that time passes.
                        SpManager.save("HOME_LIVE_KEY" + cityId, it.expire_time)
                    }
                    //把数据存入本地（采用键值对形式）
                    val result =it.data
                    // The raw response text is looked up in ResponseHashMapContents under the
                    // identity hash of the parsed data object, written as a decimal string. It is
                    // then saved as JSON, not serialised again from the bean.
                    val httpserverID = Integer.toString(System.identityHashCode(result))
                    // Must match the key built in loadFromCache, otherwise the cache path would
                    // never find this data.
                    val save_key = "now_lives_"+Tools.today()+cityId
                    var response = ResponseHashMapContents.getResponse(httpserverID)
                    val json = JSONObject(response)
                    // Only the nested result object is saved. It is the same part the server path
                    // passes to LiveDataParse.parse, so both paths parse identical input.
                    if (json.has("weather_life_detail"))
                        SpManager.spSave(save_key, json.optJSONObject("weather_life_detail").optJSONObject("result").toString())



                }
            }, { it.printStackTrace() })
    }

    /**
     * Builds the detail card for one index. type selects which weather rows are listed, the
     * spanCound value, which icon is chosen from bean.level or bean.desc, and, for some types, a
     * description. A null weatherData posts nothing, and an unknown type posts a bean with an
     * empty row list.
     */
    fun parseData(bean: LivingBean, weatherData: Weather15DayBean?,type:String) {
        weatherData?.let { weatherPar ->
            var list = ArrayList<KeyValue>()
            val liveDetailBean = LiveDetailBean()

            // In all thirteen branches the first row is the weather text with width -1, and the
            // other rows vary by type.
            when (type) {
                "aqiindex"->{
                    var kv = KeyValue();
                    kv.name= "天气";
                    kv.value = WeatherUtil.convertToText(weatherPar.skyCon.getValue()).toString();
                    kv.width = -1;
                    list.add(kv);

                    kv = KeyValue();
                    kv.name= WeatherUtil.windDirection(weatherPar.wind.avg.direction)+"风";
                    kv.value = WeatherUtil.windLevel(weatherPar.wind.avg.speed).toString()+"级";
                    list.add(kv);

                    kv = KeyValue();
                    kv.name= "空气质量";
                    kv.value = WeatherUtil.airText(weatherPar.aqi.avg.chn.toDouble()).toString();
                    list.add(kv);

                    liveDetailBean.spanCound = 2;
                    // The air-quality branch picks its icon from the text desc instead of the
                    // numeric level. Any text other than 优 or 良 shows the cry icon.
                    liveDetailBean.res = if (bean.desc == "优" || bean.desc == "良") R.drawable.smile_icon else R.drawable.cry_icon

                }
                "ultravioletindex"->{
                    var kv =  KeyValue()
                    kv.name= "天气"
                    kv.value = WeatherUtil.convertToText(weatherPar.skyCon.getValue()).toString();
                    kv.width = -1;
                    list.add(kv)

                    kv =  KeyValue()
                    kv.name= "温度"
                    // Temperature rows show min/max. For example, min 18 and max 26 give 18/26°C.
                    kv.value = weatherPar.temperature.min.toString()+"/"+ weatherPar.temperature.max+"°C"
                    list.add(kv)

                    kv =  KeyValue()
                    kv.name= "日出"
                    // Sunrise and sunset come from the astro entry that loadCacheByCityIdAndDay
                    // stored as sunTime.
                    kv.value = weatherPar.sunTime.sunrise.time.toString()
                    list.add(kv)

                    kv =  KeyValue()
                    kv.name= "日落"
                    kv.value = weatherPar.sunTime.sunset.time.toString()
                    list.add(kv)

                    liveDetailBean.spanCound = 2
                    liveDetailBean.res = if (bean.level == 1 || bean.level == 2) R.drawable.smile_icon else R.drawable.cry_icon
                    // The levels 1 to 5 of the home page's words (最弱 … 很强); level 0 reads as 1 and
                    // above 5 as 5. A negative level leaves desc unset. The smile icon above applies
                    // only to levels 1 and 2, so level 0 still shows the cry icon.
                    if (bean.level >=0 && bean.level <=1){
                        liveDetailBean.desc = "今日全天紫外线强度“最弱”，无需特别防护"
                    }
                    if (bean.level == 2){
                        liveDetailBean.desc = "今日全天紫外线强度为“弱”，外出建议涂抹SPF在12~15之间，PA+防晒护肤品"
                    }
                    if (bean.level == 3){
                        liveDetailBean.desc = "今日全天紫外线强度为“中等”，外出建议涂抹SPF高于15、PA+防晒护肤品，戴太阳帽、太阳镜。"
                    }
                    if (bean.level == 4){
                        liveDetailBean.desc = "今日全天紫外线强度为“强”，外出建议涂抹SPF20以上，PA+防晒护肤品，避免上午10点至下午16点暴露在阳光下。"
                    }
                    if (bean.level >=5 ){
                        liveDetailBean.desc = "今天全天紫外线强度为“很强”，外出建议涂抹SPF20+以上、PA++的防晒护肤品，尽量避免暴露于在阳光下"
                    }


                }
                "sportindex"->{
                    var kv = KeyValue();
                    kv.name= "天气";
                    kv.value = WeatherUtil.convertToText(weatherPar.skyCon.getValue()).toString();
                    kv.width = -1;
                    list.add(kv);

                    kv = KeyValue();
                    kv.name= "温度";
                    kv.value = weatherPar.temperature.min.toString()+"/"+ weatherPar.temperature.max+"°C";
                    list.add(kv)

                    kv = KeyValue()
                    kv.name= WeatherUtil.windDirection(weatherPar.wind.avg.direction)+ "风";
                    kv.value = WeatherUtil.windLevel(weatherPar.wind.avg.speed)+ "级";
                    list.add(kv)

                    kv =  KeyValue();
                    kv.name= "空气质量";
                    kv.value = WeatherUtil.airText(weatherPar.aqi.avg.chn.toDouble()).toString();
                    list.add(kv)

                    liveDetailBean.spanCound = 2
                    // For the sport index only levels 5, 6 and 7 get the smile icon, so the scale
                    // is read differently from the UV index above.
                    liveDetailBean.res =if (bean.level==5 || bean.level==6 || bean.level==7) R.drawable.smile_icon else R.drawable.cry_icon
                }
                "dryingindex"->{
                    var kv =  KeyValue();
                    kv.name= "天气";
                    kv.value = WeatherUtil.convertToText(weatherPar.skyCon.getValue()).toString();
                    kv.width = -1;
                    list.add(kv)

                    kv = KeyValue();
                    kv.name= "温度";
                    kv.value = weatherPar.temperature.min.toString()+"/"+ weatherPar.temperature.max+"°C";
                    list.add(kv)

                    kv = KeyValue();
                    kv.name= WeatherUtil.windDirection(weatherPar.wind.avg.direction)+ "风";
                    kv.value = WeatherUtil.windLevel(weatherPar.wind.avg.speed)+ "级";
                    list.add(kv)

                    kv = KeyValue();
                    kv.name= "湿度";
                    // Humidity is a fraction, and toInt truncates. An average of 0.638 becomes
                    // 63.8, which shows as 63%.
                    val int = (weatherPar.humidity.avg * 100).toInt()
                    val toString = int.toString()
                    kv.value =  toString + "%"
                    list.add(kv)

                    liveDetailBean.spanCound = 2
                    liveDetailBean.res =if (bean.level == 1 || bean.level==2||bean.level==3) R.drawable.smile_icon else R.drawable.cry_icon
                }
                "coldriskindex"->{
                    var kv = KeyValue()
                    kv.name= "天气"
                    kv.value = WeatherUtil.convertToText(weatherPar.skyCon.getValue()).toString()
                    kv.width = -1;
                    list.add(kv)

                    kv =  KeyValue()
                    kv.name= "温度"
                    kv.value = weatherPar.temperature.min.toString()+"/"+ weatherPar.temperature.max+"°C"
                    list.add(kv)

                    kv = KeyValue()
                    kv.name= WeatherUtil.windDirection(weatherPar.wind.avg.direction)+ "风"
                    kv.value = WeatherUtil.windLevel(weatherPar.wind.avg.speed)+ "级"
                    list.add(kv)

                    kv = KeyValue()
                    kv.name= "昼夜温差"
                    // Day-night difference is the absolute gap between the night and day average
                    // temperatures, formatted to two places with a whole ".00" removed. For
                    // example, 12.0 and 18.0 give 6.00 and then 6°C, while 12.5 and 18.0 give
                    // 5.50°C.
                    kv.value = (String.format("%.2f",Math.abs( weatherPar.temperature_20h_32h.avg - weatherPar.temperature_08h_20h.avg))).replace(".00","") + "°C"
                    list.add(kv)


                    liveDetailBean.spanCound = 2
                    liveDetailBean.res =   if (bean.level == 1 || bean.level==2) R.drawable.smile_icon else R.drawable.cry_icon
                }
                "travelindex"->{
                    var kv = KeyValue()
                    kv.name= "天气"
                    kv.value = WeatherUtil.convertToText(weatherPar.skyCon.getValue()).toString()
                    kv.width = -1;
                    list.add(kv)

                    kv = KeyValue();
                    kv.name= "温度"
                    kv.value = weatherPar.temperature.min.toString()+"/"+ weatherPar.temperature.max+"°C"
                    list.add(kv)

                    kv =  KeyValue();
                    kv.name= WeatherUtil.windDirection(weatherPar.wind.avg.direction)+ "风"
                    kv.value = WeatherUtil.windLevel(weatherPar.wind.avg.speed)+ "级"
                    list.add(kv)

                    kv = KeyValue();
                    kv.name= "湿度";
                    kv.value = (weatherPar.humidity.avg * 100).toInt().toString() +"%"
                    list.add(kv)

                    // The travel card uses 3 here, as do the dressing and angling cards, while
                    // every other branch uses 2.
                    liveDetailBean.spanCound = 3

                    kv =  KeyValue();
                    kv.name= "体感温度";
                    // Feels-like rows show the average temperature truncated to an integer, so
                    // 21.9 shows as 21°C.
                    kv.value = weatherPar.temperature.avg.toInt().toString() + "°C"
                    list.add(kv)

                    liveDetailBean.res = if (bean.level == 5 || bean.level==6||bean.level==7) R.drawable.smile_icon else R.drawable.cry_icon
                }
                "windcoldindex"->{
                    val kv3: KeyValue = KeyValue()
                    kv3.name= "天气"
                    kv3.value = WeatherUtil.convertToText(weatherPar.skyCon.getValue()).toString()
                    kv3.width = -1;
                    list.add(kv3)

                    var kv =  KeyValue();
                    kv.name= "温度"
                    kv.value = weatherPar.temperature.min.toString()+"/"+ weatherPar.temperature.max+"°C"
                    list.add(kv)

                    kv =  KeyValue()
                    kv.name= WeatherUtil.windDirection(weatherPar.wind.avg.direction)+ "风"
                    kv.value = WeatherUtil.windLevel(weatherPar.wind.avg.speed)+ "级"
                    list.add(kv)

                    kv = KeyValue()
                    kv.name= "体感温度"
                    kv.value = weatherPar.temperature.avg.toInt().toString() + "°C"
                    list.add(kv)

                    liveDetailBean.spanCound = 2
                    // The wind-chill index gives the smile icon only at level 8.
                    liveDetailBean.res = if (bean.level == 8) R.drawable.smile_icon else R.drawable.cry_icon
                }
                "allergyindex"->{
                    var kv3 = KeyValue();
                    kv3.name= "天气"
                    kv3.value = WeatherUtil.convertToText(weatherPar.skyCon.getValue()).toString()
                    kv3.width = -1;
                    list.add(kv3)



                    var kv = KeyValue();
                    kv.name= "温度"
                    kv.value = weatherPar.temperature.min.toString()+"/"+ weatherPar.temperature.max+"°C"
                    list.add(kv)


                    kv =  KeyValue();
                    kv.name= "空气质量"
                    kv.value = WeatherUtil.airText(weatherPar.aqi.avg.chn.toDouble()).toString()
                    list.add(kv)

                    liveDetailBean.spanCound = 2
                    // The allergy index gives the smile icon only at level 1.
                    liveDetailBean.res = if (bean.level == 1) R.drawable.smile_icon else R.drawable.cry_icon
                }
                "dressingindex"->{

                    var kv3 = KeyValue();
                    kv3.name = "天气";
                    kv3.value = WeatherUtil.convertToText(weatherPar.skyCon.getValue()).toString();
                    kv3.width = -1;
                    list.add(kv3)

                    var kv= KeyValue();
                    kv.name= "湿度";
                    kv.value = (weatherPar.humidity.avg * 100).toInt().toString() + "%";
                    list.add(kv);

                    kv = KeyValue();
                    kv.name= "体感温度";
                    kv.value = weatherPar.temperature.avg.toInt().toString() + "°C";
                    list.add(kv);

                    liveDetailBean.spanCound = 3
                    // Levels 5 through 9 show the padded-clothes picture. Any other level,
                    // including values below 5 or above 9, shows the short-sleeve picture.
                    liveDetailBean.res = when(bean.level){
                        in 5..9->{
                            R.drawable.cotton_padded_clothes
                        }
                        else->{
                            R.drawable.half_sleeve
                        }
                    }

                }
                "carwashingindex"->{
                    var kv3 = KeyValue()
                    kv3.name= "天气"
                    kv3.value = WeatherUtil.convertToText(weatherPar.skyCon.getValue()).toString()
                    kv3.width = -1;
                    list.add(kv3)

                    var kv = KeyValue()
                    kv.name= "降水概率"
                    // The probability is truncated with toInt and shown with a percent sign.
                    kv.value = weatherPar.precipitation.probability.toInt().toString()+"%"
                    list.add(kv);

                    kv = KeyValue();
                    kv.name= WeatherUtil.windDirection(weatherPar.wind.avg.direction)+ "风";
                    kv.value = WeatherUtil.windLevel(weatherPar.wind.avg.speed)+ "级";
                    list.add(kv)

                    kv =  KeyValue();
                    kv.name= "能见度";
                    // The visibility average is shown as it is, without rounding, followed by KM.
                    kv.value = weatherPar.visibility.avg.toString() + "KM";
                    list.add(kv)

                    liveDetailBean.spanCound = 2
                    // The car-washing index reverses the usual pattern: levels 3 and 4 show the
                    // cry icon and every other level shows the smile icon.
                    liveDetailBean.res = if (bean.level == 3 || bean.level == 4) R.drawable.cry_icon else R.drawable.smile_icon

                }
                "raingearindex"->{
                    var kv3 = KeyValue()
                    kv3.name= "天气"
                    kv3.value = WeatherUtil.convertToText(weatherPar.skyCon.getValue()).toString()
                    kv3.width = -1;
                    list.add(kv3)

                    var kv = KeyValue();
                    kv.name= "降水概率"
                    kv.value = weatherPar.precipitation.probability.toInt().toString()+"%"
                    list.add(kv)

                    liveDetailBean.spanCound = 2
                    liveDetailBean.res = if (bean.level == 1 || bean.level == 2 || bean.level == 3) R.drawable.smile_icon else R.drawable.cry_icon

                }
                "morningexerciseindex"->{
                    var kv3 = KeyValue()
                    kv3.name= "天气"
                    kv3.value = WeatherUtil.convertToText(weatherPar.skyCon.getValue()).toString()
                    kv3.width = -1;
                    list.add(kv3)

                    var kv =  KeyValue()
                    kv.name= "温度"
                    kv.value = weatherPar.temperature.min.toString()+"/"+ weatherPar.temperature.max+"°C"
                    list.add(kv)

                    kv =  KeyValue()
                    kv.name= WeatherUtil.windDirection(weatherPar.wind.avg.direction)+ "风";
                    kv.value = WeatherUtil.windLevel(weatherPar.wind.avg.speed)+ "级";
                    list.add(kv)

                    kv =  KeyValue();
                    kv.name= "空气质量"
                    kv.value = WeatherUtil.airText(weatherPar.aqi.avg.chn.toDouble()).toString()
                    list.add(kv)

                    liveDetailBean.spanCound = 2

                    liveDetailBean.res = if (bean.level == 1 || bean.level == 2 || bean.level == 3) R.drawable.smile_icon else R.drawable.cry_icon
                    // Levels 1 to 5 each have a sentence. Any other level gets an empty
                    // description instead of keeping the default.
                    liveDetailBean.desc = when (bean.level) {
                        1 ->  "综合天气考虑，很适宜晨练"
                        2 ->  "综合天气考虑，适宜晨练"
                        3 ->  "综合天气考虑，较适宜晨练"
                        4 ->  "综合天气考虑，较不宜晨练"
                        5 ->  "综合天气考虑，不宜晨练"
                        else-> ""
                    }
                }
                "anglingindex"->{//钓鱼
                    var kv3 = KeyValue()
                    kv3.name= "天气"
                    kv3.value = WeatherUtil.convertToText(weatherPar.skyCon.getValue()).toString()
                    kv3.width = -1;
                    list.add(kv3)

                    var kv = KeyValue()
                    kv.name= "温度"
                    kv.value = weatherPar.temperature.min.toString()+"/"+ weatherPar.temperature.max+"°C"
                    list.add(kv)

                    kv = KeyValue()
                    kv.name= "气压";
                    // Pressure is divided by 100 and formatted to two places, with a whole ".00"
                    // removed. An average of 101325.0 shows as 1013.25hpa, while 101300.0 shows as
                    // 1013hpa.
                    kv.value =  String.format("%.2f", (weatherPar.pressure.avg / 100)).replace(".00", "")+"hpa";
                    list.add(kv)

                    kv =  KeyValue();
                    kv.name= WeatherUtil.windDirection(weatherPar.wind.avg.direction)+ "风";
                    kv.value = WeatherUtil.windLevel(weatherPar.wind.avg.speed)+ "级";
                    list.add(kv)

                    kv =  KeyValue();
                    kv.name= "昼夜温差";
                    kv.value =  String.format("%.2f", abs(( weatherPar.temperature_20h_32h.avg - weatherPar.temperature_08h_20h.avg) ).toFloat()).replace(".00","")+ "°C";
                    list.add(kv)

                    liveDetailBean.spanCound = 3
                    // As with car washing, levels 1 to 3 give the cry icon here and all other
                    // levels give the smile icon.
                    liveDetailBean.res = if (bean.level == 1 || bean.level == 2 || bean.level == 3) R.drawable.cry_icon else R.drawable.smile_icon
                }
            }
            // The rows are attached only after the branch runs, so a type with no branch still
            // posts a bean with an empty list.
            liveDetailBean.keyValues = list;
            liveDetailBeanMutableLiveData.postValue(liveDetailBean);
        }
    }
}
