package com.fennolio.weather.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.fennolio.weather.R
import com.fennolio.weather.adapter.LiveRecyclerHelper
import com.fennolio.weather.adapter.RealTimeLiveAdapter
import com.fennolio.weather.bean.RealWeatherIndexBean
import com.fennolio.weather.databinding.FragmentWeatherVersion2Binding
import com.fennolio.weather.databinding.Home15dayListViewStubBinding
import com.fennolio.weather.databinding.LayoutChartview15dVersion2Binding
import com.fennolio.weather.databinding.LayoutFortyBinding
import com.fennolio.weather.databinding.LayoutLivingIndexNewVersion3Binding
import com.fennolio.weather.databinding.LayoutRealtimeWeatherBinding
import com.fennolio.weather.ui.activity.FrameLayoutActivity
import com.fennolio.weather.ui.activity.vm.LivingDetailModel
import com.fennolio.weather.ui.base.BaseVmFragment
import com.fennolio.weather.ui.fragment.vm.FortyDayViewModel
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.utils.AliLogEvent
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.Lunar
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.visible
import com.zd.kltq.bean.CityInfoBean
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmStatic

/**
 * Keeps the class from being removed or renamed by code shrinking.
 */
@Keep
class WeatherFragment2: BaseVmFragment<FragmentWeatherVersion2Binding,WeatherViewModel>() {

    /**
     * Must be assigned before initEvent runs, because the listeners and observers below use it
     * directly.
     */
    private lateinit var livingDetailModel: LivingDetailModel
    private lateinit var fortyDayViewModel: FortyDayViewModel
    
    //实况视图
    private lateinit var realtimeWeatherBinding: LayoutRealtimeWeatherBinding

    /**
     * 实况天气列表
     * 数据集合
     */
    private lateinit var realweatherIndexBeanList: ArrayList<List<RealWeatherIndexBean>>

    /**
     * Stays null until the list button has been clicked.
     */
    private var home15dayListViewStubBinding: Home15dayListViewStubBinding? = null

    /**
     * 生活指数
     */
    private lateinit var livingBindding: LayoutLivingIndexNewVersion3Binding
    /**
     * 40天预报
     */
    private lateinit var fortyLayoutBindding: LayoutFortyBinding
    /**
     * 24小时,15天折线图
     */
    private lateinit var layoutChartview15dBinding: LayoutChartview15dVersion2Binding

    companion object {

        @JvmStatic
        fun newInstance(param1: String,postion:Int,isLocal:Boolean,bean: CityInfoBean) =
            WeatherFragment2().apply {
                // Parameters travel in the arguments Bundle so they survive when the framework
                // recreates the fragment; CityInfoBean must therefore be Serializable.
                arguments = Bundle().apply {
                    putString(PARAM_CITY_ID, param1)
                    putInt(PAGE_POSITION, postion)
                    putBoolean(IS_LOCAL, isLocal)
                    putSerializable(CITY_INFO_BEAN, bean)
                }
            }
    }


