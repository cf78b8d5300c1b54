package com.fennolio.weather.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import com.fennolio.lib.net.LoadState
import com.fennolio.weather.R
import com.fennolio.weather.bean.LivingBean
import com.fennolio.weather.bean.NewsBean
import com.fennolio.weather.bean.RealWeatherIndexBean
import com.fennolio.weather.bean.SummaryDataBean
import com.fennolio.weather.bean.TodayLivingAndWeather15DayBean
import com.fennolio.weather.bean.WanNianLiResp
import com.fennolio.weather.bean.Weather15DayBean
import com.fennolio.weather.databinding.FragmentWeatherVersion2Binding
import com.fennolio.weather.databinding.Home15dayListViewStubBinding
import com.fennolio.weather.databinding.LayoutChartview15dVersion2Binding
import com.fennolio.weather.databinding.LayoutFortyBinding
import com.fennolio.weather.databinding.LayoutLivingIndexNewVersion3Binding
import com.fennolio.weather.databinding.LayoutRealtimeWeatherBinding
import com.fennolio.weather.ui.activity.WeatherDetailActivity
import com.fennolio.weather.ui.base.BaseVmFragment
import com.fennolio.weather.ui.fragment.vm.FortyDayViewModel
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.utils.AliLogEvent
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.FZUtils
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.visible
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.UI
import com.wsj.commonlib.utils.Typefaces
import com.zd.kltq.bean.CityInfoBean
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.jvm.JvmStatic

@Keep
class WeatherFragment2 : BaseVmFragment<FragmentWeatherVersion2Binding, WeatherViewModel>() {
    private lateinit var realweatherIndexBeanList: ArrayList<List<RealWeatherIndexBean>>


    private lateinit var fortyDayViewModel: FortyDayViewModel
    private lateinit var layoutChartview15dBinding: LayoutChartview15dVersion2Binding
    private lateinit var home15dayListViewStubBinding: Home15dayListViewStubBinding
    private lateinit var realtimeWeatherBinding: LayoutRealtimeWeatherBinding
    private lateinit var livingBindding: LayoutLivingIndexNewVersion3Binding
    private lateinit var fortyLayoutBindding: LayoutFortyBinding
    private var weiboDataList: ArrayList<NewsBean> = ArrayList()
    private var listLiveBean: ArrayList<LivingBean> = ArrayList()


    var mCityId: String = ""

