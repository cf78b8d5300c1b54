package com.fennolio.weather.ui.fragment

import android.os.Bundle
import android.util.Log
import androidx.annotation.Keep
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.R
import com.fennolio.weather.adapter.Forecast3dAdapter
import com.fennolio.weather.bean.DailyNew
import com.fennolio.weather.bean.Hourly
import com.fennolio.weather.bean.HourlyNew
import com.fennolio.weather.bean.RealtimeAirQuality
import com.fennolio.weather.bean.TempUnit
import com.fennolio.weather.bean.Weather15DayBean
import com.fennolio.weather.databinding.FragmentWeatherVersion2Binding
import com.fennolio.weather.databinding.LayoutAirQualityNewBinding
import com.fennolio.weather.databinding.LayoutChartview15dVersion2Binding
import com.fennolio.weather.ui.activity.AirDetailActivity
import com.fennolio.weather.ui.base.BaseVmFragment
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.utils.ContentUtil
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.DateUtils
import com.fennolio.weather.utils.WeatherSkyUtils
import com.jy.common.Tools
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.utils.cache.SpManager
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.dialog.PermissExplainDialog
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Date
import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

@Keep
class WeatherFragment2 : BaseVmFragment<FragmentWeatherVersion2Binding, WeatherViewModel>() {
    private lateinit var layoutAirQuirtyNewBinding: LayoutAirQualityNewBinding
    lateinit var mCityId: String
    private var scrollViewDirection = 0//0不动，1上，2下
    private var mPosition = 0
    private lateinit var layoutChartview15dBinding: LayoutChartview15dVersion2Binding
    private var isLocal = false
    private var cityInfoBean: CityInfoBean? = null
    private var permissExplainDialog: PermissExplainDialog? = null
    private var mForecastAdapter3d: Forecast3dAdapter? = null


    private val PARAM_CITY_ID = "city_id"
    private val PAGE_POSITION = "page_position"
    private val IS_LOCAL = "isLocal"
    private val CITY_INFO_BEAN = "cityInfoBean"

    private val mForecastList: ArrayList<Weather15DayBean>
        get() {
            return viewModel.mForecast3dList
        }

    private val mForecastList15: ArrayList<Weather15DayBean>
        get() {
            return viewModel.mForecast15dList;
        }

    private fun show15DayWeatherChange(daily: DailyNew?) {
        daily?.let {
            // Start outside any likely temperature so the first day sets both bounds. With an
            // empty astro list these values go to the chart unchanged.
            var tempMax = -10000f
            var tempMin = 100000f
            // This is the view model's shared list, so it is cleared first or repeated calls would
            // append a second copy.
            mForecastList15.clear()
            /********** 15日数据 */
            val dayYesterday = DateFUtils.getDate(-1, "yyyy-MM-dd")
            val dayToday = DateFUtils.getToday()
            val dayTomorrow = DateFUtils.getDate(1, "yyyy-MM-dd")
            // Every other daily series is read with astro's index, so each must have at least as
            // many entries as astro or an index error is thrown.
            for ((i, sunTime) in daily.astro.withIndex()) {
                val weather15DayBean = Weather15DayBean()
                weather15DayBean.date = sunTime.date
                //日出日落
                weather15DayBean.sunTime= sunTime
                //空气质量
                val aqi = daily.air_quality.aqi[i]
                weather15DayBean.aqi=aqi
                //PM2.5
                val pm25 = daily.air_quality.pm25[i]
                weather15DayBean.pm25=pm25
                //天气现象
                val twoSkyCon=daily.skycon_20h_32h[i]
                weather15DayBean.skycon_20h_32h=twoSkyCon
                val skyCon1=daily.skycon_08h_20h[i]
                weather15DayBean.skycon_08h_20h = skyCon1
                val skyCon2=daily.skycon[i]
                weather15DayBean.skyCon=skyCon2
                //风力风向
                val strWind=daily.wind[i]
                weather15DayBean.wind=strWind
                //温度
                val strTmp1=daily.temperature_08h_20h[i]
                weather15DayBean.temperature_08h_20h=strTmp1
                val strTmp2=daily.temperature_20h_32h[i]
                weather15DayBean.temperature_20h_32h=strTmp2
                val strTmp=daily.temperature[i]
                weather15DayBean.temperature=strTmp

                // Keeps the longest weather text seen so far. initData resets it to "", so the
                // first day always replaces it; for example a 2-character text replaces a
                // 1-character one.
                val strx = WeatherUtil.convertToText(skyCon2.value)
                Log.e("TAGXXXD","strx.length="+strx.length+"  viewModel.maxLengthWeather.length="+viewModel.maxLengthWeather.length)
                if (strx.length > viewModel.maxLengthWeather.length) {
                    viewModel.maxLengthWeather = strx
                }
                // Astro dates carry a time part after "T", so they are matched on their leading
                // yyyy-MM-dd prefix. Yesterday is checked first, then today, then tomorrow.
                if (sunTime.date.startsWith(dayYesterday)) {
                    weather15DayBean.whichDay="昨天"
                } else if (sunTime.date.startsWith(dayToday)) {
                    weather15DayBean.whichDay="今天"
                } else if (sunTime.date.startsWith(dayTomorrow)) {
                    weather15DayBean.whichDay="明天"
                } else {
                    val strDates: String =
                        DateFUtils.getDateWhichDay(sunTime.date.split("T")[0])
                    // Other days get a short weekday label, e.g. "星期三" becomes "周三".
                    weather15DayBean.whichDay = strDates.replace("星期", "周")
                }


                tempMin = min(daily.temperature[i].min.toFloat(), tempMin)
                tempMax = max(daily.temperature[i].max.toFloat(), tempMax)
                mForecastList15.add(weather15DayBean)

                // Only today's bean is also handed to the view model.
                if (sunTime.date.startsWith(dayToday)){
                    viewModel.setTodayLivingOrWeatherDay(weather15DayBean)
                }

            }
            // The chart receives the whole list together with the range across all days.
            layoutChartview15dBinding.chart15Day.setData(mForecastList15, tempMax, tempMin)
        }
    }