    override fun initEvent() {
        // Pull-to-refresh reloads realtime data, news and the 40-day data together.
        mBinding.swipeLayout.setOnRefreshListener {
            viewModel.loadLiveData()
            viewModel.loadNewsData()
            fortyDayViewModel.loadLiveData()
        }
        
        layoutChartview15dBinding.liebiao.noDoubleClick {
            it?.gone()
            layoutChartview15dBinding.imageQuxian.gone()
            layoutChartview15dBinding.horizontalScrollView2.visibility = View.GONE
            layoutChartview15dBinding.stub.visible()
            // The stub is made visible before the lookup, so that home15daylist exists to bind;
            // the binding is rebuilt on every click.
            home15dayListViewStubBinding = Home15dayListViewStubBinding.bind(
                layoutChartview15dBinding.stub.findViewById(
                    R.id.home15daylist
                )
            )
            initHome15dayListRecView()
        }

        layoutChartview15dBinding.imageQuxian.noDoubleClick {
            it?.gone()
            layoutChartview15dBinding.liebiao.gone()
            layoutChartview15dBinding.horizontalScrollView2.visible()
            layoutChartview15dBinding.stub.gone()
        }

        // The tag records which side is selected ("1" for switchV1, "2" for switchV2); switchBtn
        // reads it to decide which way to toggle.
        layoutChartview15dBinding.llSwitch.tag = "1"
        layoutChartview15dBinding.switchV1.setOnClickListener {
            layoutChartview15dBinding.llSwitch.tag = "1"
            layoutChartview15dBinding.switchV1.setBackgroundResource(R.drawable.switch_drawable)
            layoutChartview15dBinding.switchV1.setTextColor(resources.getColor(R.color.white))
            layoutChartview15dBinding.switchV2.setBackgroundColor(Color.TRANSPARENT)
            layoutChartview15dBinding.switchV2.setTextColor(resources.getColor(R.color.gray1))
            layoutChartview15dBinding.switchBtn.setImageResource(R.drawable.switch_btn1)
            // Child 1 of rlLlTop is the sliding marker. Selecting V2 shifts it by the width of
            // switchV1 plus split, so 120px plus 2px gives 122f. The childCount check avoids
            // indexing past the end.
            if (layoutChartview15dBinding.rlLlTop.childCount > 1) {
                val child = layoutChartview15dBinding.rlLlTop.getChildAt(1)
                child?.translationX = 0f
            }
        }
        layoutChartview15dBinding.switchV2.setOnClickListener {
            layoutChartview15dBinding.llSwitch.tag = "2"
            layoutChartview15dBinding.switchV2.setBackgroundResource(R.drawable.switch_drawable)
            layoutChartview15dBinding.switchV2.setTextColor(resources.getColor(R.color.white))
            layoutChartview15dBinding.switchV1.setBackgroundColor(Color.TRANSPARENT)
            layoutChartview15dBinding.switchV1.setTextColor(resources.getColor(R.color.gray1))
            layoutChartview15dBinding.switchBtn.setImageResource(R.drawable.switch_btn2)
            if (layoutChartview15dBinding.rlLlTop.childCount > 1) {
                val child = layoutChartview15dBinding.rlLlTop.getChildAt(1)
                child?.translationX =
                    (layoutChartview15dBinding.switchV1.width + layoutChartview15dBinding.split.width + 0.0f)
            }
        }
        //摄氏度或者能见度切换按钮
        layoutChartview15dBinding.switchBtn.setOnClickListener {
            // Toggling goes through the other button's click handler, so the styling for each
            // state lives in one place.
            if (layoutChartview15dBinding.llSwitch.tag == "1") {
                layoutChartview15dBinding.switchV2.callOnClick()
            } else {
                layoutChartview15dBinding.switchV1.callOnClick()
            }
        }

        layoutChartview15dBinding.switchBtn2.setOnChangeListener {
        }

        /**
         * 生活指数
         */
        livingBindding.liveDesc.noDoubleClick {
        }

        //实时观测数据
        viewModel.realtime.observe(this) {
            layoutChartview15dBinding.sunrise.text = if (isLocal) it?.sunrise else it?.sunrise
            layoutChartview15dBinding.sunset.text = if (isLocal) it?.sunset else it?.sunset

            if (activity is MainActivity) {
                //设置背景图片
                topDrawable?.setNight(!it.isDay)
                // nowBaseTime is multiplied by 1000, so 60 becomes 60000, turning a seconds value
                // into milliseconds.
                topDrawable?.setDate(TimeDrawable2.string2Date(1000 * (it.nowBaseTime)))
                if (it.isDay){
                    topDrawable?.changeWeather(AMIWeatherFor16Days.getBgPosition(it.weatherID,true))
                }else{
                    topDrawable?.changeWeather(AMIWeatherFor16Days.getBgPosition(it.weatherID,false))
                }
            }

            if (!TextUtils.isEmpty(it.weatherD)){
                mBinding.tag1.text = it.weatherD
            }
            // The pm2.5 quality text takes precedence. The AQI quality text is the fallback, and
            // tag2 is hidden only when both are empty.
            if (!TextUtils.isEmpty(it.w_pm25quality)) {
                mBinding.tag2.text = it.w_pm25quality
            } else {
                if (TextUtils.isEmpty(it.w_aqiquality)) {
                    mBinding.tag2.gone()
                } else {
                    mBinding.tag2.visible()
                    mBinding.tag2.text = it.w_aqiquality
                }
            }
            val realtime = viewModel.weatherNow.value
            mBinding.text1.text = StringBuilder("体感温度：").append(realtime?.feelsLike)
                .append(Constant.UNIT).toString()
            mBinding.text2.text =
                if (it?.windspeed.isNullOrEmpty()) "风向：" else StringBuilder("风向：").append(it?.windspeed)
                    .append("风")
                    .toString()

            // A temperature containing "." also shows the unit view. Otherwise the unit view keeps
            // whatever visibility it already had.
            if (BaseUtils.RemoveNullStr(it.temp).contains(".", ignoreCase = true)) {

                mBinding.temper.text = it.temp
                mBinding.temperUnit.visibility = View.VISIBLE
            } else {
                mBinding.temper.text = it.temp
            }
            mBinding.humidity.text = StringBuilder("湿度：").append(it?.humidity).append("%").toString()
            mBinding.quality.text = BaseUtils.RemoveNullStr(it.w_aqiquality)
            if(isLocal){
                mBinding.pm25.text = BaseUtils.RemoveNullStr(it.w_pm25)
                mBinding.aqi.text = it.w_aqi
            }else{
                mBinding.pm25.text = BaseUtils.RemoveNullStr(it.w_pm25)
                mBinding.aqi.text = it.w_aqi
            }
            // This request feeds todayLivingAndWeather15DayBean, whose observer may later
            // overwrite the sunrise and sunset set above.
            viewModel.getTodayLivingAndWeather15Day(it,isLocal)
        }

        //实时预报数据--今日天气数据
        viewModel.weatherNow.observe(this) {
            if (activity is MainActivity) {
                //设置背景图片
                it.weatherID?.let { it1 ->
                    trigger(it1)
                }
            }
            if (TextUtils.isEmpty(it.oneName)) {
                mBinding.personAirTitle.text = "空气指数"
            } else {
                mBinding.personAirTitle.text = it.oneName + "空气指数"
            }
        }
        //预警数据
        viewModel.warnings.observe(this) {
            // Any warnings result, even an empty one, hides the no-network container.
            mBinding.noNetsContainer.gone()
            if (it.isEmpty()) {
                mBinding.custWarn.gone()
                (requireActivity() as? MainActivity)?.resetBgResource(0)
            } else {
                mBinding.custWarn.visible()
                // Only the first warning is shown in detail; with more than one, the title becomes
                // the generic one.
                val warnItem = it[0]
                val config = Config.getConfig(warnItem.level)
                mBinding.warnLevel.text = warnItem.level + "预警"
                mBinding.warnTitle.text = if (it.size > 1) "气象灾害预警" else warnItem.type
                mBinding.warnTitle.setTextColor(
                    ContextCompat.getColor(
                        requireActivity(),
                        config.colorId
                    )
                )
                mBinding.weatherWarn.text = "${it[0].text.orEmpty()}"

                /**
                 * 清除原来的icon
                 * */
                val topComDrawable = mBinding.warnLevel.compoundDrawables[0]
                // The old level icon is cleared before the icon for the new level is set on the
                // left.
                if (topComDrawable != null) {
                    mBinding.warnLevel.setCompoundDrawables(null, null, null, null)
                }
                mBinding.warnLevel.setCompoundDrawablesWithIntrinsicBounds(
                    resources.getDrawable(config.preDrawableId),
                    null,
                    null,
                    null
                )
                (requireActivity() as? MainActivity)?.resetBgResource(config.topBgResource)
                mBinding.custWarn.setOnClickListener {
                    AliLogEvent.report("warnclick")
                    // The click is reported before the fast-click check, so rapid repeat taps are
                    // still logged but open the warning page only once.
                    if (BaseUtils.isFastClick()) {
                        return@setOnClickListener
                    }
                    OfficialWarnActivity.start(Air01Bean().run {
                        // Location comes from realtime first. Without realtime it comes from
                        // cityInfoBean: a managed city supplies only its name, while other types
                        // put townNo into lon and countyNo into lat. If neither is set, the bean
                        // is passed with no location.
                        when {
                            viewModel.realtime.value != null -> {
                                lat = viewModel.realtime.value?.lat
                                lon = viewModel.realtime.value?.lon
                                address = viewModel.realtime.value?.cityname
                            }
                            cityInfoBean != null -> {
                                if (cityInfoBean?.type == CityInfoBean.MANAGE_CITY_TYPE) {//选择的是城市
                                    address = cityInfoBean?.cityName
                                } else {
                                    address = cityInfoBean?.townName
                                    lon = cityInfoBean?.townNo
                                    lat = cityInfoBean?.countyNo
                                }

                            }
                        }
                        this
                    },false)
                }

            }
        }



        /**
         * 24小时数据
         */
        viewModel.forecast.observe(this) {
            layoutChartview15dBinding.rainfall.text = "24小时累计降水量：${it?.rainTotal.orEmpty()}毫米"
        }
        /**
         * 逐小时按钮折线图数据
         */
        viewModel.hourly.observe(this) { it ->
            if (it?.isNotEmpty() == true) {
                lateinit var chartDataX: ArrayList<String>
                lateinit var chartDataMax: ArrayList<Int>
                lateinit var chartDataMin: ArrayList<Int>
                lateinit var chartDataTemp: ArrayList<Int>

                // Any failure here, such as a time string shorter than 5 characters, a non-numeric
                // temperature or a failed cast, drops the whole update and the chart keeps its
                // previous data. A time ending in "08:00" is cut to "08:00".
                try {
                    chartDataX = it.map {
                        "${it.time}".substring(
                            "${it.time}".length - 5
                        )
                    } as ArrayList<String>
                    // The upper line is drawn from feelslike and the lower from temperature, each
                    // rounded, so "23.5" becomes 24. chartDataTemp is the same list object as
                    // chartDataMax, not a copy.
                    chartDataMax = it.map { Math.round(it.value.feelslike.toFloat()) } as ArrayList<Int>
                    chartDataMin = it.map {
                        Math.round(it.value.temperature.toFloat())
                    } as ArrayList<Int>
                    chartDataTemp = chartDataMax
                } catch (e: Exception) {
                    return@observe
                }

                // A missing or non-numeric wind angle throws, and the 24-hour chart is then left
                // unchanged.
                try {
                    var windAngle =
                        it.map { BaseUtils.RemoveNullStr(it.value.windAngle).toFloat() } as ArrayList<Float>
                    val windSpeed = it.map { it.value.windSpeed } as ArrayList<String>
                    /**
                     * 风向的数据格式化
                     */
                    windAngle = windAngle.map { windData(it) } as ArrayList<Float>
                    val chartData24 = ChartData1(
                        chartDataX,
                        chartDataMax,
                        chartDataMin,
                        chartDataTemp,
                        windAngle,
                        windSpeed
                    )
                    layoutChartview15dBinding.chart24H.setData(chartData24)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@observe
                }
            }
        }
        viewModel.loadState.observe(this) {
            if (it.isLoading) showLoading() else hideLoading()
            if (it.errorMsg.isNotNullOrEmpty()) {
                showMessage(it.errorMsg.orEmpty())
            }
        }
        viewModel.liveing.observe(this) {
        }
        viewModel.wanNianLiResp.observe(this) {
        }

        //生活指数
        livingDetailModel.livinglistData.observe(this){
            // With no living index entry the line is hidden and the 24-hour chart moves up 8dp;
            // with an entry the offset returns to 0.
            if (it.isNullOrEmpty()) {
                livingBindding.liveDesc.gone()
                layoutChartview15dBinding.chart24H.marginTop(dp2px(-8f))
            } else {
                val livingC = it[0]
                livingBindding.liveDesc.visible()
                livingBindding.living.visible()
                livingBindding.living.text = livingC.name
                livingBindding.livingDesc.text = BaseUtils.RemoveNullStr(livingC.describe) + ">"
                layoutChartview15dBinding.chart24H.marginTop(dp2px(0f))
            }
        }
        //今天--日出日落太阳 月出月落数据
        viewModel.todayLivingAndWeather15DayBean.observe(this) {
            // Sunset is only updated together with a non-empty sunrise, so the two always come
            // from the same source.
            if (!TextUtils.isEmpty(it.sunrise)) {
                layoutChartview15dBinding.sunrise.text = it.sunrise
                layoutChartview15dBinding.sunset.text = it.sunset
            }
            it.moonBriefData?.let { it1 -> layoutChartview15dBinding.moonUpDown.fillData(it1) }
        }

        //40天汇总数据
        fortyDayViewModel.summaryDataBean.observe(this) {
            if (!TextUtils.isEmpty(it?.month)) {
                // Keeps the text before the first "月" and appends "月", so "3月份" becomes "3月". A
                // value with no "月" keeps its whole text, so "3" becomes "3月".
                fortyLayoutBindding.airMonth.text = it.month.substringBefore("月") + "月"
            }
            // The progress view is filled only when monthAvg parses as a number; otherwise the
            // no-data view is shown.
            if (it?.monthAvg?.toFloatOrNull() != null) {
                fortyLayoutBindding.airDay.text =
                    AppUtils.getAirQualityLevel(it.minValue?.toFloatOrNull())
                fortyLayoutBindding.fortyDay.visible()
                // The good-day rate always divides by 30 and truncates. For example, 21 days gives
                // 70% and 31 days gives 103%. A non-numeric count gives 0%.
                fortyLayoutBindding.textView2.text =
                    "优良率${(((it.dayCount.toFloatOrNull() ?: 0f) * 100) / 30).toInt()}%"
                fortyLayoutBindding.progressView.setPercent(it.monthAvg.toFloatOrNull() ?: 0f)
            } else {
                fortyLayoutBindding.fortyNoData.visible()
                fortyLayoutBindding.airDay.text = BaseUtils.setHorScaleText(AppUtils.getNoDataStr())
            }

        }
        viewModel.loadLiveData()

        //实况天气列表
        realweatherIndexBeanList = ArrayList()
        //添加适配器
        LiveRecyclerHelper.init(
            requireContext(),
            realtimeWeatherBinding.realTimeFutureWeatherDesc,
            RealTimeLiveAdapter(realweatherIndexBeanList)
        )

        viewModel.realWeatherIndex.observe(this) {
            it?.let { it1 ->
                if (it1.size == 1) {
                    realtimeWeatherBinding.realTimeFutureWeatherDesc.layoutManager =
                        GridLayoutManager(requireContext(), 1)
                    realtimeWeatherBinding.realTimeFutureWeatherDesc.adapter!!.notifyDataSetChanged()
                } else {
                    realtimeWeatherBinding.realTimeFutureWeatherDesc.layoutManager =
                        GridLayoutManager(requireContext(), 9)
                }
                // attachToRecyclerView installs an OnFlingListener, so this null check keeps a
                // second snap helper from being attached when the index data arrives again;
                // RecyclerView rejects a second fling listener.
                if (realtimeWeatherBinding.realTimeFutureWeatherDesc.onFlingListener == null) {
                    GravitySnapHelper(Gravity.START).attachToRecyclerView(realtimeWeatherBinding.realTimeFutureWeatherDesc)
                }
                val list = BaseUtils.splitList2(it1, 5)
                Log.d(TAG, "list_${list.size}_${list[0].size}")
                // The adapter was built around this same list instance, so it is cleared and
                // refilled in place rather than replaced; a new list would leave the adapter
                // showing the old rows.
                realweatherIndexBeanList.clear()
                realweatherIndexBeanList.addAll(list)

                realtimeWeatherBinding.realTimeFutureWeatherDesc.adapter?.notifyDataSetChanged()


            }
        }

        //新闻数据
        viewModel.newsData.observe(this) {

            if (it.isNullOrEmpty()) {
                layoutChartview15dBinding.rightView.gone()
            } else {
                layoutChartview15dBinding.rightView.visible()

            }

        }

        fortyLayoutBindding.fortyCardView.noDoubleClick {
            AliLogEvent.report("40qsclick")
            FrameLayoutActivity.startActivity(requireContext(), FortyDayFragment::class.java)
        }

        /**
         * 几天前到几天后的点点击后,显示对应的数据
         */
        layoutChartview15dBinding.chart15Day.setDayClick {
            layoutChartview15dBinding.rlSwitch2.visible()

            layoutChartview15dBinding.rlSwitch1.visible()
            layoutChartview15dBinding.llSwitch.visible()

            layoutChartview15dBinding.switchV1.text = it.minT + "℃"
            layoutChartview15dBinding.switchV2.text = it.maxT + "℃"

            // The date must be an epoch-millisecond string; anything non-numeric throws here.
            val millisToDayMonth = DateUtil.millisToDayMonth(it.date.toLong())
            layoutChartview15dBinding.tvDate.text = millisToDayMonth
            layoutChartview15dBinding.tvName1.text = it.hourWeather
            layoutChartview15dBinding.tvName2.text =
                it.hourWindD + AppUtils.convertWindPower(it.windSpeedD)

            layoutChartview15dBinding.tvName4.text = "日出"
            layoutChartview15dBinding.tvValue4.text = it.sunrise
            layoutChartview15dBinding.tvName5.text = "日落"
            layoutChartview15dBinding.tvValue5.text = it.sunset


        }

        //农历
        val instance = Calendar.getInstance()
        val solarCalendar = Lunar(instance)
        livingBindding.todayDate.text = solarCalendar.toString()
        livingBindding.todayDateYang.text = "${DateFUtils.getTodayHH_MM()}|${
            DateFUtils.getWeek(
                Date()
            )
        }"

        localIOThread()
    }


}
