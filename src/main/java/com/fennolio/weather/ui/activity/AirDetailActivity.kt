/*
 * Shows the air-quality detail screen for the city whose code the companion startActivity puts in
 * the "cityCode" extra. initView looks up the cached QueryBean for that code and finishes the
 * activity if the code or the bean is missing. It then wires the pollutant grid and the
 * health-advice list to their backing lists and calls showBean. showBean fills the grid at once
 * from the realtime data and asks AirDetailViewModel for chart and advice data, which arrive
 * through the LiveData observers registered in initData. onResume refreshes the "published" time
 * from a timestamp stored per city.
 */
package com.fennolio.weather.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.R
import com.fennolio.weather.bean.AirHealthyBean
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.bean.RealtimeAirQualityDetailForAirDetailPageBean
import com.fennolio.weather.databinding.ActivityAirDetailBinding
import com.fennolio.weather.databinding.ItemAirGridLayoutBinding
import com.fennolio.weather.databinding.ItemAirJianyiBinding
import com.fennolio.weather.databinding.LayoutActionbarBinding
import com.fennolio.weather.databinding.LayoutAirChartview15dayBinding
import com.fennolio.weather.databinding.LayoutAirChartview24hourBinding
import com.fennolio.weather.dialog.AirTipsDialog
import com.fennolio.weather.ui.activity.vm.AirDetailViewModel
import com.fennolio.weather.ui.base.BaseVmActivity
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.DateUtils
import com.fennolio.weather.utils.WeatherSkyUtils
import com.fennolio.weather.view.GridSpacingItemDecoration
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.StatusBars
import com.wsj.commonlib.utils.DisplayUtil
import java.util.Date

@Keep
class AirDetailActivity : BaseVmActivity<ActivityAirDetailBinding, AirDetailViewModel>() {
    /**
     * Backing list for the three-column grid adapter built in initView. showBean clears and
     * refills it in place, so the adapter keeps the same list instance throughout.
     */
    var adapterData = ArrayList<RealtimeAirQualityDetailForAirDetailPageBean>()
    /**
     * Backing list for the one-column health-advice list. Only the airHealthyBean observer in
     * initData fills it.
     */
    var adapterDataJianKang = ArrayList<AirHealthyBean>()