    private fun show3DayWeatherChange(daily: DailyNew?) {
        daily?.let {
            val dayToday = DateFUtils.getToday()
            for ((_, sunTime) in daily.astro.withIndex()) {
                sunTime.date.startsWith(dayToday)
            }
        }
        daily?.let {
            // Also a shared view model list, cleared before refilling.
            mForecastList.clear()


            val dayToday = Tools.today()
            val dayTomorrow = DateFUtils.getDate(1, "yyyy-MM-dd")

            var tempMax = 0f
            var tempMin = 0f

            for ((i, sunTime) in daily.astro.withIndex()) {
                // Only today's and tomorrow's entries go into this list.
                if (sunTime.date.startsWith(dayToday) || sunTime.date.startsWith(dayTomorrow)) {
                    val weather15DayBean = Weather15DayBean()
                    weather15DayBean.date = sunTime.date
                    //日出日落
                    weather15DayBean.sunTime= sunTime
                    //空气质量
                    val aqi = daily.air_quality.aqi[i]
                    weather15DayBean.aqi=aqi
                    //PM2.5
                    val pm25 = daily.air_quality.pm25[i]
                    weather15DayBean.pm25=pm25
                    //天气现象
                    val twoSkyCon=daily.skycon_20h_32h[i]
                    weather15DayBean.skycon_20h_32h=twoSkyCon
                    val skyCon1=daily.skycon_08h_20h[i]
                    weather15DayBean.skycon_08h_20h = skyCon1
                    val skyCon2=daily.skycon[i]
                    weather15DayBean.skyCon=skyCon2
                    //风力风向
                    val strWind=daily.wind[i]
                    weather15DayBean.wind=strWind
                    //温度
                    val strTmp1=daily.temperature_08h_20h[i]
                    weather15DayBean.temperature_08h_20h=strTmp1
                    val strTmp2=daily.temperature_20h_32h[i]
                    weather15DayBean.temperature_20h_32h=strTmp2
                    val strTmp=daily.temperature[i]
                    weather15DayBean.temperature=strTmp

                    val strDates: String =
                        DateFUtils.getDateWhichDay(sunTime.date.split("T")[0])
                    weather15DayBean.whichDay = strDates.replace("星期", "周")

                    tempMin = min(daily.temperature[i].min.toFloat(), tempMin)
                    tempMax = max(daily.temperature[i].max.toFloat(), tempMax)
                    mForecastList.add(weather15DayBean)


                }
            }

            // If the adapter is not set yet, the list is still refilled but no redraw is
            // requested.
            mForecastAdapter3d?.notifyDataSetChanged()
        }

    }

    private fun showAirNow(airNow: RealtimeAirQuality) {

        // The resource key from the index selects the leaf icon via the "${airCode}_leaf" name.
        val airCode = WeatherUtil.airResText(airNow.aqi.chn.toDouble())
        val airQuirtyIcon = IconUtils.getDayIcon(
            requireContext(),
            "${airCode}_leaf",
            R.drawable.best_air_leaf
        )
        layoutAirQuirtyNewBinding.airQuirtyIcon.setImageDrawable(airQuirtyIcon)

        layoutAirQuirtyNewBinding.airLevel.text =
            "空气" + WeatherUtil.airText(airNow.aqi.chn.toDouble()) + " " + airNow.aqi.chn

        var airDesc = WeatherUtil.airDescText(airNow.aqi.chn.toDouble())

        layoutAirQuirtyNewBinding.airDesc.text = airDesc.toString()

        layoutAirQuirtyNewBinding.airQualiyLayout.noDoubleClick {
            // mCityId is lateinit, so it must be set before this click runs.
            AirDetailActivity.startActivity(requireContext(), mCityId)
        }
        mBinding.tvAirCondition.text=
            WeatherUtil.airText(airNow.aqi.chn.toDouble())+ " "+ airNow.aqi.chn

        mBinding.airIconx.setImageResource(
            IconUtils.getDrawableRes(
            requireContext(),
                WeatherUtil.airResText(airNow.aqi.chn.toDouble()) + "_xl",
                R.drawable.good_air_xl))

        mBinding.tvAirConditionPar.visible()
    }

