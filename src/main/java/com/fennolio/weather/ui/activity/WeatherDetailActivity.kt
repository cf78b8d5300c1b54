/*
 * Shows the detailed weather page for one day of the current city, chosen from a horizontal date
 * strip. initView binds the included sub-layouts on the root view, creates three extra view models
 * and builds the strip adapter. initData requests the date list, and initEvent observes every
 * LiveData. When the list arrives, the date matching the "time" extra is marked selected. Binding
 * a newly selected row starts the loads for weather, living indices, almanac and charts, whose
 * observers then fill the page. The lateinit bindings and view models are assigned in initView and
 * read by initData and initEvent, so both must run after it.
 */
package com.fennolio.weather.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.R
import com.fennolio.weather.adapter.LiveItemAdapterVersion2
import com.fennolio.weather.bean.After40DayBean
import com.fennolio.weather.bean.AirHealthyBean
import com.fennolio.weather.bean.LivingBean
import com.fennolio.weather.databinding.ActivityWeatherDetailBinding
import com.fennolio.weather.databinding.ItemWeatherTopDateBinding
import com.fennolio.weather.databinding.Layout24HourlyLifeBinding
import com.fennolio.weather.databinding.LayoutActionbarBinding
import com.fennolio.weather.databinding.LayoutForecastHourlyVersionDetail2Binding
import com.fennolio.weather.databinding.LayoutLivingIndexNew2Binding
import com.fennolio.weather.databinding.LayoutUltravioletViewBinding
import com.fennolio.weather.dialog.UltravioltTipsDialog
import com.fennolio.weather.ui.activity.vm.LivingDetailModel
import com.fennolio.weather.ui.activity.vm.WeatherDetailModel
import com.fennolio.weather.ui.base.BaseVmActivity
import com.fennolio.weather.ui.fragment.vm.FortyDayViewModel
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.utils.AliLogEvent
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.FZUtils
import com.fennolio.weather.utils.WeatherSkyUtils
import com.fennolio.weather.view.CenterLinearLayoutManager
import com.fennolio.weather.view.SwitchCardView2
import com.jy.common.Tools
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.horizontal
import com.jy.common.ext.visible
import com.jy.utils.utils.UI
import com.wsj.commonlib.utils.DisplayUtil
import com.wsj.commonlib.utils.LogUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@Keep
class WeatherDetailActivity : BaseVmActivity<ActivityWeatherDetailBinding, WeatherDetailModel>() {
    /**
     * These sub-layout bindings are all bound onto the same root view in initView; being lateinit,
     * reading any of them before initView runs throws.
     */
    private lateinit var layout24HourlyLifeBinding: Layout24HourlyLifeBinding
    private lateinit var actionBarLayoutBidding: LayoutActionbarBinding
    private lateinit var layoutForecastHourlyBinding: LayoutForecastHourlyVersionDetail2Binding
    private lateinit var layoutLivingIndexBinding: LayoutLivingIndexNew2Binding
    private lateinit var layoutUltravioletViewBinding: LayoutUltravioletViewBinding
    private lateinit var livingDetailModel: LivingDetailModel
    private lateinit var weatherViewModel: WeatherViewModel
    var listlistLiveBean: ArrayList<List<LivingBean>> = ArrayList()
    /**
     * Holds the latest living-index list; the combine observer overwrites index 0 with the
     * dressing entry and re-renders from this list.
     */
    var listLiveBean: ArrayList<LivingBean> = ArrayList()
    private lateinit var foryDayViewModel: FortyDayViewModel
    /**
     * Read on every call, so all loads follow the globally current city rather than the cityCode
     * extra.
     */
    fun cityID(): String {
        return CityUtils.getCurrentCityID()
    }

