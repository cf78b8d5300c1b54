/*
 * Shows one city's weather page: current conditions, air quality, hourly, 3-day and 15-day
 * forecasts, warnings, living indices, almanac, a 40-day summary and a news list. The city id and
 * page position come from the arguments built by newInstance and read in onCreate. initView binds
 * the included sub-layouts to the root binding, and initEvent then wires clicks and LiveData
 * observers before rendering the cached QueryBean through localIOThread. Most render methods
 * refill shared lists in place and notify their adapters. The background choice (day or night plus
 * sky code) is posted on EventBus at once while the page shows; otherwise it is stored in
 * changeBgEvent and posted later by onResumeProxy.
 */
package com.fennolio.weather.ui.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.fennolio.lib.ext.IOThread
import com.fennolio.lib.net.LoadState
import com.fennolio.lib.utils.IconUtils.getDayIcon
import com.fennolio.lib.utils.IconUtils.getDrawableRes
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.R
import com.fennolio.weather.adapter.Forecast15dAdapter
import com.fennolio.weather.adapter.Forecast3dAdapter
import com.fennolio.weather.adapter.LiveRecyclerHelper
import com.fennolio.weather.adapter.NewsAdapter
import com.fennolio.weather.adapter.RealTimeLiveAdapter
import com.fennolio.weather.bean.Daily
import com.fennolio.weather.bean.DailyNew
import com.fennolio.weather.bean.HomeBgCityCodeAndSkyConBean
import com.fennolio.weather.bean.Hourly
import com.fennolio.weather.bean.HourlyNew
import com.fennolio.weather.bean.LivingBean
import com.fennolio.weather.bean.NewsBean
import com.fennolio.weather.bean.Now
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.bean.RealWeatherIndexBean
import com.fennolio.weather.bean.Realtime
import com.fennolio.weather.bean.RealtimeAirQuality
import com.fennolio.weather.bean.TempUnit
import com.fennolio.weather.bean.Warning
import com.fennolio.weather.bean.Weather15DayBean
import com.fennolio.weather.databinding.FragmentWeatherBinding
import com.fennolio.weather.databinding.Home15dayListViewStubBinding
import com.fennolio.weather.databinding.LayoutAirQualityNewBinding
import com.fennolio.weather.databinding.LayoutChartview15dBinding
import com.fennolio.weather.databinding.LayoutForecastHourlyBinding
import com.fennolio.weather.databinding.LayoutFortyBinding
import com.fennolio.weather.databinding.LayoutLivingIndexNewBinding
import com.fennolio.weather.databinding.LayoutRealtimeWeatherBinding
import com.fennolio.weather.databinding.LayoutTodayBriefInfoBinding
import com.fennolio.weather.databinding.LayoutWeiboBinding
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.dialog.AlarmDialog
import com.fennolio.weather.dialog.NoticePermissTipsDialog
import com.fennolio.weather.event.ChangeBgEvent
import com.fennolio.weather.notification.NotificationLongTime
import com.fennolio.weather.ui.activity.AirDetailActivity
import com.fennolio.weather.ui.activity.LivingRecylerViewHelper
import com.fennolio.weather.ui.activity.WeatherDetailActivity
import com.fennolio.weather.ui.activity.vm.LivingDetailModel
import com.fennolio.weather.ui.activity.vm.MainViewModel
import com.fennolio.weather.ui.base.BaseVmFragment
import com.fennolio.weather.ui.fragment.vm.FortyDayViewModel
import com.fennolio.weather.ui.fragment.vm.SeizeASeatViewModel
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.utils.ContentUtil
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.DateUtils
import com.fennolio.weather.utils.Lunar
import com.fennolio.weather.utils.NotificationPermissUtil
import com.fennolio.weather.utils.WeatherSkyUtils
import com.fennolio.weather.view.drawable.WindmillDrawable
import com.jy.common.ui.H5Activity
import com.jy.common.Tools
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.ext.visible
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.ToastTools
import com.jy.utils.utils.UI
import com.wsj.commonlib.utils.LogUtil
import com.wsj.commonlib.utils.Typefaces
import com.zd.kltq.bean.NoticeBean

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import org.greenrobot.eventbus.EventBus

@Keep
class WeatherFragment : BaseVmFragment<FragmentWeatherBinding, WeatherViewModel>() {
    /**
     * Latest background event built by changeBgfun. It is kept so onResumeProxy can post it again
     * when this page becomes the shown one.
     */
    var changeBgEvent: ChangeBgEvent? = null
    /**
     * Argument keys. newInstance reads them through the instance it creates, so the writer and the
     * reader in onCreate always use the same strings.
     */
    private val PARAM_CITY_ID: String = "param_city_id"
    private val PAGE_POSITION: String = "page_postion"
    /**
     * Last sky code set by showRealtime or showWeatherNow. onResume hands it to MainViewModel
     * again.
     */
    private var condCode: String? = null
    private lateinit var todayBriefInfoBinding: LayoutTodayBriefInfoBinding
    /**
     * Current temperature text in Celsius. showTempByUnit dereferences it with !!, so it must be
     * set before that runs, which changeUnit checks.
     */
    private var nowTmp: String? = null
    private var mForecastAdapter3d: Forecast3dAdapter? = null
    private var mForecastAdapter15d: Forecast15dAdapter? = null
    /**
     * Exposed as a plain Java field. It holds this page's city and is part of every cache and
     * preference key built here.
     */
    @JvmField
    var mCityId = ""
    /**
     * Backs the 3-day adapter created in initView. Both the initZhanWeiData observer and
     * show3DayWeatherChange refill it in place, so the adapter must keep this same instance.
     */
    private val mForecastList: ArrayList<Weather15DayBean> by lazy { arrayListOf<Weather15DayBean>() }
    private lateinit var mainViewModel: MainViewModel
    private lateinit var fortyDayViewModel: FortyDayViewModel
    private lateinit var livingDetailModel: LivingDetailModel
    private lateinit var forecastHourlyBinding: LayoutForecastHourlyBinding
    private lateinit var layoutChartview15dBinding: LayoutChartview15dBinding
    private lateinit var livingBindding: LayoutLivingIndexNewBinding
    private lateinit var realtimeWeatherBinding: LayoutRealtimeWeatherBinding
    private lateinit var fortyLayoutBindding: LayoutFortyBinding
    private lateinit var layoutAirQuirtyNewBinding: LayoutAirQualityNewBinding
    private lateinit var home15dayListViewStubBinding: Home15dayListViewStubBinding
    /**
     * Backs both the 15-day chart and the list inflated from the stub. Each show15DayWeatherChange
     * call rebuilds it, and its size sets the expanded list height.
     */
    private val mForecastList15: ArrayList<Weather15DayBean> by lazy { arrayListOf<Weather15DayBean>() }
    private  var todayWeather: Daily? = null
    /**
     * Set once in onResume so the forty-day card height is computed only the first time.
     */
    var changeLayout = false
    private var currentPage = 0