    private fun showHourly(hourlyNew: HourlyNew) {

        var hourly: Hourly? = null
        var mHourlyList: MutableList<Hourly> = ArrayList()
        val formatDouble = DecimalFormat("0.0")

        var maxTemp = 0
        var minTemp = 0

        for ((index, skyCon) in hourlyNew.apparent_temperature.withIndex()) {
            // Only hours whose date part equals today are kept.
            if (skyCon.datetime.split("T")[0] == Tools.today()) {
                // Formats to one decimal and then drops ".0": 23.04 gives "23.0" and then "23",
                // while 23.46 stays "23.5".
                val tmp = formatDouble.format(BigDecimal(skyCon.value))
                val tmps= tmp.replace(".0","")

                val color = WeatherUtil.airResText(hourlyNew.air_quality.aqi[index].value.chn.toDouble())
                val airColor=  WeatherUtil.getResColor(mActivity,
                color)
                // Hours are parsed from the time part, e.g. "T14:00+08:00" gives "14:00+08:00",
                // then "14:00", then "14", then "14时". "09" becomes "9时" through toInt. Any offset
                // other than +08:00 leaves text in the string and toInt throws.
                hourly = Hourly(
                    airText = WeatherUtil.convertToText(hourlyNew.skycon[index].value),
                    weather = WeatherUtil.airText(hourlyNew.air_quality.aqi[index].value.chn.toDouble()),
                    weatherColor = WeatherSkyUtils.getColorWithAlpha(0.8f,airColor),
                    weatherLineColor = WeatherSkyUtils.getColorWithAlpha(1f,airColor),
                    state = hourlyNew.skycon[index].datetime.split("T")[1]
                        .replace("+08:00", "").replace(":00", "").toInt()
                        .toString() + "时",

                    aqHumidity = hourlyNew.humidity[index].value,//湿度
                    aqiIcon = hourlyNew.skycon[index].res,
                    aqPressure = hourlyNew.pressure[index].value,  //气压
                    maxTemp = tmps,
                    windDirection = WeatherUtil.windDirection( hourlyNew.wind[index].direction)+"风",
                    windForce = WeatherUtil.windLevel(hourlyNew.wind[index].speed) + "级"
                )
                maxTemp = max(tmps.toDouble().toInt(), maxTemp)
                minTemp = min(tmps.toDouble().toInt(), minTemp)
                mHourlyList.add(hourly)
            }
        }
        if (ContentUtil.APP_SETTING_UNIT == TempUnit.HUA.tag) {
            val temperatureRange = "${WeatherUtil.getF(minTemp.toString())} ~ ${WeatherUtil.getF(maxTemp.toString())}°F"
        } else {
            val temperatureRange = "$minTemp ~ $maxTemp°C"
        }
    }

    override fun onLazyLoadData() {
    }


    override fun initListener() {
    }

    override fun initData() {
        viewModel.maxLengthWeather=""
    }



    companion object {
        @JvmStatic
        fun newInstance(param1: String, postion: Int, isLocal: Boolean, bean :CityInfoBean) =
            WeatherFragment2().apply {
                // These keys are what the fragment's arguments are read back by, so the names must
                // stay identical.
                arguments = Bundle().apply {
                    putString(PARAM_CITY_ID, param1)
                    putInt(PAGE_POSITION, postion)
                    putBoolean(IS_LOCAL, isLocal)
                    // CityInfoBean must be Serializable for putSerializable.
                    putSerializable(CITY_INFO_BEAN, bean)
                }
            }
    }


    override fun initViewModel() {
    }


    private fun showLocErrorToast(){
        showToast("定位失败，请稍后重试")
    }


    private fun showPermissionReason2() {
        permissExplainDialog =
            PermissExplainDialog(mActivity)
        Tools.showCommonDialog(mActivity, permissExplainDialog!!, true)
    }

    private fun showRefreshTime() {
        // Defaults to now, so a city that was never refreshed shows the just-published
        // description.
        val lastUpdateTime =
            SpManager.getLong(
                "HOME_DATA_LAST_REFRESH_TIME" +
                        mCityId,
                System.currentTimeMillis()
            )
        val timeDes = DateUtils.getTimeDescriptionByDate(Date(), Date(lastUpdateTime))
        mBinding.lastRefreshTime.text = timeDes + "发布"
    }


}