    companion object {
        /**
         * "time" is matched by prefix against each date's yyyyMMdd in the dateList observer to
         * preselect a day, so it must begin with that form.
         */
        fun startActivity(context: Context, cityCode: String, time: String) {
            val intent = Intent(context, WeatherDetailActivity::class.java)
            intent.putExtra("cityCode", cityCode)
            intent.putExtra("time", time)
            context.startActivity(intent)
        }

        /**
         * "type" is read in smoollScrollBy; "visibility", "humidity" and "ultraviolet" scroll to a
         * section, other values do nothing.
         */
        fun startActivity(context: Context, cityCode: String, time: String, type: String) {
            val intent = Intent(context, WeatherDetailActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("cityCode", cityCode)
            intent.putExtra("time", time)
            context.startActivity(intent)
        }
    }

    /**
     * Nothing is read here; the extras are read in initEvent and smoollScrollBy.
     */
    override fun prepareData(intent: Intent?) {
    }

    /**
     * Requests the slide animation for the closing transition, then finishes.
     */
    override fun finish() {
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out)
        super.finish()
    }

    /**
     * Returns this activity; used as the context for icons and for opening LivingDetailActivity.
     */
    fun requireActivity(): Activity {
        return this
    }

    override fun initData() {
        // The tag stores the current side of the switch and is read back on each change; it starts
        // as "LEFT" before any change.
        layout24HourlyLifeBinding.switchBtn.tag = "LEFT"
        layout24HourlyLifeBinding.switchBtn.setOnChangeListener {
            if (it == SwitchCardView2.SIDUORNENGJIANDU.RIGHT) {
                layout24HourlyLifeBinding.switchBtn.tag = "RIGHT"
            } else {
                layout24HourlyLifeBinding.switchBtn.tag = "LEFT"
            }
            // Reloads only the selected date with the new side; since a tap leaves exactly one
            // item selected this is normally one load, and none if nothing is selected.
            adapterData.forEach {
                if (it.isSelect) {
                    val s = layout24HourlyLifeBinding.switchBtn.tag.toString()
                    viewModel.loadSiduOrnengjiandu(
                        s,
                        cityID(),
                        it.yyyyMMdd
                    )

                }
            }
        }
        // Starts the chain: the result arrives in the dateList observer in initEvent.
        viewModel.loadDate(cityID())
    }