    /**
     * Picks day or night for the background. For the astro entry whose date starts with today, the
     * sunrise and sunset times are joined to today's date and compared with now, inclusive at both
     * ends. Example: sunrise 06:00 and sunset 18:30 with now at 12:00 gives day true, while 19:00
     * gives false. The event is always stored, but it is posted only when isShowing() returns
     * true. If no astro entry matches today, nothing changes.
     */
    private fun changeBgfun(queryBean: QueryBean) {
        queryBean.result?.also {
            val now = queryBean.result?.realtime;
            val skycon = now?.skycon

            queryBean.result?.daily?.astro?.forEach {
                if ((it.date).startsWith(Tools.today())) {
                    val ssTime =
                        SimpleDateFormat("yyyy-MM-dd HH:mm").parse(Tools.today() + " " + it.sunrise.time)
                    val seTime =
                        SimpleDateFormat("yyyy-MM-dd HH:mm").parse(Tools.today() + " " + it.sunset.time)
                    val nowDate = Date()

                    if ((nowDate.time >= ssTime.time) && (nowDate.time <= seTime.time)) {
                        //白天
                        if (isShowing()) {
                            changeBgEvent =
                                ChangeBgEvent(HomeBgCityCodeAndSkyConBean(mCityId, skycon, true))
                            EventBus.getDefault().post(changeBgEvent);
                        } else {
                            changeBgEvent =
                                ChangeBgEvent(HomeBgCityCodeAndSkyConBean(mCityId, skycon, true))
                        }

                    } else {
                        if (isShowing()) {
                            changeBgEvent =
                                ChangeBgEvent(HomeBgCityCodeAndSkyConBean(mCityId, skycon, false))
                            EventBus.getDefault().post(changeBgEvent);
                        } else {
                            changeBgEvent =
                                ChangeBgEvent(HomeBgCityCodeAndSkyConBean(mCityId, skycon, false))
                        }
                    }
                }
            }
        }

    }

    /**
     * Collapses the 15-day list back to seven rows: the height animates over 700 ms from size rows
     * to seven rows while the expand button fades in. radio is the share of the way still left.
     * With 15 rows of height h, at 11h it is (11h-7h)/(15h-7h)=0.5, so the alpha is 0.5.
     */
    private fun closeAllHeightAnim() {
        // The expand button starts transparent but visible so the listener can fade it in; the
        // collapse button hides at once.
        home15dayListViewStubBinding.see15dayBtn.alpha = 0f
        home15dayListViewStubBinding.see15dayBtn.visible()
        home15dayListViewStubBinding.souqiBtn.gone()

        val targetHeight = resources.getDimension(R.dimen.home_15day_item_height) * 7
        val orginaleHeight =
            resources.getDimension(R.dimen.home_15day_item_height) * mForecastList15.size

        ValueAnimator.ofInt(orginaleHeight.toInt(), targetHeight.toInt()).apply {
            duration = 700L
            addUpdateListener {
                val vlpLinearLayout = home15dayListViewStubBinding.recyclerView15Daylist.layoutParams
                vlpLinearLayout.height = it.animatedValue as Int
                // Reassigning the params makes the view request a new layout with the changed
                // height.
                home15dayListViewStubBinding.recyclerView15Daylist.layoutParams = vlpLinearLayout
                val radio = abs(
                    (vlpLinearLayout.height - targetHeight) / (orginaleHeight - targetHeight)
                )
                home15dayListViewStubBinding.see15dayBtn.alpha = 1 - radio
            }
            start()
        }

    }

    /**
     * Sets up the list inflated from the stub. It is vertical, bound to mForecastList15 with an
     * empty per-item block, and its two buttons drive openAllHeightAnim and closeAllHeightAnim.
     */
    private fun initHome15dayListRecView() {
        home15dayListViewStubBinding.recyclerView15Daylist.apply {
            vertical(1)
            bindData(mForecastList15, R.layout.item_home_15day) { _, _, _ -> }
        }
        val targetHeight = resources.getDimension(R.dimen.home_15day_item_height) * 7
        // Starts collapsed at seven rows. openAllHeightAnim reads this height as its starting
        // point.
        home15dayListViewStubBinding.recyclerView15Daylist.layoutParams.height = targetHeight.toInt()
        home15dayListViewStubBinding.see15dayBtn.noDoubleClick {
            openAllHeightAnim()

        }
        home15dayListViewStubBinding.souqiBtn.noDoubleClick { closeAllHeightAnim() }
    }

    private lateinit var layoutWeiboBinding: LayoutWeiboBinding

