package com.fennolio.weather.ui.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.Keep
import com.fennolio.weather.MyApp
import com.fennolio.weather.R
import com.fennolio.weather.adapter.Forecast15dAdapter
import com.fennolio.weather.adapter.Forecast3dAdapter
import com.fennolio.weather.adapter.Hour24Adapter
import com.fennolio.weather.bean.Daily
import com.fennolio.weather.bean.HomeBgCityCodeAndSkyConBean
import com.fennolio.weather.bean.Hourly
import com.fennolio.weather.bean.HourlyNew
import com.fennolio.weather.bean.LivingBean
import com.fennolio.weather.bean.NewsBean
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.bean.RealWeatherIndexBean
import com.fennolio.weather.bean.Weather15DayBean
import com.fennolio.weather.databinding.FragmentWeatherVersion2Binding
import com.fennolio.weather.databinding.Home15dayListViewStubBinding
import com.fennolio.weather.databinding.LayoutAirQualityNewBinding
import com.fennolio.weather.databinding.LayoutChartview15dVersion2Binding
import com.fennolio.weather.databinding.LayoutForecastHourlyVersion3Binding
import com.fennolio.weather.databinding.LayoutFortyBinding
import com.fennolio.weather.databinding.LayoutLivingIndexNewVersion3Binding
import com.fennolio.weather.databinding.LayoutRealtimeWeatherBinding
import com.fennolio.weather.databinding.LayoutWeiboBinding
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.event.ChangeBgEvent
import com.fennolio.weather.ui.activity.vm.LivingDetailModel
import com.fennolio.weather.ui.activity.vm.MainViewModel
import com.fennolio.weather.ui.base.BaseVmFragment
import com.fennolio.weather.ui.fragment.cpu.NewsFMManager
import com.fennolio.weather.ui.fragment.vm.FortyDayViewModel
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.HomeDataFinishRegister
import com.fennolio.weather.utils.NewsFMTool
import com.google.gson.Gson
import com.jy.common.Tools
import com.jy.common.ext.gone
import com.jy.common.ext.visible
import com.jy.common.location.LocationTool
import com.jy.utils.cache.SpManager
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.dialog.PermissExplainDialog
import com.zd.kltq.ui.AMapLocationProxyListener
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.UUID
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

/**
 * @Keep 不混淆，对外提供
 * 天气详情page
 */