    override fun initEvent() {
        // The cityCode extra only feeds weatherViewModel's cache; if it is missing the call is
        // skipped.
        intent?.run {
            val cityCode = getStringExtra("cityCode")
            cityCode?.let {
                weatherViewModel.loadCache(cityCode)
            }
        }
        viewModel.dateList.observe(this) {
            // Entries are appended rather than replaced, so each emission grows adapterData.
            adapterData.addAll(it)
            var time: String? = intent.getStringExtra("time")
            var selectIndexPosition: Int = 0;
            it.forEachIndexed { index, after40DayBean ->
                after40DayBean.run {
                    // With a null time, isSelect keeps its prior value; when several dates match,
                    // the last matching index is the one scrolled to, and each matching item gets
                    // isJumpToActivity.
                    time?.let {
                        isSelect = it.startsWith(yyyyMMdd)
                    }
                    if (isSelect) {
                        selectIndexPosition = index
                        isJumpToActivity = true
                    }
                }
            }
            // Rebinding is what starts the loads, because the bind callback in initView loads data
            // for a newly selected row.
            mBinding.recyclerView.adapter?.notifyDataSetChanged()

            // Scroll is posted 300 ms later; with no match selectIndexPosition stays 0 and the
            // strip scrolls to the first item.
            UI.runOnUIThread({
                mBinding.recyclerView.smoothScrollToPosition(selectIndexPosition)
            }, 300)
        }
        // Fills the top card for dates that have full daily data, then the ultraviolet card.
        viewModel.weather15DayBeanthis.observe(this) {
            mBinding.minTemp.text = "${it.temperature.min}"
            mBinding.maxTemp.text = "${it.temperature.max}"
            if (!TextUtils.isEmpty(it.skyCon.res)) {
                mBinding.sunIcon.setImageDrawable(
                    IconUtils.getDayIcon(
                        this,
                        it.skyCon.res
                    )
                )
            }
            // The average AQI is mapped to a drawable name, falling back to good_air when no
            // drawable is found under that name.
            var airResText = WeatherUtil.airResText(it.aqi.avg.chn.toDouble())
            mBinding.airQualiy.setImageResource(
                IconUtils.getDrawableRes(
                    this,
                    airResText,
                    R.drawable.good_air
                )
            )
            mBinding.airQualiy.visible()
            // Humidity is a fraction: 0.65 becomes "65%".
            mBinding.tvHumidity.text = "${(it.humidity.avg * 100).toInt()}%"
            mBinding.wind.text = "${WeatherUtil.windDirection(it.wind.avg.direction)}风"
            mBinding.windlevel.text = "${WeatherUtil.windLevel(it.wind.avg.speed)}级"
            // Formatted to two decimals with ".00" stripped: 10.0 gives "10km", 8.5 gives
            // "8.50km".
            mBinding.visibleTV.text = String.format("%.2f", it.visibility.avg).replace(".00", "") + "km"
            // Pressure is divided by 100: 101325.0 gives "1013.25hpa", 100000.0 gives "1000hpa".
            mBinding.pha.text = String.format("%.2f", it.pressure.avg / 100).replace(".00", "") + "hpa"
            mBinding.sun.text = "${it.sunTime.sunrise.time}/${it.sunTime.sunset.time}"
            mBinding.ziwaixian.text = "${it.ultraviolet.desc}"

            //如果是当天就展示紫外线
            layoutUltravioletViewBinding.sunRiseTV.text = "日出" + it.sunTime.sunrise.time
            layoutUltravioletViewBinding.sunSetTV.text = "日落" + it.sunTime.sunset.time
            // Sunrise and sunset are turned into epoch milliseconds from the date part before "T"
            // plus the HH:mm time.
            var startTime = DateFUtils.getLongTimeForHour(
                it.temperature.date.split("T")[0] + " " + it.sunTime.sunrise.time,
                "yyyy-MM-dd HH:mm"
            )
            var endTime = DateFUtils.getLongTimeForHour(
                it.temperature.date.split("T")[0] + " " + it.sunTime.sunset.time,
                "yyyy-MM-dd HH:mm"
            )
            var time = Date().time
            layoutUltravioletViewBinding.sunViewLevelTV.text =
                "${WeatherUtil.ultravioletToText(it.ultraviolet.index.toInt())}";
            // The tip text arrives later in the ultravioletTipsBeanData observer.
            viewModel.loadUltravioletTipsDesc(it.ultraviolet)
            // Progress is the percentage of daylight elapsed: sunrise 06:00, sunset 18:00, now
            // 12:00 gives 50. Outside that window only the sun icon changes and sunsetView keeps
            // its state.
            if (time >= startTime && time <= endTime) {
                var progress = (time - startTime) * 100f / (endTime - startTime)
                var res1 = WeatherUtil.ultravioletToRes(it.ultraviolet.index.toInt())
                layoutUltravioletViewBinding.sunsetView.apply {
                    setSunRes(res1)
                    setPrograss(progress)
                }
                layoutUltravioletViewBinding.sunView.setImageDrawable(IconUtils.getDayIcon(this, res1))
            } else {
                layoutUltravioletViewBinding.sunView.setImageResource(R.drawable.ultraviolet_0)
            }
            mBinding.weatherTV.text = "${WeatherSkyUtils.getWeatherChange(cityID(), it.date.split("T")[0])}"
            mBinding.xxasd.visible()
            // The ultraviolet card is shown only when the date is today.
            if (it.date.startsWith(Tools.today())) {
                layoutUltravioletViewBinding.ultravioletRays.visible()
            } else {
                layoutUltravioletViewBinding.ultravioletRays.gone()
            }
            // Full-data days use a 260 dp top area; the forty-day observer shrinks it to 120 dp.
            mBinding.toplayout.layoutParams.height = DisplayUtil.dp2px(260f)
            mBinding.weatherDetailTopBg.layoutParams.height = DisplayUtil.dp2px(260f)
            // Feeds the weather half of the pair; the dressing living bean is fed from the living
            // list observer, and todayLivingAndWeather15DayBean emits the pair.
            viewModel.setTodayLivingOrWeatherDay(it)
        }
        layoutUltravioletViewBinding.tipsTV.noDoubleClick {
            UltravioltTipsDialog(this).show()
        }


        // Used for dates outside the full-data range: only temperatures, icon and sky text are
        // shown, and the air, detail grid and ultraviolet card are hidden.
        foryDayViewModel.fortyWeatherDetail.observe(this){
            mBinding.minTemp.text = "${it.TMINStr}"
            mBinding.maxTemp.text = "${it.TMAXStr}"
            mBinding.sunIcon.setImageDrawable(IconUtils.getDayIcon(this,it.SKYCON))
            mBinding.weatherTV.text =  "${WeatherUtil.convertToText(it.SKYCON)}"
            mBinding.xxasd.gone()
            mBinding.airQualiy.gone()
            layoutUltravioletViewBinding.ultravioletRays.gone()
            mBinding.weatherDetailTopBg.layoutParams.height = DisplayUtil.dp2px(120f)
            mBinding.toplayout.layoutParams.height = DisplayUtil.dp2px(120f)
        }

        viewModel.ultravioletTipsBeanData.observe(this) {
            layoutUltravioletViewBinding.ultravioletTips.text = "${it.tips}"
            layoutUltravioletViewBinding.ultravioletDesc.text = "${it.desc}"


        }


        viewModel.wanNianLiResp.observe(this) {
            // Suitable and avoided activities come as comma-separated lists and are shown
            // space-separated.
            layoutLivingIndexBinding.rightTV.text = "${it.suit.replace(",", " ")}"
            layoutLivingIndexBinding.errTV.text = "${it.avoid.replace(",", " ")}"
            var sdf = SimpleDateFormat("MM月dd日")
            // The date must be "yyyy-MM-dd"; parse throws ParseException otherwise. It is shown as
            // month and day.
            var date = SimpleDateFormat("yyyy-MM-dd").parse(it.date)
            var calendar = Calendar.getInstance()
            calendar.time = date
            layoutLivingIndexBinding.todayDate.text = "${it.lunarCalendar}"
            layoutLivingIndexBinding.todayDateYang.text = "${sdf.format(date)}"
        }
        viewModel.hourly.observe(this) {


            layoutForecastHourlyBinding.hourly.setData(it)
        }
        // When the chart is not supported both 24-hour sections are hidden.
        viewModel.hour24ChartViewIsSupport.observe(this) {
            if (!it) {
                layout24HourlyLifeBinding.hour24lifeLayout.gone()
                layoutForecastHourlyBinding.hour24Layout.gone()
            } else {
                layout24HourlyLifeBinding.hour24lifeLayout.visible()
                layoutForecastHourlyBinding.hour24Layout.visible()
            }

            // The sun view's tag acts as a one-time flag: only the first emission schedules the
            // scroll to the requested section, 400 ms later.
            if (mBinding.sun.tag == null) {
                mBinding.sun.tag = "asd"
                UI.runOnUIThread({
                    this.smoollScrollBy()
                }, 400)
            }
        }


        viewModel.hour24AllDataBean.observe(this) {
            layout24HourlyLifeBinding.hour24Trend.setLeftDrawArray(it.leftArray)
            layout24HourlyLifeBinding.hour24Trend.setBottomDrawArray(it.bottomDateArray)
            layout24HourlyLifeBinding.hour24Trend.setTemps(it.hour24TrendBeanList)
        }


        // Copies the list, forwards the dressing entry to the combine step, then renders. The type
        // match here is exact and lowercase, while initLivesDataView compares ignoring case.
        livingDetailModel.livinglistData.observe(this) {
            listLiveBean.clear()
            listLiveBean.addAll(it)
            it.forEach {
                LogUtil.e("livingBean.type " + it.type)
                if (it.type == "dressingindex") {
                    viewModel.setTodayLivingOrWeatherDay(it)
                }
            }
            initLivesDataView(it)
        }
        viewModel.todayLivingAndWeather15DayBean.observe(this) {
            var livingBean = it.livingBean
            var weather15DayBean = it.weather15DayBean
            // Runs only once both halves are present.
            if (livingBean != null && weather15DayBean != null) {
                // Clothing icon by level: 5 warm, 6 cool, 7 to 9 cold, any other level hot.
                livingBean!!.resName = if (livingBean!!.level == 5) {

                    "home_clothes_warm"
                } else if (livingBean!!.level == 6) {
                    "home_clothes_cool"
                } else if (livingBean!!.level == 7 || livingBean!!.level == 8 || livingBean!!.level == 9) {
                    "home_clothes_cold"
                } else {
                    "home_clothes_hot"
                }
                var today = DateFUtils.getToday()
                var date = DateFUtils.getDate(1, "yyyy-MM-dd")
                var date2 = DateFUtils.getDate(2, "yyyy-MM-dd")
                if (weather15DayBean.date.startsWith(today)
                    || weather15DayBean.date.startsWith(date)
                    || weather15DayBean.date.startsWith(date2)
                ) {
                } else {

                }
                // Levels 1 to 4 prefix the maximum and levels 7 to 9 the minimum temperature
                // before the filtered detail. For example, level 3 with a max of 35 gives
                // "今天天气很热最高气温35°", a newline, then the filtered detail. Levels 5 and 6 use the raw
                // detail, and other levels give an empty text.
                livingBean!!.homedesc = when (livingBean!!.level) {
                    1, 2 -> "今天天气及热最高气温" + weather15DayBean.temperature.max + "°\n" + FZUtils.filter(
                        livingBean.detail
                    )
                    3 -> "今天天气很热最高气温" + weather15DayBean.temperature.max + "°\n" + FZUtils.filter(
                        livingBean.detail
                    )
                    4 -> "今天天气热最高气温" + weather15DayBean.temperature.max + "°\n" + FZUtils.filter(
                        livingBean.detail
                    )
                    5 -> "今天天气温暖\n" + livingBean.detail
                    6 -> "今天天气凉爽\n" + livingBean.detail
                    7, 8, 9 -> "今天很冷最低气温" + weather15DayBean.temperature.min + "°\n" + FZUtils.filter(
                        livingBean.detail
                    )
                    else -> ""
                }
                // Whatever sits at index 0 is replaced by the dressing entry; with an empty list
                // nothing is written and the card keeps its previous content.
                if (listLiveBean.size > 0) {
                    listLiveBean.set(0, livingBean!!)
                    initLivesDataView(listLiveBean)
                }
            }
        }
    }