    /**
     * Assigned in initEvent just before LiveRecyclerHelper gets an adapter over it. The
     * realWeatherIndex observer refills this same list.
     */
    private lateinit var realweatherIndexBeanList: ArrayList<List<RealWeatherIndexBean>>

    /**
     * Binds the news layout from the root binding and gives the adapter weiboDataList, so later
     * emissions only need a notify.
     */
    private fun initWebNews(viewById: View) {
        layoutWeiboBinding = LayoutWeiboBinding.bind(mBinding.root)
        layoutWeiboBinding.newsRecyclerView.layoutManager = LinearLayoutManager(context)
        layoutWeiboBinding.newsRecyclerView.adapter = NewsAdapter(weiboDataList)
    }


    /**
     * Subscribes to the activity-scoped SeizeASeatViewModel, writes its text fields into the
     * header and brief-info views, and replaces the 3-day list with its daysList. Observing before
     * loadZhanWei lets a value set by that load reach this observer; later weather data overwrites
     * the same views.
     */
    private fun initZhanWeiData() {
        val viewModel = ViewModelProvider(requireActivity()).get(SeizeASeatViewModel::class.java)
        viewModel.zhanWeiBeanData.observe(this) { zhanweiBean ->
            todayBriefInfoBinding.tvWindScale.setText(zhanweiBean.wind)
            todayBriefInfoBinding.tvFeelTemp.setText(zhanweiBean.body)
            todayBriefInfoBinding.tvHumidity.setText(zhanweiBean.sidu)
            mBinding.lastRefreshTime.setText(zhanweiBean.refreshTime)
            mBinding.tvTodayTmp.setText(zhanweiBean.temp)
            mBinding.tvTodayCond.setText(zhanweiBean.weather)
            mForecastList.clear()
            mForecastList.addAll(zhanweiBean.daysList)
            mBinding.rvForecast3.adapter?.notifyDataSetChanged()
        }
        viewModel.loadZhanWei()

    }

    /**
     * Reads the cached response stored under "now_" plus the city id in IOThread's first block and
     * renders it in the second; a null result leaves the page untouched. Besides filling the
     * views, it saves the realtime res under the city id plus "_weatherIcon", registers the bean
     * with WeatherSkyUtils, and asks the view model for hourly, live-index and warning data
     * derived from it. The elapsed time is only logged.
     */
    private fun localIOThread() {
        val c = System.currentTimeMillis()
        IOThread({
            AppRepo.getInstance().getCache("now_${mCityId}")

        }, { dataBean ->
            dataBean?.apply {
                showRealtime(dataBean.result.realtime)
                showAirNow(dataBean.result.realtime.air_quality)
                show15DayWeatherChange(dataBean.result.daily)
                show24HourWeatherChange(dataBean.result.hourly)
                show3DayWeatherChange(dataBean.result.daily)
                showRefreshTime()
                changeBgfun(dataBean)
                LogUtil.e("localIOThread  " + (System.currentTimeMillis() - c))
                viewModel.showHourly(dataBean.result, mCityId, Tools.today())
                SpManager.spSave(
                    mCityId + "_weatherIcon",
                    dataBean.result.realtime.res.toString()
                )
                WeatherSkyUtils.addQueryBean(mCityId, dataBean)
                viewModel.showRealTimeLives(dataBean.result)
                viewModel.showWarings(dataBean.result)
            }
        }, { }, { })
    }


    /**
     * Expands the list to show every day. The height animates over 700 ms from its current value
     * to size rows while the collapse button fades from 0 to 1. With 7 rows shown and 15 days, at
     * 11h the ratio is (11h-7h)/(15h-7h)=0.5.
     */
    private fun openAllHeightAnim() {
        home15dayListViewStubBinding.souqiBtn.alpha = 0f
        home15dayListViewStubBinding.souqiBtn.visible()
        home15dayListViewStubBinding.see15dayBtn.gone()
        val orginaleHeight = home15dayListViewStubBinding.recyclerView15Daylist.layoutParams.height
        val targetHeight =
            resources.getDimension(R.dimen.home_15day_item_height) * mForecastList15.size
        ValueAnimator.ofInt(orginaleHeight, targetHeight.toInt()).apply {
            duration = 700L
            addUpdateListener {
                val vlpLinearLayout = home15dayListViewStubBinding.recyclerView15Daylist.layoutParams
                vlpLinearLayout.height = it.animatedValue as Int
                home15dayListViewStubBinding.recyclerView15Daylist.layoutParams = vlpLinearLayout
                val radio =
                    (vlpLinearLayout.height - orginaleHeight) / (targetHeight - orginaleHeight)
                home15dayListViewStubBinding.souqiBtn.alpha = radio
            }
            start()
        }

    }

    private var hasAni = false