    private var mHomeFragment: HomeFragment? = null


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment WeatherFragment2.
         */
        @JvmStatic
        fun newInstance(
            param1: String,
            postion: Int,
            isLocal: Boolean,
            bean: CityInfoBean
        ): WeatherFragment2 {
            return WeatherFragment2().apply {
                val bundle = Bundle()
                // param1 is stored as the city id.
                bundle.putString(PARAM_CITY_ID, param1)
                bundle.putInt(PAGE_POSITION, postion)
                bundle.putBoolean(IS_LOCAL, isLocal)
                bundle.putSerializable(CITY_INFO_BEAN, bean)
                arguments = bundle
            }
        }
    }


    /**
     * Opening the detail page is deferred 200 ms on the UI thread; requireContext() then throws if
     * the fragment has been detached meanwhile.
     */
    private fun onWeather15DayClicked(bean: Weather15DayBean) {
        val date = bean.date
        AliLogEvent.report("15ybclick")
        UI.runOnUIThread({
            WeatherDetailActivity.startActivity(requireContext(), mCityId, date)
        }, 200)
    }


    private fun onRefresh() {
        // The home fragment's cached entry for this city is dropped before the reload.
        mHomeFragment?.removeCacheCityCode(mCityId)
        loadData()
    }

    private fun onSwitchToChart(view: View?) {
        // The tag records the current mode ("1" chart, "2" list), so repeat taps are no-ops.
        // tag.toString() throws if the tag was never set.
        if (layoutChartview15dBinding.llSwitch.tag.toString().equals("1")) return
        layoutChartview15dBinding.llSwitch.tag = "1"
        layoutChartview15dBinding.llSwitch.setBackgroundResource(R.drawable.home_15_qushi_btn)
        // The chosen mode is persisted per city under the key "15dayView" plus the city id.
        SpManager.save("15dayView$mCityId", "scrollView")
        layoutChartview15dBinding.horizontalScrollView2.visible()
        layoutChartview15dBinding.stub.gone()
    }


    private fun onSwitchToList(view: View?) {
        if (layoutChartview15dBinding.llSwitch.tag.toString().equals("2")) return
        layoutChartview15dBinding.llSwitch.tag = "2"
        layoutChartview15dBinding.llSwitch.setBackgroundResource(R.drawable.home_15_liebiao_btn)
        SpManager.save("15dayView$mCityId", "listView")
        layoutChartview15dBinding.horizontalScrollView2.visibility = View.GONE
        layoutChartview15dBinding.stub.visible()
        // The list binding is rebuilt and the list re-initialised on every switch to list mode.
        home15dayListViewStubBinding = Home15dayListViewStubBinding.bind(
            layoutChartview15dBinding.stub.findViewById(R.id.home15daylist)
        )
        initHome15dayListRecView()
    }

    // Refresh status codes passed to the home fragment: 1 started, 2 finished, 3 failed
    private fun onLoadStateChanged(state: LoadState) {
        when (state) {
            is LoadState.Start -> {
                mHomeFragment?.showRefreshSuccessStatus(mCityId, 1)
                mBinding.swipeLayout.isRefreshing = true
            }
            is LoadState.Finish -> {
                // The spinner is cleared only once the view model reports it has stopped, so it
                // stays up while other requests are pending. The forty-day cache is reloaded on
                // every Finish.
                if (viewModel.isStopped()) {
                    mHomeFragment?.showRefreshSuccessStatus(mCityId, 2)
                    mBinding.swipeLayout.isRefreshing = false
                }
                fortyDayViewModel.loadCache(mCityId)
            }
            is LoadState.Error -> {
                mHomeFragment?.showRefreshSuccessStatus(mCityId, 3)
                mBinding.swipeLayout.isRefreshing = false
            }
            else -> {
            }
        }
    }

    private fun onLivingIndexResp(resp: WanNianLiResp) {
        // Comma-separated suit and avoid entries are shown separated by spaces.
        livingBindding.rightTV.text = resp.suit.replace(",", " ").toString()
        livingBindding.errTV.text = resp.avoid.replace(",", " ").toString()
        val sdfOne = SimpleDateFormat("MM月dd日")
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // resp.date must be in yyyy-MM-dd form, or parse throws ParseException.
        val date = sdf.parse(resp.date)
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        livingBindding.todayDate.setTypeface(
            Typefaces.get(
                requireContext(),
                "songti.ttf"
            )
        )
        livingBindding.todayDate.text = resp.lunarCalendar.toString()
        livingBindding.todayDateYang.text =
            sdfOne.format(date) + " | " + DateFUtils.getDateWhichDay(
                resp.date, "yyyy-MM-dd"
            )
    }

    private fun onLivingBeansChanged(it: List<LivingBean>) {
        listLiveBean.clear()
        listLiveBean.addAll(it)
        fortyDayViewModel.loadCacheOnlyForSumnaryData(mCityId)
        it.forEachIndexed { _, livingBean ->
            if (livingBean.type.equals("dressingindex")) {
                viewModel.setTodayLivingOrWeatherDay(livingBean)
            }
        }
        initLivesDataView(it)
    }

    // Picks the clothing icon and home description from the dressing index level
    private fun onTodayLivingChanged(it: TodayLivingAndWeather15DayBean) {
        if (null != it.livingBean && null != it.weather15DayBean) {
            // Levels 9 to 7 map to the cold icon, 6 to cool and 5 to warm; every other level,
            // including values outside 1 to 9, falls to the hot icon.
            it.livingBean?.resName = when (it.livingBean!!.level) {
                9, 8, 7 -> {
                    "home_clothes_cold"
                }
                6 -> {
                    "home_clothes_cool"
                }
                5 -> {
                    "home_clothes_warm"
                }
                else -> {
                    "home_clothes_hot"
                }
            }
            // Cold levels quote the day's minimum temperature and levels 4 to 1 quote the maximum.
            // A level outside 1 to 9 gets an empty description while its icon is still the hot
            // one.
            it.livingBean!!.homedesc = when (it.livingBean!!.level) {
                9, 8, 7 -> {
                    ("今天很冷最低气温" + it.weather15DayBean!!.temperature.min + "°" + "\n" + FZUtils.filter(
                        it.livingBean!!.detail
                    ))
                }
                6 -> {
                    ("今天天气凉爽" + "\n" + FZUtils.filter(
                        it.livingBean!!.detail
                    ))
                }
                5 -> {
                    ("今天天气温暖" + "\n" + FZUtils.filter(
                        it.livingBean!!.detail
                    ))
                }
                4 -> {
                    ("今天天气热最高气温" + it!!.weather15DayBean!!.temperature.max + "°" + "\n" + FZUtils.filter(
                        it.livingBean!!.detail
                    ))
                }
                3 -> {
                    ("今天天气很热最高气温" + it!!.weather15DayBean!!.temperature.max + "°" + "\n" + FZUtils.filter(
                        it.livingBean!!.detail
                    ))
                }
                1, 2 -> {
                    ("今天天气及热最高气温" + it!!.weather15DayBean!!.temperature.max + "°" + "\n" + FZUtils.filter(
                        it.livingBean!!.detail
                    ))
                }
                else -> {
                    ""
                }
            }

            // Slot 0 of the living list is overwritten with the enriched bean, whatever type sat
            // there. Nothing is redrawn while the list is empty.
            if (getListLiveBean().size > 0) {
                getListLiveBean().set(0, it.livingBean!!)
                initLivesDataView(getListLiveBean())
            }
        }
    }

    private fun onSummaryChanged(it: SummaryDataBean) {
        fortyLayoutBindding.weatherChangexx.text = it.heat_msg.toString()
        fortyLayoutBindding.jiangshuiqushi.text = it.rain_msg.toString()
    }

    private fun onRealtimeIndexChanged(it: ArrayList<List<RealWeatherIndexBean>>) {
        // The list is refilled in place rather than replaced, so an adapter holding this same
        // instance sees the new rows. It must be assigned before the first emission, or the
        // lateinit access throws.
        realweatherIndexBeanList.clear()
        realweatherIndexBeanList.addAll(it)
        realtimeWeatherBinding.realTimeFutureWeatherDesc.adapter?.notifyDataSetChanged()

        // The click handler is reattached on each emission; each one replaces the previous one.
        realtimeWeatherBinding.realTimeCard.noDoubleClick {
            UI.runOnUIThread(
                { WeatherDetailActivity.startActivity(requireContext(), mCityId, "") }, 200
            )
        }
    }

    private fun onWeiboChanged(it: List<NewsBean>) {
        weiboDataList.clear()
        weiboDataList.addAll(it)
    }
}