    override fun initView() {
        // These view models are scoped to this activity and must exist before initData and
        // initEvent use them.
        weatherViewModel = ViewModelProvider(this)[WeatherViewModel::class.java]
        livingDetailModel = ViewModelProvider(this)[LivingDetailModel::class.java]
        foryDayViewModel = ViewModelProvider(this)[FortyDayViewModel::class.java]
        hideTitleBar()
        immersionStatusBar()
        // Each included layout's binding is looked up on the same root view.
        layout24HourlyLifeBinding = Layout24HourlyLifeBinding.bind(mBinding.root)
        actionBarLayoutBidding = LayoutActionbarBinding.bind(mBinding.root)
        layoutForecastHourlyBinding = LayoutForecastHourlyVersionDetail2Binding.bind(mBinding.root)
        layoutLivingIndexBinding = LayoutLivingIndexNew2Binding.bind(mBinding.root)
        layoutUltravioletViewBinding = LayoutUltravioletViewBinding.bind(mBinding.root)
        actionBarLayoutBidding.titleback.noDoubleClick {
            finish()
        }
        actionBarLayoutBidding.titlelayoutback.setBackgroundResource(R.color.trancet)
        actionBarLayoutBidding.titleback.setImageResource(R.drawable.title_back_white)
        actionBarLayoutBidding.title?.text = "${CityUtils.titleFilter(CityUtils.getCurrentCityName())}"
        // The location icon, 12 by 14 dp, is appended to the title only when the current city's id
        // equals the adCode of the current selection.
        CityUtils.getCurrentSelect()?.let {
            CityUtils.getCurrentCityID()?.let {cityID->
                if (cityID == it.adCode){
                    var drawable = getDrawable(R.drawable.loc_icon)
                    drawable?.setBounds(0, 0, UI.dip2px(12), UI.dip2px(14))
                    drawable?.let {
                        actionBarLayoutBidding.title?.setCompoundDrawables(
                            null,
                            null,
                            it,
                            null
                        )
                    }
                }
            }

        }
        actionBarLayoutBidding.title.setTextColor(Color.WHITE)
        detailWith()
        mBinding.recyclerView.run {
            this.horizontal().apply {
                // Replaces the layout manager set by horizontal() with a centering one.
                layoutManager = CenterLinearLayoutManager(application, LinearLayoutManager.HORIZONTAL, false)
                // Runs on every bind, so styling and data loading both follow each item's isSelect
                // flag.
                bindData(adapterData, R.layout.item_weather_top_date) { holder, item, index ->
                    var layoutParams: ViewGroup.MarginLayoutParams
                    var binding = ItemWeatherTopDateBinding.bind(holder.itemView)
                    binding.date.text = "${item.date}"
                    binding.whichDay.text = "${item.whichday}"
                    if (!TextUtils.isEmpty(item.res)) {
                        binding.skyIcon.setImageResourceName(item.res)
                    }
                    if (item.isSelect) {
                        binding.date.textSize = 14.57f
                        binding.whichDay.textSize = 17.87f
                        binding.whichDay.alpha = 1.0f
                        binding.date.paint.setFakeBoldText(true)
                        binding.whichDay.paint.setFakeBoldText(true)

                        binding.skyIcon.layoutParams.height = DisplayUtil.dp2px(25.67f)
                        // lastGetPostion keeps a rebind of the same selected row from loading
                        // again. For example, tapping index 3 when the last was 1 loads once and
                        // stores 3; later rebinds of 3 only restyle.
                        if (lastGetPostion == index) {
                            binding.itembg.setBackgroundResource(R.drawable.weather_date_select_item_bg)
                        } else {
                            lastGetPostion = index
                            binding.itembg.setBackgroundResource(R.drawable.weather_date_select_item_bg)
                            // The condition reduces to is15Day || isJumpToActivity, so the
                            // preselected date always takes the full-data path. That path loads
                            // the weather cache and, after 500 ms, asks the switch to request its
                            // data.
                            if (item.is15Day && !item.isJumpToActivity || item.isJumpToActivity) {
                                viewModel.loadCacheByCityIdAndDay(cityID(), item.yyyyMMdd)
                                UI.runOnUIThread({
                                    layout24HourlyLifeBinding.switchBtn.requestData()
                                }, 500)
                            } else {
                                // Other dates check chart support and load the forty-day entry,
                                // whose observer shows the reduced top card.
                                viewModel.checkChartViewIsSupport(cityID(), item.yyyyMMdd)
                                foryDayViewModel.loadCache(cityID(),item.yyyyMMdd)

                            }
                            // Both paths load the living indices and the almanac for the date.
                            livingDetailModel.loadLivingData(cityID(), item.yyyyMMdd)
                            viewModel.loadWannianli(item.yyyyMMdd)
                        }
                    } else {
                        // Unselected rows use smaller, semi-transparent text, a 20.67 dp icon and
                        // a transparent background.
                        binding.date.paint.setFakeBoldText(false)
                        binding.whichDay.paint.setFakeBoldText(false)
                        binding.whichDay.textSize = 16.57f
                        binding.date.textSize = 12.57f
                        binding.whichDay.alpha = 0.7f
                        binding.skyIcon.layoutParams.height = DisplayUtil.dp2px(20.67f);
                        binding.itembg.setBackgroundResource(R.color.trancet)
                    }
                    layoutParams = binding.skyIcon.layoutParams as ViewGroup.MarginLayoutParams;
                    // Selected rows get a 5 dp taller icon with 3.5 dp less margin on each side.
                    if (item.isSelect) {
                        layoutParams.topMargin = DisplayUtil.dp2px(0.5f);
                        layoutParams.bottomMargin = DisplayUtil.dp2px(0.5f)
                    } else {
                        layoutParams.topMargin = DisplayUtil.dp2px(4f);
                        layoutParams.bottomMargin = DisplayUtil.dp2px(4f)
                    }
                    // Select the tapped date
                    binding.root.noDoubleClick {
                        // Leaves exactly one item selected; the refresh rebinds rows, and the bind
                        // callback then starts the loads for the new date.
                        adapterData.forEachIndexed { position, after40DayBean ->
                            after40DayBean.isSelect = position == index
                        }
                        mBinding.recyclerView.adapter?.notifyDataSetChanged()
                        mBinding.recyclerView.smoothScrollToPosition(index)
                    }
                }
            }
        }
    }