@Keep
class WeatherFragment2 :
    BaseVmFragment<FragmentWeatherVersion2Binding, WeatherViewModel>() {
    private lateinit var realtimeWeatherBinding: LayoutRealtimeWeatherBinding
    private lateinit var forecastHourlyBinding: LayoutForecastHourlyVersion3Binding
    private lateinit var home15dayListViewStubBinding: Home15dayListViewStubBinding
    private lateinit var layoutAirQuirtyNewBinding: LayoutAirQualityNewBinding
    private lateinit var layoutChartview15dBinding: LayoutChartview15dVersion2Binding
    private lateinit var layoutWeiboBinding: LayoutWeiboBinding
    private lateinit var livingBindding: LayoutLivingIndexNewVersion3Binding
    private lateinit var fortyLayoutBindding: LayoutFortyBinding
    private lateinit var livingDetailModel: LivingDetailModel
    private lateinit var fortyDayViewModel: FortyDayViewModel
    private lateinit var mainViewModel: MainViewModel
    private lateinit var realweatherIndexBeanList: ArrayList<List<RealWeatherIndexBean>>

    // 分页数
    private var currentPage = 0
    private var isUserVisible = false
    private var lastUpdateLocTime: Long = 0L
    private var isLocal: Boolean = false
    private var changeLayout: Boolean = false
    private var curLoctionNum = 0

    private var nowTmp: String? = null
    private var condCode: String? = null

    private var permissExplainDialog: PermissExplainDialog? = null

    var mHomeFragment: HomeFragment? = null

    companion object {
        @JvmStatic
        fun newInstance(param1: String, postion: Int, isLocal: Boolean, bean: CityInfoBean): WeatherFragment2 {
            // The argument keys are instance properties, so they are read from the fresh fragment
            // before its arguments are set.
            val fragment = WeatherFragment2()
            val args = Bundle()
            args.apply {
                putString(fragment.PARAM_CITY_ID, param1)
                putInt(fragment.PAGE_POSITION, postion)
                putBoolean(fragment.IS_LOCAL, isLocal)
                putSerializable(fragment.CITY_INFO_BEAN, bean)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private val PARAM_CITY_ID = "param_city_id"
    private val PAGE_POSITION = "page_postion"
    private val IS_LOCAL = "isLocal"
    private val CITY_INFO_BEAN = "city_info_bean"
    internal var mCityId: String = ""
    private var hasAni: Boolean = false

    var changeBgEvent: ChangeBgEvent ?= null


    private fun changeBgfun(queryBean: QueryBean) {
        queryBean.result?.run {
            val skycon = queryBean.result?.realtime?.skycon
            daily?.astro?.forEachIndexed { _, dailyItem ->
                val date: String = dailyItem.date
                if (date.startsWith(Tools.today())) {
                    val sunrise = dailyItem.sunrise.time
                    val sunset = dailyItem.sunset.time
                    // The pattern is built on each pass and is not shared across threads. The
                    // parsed strings are today's date plus the "HH:mm" sunrise and sunset times.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                    val sunriseDate = dateFormat.parse("${Tools.today()} $sunrise")
                    val sunsetDate = dateFormat.parse("${Tools.today()} $sunset")
                    val now = Date()
                    // Both bounds are inclusive, so exactly at sunrise or sunset counts as day.
                    if (now.time >= sunriseDate.time && now.time <= sunsetDate.time) {
                        //在白天
                        if(isShowing()){
                            changeBgEvent =  ChangeBgEvent(HomeBgCityCodeAndSkyConBean(mCityId, skycon, true))
                            EventBus.getDefault().post(changeBgEvent)

                        }else{
                            changeBgEvent = ChangeBgEvent(HomeBgCityCodeAndSkyConBean(mCityId, skycon, true))
                        }
                    } else {
                        //在晚上
                        if(isShowing()){
                            changeBgEvent = ChangeBgEvent(HomeBgCityCodeAndSkyConBean(mCityId, skycon, false))
                            EventBus.getDefault().post(changeBgEvent)
                        }else{
                            changeBgEvent = ChangeBgEvent(HomeBgCityCodeAndSkyConBean(mCityId, skycon, false))
                        }
                    }
                }
            }
        }
    }

    /**
     * 关闭所有高度动画
     */
    private fun closeAllHeightAnim(){
        home15dayListViewStubBinding.see15dayBtn.alpha = 0f
        home15dayListViewStubBinding.see15dayBtn.visible()
        home15dayListViewStubBinding.souqiBtn.gone()

        // The collapsed height is always five items. The expanded height grows with
        // mForecastList15.
        val haveLiveHeight = resources.getDimension(R.dimen.home_15day_item_height) * 5
        val mustHeight = resources.getDimension(R.dimen.home_15day_item_height) * mForecastList15.size
        // This runs from the expanded height down to the collapsed one. With an item height of 50
        // and 15 items, it goes from 750 to 250 over 400 ms.
        val animator = ValueAnimator.ofInt(mustHeight.toInt(), haveLiveHeight.toInt())
        animator.duration = 400
        animator.addUpdateListener { animation: ValueAnimator ->
            val viewGroup =
                home15dayListViewStubBinding.recyclerView15Daylist
            val layoutParams: ViewGroup.LayoutParams = viewGroup.layoutParams
            layoutParams.height = animation.animatedValue as Int
            viewGroup.layoutParams = layoutParams
            // This is the fraction of the collapse still left. At a height of 500 it is
            // |(500-250)/(750-250)| = 0.5, so the button's alpha reaches 0.5 and then 1 at the
            // end.
            val currvalue = Math.abs((layoutParams.height - haveLiveHeight) / (mustHeight - haveLiveHeight))
            home15dayListViewStubBinding.see15dayBtn.alpha = 1 - currvalue

        }
        animator.start()
    }
    //15天天气预报数据 list
    private val mForecastList: ArrayList<Weather15DayBean> by lazy { arrayListOf<Weather15DayBean>() }
    // 每日天气适配器
    private var mForecastAdapter3d: Forecast3dAdapter? = null
    private val mForecastList15: ArrayList<Weather15DayBean> by lazy { arrayListOf<Weather15DayBean>() }
    private var mForecastAdapter15d: Forecast15dAdapter? = null

    private var listlistLiveBean: ArrayList<List<LivingBean>> = arrayListOf()
    private var listLiveBean: ArrayList<LivingBean> = arrayListOf() 
 
     
    private var hourlyList: ArrayList<Hourly> = arrayListOf()


    lateinit var mCityInfoBean: CityInfoBean
    private var todayWeather: Daily? = null
  
    private val newsFmTool = NewsFMTool()

    private val newsFMManager = NewsFMManager()
     

    /**
     * This is today's date as of when the fragment is constructed, not when it is shown.
     */
    private var lastYYYYMMDD = Tools.today()

    private var weiboDataList: ArrayList<NewsBean> = arrayListOf()

    private var maxWidth: String = ""

    private var isFirstLoad: Boolean = true

    /**
     * Each fragment instance gets its own random id when it is created.
     */
    private var uuid: String = UUID.randomUUID().toString()

    private val maxLocationNum = 6

    private var locationTask: Disposable? = null

    private fun dealLocation(){
       val location =  LocationTool.getaMapLocations()
        var cityId = ""
        // cityId stays empty unless a location exists and a code was cached under the listener's
        // UUID. With an empty cityId nothing below runs.
        if(location != null){
            AMapLocationProxyListener.dealWithReult(location, false)
             cityId = SpManager.getString("amap_code" + AMapLocationProxyListener.UUID, "")
        }


       
        if(cityId.isNotEmpty()){
            // The pending location task is disposed only once a city code is known.
            locationTask?.dispose()
            CityUtils.getCurrentLoc()?.run {
                //修改数据库定位城市信息；
                //更新全局定位缓存；
                //更新天气数据；
                val locCity = CityInfoBean(
                      area,
                    district,
                    street,
                    city,
                    city,
                    adCode,
                    province,
                    province,
                    0,
                    true,
                    address,
                    latitude,
                    longitude
                )
                //更新全局缓存
                MyApp.setLocationCityBean(locCity)
                //更新缓存
                SpManager.spSave("tq_location_city", Gson().toJson(locCity))
                // If no stored city is local or first, homeIndex stays 0 and the stored list is
                // left unchanged.
                var homeIndex = 0
                // 更新数据库
                val citiesSync = AppRepo.getInstance().citiesSync
                for (city in citiesSync) {
                    // Only the first local or first city is replaced. It goes back in at the same
                    // index and keeps its selected and notify flags.
                    if (true == city.isLocal || true == city.isFirstCity) {
                        homeIndex = citiesSync.indexOf(city)
                        citiesSync.remove(city)
                         //最新的城市信息
                        locCity.isSelected = city.isSelected
                        locCity.isLocal = true
                        locCity.isNotify = city.isNotify
                        locCity.isFirstCity = false
                        citiesSync.add(homeIndex,locCity)
                        AppRepo.getInstance().addCitySync(citiesSync)
                        //更新主页的缓存信息
                        mHomeFragment?.updateLocCityInfo(locCity,city.isFirstCity)
                        if(city.isFirstCity){
                            HomeDataFinishRegister.onHomeDataFinishCallback(currentPage)
                        }
                        // The loop ends right after the list is changed, so iteration never
                        // continues over the modified list.
                        break
                    }
                }
                // mCityInfoBean is lateinit. If it was never assigned, the access throws, and the
                // error is caught here.
                try{
                    if(mCityInfoBean.isFirstCity){
                        HomeDataFinishRegister.onHomeDataFinishCallback(currentPage)
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
                // The stored expiry for this city is dropped before its data is reloaded.
                SpManager.remove("expire_time_data" + cityId)
                // mCityId must be set first, because the forty-day cache load below reads it.
                mCityId = cityId
                viewModel.loadDataNew(cityId, isLocal)
                fortyDayViewModel.loadCache(mCityId)
            }
        }
    }






    private fun show24HourWeatherChange(dhW: HourlyNew) {
        try {
            // The list is cleared and refilled in place, so the adapter gets the same list object
            // on every update.
            hourlyList.clear()
            hourlyList.addAll(dhW.hourly)
             
            (forecastHourlyBinding.hourly24Rv.adapter as Hour24Adapter)
                .setCityId(mCityId)
                .setList(hourlyList)


        } catch (e: Exception) {
        }

    }
}