    /**
     * Rebuilds mForecastList15 from the daily arrays, all read by the position in astro, so each
     * array needs at least as many entries as astro. Entries 0, 1 and 2 get fixed relative-day
     * labels, and later ones get the weekday text with its prefix shortened. The chart receives
     * the list plus the lowest min and highest max across all days. The stub list is notified only
     * if it has been inflated.
     */
    private fun show15DayWeatherChange(daily: DailyNew?) {
        if (daily == null) return
        mForecastList15.clear()
        // max and min start at the first day's values and are passed to chart15Day as its range.
        var max = 0f
        var min = 0f
        daily.astro.forEachIndexed { index, item ->
            val sunTime = item
            val bean = Weather15DayBean()
            bean.date = sunTime.date
            bean.sunTime = item
            bean.aqi = daily.air_quality.aqi[index]
            bean.pm25 = daily.air_quality.pm25[index]
            bean.skycon_20h_32h = daily.skycon_20h_32h[index]
            bean.skycon_08h_20h = daily.skycon_08h_20h[index]
            bean.skyCon = daily.skycon[index]
            bean.wind = daily.wind[index]
            bean.temperature_08h_20h = daily.temperature_08h_20h[index]
            bean.temperature_20h_32h = daily.temperature_20h_32h[index]
            bean.temperature = daily.temperature[index]
            when (index) {
                0 -> {
                    bean.whichDay = "昨天"
                }
                1 -> {
                    bean.whichDay = "今天"
                }
                2 -> {
                    bean.whichDay = "明天"
                }
                else -> {
                    val todayss =
                        DateFUtils.getDateWhichDay(sunTime.date.split("T")[0]).replace("星期", "周")
                    bean.whichDay = todayss
                }
            }
            min = if (index == 0) daily.temperature[index].min.toFloat() else min(daily.temperature[index].min.toFloat(), min)
            max = if (index == 0) daily.temperature[index].max.toFloat() else max(daily.temperature[index].max.toFloat(), max)
            mForecastList15.add(bean)
        }
        layoutChartview15dBinding.chart15Day.setData(mForecastList15, max, min)
        if (::home15dayListViewStubBinding.isInitialized) {
            home15dayListViewStubBinding.recyclerView15Daylist.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Keeps only the astro entries whose date starts with today or tomorrow, builds their beans
     * the same way as the 15-day list, and labels each by weekday. The 3-day adapter shares
     * mForecastList, so a notify is enough to redraw.
     */
    private fun show3DayWeatherChange(daily: DailyNew?) {
        if (daily == null) return
        mForecastList.clear()
        val today = Tools.today()
        val tomorrow = DateFUtils.getDate(1, "yyyy-MM-dd")
        var max = 0f
        var min = 0f
        daily.astro.forEachIndexed { index, item ->
            val sunTime = item
            if (sunTime.date.startsWith(today) || sunTime.date.startsWith(tomorrow)) {
                val bean = Weather15DayBean()
                bean.date = sunTime.date
                bean.sunTime = item
                bean.aqi = daily.air_quality.aqi[index]
                bean.pm25 = daily.air_quality.pm25[index]
                bean.skycon_20h_32h = daily.skycon_20h_32h[index]
                bean.skycon_08h_20h = daily.skycon_08h_20h[index]
                bean.skyCon = daily.skycon[index]
                bean.wind = daily.wind[index]
                bean.temperature_08h_20h = daily.temperature_08h_20h[index]
                bean.temperature_20h_32h = daily.temperature_20h_32h[index]
                bean.temperature = daily.temperature[index]
                val todayss =
                    DateFUtils.getDateWhichDay(sunTime.date.split("T")[0]).replace("星期", "周")
                bean.whichDay = todayss
                min = min((daily.temperature[index].min.toFloat()), min)
                max = max((daily.temperature[index].max.toFloat()), max)
                mForecastList.add(bean)
            }
        }
        mForecastAdapter3d?.notifyDataSetChanged()
    }

    private fun showAirNow(airNow: RealtimeAirQuality) {
        val aqi = WeatherUtil.airResText(airNow.aqi.chn.toDouble())

        layoutAirQuirtyNewBinding.airQuirtyIcon.setImageDrawable(
            requireContext().getDayIcon(
                aqi + "_leaf",
                R.drawable.best_air_leaf
            )
        )
        layoutAirQuirtyNewBinding.airLevel.setText(WeatherUtil.airText(airNow.aqi.chn.toDouble()) + " " + airNow.aqi.chn)

        val desc = WeatherUtil.airDescText(airNow.aqi.chn.toDouble())

        layoutAirQuirtyNewBinding.airDesc.setText("${desc}")

        // The click listener is set again on each call; it opens the air detail page for this
        // city.
        layoutAirQuirtyNewBinding.airQualiyLayout.noDoubleClick {
            //空气质量
            AirDetailActivity.startActivity(requireContext(), mCityId)
        }
        mBinding.tvAirCondition.setText(airNow.aqi.chn + " " + WeatherUtil.airText(airNow.aqi.chn.toDouble()))
        mBinding.airIconx.setImageResource(
            requireContext().getDrawableRes(
                WeatherUtil.airResText(airNow.aqi.chn.toDouble()) + "_xl",
                R.drawable.good_air_xl
            )
        )
        mBinding.tvAirConditionPar.visible()
    }


    /**
     * Builds today's hourly entries: each apparent_temperature point dated today is combined with
     * the skycon, air quality, humidity, pressure and wind at the same index. tmp is formatted to
     * one decimal and ".0" is stripped, so 21.0 becomes "21" and 21.5 stays "21.5". The hour label
     * takes the time after T and drops "+08:00" and ":00", so "14:00+08:00" becomes "14时".
     */
    private fun showHourly(hourlyNew: HourlyNew) {
        val horlayList: ArrayList<Hourly> = arrayListOf()
        var minTextS = 0;
        var maxTextS = 0;
        var datFormat = DecimalFormat("0.0");
        hourlyNew.apparent_temperature.forEachIndexed { index, it ->
            if (it.datetime.split("T")[0] == Tools.today()) {
                var tmp = datFormat.format(BigDecimal(it!!.value)).replace(".0", "")
                var colorRex = WeatherUtil.getResColor(
                    activity!!,
                    WeatherUtil.airResText(hourlyNew.air_quality.aqi[index].value.chn.toDouble())
                )
                val hourly = Hourly(
                    info = WeatherUtil.convertToText(hourlyNew.skycon[index].value),
                    airQuality =WeatherUtil.airText(hourlyNew.air_quality.aqi[index].value.chn.toDouble()),
                    airColor =WeatherSkyUtils.getColorWithAlpha(0.8f, colorRex),
                    iconTextColor = WeatherSkyUtils.getColorWithAlpha(1f, colorRex),
                    temp = tmp,
                    skyCode = hourlyNew.skycon[index].res,
                    humidity = hourlyNew.humidity[index].value,
                    pressure = hourlyNew.pressure[index].value,
                    windSpeed = WeatherUtil.windLevel(hourlyNew.wind[index].speed).toString() + "级",
                    windDirection = WeatherUtil.windDirection(hourlyNew.wind[index].direction),
                    hour =hourlyNew.skycon[index].datetime.split("T")[1].replace("+08:00","").replace(":00","").toInt().toString()+"时",
                )

                minTextS = min(tmp.toDouble().toInt(),minTextS)
                maxTextS = max(tmp.toDouble().toInt(),maxTextS)
                horlayList.add(
                    hourly
                )

            }
        }
        forecastHourlyBinding.hourly.setData(horlayList)

        // In Fahrenheit mode both bounds go through WeatherUtil.getF before the range text is
        // built.
        val lineTempRange = if (ContentUtil.APP_SETTING_UNIT == TempUnit.HUA.tag) {
            WeatherUtil.getF(minTextS.toString()).toString() + " ~ " + WeatherUtil.getF(maxTextS.toString()).toString() + "°F"
        } else {
            minTextS.toString() + " ~ " + maxTextS.toString() + "°C"
        }
        forecastHourlyBinding.tvLineTmpRange.setText(lineTempRange)

    }

    private fun show24HourWeatherChange(hourly: HourlyNew) {
    }

    /**
     * The stored refresh time defaults to now, so with no saved value the description is measured
     * from the current moment. A suffix is added before the text is written to the header.
     */
    private fun showRefreshTime() {
        val lastTime =
            SpManager.getLong("HOME_DATA_LAST_REFRESH_TIME" + mCityId, System.currentTimeMillis())
        val timeDescription = DateUtils.getTimeDescriptionByDate(Date(), Date(lastTime))
        mBinding.lastRefreshTime.setText("${timeDescription}" + "发布")

    }

    /**
     * Writes nowTmp in the chosen unit to the large temperature view, its unit label and the
     * feel-temperature line. nowTmp is dereferenced with !!, so callers set it first, as
     * showRealtime and showWeatherNow do and changeUnit checks.
     */
    private fun showTempByUnit() {
        val isF = ContentUtil.APP_SETTING_UNIT == TempUnit.HUA.tag
        if (isF) {
            val tempF = WeatherUtil.getF(nowTmp!!).toString()
            mBinding.tvTodayTmp.text = tempF
            mBinding.tvUnit.setText("°F")
            todayBriefInfoBinding.tvFeelTemp.setText(tempF + "°F")
        } else {
            todayBriefInfoBinding.tvFeelTemp.text = nowTmp + "°C"
            mBinding.tvTodayTmp.text = nowTmp
            mBinding.tvUnit.setText("°C")
        }

    }

    /**
     * Replaces the flipper's children with one inflated TextView per warning, each showing the
     * warning's title. A tap opens AlarmDialog with a heading built from type name, level and a
     * suffix, plus the warning text. Flipping every 4000 ms starts only with two or more warnings;
     * with one or none it stops. The flipper is made visible even for an empty list.
     */
    private fun showWarnings(warnings: List<Warning>) {
        mBinding.alarmFlipper.visibility = View.VISIBLE
        mBinding.alarmFlipper.setInAnimation(requireContext(), R.anim.bottom_in)
        mBinding.alarmFlipper.setOutAnimation(requireContext(), R.anim.top_out)
        mBinding.alarmFlipper.flipInterval = 4000
        mBinding.alarmFlipper.removeAllViews()
        for (warning in warnings) {
            val level = warning.level
            val type = warning.typeName
            val title = type + level + "预警"
            val view = layoutInflater.inflate(R.layout.item_warning, null) as TextView
            view.text = warning.title
            view.setOnClickListener {
                val dialog = AlarmDialog(requireContext())
                dialog.setContent(title, warning.text)
                dialog.show()
            }
            mBinding.alarmFlipper.addView(view)
        }
        if (warnings.size > 1) {
            mBinding.alarmFlipper.startFlipping()
        } else {
            mBinding.alarmFlipper.stopFlipping()
        }
    }

    /*
     * 更新温度的显示
     */
    fun changeUnit() {
        // The guard keeps showTempByUnit from dereferencing a null nowTmp before any data has
        // arrived.
        if (nowTmp == null) return
        showTempByUnit()
    }

    /*
     * 加载数据
     */
    override fun loadData() {
        // Requests a network load for this city; pull-to-refresh also calls this.
        viewModel.loadDataNew(mCityId, false)
    }

    /**
     * Filled by the newsData observer before the news adapter is created over it.
     */
    var weiboDataList: ArrayList<NewsBean> = ArrayList()

    /**
     * Wires clicks and observers with the fragment as lifecycle owner. It then sets the almanac
     * header from the local calendar and renders the cached response.
     */
    override fun initEvent() {
        mBinding.swipeLayout.setOnRefreshListener {
            loadData()
        }
        // The list button swaps the chart for the list. A ViewStub inflates only once, so the tag
        // under R.id.stub records that inflation happened: the first tap inflates, binds and sets
        // up the list, and later taps just show it.
        layoutChartview15dBinding.liebiao.noDoubleClick {
            it?.gone()
            layoutChartview15dBinding.imageQuxian.visible()
            layoutChartview15dBinding.horizontalScrollView2.visibility = View.GONE
            if (layoutChartview15dBinding.liebiao.getTag(R.id.stub) == null) {
                layoutChartview15dBinding.liebiao.setTag(R.id.stub, "1231")
                var view =
                    layoutChartview15dBinding.stub.inflate()
                home15dayListViewStubBinding = Home15dayListViewStubBinding.bind(view)
                initHome15dayListRecView()
            } else {
                home15dayListViewStubBinding.home15daylist.visible()
            }
        }
        // The chart button reverses the swap and hides the stub list. It reads
        // home15dayListViewStubBinding, which only the list button's first tap assigns.
        layoutChartview15dBinding.imageQuxian.noDoubleClick {
            it?.gone()
            layoutChartview15dBinding.liebiao.visible()
            layoutChartview15dBinding.horizontalScrollView2.visible()
            home15dayListViewStubBinding.home15daylist.gone()
        }

        // Realtime emissions refresh the header and air views; the value is asserted non-null.
        viewModel.realtime.observe(this) {
            showRealtime(it!!)
            showAirNow(it.air_quality)
        }
        // Full responses redraw the forecasts, the refresh time and the background choice.
        viewModel.weatherNow.observe(this) {
            show15DayWeatherChange(it.result.daily)
            show24HourWeatherChange(it.result.hourly)
            show3DayWeatherChange(it.result.daily)

            showRefreshTime()
            changeBgfun(it!!)
            isShowing()
        }
        // Opens in H5Activity the URL saved under "yiqingkuaibaoUrl" plus the city id.
        mBinding.llYinqingkuaibao.noDoubleClick {
            val yiqingkuaibaoUrl =
                SpManager.getString("yiqingkuaibaoUrl" + mCityId, "")
            H5Activity.jump(requireActivity(), yiqingkuaibaoUrl)
        }
        viewModel.yiqingkuangbao.observe(this) {
            // The entry is hidden when the emitted text is empty, null or the literal "null".
            if (TextUtils.isEmpty(it) || "null".equals(it)) {

                mBinding.llYinqingkuaibao.gone()
            } else {
                mBinding.llYinqingkuaibao.visible()
            }
        }
        viewModel.warnings.observe(this) {
            showWarnings(it)
        }
        // forecast emissions redraw only the 3-day list.
        viewModel.forecast.observe(this) {
            show3DayWeatherChange(it)
        }
        viewModel.hourly.observe(this) {
            forecastHourlyBinding.hourly.setData(it)
        }

        // The refresh spinner starts on Start but is cleared on Finish only when
        // viewModel.isStopped() returns true; Error leaves it as is.
        viewModel.loadState.observe(this) {
            when (it) {
                is LoadState.Start -> mBinding.swipeLayout.isRefreshing = true
                is LoadState.Error -> {
                }
                is LoadState.Finish -> if (viewModel.isStopped()) {
                    mBinding.swipeLayout.isRefreshing = false
                }
            }
        }
        viewModel.liveing.observe(this) {
        }
        // For the almanac response, commas in the suit and avoid lists become spaces and the lunar
        // text fills todayDate. The solar line is month and day plus weekday, parsed from a
        // yyyy-MM-dd date; a date in another form makes parse throw.
        viewModel.wanNianLiResp.observe(this) {
            livingBindding.rightTV.setText(it.suit.replace(",", " "))
            livingBindding.errTV.setText(it.avoid.replace(",", " "))
            val sdf = SimpleDateFormat("MM月dd日")
            val strToDate = SimpleDateFormat("yyyy-MM-dd").parse(it.date)
            val calendar = Calendar.getInstance()
            calendar.setTime(strToDate)
            livingBindding.todayDate.setText(it.lunarCalendar.toString())
            livingBindding.todayDateYang.setText(
                sdf.format(strToDate) + " " + DateFUtils.getDateWhichDay(
                    it.date
                )
            )

        }

        // Replaces the living-index list in place, then loads the 40-day summary from cache, so
        // the summary follows each living-list update.
        livingDetailModel.livinglistData.observe(this) {
            listLiveBean.clear()
            listLiveBean.addAll(it!!)
            livingBindding.mainHorizontalGrid.adapter?.notifyDataSetChanged()
            fortyDayViewModel.loadCacheOnlyForSumnaryData(mCityId)
        }
        fortyDayViewModel.summaryDataBean.observe(this) {
            fortyLayoutBindding.weatherChangexx.setText(it.heat_msg.toString())
            fortyLayoutBindding.jiangshuiqushi.setText(it.rain_msg.toString())

        }
        // Starts the live data load after the observers above are registered.
        viewModel.loadLiveData()
        realweatherIndexBeanList = arrayListOf()
        LiveRecyclerHelper.init(
            requireContext(),
            realtimeWeatherBinding.realTimeFutureWeatherDesc, RealTimeLiveAdapter(realweatherIndexBeanList)
        )
        // Each emission refills the shared list and sets the card's click listener again.
        viewModel.realWeatherIndex.observe(this) {
            realweatherIndexBeanList.clear()
            realweatherIndexBeanList.addAll(it)

            realtimeWeatherBinding.realTimeFutureWeatherDesc.adapter?.notifyDataSetChanged()
            realtimeWeatherBinding.realTimeCard.noDoubleClick {
                WeatherDetailActivity.startActivity(requireContext(), mCityId, Tools.today())
            }
        }
        // The first emission creates the news binding and adapter over weiboDataList; later ones
        // only notify.
        viewModel.newsData.observe(this) {
            weiboDataList.clear()
            weiboDataList.addAll(it)
            if (!::layoutWeiboBinding.isInitialized) {
                initWebNews(mBinding.root)
            } else {
                layoutWeiboBinding.newsRecyclerView.adapter?.notifyDataSetChanged()
            }
        }
        fortyLayoutBindding.fortyCardView.noDoubleClick { }
        // Day taps on the chart open the detail page for that day after a 200 ms delay on the UI
        // thread.
        layoutChartview15dBinding.chart15Day.setDayClick {
            val date = it.date
            UI.runOnUIThread({
                WeatherDetailActivity.startActivity(
                    requireContext(),
                    mCityId,
                    date,
                )
            }, 200L)

        }
        // Initial almanac text from the local Calendar, overwritten when wanNianLiResp emits.
        val instance = Calendar.getInstance()
        livingBindding.todayDate.setText(Lunar(instance).toString())
        livingBindding.todayDateYang.setText(DateFUtils.getTodayHH_MM() + "|" + DateFUtils.getWeek(Date()))
        // Cached data is rendered last, after every binding and observer it touches is ready.
        localIOThread()


    }

    var listlistLiveBean: ArrayList<List<LivingBean>> = arrayListOf()
    /**
     * Backs the living-index grid set up in initView; the livinglistData observer refills it.
     */
    var listLiveBean: ArrayList<LivingBean> = arrayListOf()

    /**
     * Day of the last network load started by loadDataCache. It starts as the day the fragment was
     * constructed.
     */
    var lastYYYYMMDD: String = Tools.today()

    /**
     * Gets the three activity-scoped view models and binds each included sub-layout against the
     * root binding, so they all share one view tree. It also creates the horizontal 3-day adapter
     * over mForecastList, sets up the living grid over listLiveBean and subscribes to initial
     * data. initEvent reads these lateinit bindings, so they have to be assigned before it runs.
     */
    override fun initView(view: View?) {
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        fortyDayViewModel = ViewModelProvider(requireActivity())[FortyDayViewModel::class.java]
        livingDetailModel = ViewModelProvider(requireActivity())[LivingDetailModel::class.java]
        todayBriefInfoBinding = LayoutTodayBriefInfoBinding.bind(mBinding.root)
        mBinding.tvAirCondition.noDoubleClick {
            // The air detail click does nothing until a QueryBean has been loaded into weatherNow.
            if ((viewModel.weatherNow.value as? QueryBean) == null) return@noDoubleClick
            AirDetailActivity.startActivity(activity!!, mCityId)
        }

        forecastHourlyBinding = LayoutForecastHourlyBinding.bind(mBinding.root)
        layoutChartview15dBinding = LayoutChartview15dBinding.bind(mBinding.root)
        livingBindding = LayoutLivingIndexNewBinding.bind(mBinding.root)
        realtimeWeatherBinding = LayoutRealtimeWeatherBinding.bind(mBinding.root)
        fortyLayoutBindding = LayoutFortyBinding.bind(mBinding.root)
        layoutAirQuirtyNewBinding = LayoutAirQualityNewBinding.bind(mBinding.root)
        mBinding.tvTodayTmp.typeface = Typefaces.get(requireContext(), "widget_clock.ttf")
        mForecastAdapter3d = Forecast3dAdapter(requireContext(), mForecastList, mCityId).apply {
            mBinding.rvForecast3.adapter = this
        }
        var layoutManager = LinearLayoutManager(requireContext())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mBinding.rvForecast3.setLayoutManager(layoutManager)
        LivingRecylerViewHelper(livingBindding.mainHorizontalGrid, listLiveBean).initRV()
        initZhanWeiData()

    }

    /**
     * Renders cached data, then loads from the network only when at least 3 minutes (180000 ms)
     * have passed since the stored refresh time or the date has changed since the last such load.
     * Example: a stored time 2 minutes ago on the same day skips the load, and one 4 minutes ago
     * triggers it. With no stored time the default is now, so only the date check can trigger.
     */
    override fun loadDataCache() {
        super.loadDataCache()
        val lastTime =
            SpManager.getLong("HOME_DATA_LAST_REFRESH_TIME" + mCityId, System.currentTimeMillis())
        viewModel.loadCache(mCityId)
        if (System.currentTimeMillis() - lastTime >= 3 * 60 * 1000 || !lastYYYYMMDD.equals(Tools.today())) {
            viewModel.loadDataNew(mCityId, false)
            lastYYYYMMDD = Tools.today()
        }
    }

    override fun bindView(): FragmentWeatherBinding {
        return FragmentWeatherBinding.inflate(layoutInflater)
    }


    /**
     * Reads the city id and page position written by newInstance. Calling toString on a missing
     * string turns the id into the text "null".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val timeMillis = System.currentTimeMillis();
        super.onCreate(savedInstanceState)
        arguments?.let {
            mCityId = it.getString(PARAM_CITY_ID).toString()
            currentPage = it.getInt(PAGE_POSITION)
        }
    }

    /**
     * Delegates to the base class and logs how long the view creation took.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val timeMillis = System.currentTimeMillis();
        val onCreateView = super.onCreateView(inflater, container, savedInstanceState)
        LogUtil.e("WeatherFragment time ${"onCreateView"} remove---- ${(System.currentTimeMillis() - timeMillis)}")
        return onCreateView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After the base teardown, the root view is detached from the parent that still holds it.
        if (null != mBinding.root.parent) {
            val p = mBinding.root.parent as ViewGroup //将它的依附父控件先删除
            p.removeView(mBinding.root)
        }
    }

    /**
     * While shown, the notification-permission prompt appears at most once, because the flag is
     * cleared before the dialog opens 500 ms later. After that the refresh time, forty-card
     * height, host sky code, unit display and view time are updated.
     */
    override fun onResume() {
        super.onResume()

        if (isShowing() && SpManager.getBoolean("notice_permiss_flag", true)) {
            if (!NotificationPermissUtil.isNotifyEnabled(requireContext())) {
                SpManager.save("notice_permiss_flag", false)
                var mNoticePermissTipsDialog = NoticePermissTipsDialog(requireActivity())
                mNoticePermissTipsDialog.setTitle("开启天气通知")
                mNoticePermissTipsDialog.setContent("我们会根据您的位置，为您即使发送天气相关通知提醒")
                mNoticePermissTipsDialog.setRightBtn("同意并设置")
                mNoticePermissTipsDialog.setOnDismissListener {
                }
                UI.runOnUIThread({
                    mNoticePermissTipsDialog.show()
                }, 500L)
            }
        }
        showRefreshTime()
        if (!changeLayout) {
            changeLayout = true
            // Posted so it runs after a layout pass. The height becomes 0.314 of the screen width;
            // for example, 1080 px gives 339.
            fortyLayoutBindding.fortyLayout.post {
                fortyLayoutBindding.fortyLayout.layoutParams.height =
                    (resources.displayMetrics.widthPixels * 0.314).toInt()
            }
        }

        // Copied to a local so the null check holds for the call.
        val code = condCode
        if (code != null) {
            LogUtil.d("onResume() set cond code: $code")
            mainViewModel.setCondCode(code, mCityId)
        }
        changeUnit()
        setViewTime()
    }

    private fun setViewTime() {

    }

    override fun onResumeProxy() {
        // Posts the stored background event again so the host shows this page's background once
        // this page is selected.
        if (changeBgEvent != null) {
            EventBus.getDefault().post(changeBgEvent)
        }
    }

    /**
     * Each start reloads living indices and the almanac for today; the almanac date has its dashes
     * removed. Calendar.MONTH counts from zero, hence the +1: for March it gives 2+1=3.
     */
    override fun onStart() {
        super.onStart()
        livingDetailModel.loadLivingData(mCityId, Tools.today())
        viewModel.loadWannianli(Tools.today().replace("-", "").replace("-", ""))
        val calendar = Calendar.getInstance()
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        mBinding.tvDate.text =
            "${calendar.get(Calendar.MONTH) + 1}月$day" + "日 农历" + Lunar(calendar)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val timeMillis = System.currentTimeMillis()
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Initialises the persistent notification with an id string and 100, then fills a NoticeBean
     * from realtime. The icon is looked up by res with icon_100d as default, the air text and
     * background come from the chn AQI, the temperature is shown in Celsius and the sky code is
     * turned into text. update runs only when realtime is non-null.
     */
    fun showNotice(queryBean: QueryBean) {
        NotificationLongTime.singleton.getInstance().init(
            requireActivity(),
            "resident_notification_id",
            100
        )
        val bean = NoticeBean()
        queryBean.result.realtime?.also {
            bean.weaherIcon = requireContext().getDrawableRes(it.res, R.drawable.icon_100d)
            bean.airTxt = WeatherUtil.airText(it.air_quality.aqi.chn.toDouble())
            bean.temp = it.temperature + "°C"
            bean.airQuitlyBg = requireContext().getDrawableRes(
                WeatherUtil.airResText(it.air_quality.aqi.chn.toDouble()) + "_bg",
                R.drawable.icon_100d
            )
            bean.weatherChange = WeatherUtil.convertToText(it.skycon)
            NotificationLongTime.singleton.getInstance().update(bean)
        }
    }

    /**
     * Stores the sky code and temperature before showTempByUnit, which needs nowTmp. setCondCode
     * runs in a coroutine that waits until this fragment is resumed. The wind level drives both
     * the windmill drawable and the wind text, giving the direction text followed by "风 3 级" for
     * level 3. The feel-temperature line then shows the realtime temperature in the chosen unit.
     */
    fun showRealtime(realtime: Realtime) {
        condCode = realtime.skycon
        nowTmp = realtime.temperature
        lifecycleScope.launchWhenResumed {
            mainViewModel.setCondCode(realtime.skycon, mCityId)
        }
        mBinding.tvTodayCond.text = WeatherUtil.convertToText(realtime.skycon)
        mBinding.tvUnit.visibility = View.VISIBLE
        showTempByUnit()
        val d = WeatherUtil.windLevel(realtime.wind.speed)
        todayBriefInfoBinding.windCar.setImageDrawable(WindmillDrawable(R.drawable.home_wind_car_icon, d.toInt()))

        if (ContentUtil.APP_SETTING_UNIT == TempUnit.HUA.tag) {

            val tempF = WeatherUtil.getF(nowTmp!!)
            todayBriefInfoBinding.tvFeelTemp.setText(tempF.toString() + "°F")
        } else {
            todayBriefInfoBinding.tvFeelTemp.text = "${realtime.temperature}°C"

        }

        todayBriefInfoBinding.tvHumidity.text = "${realtime.humidity}%"

        todayBriefInfoBinding.tvWindScale.text =
            "${WeatherUtil.windDirection(realtime.wind.direction)}风 ${d} 级"


    }

    /**
     * Same flow for Now data. For a windScale such as "3-4" the part after the last dash, 4, sets
     * the windmill; text that isn't a number gives 0. Humidity, wind and pressure text fill the
     * brief-info card.
     */
    @SuppressLint("SetTextI18n")
    fun showWeatherNow(now: Now) {
        condCode = now.icon
        nowTmp = now.temp
        lifecycleScope.launchWhenResumed {
            mainViewModel.setCondCode(now.icon, mCityId)
        }
        mBinding.tvTodayCond.text = now.text
        mBinding.tvUnit.visibility = View.VISIBLE
        showTempByUnit()

        val windLevel = now.windScale.toString().substringAfterLast("-").trim().toIntOrNull() ?: 0
        todayBriefInfoBinding.windCar.setImageDrawable(
            WindmillDrawable(
                R.drawable.home_wind_car_icon,
                windLevel
            )
        )

        todayBriefInfoBinding.tvHumidity.text = "${now.humidity}%"

        todayBriefInfoBinding.tvWindScale.text = "${now.windDir + now.windScale}级"
        todayBriefInfoBinding.tvPressure.text = "${now.pressure}hpa"
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Creates a page for a city id and position. apply runs on the new instance, so the argument
     * keys resolve to that instance's fields.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, postion: Int) =
            WeatherFragment().apply {
                arguments = Bundle().apply {
                    putString(PARAM_CITY_ID, param1)
                    putInt(PAGE_POSITION, postion)
                }
            }
    }
}