    private fun detailWith() {
    }

    /**
     * Backs the date strip; each item's isSelect flag drives both its styling and the loads.
     */
    var adapterData: ArrayList<After40DayBean> = ArrayList()
    var adapterDataJianKang: ArrayList<AirHealthyBean> = ArrayList()
    /**
     * -1 means no date has been loaded yet, so the first selected bind always loads.
     */
    var lastGetPostion: Int = -1
    override fun bindView(): ActivityWeatherDetailBinding {
        return ActivityWeatherDetailBinding.inflate(layoutInflater)
    }

    /**
     * A null list is ignored, and entries with a null or unknown type are skipped. Types are
     * compared ignoring case; each known type fills its text and makes the enclosing view open
     * LivingDetailActivity with that entry.
     */
    private fun initLivesDataView(it: List<LivingBean>?) {
        if (it != null) {
            for (livingBean in it) {
                livingBean.type?.let { type ->
                    if (type.uppercase() == "RainGearIndex".uppercase()) {
                        val value = livingBean
                        // Levels 1 to 3 map to fixed texts; any other level gives "必须".
                        val text = when (livingBean.level) {
                            1 -> "不需要"
                            2 -> "较需要"
                            3 -> "需要"
                            else -> "必须"
                        }
                        layoutLivingIndexBinding.daishanTV.text = text
                        (layoutLivingIndexBinding.daishanTV.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), value)
                        }
                    } else if (type.uppercase() == "UltravioletIndex".uppercase()) {
                        val value = livingBean
                        // Levels 1 to 4 map to increasing strength; any other level gives "很强".
                        val text =
                            if (livingBean.level == 1) "最弱" else if (livingBean.level == 2) "弱" else if (livingBean.level == 3) "中等" else if (livingBean.level == 4) "强" else "很强"
                        layoutLivingIndexBinding.ziwaixianTV.text =
                            "紫外线" + text
                        (layoutLivingIndexBinding.ziwaixianTV.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), value)
                        }
                    } else if (type.uppercase() == "MorningExerciseIndex".uppercase()) {
                        val value = livingBean
                        // Levels 1 to 4 map to decreasing suitability; any other level gives "不宜".
                        val text =
                            if (livingBean.level == 1) "很适宜" else if (livingBean.level == 2) "适宜" else if (livingBean.level == 3) "较适宜" else if (livingBean.level == 4) "较不宜" else "不宜"
                        layoutLivingIndexBinding.chenlianTV.text = text + "晨练"
                        (layoutLivingIndexBinding.chenlianTV.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), value)
                        }
                    } else if (type.uppercase() == "TravelIndex".uppercase()) {
                        val value = livingBean
                        // Levels 4 and below and levels above 7 give "不适宜", 5 and 7 give "比较适宜",
                        // and 6 gives "适宜".
                        val text =
                            if (livingBean.level > 4) {
                                if (livingBean.level == 5 || livingBean.level == 7) "比较适宜" else if (livingBean.level == 6) "适宜" else "不适宜"
                            } else "不适宜"
                        layoutLivingIndexBinding.lvxingTV.text = "$text" + "旅游"
                        (layoutLivingIndexBinding.lvxingTV.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), value)
                        }
                    } else if (type.uppercase() == "DryingIndex".uppercase()) {
                        //晾晒
                        layoutLivingIndexBinding.liangshai.text = livingBean.desc
                        (layoutLivingIndexBinding.liangshai.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), livingBean)
                        }
                    } else if (type.uppercase() == "AnglingIndex".uppercase()) {
                        //钓鱼
                        layoutLivingIndexBinding.diaoyuTV.text = livingBean.desc
                        (layoutLivingIndexBinding.diaoyuTV.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), livingBean)
                        }
                    } else if (type.uppercase() == "DressingIndex".uppercase()) {

                        // resName is set only by the combine observer; while it is null the
                        // clothing image is left as is.
                        livingBean.resName?.let {
                            layoutLivingIndexBinding.closhImage.setImageDrawable(
                                IconUtils.getIcon(
                                    requireActivity(),
                                    it
                                )
                            )
                        }
                        layoutLivingIndexBinding.clotherLayout.setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), livingBean)
                        }
                        // The text is expected to hold a newline: the part before it becomes the
                        // title and the part after it the description.
                        var filter = LiveItemAdapterVersion2.changeDesc(livingBean)
                        if (!TextUtils.isEmpty(filter)) {
                            var split = filter.split("\n")
                            layoutLivingIndexBinding.closthTitle.text = split[0]
                            layoutLivingIndexBinding.closthDesc.text = split[1]
                        }
                    }
                }
            }
        }
    }

    /**
     * Scrolls by the difference between the target's and the scroll view's window y, minus 10 dp,
     * so the section lands 10 dp below the top. For example, with the target at 1500 px, the
     * scroll view at 200 px and 10 dp = 30 px, it scrolls by 1270 px.
     */
    private fun smoollScrollBy() {
        intent?.getStringExtra("type")?.let {
            if (it == "visibility") {
                var childlocation = IntArray(2)
                var nestedlocation = IntArray(2)
                layout24HourlyLifeBinding.hour24lifeLayout.getLocationInWindow(childlocation)
                mBinding.mNestedScrollView.getLocationInWindow(nestedlocation)
                mBinding.mNestedScrollView.smoothScrollBy(
                    0,
                    childlocation[1] - nestedlocation[1] - DisplayUtil.dp2px(10f)
                )
                // For "visibility" the switch is also toggled 400 ms later.
                UI.runOnUIThread({
                    layout24HourlyLifeBinding.switchBtn.changeSwith()
                }, 400)

            } else if (it == "humidity") {
                var childlocation = IntArray(2)
                var nestedlocation = IntArray(2)
                layout24HourlyLifeBinding.hour24lifeLayout.getLocationInWindow(childlocation)
                mBinding.mNestedScrollView.getLocationInWindow(nestedlocation)
                mBinding.mNestedScrollView.smoothScrollBy(
                    0,
                    childlocation[1] - nestedlocation[1] - DisplayUtil.dp2px(10f)
                )
            } else if (it == "wind") {

            } else if (it == "hpa") {

            } else if (it == "ultraviolet") {
                var childlocation = IntArray(2)
                var nestedlocation = IntArray(2)
                layoutUltravioletViewBinding.ultravioletRays.getLocationInWindow(childlocation)
                mBinding.mNestedScrollView.getLocationInWindow(nestedlocation)
                mBinding.mNestedScrollView.smoothScrollBy(
                    0,
                    childlocation[1] - nestedlocation[1] - DisplayUtil.dp2px(10f)
                )
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reports a page event through AliLogEvent on each creation.
        AliLogEvent.report("tqxqym")
    }


    override fun onPause() {
        super.onPause()
        // Tells the scroll view the page is no longer visible; onResume sets it back.
        mBinding.mNestedScrollView.setVisibleOnWindow(false)
    }

    override fun onResume() {
        super.onResume()
        // The scroll view is given the current city id on each resume, before being marked
        // visible.
        mBinding.mNestedScrollView.setCityId(CityUtils.getCurrentCityID())
        mBinding.mNestedScrollView.setVisibleOnWindow(true)
    }
}