    private lateinit var weatherViewModel: WeatherViewModel
    /**
     * Both chart bindings are bound to the activity root in initView, so the chart views are found
     * inside the main layout. The observers in initData dereference them.
     */
    private lateinit var layoutAirChartview24hourBinding: LayoutAirChartview24hourBinding
    private lateinit var layoutAirChartview15dayBinding: LayoutAirChartview15dayBinding
    /**
     * Starts the asynchronous 24-hour, 15-day and advice requests, whose results come back through
     * initData's observers. It then sets the tip text, gauge, background and pollutant tiles
     * directly from the realtime AQI block.
     */
    private fun showBean(queryBean: QueryBean) {
        //24小时，和15天的空气质量
        viewModel.getAir24Bean(queryBean)
        viewModel.getAir15Day(queryBean)
        mBinding.tipsTV.setText(WeatherUtil.airTipsText(queryBean.result.realtime.air_quality.aqi.chn.toDouble()).toString())
        // The advice request uses the same aqi.chn value as the tip text and the gauge.
        viewModel.getAirHealthyData(queryBean.result.realtime.air_quality.aqi.chn.toFloat())
        var currentValue = queryBean.result.realtime.air_quality.aqi.chn
        // AQI as a percentage of the 500 scale
        var percentage = (currentValue.toFloat() / 500.0f) * 100
        mBinding.airProgress.setData(percentage, currentValue)


        // The resource name is the AQI level text from WeatherUtil plus "_bg_9". good_air_bg_9 is
        // passed as the default resource.
        mBinding.topbg.setBackgroundResource(
            IconUtils.getDrawableRes(
                this,
                WeatherUtil.airResText(queryBean.result.realtime.air_quality.aqi.chn.toDouble()) + "_bg_9",
                R.drawable.good_air_bg_9
            )
        )
        // Each tile holds a display label, a key, the raw value, an icon resource name that
        // WeatherUtil derives from the key and value, and the Chinese pollutant name that the grid
        // shows as its description.
        val bean = RealtimeAirQualityDetailForAirDetailPageBean(
            "SO₂",
            "so2",
            queryBean.result.realtime.air_quality.so2,
            WeatherUtil.airRealTimeToResName("so2", queryBean.result.realtime.air_quality.so2),
            "二氧化硫"
        )
        val bean1 = RealtimeAirQualityDetailForAirDetailPageBean(
            "CO",
            "co", queryBean.result.realtime.air_quality.co,
            WeatherUtil.airRealTimeToResName("co", queryBean.result.realtime.air_quality.co),
            "一氧化碳"
        )
        val bean2 = RealtimeAirQualityDetailForAirDetailPageBean(
            "NO₂",
            "no2", queryBean.result.realtime.air_quality.no2,
            WeatherUtil.airRealTimeToResName("no2", queryBean.result.realtime.air_quality.no2),
            "二氧化氮"
        )
        val bean3 = RealtimeAirQualityDetailForAirDetailPageBean(
            "O₃",
            "o3", queryBean.result.realtime.air_quality.o3,
            WeatherUtil.airRealTimeToResName("o3", queryBean.result.realtime.air_quality.o3),
            "臭氧"
        )
        val bean4 = RealtimeAirQualityDetailForAirDetailPageBean(
            "PM10",
            "pm10", queryBean.result.realtime.air_quality.pm10,
            WeatherUtil.airRealTimeToResName("pm10", queryBean.result.realtime.air_quality.pm10),
            "可吸入颗粒物"
        )
        val bean5 = RealtimeAirQualityDetailForAirDetailPageBean(
            "PM2.5",
            "pm25", queryBean.result.realtime.air_quality.pm25,
            WeatherUtil.airRealTimeToResName("pm25", queryBean.result.realtime.air_quality.pm25),
            "细颗粒物"
        )
        // Clearing first keeps exactly six tiles if showBean runs again. The add order below sets
        // the grid order. The notify is needed because the adapter reads this list directly.
        adapterData.clear()
        adapterData.add(bean)
        adapterData.add(bean1)
        adapterData.add(bean2)
        adapterData.add(bean3)
        adapterData.add(bean4)
        adapterData.add(bean5)
        mBinding.recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun showRefreshTime() {
        // Does nothing without the extra. The key is "HOME_DATA_LAST_REFRESH_TIME" plus the city
        // code. With no stored value, the current time is the default, so the description compares
        // now with now.
        intent?.getStringExtra("cityCode")?.let {
            val millis = SpManager.getLong("HOME_DATA_LAST_REFRESH_TIME" + it, System.currentTimeMillis())
            val timeDescriptionByDate = DateUtils.getTimeDescriptionByDate(Date(), Date(millis))
            mBinding.refreshTime.text = "$timeDescriptionByDate"+"发布"
        }
    }

    override fun bindView(): ActivityAirDetailBinding {
        return ActivityAirDetailBinding.inflate(layoutInflater)
    }

    override fun prepareData(intent: Intent?) {
    }

    override fun initData() {

        // Each emitted list is appended to the existing advice items, not swapped in, before the
        // list is redrawn.
        viewModel.airHealthyBean.observe(this) {
            adapterDataJianKang.addAll(it)
            mBinding.jiankang.adapter?.notifyDataSetChanged()

        }

        // These callbacks use bindings assigned in initView, so they depend on initView having run
        // before any value is delivered.
        viewModel.air24Bean.observe(this) {
            layoutAirChartview24hourBinding.chartAir24.setData(it)
        }
        viewModel.air15dayBean.observe(this) {
            layoutAirChartview15dayBinding.chart15Day.setData(it)
        }
        mBinding.airTips.noDoubleClick {
            AirTipsDialog(this@AirDetailActivity).show()
        }
    }

    private lateinit var actionBarLayoutBidding: LayoutActionbarBinding

    override fun initView() {
        // A missing extra and a null QueryBean both end in finish(), so no view setup runs without
        // data.
        intent?.getStringExtra("cityCode")?.let { cityCode ->
            var queryBean = WeatherSkyUtils.getQueryBean(cityCode)
            queryBean?.run {
                weatherViewModel = ViewModelProvider(this@AirDetailActivity).get(WeatherViewModel::class.java)
                hideTitleBar()
                immersionStatusBar()
                // All three bindings wrap the same root view, so each one refers to views inside
                // the layout already inflated by bindView.
                layoutAirChartview24hourBinding = LayoutAirChartview24hourBinding.bind(mBinding.root)
                layoutAirChartview15dayBinding = LayoutAirChartview15dayBinding.bind(mBinding.root)
                actionBarLayoutBidding = LayoutActionbarBinding.bind(mBinding.root)
                actionBarLayoutBidding.titleback.noDoubleClick {
                    finish()
                }
                actionBarLayoutBidding.title?.text = CityUtils.titleFilter(CityUtils.getCurrentCityName()) + "空气质量"
                detailWith()
                // The three spans match vertical(3) below. The 5dp spacing includes the outer
                // edges.
                mBinding.recyclerView.addItemDecoration(
                    GridSpacingItemDecoration(
                        spanCount = 3,
                        spacing = DisplayUtil.dp2px(5f),
                        includeEdge = true,
                    )
                )
                mBinding.recyclerView.vertical(3).bindData(
                    outData = adapterData,
                    layoutResId = R.layout.item_air_grid_layout
                ) { holder, item: RealtimeAirQualityDetailForAirDetailPageBean, position ->
                    val bind = ItemAirGridLayoutBinding.bind(holder.itemView)
                    // Each tile opens PmDetailActivity with its own bean, started from the
                    // application context.
                    bind.clickView.noDoubleClick {
                        PmDetailActivity.startActivity(this@AirDetailActivity.application, item)
                    }
                    bind.desc.text = item.desciption
                    bind.pm25.text = item.name
                    bind.valx.text = item.value
                    bind.img.setImageResource(
                        IconUtils.getDrawableRes(
                            holder.convertView.context,
                            item.resName,
                            R.drawable.good_air_only_color_icon
                        )
                    )
                }

                // Each advice row shows the bean's drawable resource and its title text.
                mBinding.jiankang.vertical(1).bindData(
                    outData = adapterDataJianKang,
                    layoutResId = R.layout.item_air_jianyi
                ) { holder, item: AirHealthyBean, position ->
                    val bind = ItemAirJianyiBinding.bind(holder.itemView)
                    bind.img.setImageResource(item.res)
                    bind.msg.setText(item.title)

                }
                // showBean runs last so that both adapters exist before its notifyDataSetChanged
                // call and before the observers deliver data.
                showBean(this)
            } ?: finish()
        } ?: finish()
    }

    companion object {
        fun startActivity(context: Context, cityCode: String) {
            val intent = Intent(context, AirDetailActivity::class.java)
            intent.putExtra("cityCode", cityCode)
            context.startActivity(intent)
        }
    }

    override fun initEvent() {
    }

    private fun detailWith() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBars.setStatusBarTextColor(this,true)
    }

    /**
     * Recomputing here keeps the relative publish time current when the user returns to the
     * screen.
     */
    override fun onResume() {
        super.onResume()
        showRefreshTime()
    }
}
