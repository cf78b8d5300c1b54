/*
 * Shows the weather page for one city. newInstance stores the city id, page position, local flag
 * and CityInfoBean as arguments, and onCreate reads them back. initView binds the included
 * sub-layouts and adapters from the root binding. initEvent then subscribes to the view models'
 * LiveData and draws any QueryBean cached for the city. loadData requests fresh data and, for the
 * first or a local city, polls for an AMap area code, rewrites the stored local city and reloads
 * under the new id, while day or night background events are stored and posted when the page is
 * showing or later from onResumeProxy.
 */
package com.fennolio.weather.ui.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennolio.lib.ext.IOThread
import com.fennolio.lib.net.LoadState
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.MyApp
import com.fennolio.weather.R
import com.fennolio.weather.adapter.Forecast15dAdapter
import com.fennolio.weather.adapter.Forecast3dAdapter
import com.fennolio.weather.adapter.Hour24Adapter
import com.fennolio.weather.adapter.LiveItemAdapterVersion2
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
import com.fennolio.weather.bean.Result
import com.fennolio.weather.bean.SummaryDataBean
import com.fennolio.weather.bean.TempUnit
import com.fennolio.weather.bean.TodayLivingAndWeather15DayBean
import com.fennolio.weather.bean.WanNianLiResp
import com.fennolio.weather.bean.Warning
import com.fennolio.weather.bean.Weather15DayBean
import com.fennolio.weather.databinding.FragmentWeatherVersion2Binding
import com.fennolio.weather.databinding.Home15dayListViewStubBinding
import com.fennolio.weather.databinding.ItemHome15dayBinding
import com.fennolio.weather.databinding.LayoutAirQualityNewBinding
import com.fennolio.weather.databinding.LayoutChartview15dVersion2Binding
import com.fennolio.weather.databinding.LayoutForecastHourlyVersion3Binding
import com.fennolio.weather.databinding.LayoutFortyBinding
import com.fennolio.weather.databinding.LayoutLivingIndexNewVersion3Binding
import com.fennolio.weather.databinding.LayoutRealtimeWeatherBinding
import com.fennolio.weather.databinding.LayoutWeiboBinding
import com.fennolio.weather.databinding.WarningItemLayoutBinding
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.dialog.AlarmDialog
import com.fennolio.weather.event.ChangeBgEvent
import com.fennolio.weather.event.LocationResult
import com.fennolio.weather.notification.NotificationLongTime
import com.fennolio.weather.ui.activity.AirDetailActivity
import com.fennolio.weather.ui.activity.FrameLayoutActivity
import com.fennolio.weather.ui.activity.LivingDetailActivity
import com.fennolio.weather.ui.activity.WeatherDetailActivity
import com.fennolio.weather.ui.activity.vm.LivingDetailModel
import com.fennolio.weather.ui.activity.vm.MainViewModel
import com.fennolio.weather.ui.base.BaseVmFragment
import com.fennolio.weather.ui.fragment.cpu.NewsFMManager
import com.fennolio.weather.ui.fragment.vm.FortyDayViewModel
import com.fennolio.weather.ui.fragment.vm.SeizeASeatViewModel
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.ui.reciver.PlayerReciver
import com.fennolio.weather.utils.AliLogEvent
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.ContentUtil
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.DateUtils
import com.fennolio.weather.utils.FZUtils
import com.fennolio.weather.utils.HomeDataFinishRegister
import com.fennolio.weather.utils.Lunar
import com.fennolio.weather.utils.NewsFMTool
import com.fennolio.weather.utils.WeatherSkyUtils
import com.fennolio.weather.view.CustomLinearLayoutManager
import com.fennolio.weather.view.Hour24SpaceItemDecoration
import com.fennolio.weather.view.SwitchCardView2
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jy.common.Tools
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.common.location.LocationTool
import com.jy.utils.AppGlobals
import com.jy.utils.cache.SpManager
import com.jy.utils.call.NoDoubleClick
import com.jy.utils.utils.LogUtils
import com.jy.utils.utils.UI
import com.wsj.commonlib.utils.DisplayUtil
import com.wsj.commonlib.utils.LogUtil
import com.wsj.commonlib.utils.Typefaces
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.bean.NoticeBean
import com.zd.kltq.dialog.PermissExplainDialog
import com.zd.kltq.event.NotAllowLocEvent
import com.zd.kltq.ui.AMapLocationProxyListener
import com.zd.kltq.utils.PublicUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.reflect.Field
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Random
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Keep 不混淆，对外提供
 * 天气详情page
 */
@Keep
class WeatherFragment2 :
    BaseVmFragment<FragmentWeatherVersion2Binding, WeatherViewModel>() {
    /**
     * Most of these bindings are bound from mBinding.root in initView, so they stay unset until
     * initView has run and any earlier access throws; home15dayListViewStubBinding is bound only
     * when the 15-day list is first shown, and the expand and collapse animations depend on that
     * having happened.
     */
    private lateinit var realtimeWeatherBinding: LayoutRealtimeWeatherBinding
    private lateinit var forecastHourlyBinding: LayoutForecastHourlyVersion3Binding
    private lateinit var home15dayListViewStubBinding: Home15dayListViewStubBinding
    private lateinit var layoutAirQuirtyNewBinding: LayoutAirQualityNewBinding
    private lateinit var layoutChartview15dBinding: LayoutChartview15dVersion2Binding
    private lateinit var layoutWeiboBinding: LayoutWeiboBinding
    private lateinit var livingBindding: LayoutLivingIndexNewVersion3Binding
    private lateinit var fortyLayoutBindding: LayoutFortyBinding
    /**
     * livingDetailModel and fortyDayViewModel are scoped to this fragment and mainViewModel to the
     * host activity; all three are assigned at the start of initView.
     */
    private lateinit var livingDetailModel: LivingDetailModel
    private lateinit var fortyDayViewModel: FortyDayViewModel
    private lateinit var mainViewModel: MainViewModel
    /**
     * Rows of realtime index items; created in initEvent before RealTimeLiveAdapter wraps it, then
     * cleared and refilled in place by onRealtimeIndexChanged so the adapter keeps seeing the same
     * object.
     */
    private lateinit var realweatherIndexBeanList: ArrayList<List<RealWeatherIndexBean>>

    // 分页数
    private var currentPage = 0
    /**
     * True between onResume and onPause; locationError ignores location results while it is false.
     */
    private var isUserVisible = false
    private var isAddBanner = false
    /**
     * Time of the last location refresh for a local city; starting at 0 makes the first
     * five-minute check in loadData and loadDataCache pass.
     */
    private var lastUpdateLocTime: Long = 0L
    private var isLocal: Boolean = false
    private var changeLayout: Boolean = false
    /**
     * Polls made by the current location task; reset in locationStart and compared with
     * maxLocationNum after each poll.
     */
    private var curLoctionNum = 0

    /**
     * Last sky code and temperature drawn, kept so onResume and changeUnit can redraw them without
     * new data; nowTmp stays null until showRealtime or showWeatherNow runs, which is why
     * changeUnit checks it first.
     */
    private var nowTmp: String? = null
    private var condCode: String? = null

    /**
     * Explanation dialog shown before the location permission request; both permission callbacks
     * dismiss it.
     */
    private var permissExplainDialog: PermissExplainDialog? = null

    /**
     * Home page that receives refresh states and location city updates; set through
     * setMHomeFragment and cleared in onDestroyView, so each call on it goes through a null-safe
     * call.
     */
    private var mHomeFragment: HomeFragment? = null

    companion object {
        @JvmStatic
        fun newInstance(param1: String, postion: Int, isLocal: Boolean, bean: CityInfoBean): WeatherFragment2 {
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
    /**
     * City code this page renders; set from the arguments in onCreate and replaced by dealLocation
     * when location yields a new area code. Cache, preference and detail-page keys are built from
     * it.
     */
    internal var mCityId: String = ""
    private var hasAni: Boolean = false

    /**
     * Latest background event built by changeBgfun; onResumeProxy posts it again so the host
     * background follows this page when it comes back into view.
     */
    private var changeBgEvent: ChangeBgEvent ?= null


    /**
     * Decides day or night by finding today's entry in daily.astro and comparing the current time
     * with that day's sunrise and sunset parsed onto today's date. Example: sunrise 06:10 and
     * sunset 18:40, and at 12:00 the time falls between them, so the event carries true. When
     * today's entry exists the event is always stored, but it is posted at once only while the
     * page is showing; otherwise it waits for onResumeProxy.
     */
    private fun changeBgfun(queryBean: QueryBean) {
        queryBean.result?.run {
            val skycon = queryBean.result?.realtime?.skycon
            daily?.astro?.forEachIndexed { _, dailyItem ->
                val date: String = dailyItem.date
                if (date.startsWith(Tools.today())) {
                    val sunrise = dailyItem.sunrise.time
                    val sunset = dailyItem.sunset.time
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                    val sunriseDate = dateFormat.parse("${Tools.today()} $sunrise")
                    val sunsetDate = dateFormat.parse("${Tools.today()} $sunset")
                    val now = Date()
                    // Both bounds are inclusive, so the exact sunrise and sunset minutes count as
                    // day.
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
        // Collapses the 15-day list from its full height back to five rows over 400 ms, hiding the
        // collapse button at once and fading the expand button in as the list shrinks.
        home15dayListViewStubBinding.see15dayBtn.alpha = 0f
        home15dayListViewStubBinding.see15dayBtn.visible()
        home15dayListViewStubBinding.souqiBtn.gone()

        val haveLiveHeight = resources.getDimension(R.dimen.home_15day_item_height) * 5
        val mustHeight = resources.getDimension(R.dimen.home_15day_item_height) * mForecastList15.size
        val animator = ValueAnimator.ofInt(mustHeight.toInt(), haveLiveHeight.toInt())
        animator.duration = 400
        animator.addUpdateListener { animation: ValueAnimator ->
            val viewGroup =
                home15dayListViewStubBinding.recyclerView15Daylist
            val layoutParams: ViewGroup.LayoutParams = viewGroup.layoutParams
            layoutParams.height = animation.animatedValue as Int
            viewGroup.layoutParams = layoutParams
            // Expand button opacity follows the height: with 60 px rows and 15 days the height
            // runs from 900 to 300; at 600 the ratio is |(600 - 300) / (900 - 300)| = 0.5, so
            // alpha is 0.5, reaching 1 at five rows.
            val currvalue = Math.abs((layoutParams.height - haveLiveHeight) / (mustHeight - haveLiveHeight))
            home15dayListViewStubBinding.see15dayBtn.alpha = 1 - currvalue

        }
        animator.start()
    }
    //15天天气预报数据 list
    private val mForecastList: ArrayList<Weather15DayBean> by lazy { arrayListOf<Weather15DayBean>() }
    // 每日天气适配器
    private var mForecastAdapter3d: Forecast3dAdapter? = null
    /**
     * Days shown in the 15-day chart and list; cleared and rebuilt by show15DayWeatherChange and
     * read by the list binder and by the height calculations for the expand and collapse states.
     */
    private val mForecastList15: ArrayList<Weather15DayBean> by lazy { arrayListOf<Weather15DayBean>() }
    private var mForecastAdapter15d: Forecast15dAdapter? = null

    private var listlistLiveBean: ArrayList<List<LivingBean>> = arrayListOf()
    private var listLiveBean: ArrayList<LivingBean> = arrayListOf() 
 
     
    /**
     * Hours handed to Hour24Adapter through setList; cleared and refilled on each hourly update
     * rather than replaced.
     */
    private var hourlyList: ArrayList<Hourly> = arrayListOf()


    /**
     * Set from the arguments in onCreate; its isFirstCity flag steers the location flow and is
     * cleared once that flow ends. Several reads sit in try blocks, which also absorb the
     * exception Kotlin throws if it was never set.
     */
    private lateinit var mCityInfoBean: CityInfoBean
    private var todayWeather: Daily? = null
  
    private val newsFmTool = NewsFMTool()

    private val newsFMManager = NewsFMManager()
     

    private var lastYYYYMMDD = Tools.today()

    private var weiboDataList: ArrayList<NewsBean> = arrayListOf()

    private var maxWidth: String = ""

    private var isFirstLoad: Boolean = true

    /**
     * Random id assigned to AMapLocationProxyListener.UUID in locationStart; dealLocation reads
     * the area code stored under amap_code plus that id.
     */
    private var uuid: String = UUID.randomUUID().toString()

    /**
     * Poll limit for locationStart: six polls at 500 ms intervals, about three seconds, before the
     * attempt is abandoned.
     */
    private val maxLocationNum = 6

    /**
     * Interval subscription polling for a location result; disposed when dealLocation finds a
     * code, when the poll limit is reached, on a failed LocationResult, and before each restart.
     */
    private var locationTask: Disposable? = null

    /**
     * One poll of the location flow: hands any AMap fix to AMapLocationProxyListener, then reads
     * the area code it stores under amap_code plus the current proxy UUID. With a non-empty code
     * it stops polling, rebuilds a local CityInfoBean from CityUtils.getCurrentLoc, saves it
     * globally and in preferences, swaps it into the stored city list and reloads weather and
     * forty-day data under the new id. An empty code leaves polling running.
     */
    private fun dealLocation(){
       val location =  LocationTool.getaMapLocations()
        var cityId = ""
        if(location != null){
            AMapLocationProxyListener.dealWithReult(location, false)
             cityId = SpManager.getString("amap_code" + AMapLocationProxyListener.UUID, "")
        }


       
        if(cityId.isNotEmpty()){
            locationTask?.dispose()
            // Polling was already disposed above, so when getCurrentLoc returns null this poll
            // ends the attempt without updating anything.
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
                var homeIndex = 0
                // 更新数据库
                val citiesSync = AppRepo.getInstance().citiesSync
                // Replaces the first entry marked local or first city at its original index,
                // carrying over its selected and notify flags and marking the new bean local and
                // not first. The loop breaks right after changing the list it iterates, so the
                // iterator is never advanced past the modification, which a fail-fast list
                // iterator would reject.
                for (city in citiesSync) {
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
                        break
                    }
                }
                try{
                    if(mCityInfoBean.isFirstCity){
                        HomeDataFinishRegister.onHomeDataFinishCallback(currentPage)
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
                // Done before loadDataNew so that load does not find an expiry entry for the new
                // code.
                SpManager.remove("expire_time_data" + cityId)
                mCityId = cityId
                viewModel.loadDataNew(cityId, isLocal)
                fortyDayViewModel.loadCache(mCityId)
            }
        }
    }






    /**
     * Copies the hours into hourlyList and passes it to the adapter together with the current city
     * id; any exception during the update is swallowed.
     */
    private fun show24HourWeatherChange(dhW: HourlyNew) {
        try {
            hourlyList.clear()
            hourlyList.addAll(dhW.hourly)
             
            (forecastHourlyBinding.hourly24Rv.adapter as Hour24Adapter)
                .setCityId(mCityId)
                .setList(hourlyList)


        } catch (e: Exception) {
        }

    }

    /**
     * Reports the 15ybclick event, then opens the detail page for the tapped day after 200 ms.
     */
    private fun onWeather15DayClicked(bean: Weather15DayBean) {
        val date = bean.date
        AliLogEvent.report("15ybclick")
        UI.runOnUIThread({
            WeatherDetailActivity.startActivity(requireContext(), mCityId, date)
        }, 200)
    }


    /**
     * Pull-to-refresh path: drops this city from the home page's code cache, then runs the full
     * loadData, which may start location again.
     */
    private fun onRefresh() {
        mHomeFragment?.removeCacheCityCode(mCityId)
        loadData()
    }

    /**
     * The llSwitch tag holds "1" for chart mode and "2" for list mode, so tapping the mode already
     * active returns at once; the choice is saved per city under 15dayView plus the city id.
     */
    private fun onSwitchToChart(view: View?) {
        if (layoutChartview15dBinding.llSwitch.tag.toString().equals("1")) return
        layoutChartview15dBinding.llSwitch.tag = "1"
        layoutChartview15dBinding.llSwitch.setBackgroundResource(R.drawable.home_15_qushi_btn)
        SpManager.save("15dayView$mCityId", "scrollView")
        layoutChartview15dBinding.horizontalScrollView2.visible()
        layoutChartview15dBinding.stub.gone()
    }


    /**
     * The list view is rebound from the stub and its RecyclerView rebuilt on each switch, which is
     * also what first assigns home15dayListViewStubBinding.
     */
    private fun onSwitchToList(view: View?) {
        if (layoutChartview15dBinding.llSwitch.tag.toString().equals("2")) return
        layoutChartview15dBinding.llSwitch.tag = "2"
        layoutChartview15dBinding.llSwitch.setBackgroundResource(R.drawable.home_15_liebiao_btn)
        SpManager.save("15dayView$mCityId", "listView")
        layoutChartview15dBinding.horizontalScrollView2.visibility = View.GONE
        layoutChartview15dBinding.stub.visible()
        home15dayListViewStubBinding = Home15dayListViewStubBinding.bind(
            layoutChartview15dBinding.stub.findViewById(R.id.home15daylist)
        )
        initHome15dayListRecView()
    }

    // Refresh status codes passed to the home fragment: 1 started, 2 finished, 3 failed
    private fun onLoadStateChanged(state: LoadState) {
        // Mirrors load progress onto the swipe spinner and the home page. On Finish the spinner
        // stops and code 2 is sent only when viewModel.isStopped() is true, so until then the
        // spinner keeps running; the forty-day cache reloads on every Finish.
        when (state) {
            is LoadState.Start -> {
                mHomeFragment?.showRefreshSuccessStatus(mCityId, 1)
                mBinding.swipeLayout.isRefreshing = true
            }
            is LoadState.Finish -> {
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

    /**
     * Fills the almanac card: suit and avoid lists have commas turned into spaces, the lunar text
     * is set in the songti.ttf typeface, and the solar line joins month and day with the weekday
     * from DateFUtils. resp.date must parse as yyyy-MM-dd, or parse throws.
     */
    private fun onLivingIndexResp(resp: WanNianLiResp) {
        livingBindding.rightTV.text = resp.suit.replace(",", " ").toString()
        livingBindding.errTV.text = resp.avoid.replace(",", " ").toString()
        val sdfOne = SimpleDateFormat("MM月dd日")
        val sdf = SimpleDateFormat("yyyy-MM-dd")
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

    /**
     * Keeps a copy of the living indexes, requests the forty-day summary, and passes the bean
     * whose type is exactly the lowercase dressingindex to setTodayLivingOrWeatherDay, the same
     * setter that show15DayWeatherChange feeds with today's day entry.
     */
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
        // Runs only once both the dressing bean and today's day entry are present. Levels 9 to 7
        // pick the cold icon, 6 cool, 5 warm, anything else hot; the text quotes today's minimum
        // for cold levels and the maximum for levels 1 to 4. Example: level 8 with a minimum of 2
        // gives text starting 今天很冷最低气温2°. Level 0 or above 9 gets the hot icon but an empty text.
        if (null != it.livingBean && null != it.weather15DayBean) {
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

            // Overwrites the first held index with the updated bean and redraws the card; when no
            // indexes are held yet nothing is redrawn here.
            if (listLiveBean.size > 0) {
                listLiveBean.set(0, it.livingBean!!)
                initLivesDataView(listLiveBean)
            }
        }
    }

    private fun onSummaryChanged(it: SummaryDataBean) {
        fortyLayoutBindding.weatherChangexx.text = it.heat_msg.toString()
        fortyLayoutBindding.jiangshuiqushi.text = it.rain_msg.toString()
    }

    /**
     * Refills the shared index list in place, notifies its adapter, and rebinds the realtime card
     * click, which opens the detail page with an empty date after 200 ms.
     */
    private fun onRealtimeIndexChanged(it: ArrayList<List<RealWeatherIndexBean>>) {
        realweatherIndexBeanList.clear()
        realweatherIndexBeanList.addAll(it)
        realtimeWeatherBinding.realTimeFutureWeatherDesc.adapter?.notifyDataSetChanged()

        realtimeWeatherBinding.realTimeCard.noDoubleClick {
            UI.runOnUIThread(
                { WeatherDetailActivity.startActivity(requireContext(), mCityId, "") }, 200
            )
        }
    }

    /**
     * Refills in place the list that initWebNews gave to NewsAdapter.
     */
    private fun onWeiboChanged(it: List<NewsBean>) {
        weiboDataList.clear()
        weiboDataList.addAll(it)
    }

    /**
     * A missing tag counts as chart mode, so the first tap switches to the list; afterwards the
     * tag holds whichever drawable the button currently shows.
     */
    private fun onSwitchBtnClick(ivSwitch: View) {
        val host = ivSwitch
        // The tag remembers which icon the switch button currently shows
        val tag = host.getTag(R.id.home15daylist)
        if (tag != null && tag as Int == R.drawable.home_15_liebiao_btn) {
            host.setTag(R.id.home15daylist, R.drawable.home_15_qushi_btn)
            layoutChartview15dBinding.switchBtn.setImageResource(R.drawable.home_15_qushi_btn)

            layoutChartview15dBinding.horizontalScrollView2.visible()
            layoutChartview15dBinding.stub.gone()
        } else {
            host.setTag(R.id.home15daylist, R.drawable.home_15_liebiao_btn)
            layoutChartview15dBinding.switchBtn.setImageResource(R.drawable.home_15_liebiao_btn)

            // The else branch rebinds the list on every switch to it, so the adapter always uses
            // the current mForecastList15 data.
            layoutChartview15dBinding.horizontalScrollView2.visibility = View.GONE
            layoutChartview15dBinding.stub.visible()

            home15dayListViewStubBinding =
                Home15dayListViewStubBinding.bind(layoutChartview15dBinding.stub.findViewById(R.id.home15daylist))
            initHome15dayListRecView()

        }
    }

    /**
     * LEFT shows the chart, RIGHT shows and rebuilds the list; any other value changes nothing.
     */
    private fun onSiduoNengjianduChanged(it: SwitchCardView2.SIDUORNENGJIANDU) {
        if (it == SwitchCardView2.SIDUORNENGJIANDU.LEFT) {
            layoutChartview15dBinding.horizontalScrollView2.visible()

            layoutChartview15dBinding.stub.gone()
        } else if (it == SwitchCardView2.SIDUORNENGJIANDU.RIGHT) {
            layoutChartview15dBinding.horizontalScrollView2.visibility = View.GONE

            layoutChartview15dBinding.stub.visible()

            home15dayListViewStubBinding =
                Home15dayListViewStubBinding.bind(layoutChartview15dBinding.stub.findViewById(R.id.home15daylist))
            initHome15dayListRecView()

        }

    }


    /**
     * Sends the REfresh_notice_date broadcast before drawing the header temperature and the air
     * quality card.
     */
    private fun onRealtimeUpdated(realtime: Realtime) {
        requireContext().sendBroadcast(Intent("REfresh_notice_date"))
        showRealtime(realtime)

        showAirNow(realtime.air_quality)
    }


    /**
     * Builds the 15-day list from mForecastList15 and sizes it: five rows tall while the expand
     * button shows, full length while the collapse button shows. Example: with 60 px rows and 15
     * days the list is 300 px collapsed and 900 px expanded. Each rebuild also re-attaches the
     * expand and collapse handlers.
     */
    private fun initHome15dayListRecView() {
        home15dayListViewStubBinding.recyclerView15Daylist.apply {
            layoutManager = CustomLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            bindData(mForecastList15, R.layout.item_home_15day) { holder, bean, index ->
                val itemBinding = ItemHome15dayBinding.bind(holder.itemView)
                itemBinding.apply {
                    weatherTv.text = WeatherUtil.convertToText(bean.skyCon.value).toString()

                    weatherIcon.setImageResource(
                        IconUtils.getDrawableRes(
                            holder.convertView.context,
                            bean.skyCon.res,
                            R.drawable.icon_100d
                        )
                    )
                    // The AQI value picks an air level resource name; a name with no matching
                    // drawable falls back to icon_100d.
                    val airResText = WeatherUtil.airResText(bean.aqi.avg.chn.toDouble())
                    img.setImageResource(
                        IconUtils.getDrawableRes(
                            holder.convertView.context,
                            airResText,
                            R.drawable.icon_100d
                        )
                    )

                    // Today's row shows a marker, yesterday's row is greyed with an overlay and 14
                    // sp text, and other rows use 15.8 sp. Both branches set colours, sizes and
                    // the overlay because row views are recycled between days.
                    if (bean.whichDay.equals("今天")) {
                        itemBinding.todayImageView.visible()
                    } else {
                        itemBinding.todayImageView.gone()

                    }
                    itemBinding.whichday.text = bean.whichDay

                    // Only the date part before T is formatted.
                    itemBinding.date.text = DateFUtils.getDateMM_spot_dd2(bean.date.split("T")[0])
                    itemBinding.temp.text =
                        bean.temperature.max.toString() + "°/" + bean.temperature.min.toString() + "°"



                    val whichday = bean.whichDay
                    if (whichday.equals("昨天")) {
                        topline.visible()
                        itemBinding.whichday.setTextColor(Color.parseColor("#8D8D8D"))
                        itemBinding.date.setTextColor(Color.parseColor("#A8A8A8"))
                        itemBinding.weatherTv.setTextColor(Color.parseColor("#656565"))
                        itemBinding.temp.setTextColor(Color.parseColor("#6C6C6C"))

                        itemBinding.mengceng.visible()



                        itemBinding.whichday.textSize = 14f
                        itemBinding.weatherTv.textSize = 14f

                        itemBinding.date.textSize = 12f
                        itemBinding.temp.textSize = 14f
                    } else {
                        itemBinding.whichday.textSize = 15.8f
                        itemBinding.weatherTv.textSize = 15.8f

                        itemBinding.date.textSize = 12f
                        itemBinding.temp.textSize = 15.8f

                        itemBinding.mengceng.gone()

                        itemBinding.mengceng.gone()
                        itemBinding.whichday.setTextColor(Color.parseColor("#3F3F3F"))
                        itemBinding.date.setTextColor(Color.parseColor("#686868"))
                        itemBinding.weatherTv.setTextColor(Color.parseColor("#000205"))
                        itemBinding.temp.setTextColor(Color.parseColor("#20272A"))
                    }


                }

                holder.itemView.noDoubleClick(Home15dayItemClickListener(this@WeatherFragment2, bean))

            }
        }
        if (home15dayListViewStubBinding.see15dayBtn.visibility == View.VISIBLE) {
            val listHeight =
                resources.getDimension(R.dimen.home_15day_item_height) * 5
            home15dayListViewStubBinding.recyclerView15Daylist.layoutParams.height =
                listHeight.toInt()
        }

        if (home15dayListViewStubBinding.souqiBtn.visibility == View.VISIBLE) {
            val listHeight =
                resources.getDimension(R.dimen.home_15day_item_height) * mForecastList15.size
            home15dayListViewStubBinding.recyclerView15Daylist.layoutParams.height =
                listHeight.toInt()
        }

        home15dayListViewStubBinding.see15dayBtn.noDoubleClick { openAllHeightAnim() }
        home15dayListViewStubBinding.souqiBtn.noDoubleClick { closeAllHeightAnim() }

    }

    /**
     * Fills the living index card. Types are compared after uppercasing both sides, so
     * dressingindex and DressingIndex both match. Rain gear grades levels 1 to 3 and shows 必须
     * otherwise; ultraviolet grades 1 to 4, else 很强; morning exercise grades 1 to 4, else 不宜;
     * drying and angling show desc unchanged. Each matched cell's parent opens
     * LivingDetailActivity for its bean.
     */
    private fun initLivesDataView(livingList: List<LivingBean?>?) {

        val livesMap: MutableMap<String, Any?> = HashMap()
        livesMap["MorningExerciseIndex"] = livingBindding!!.chenlianTV
        livesMap["RainGearIndex"] = livingBindding!!.daishanTV
        livesMap["UltravioletIndex"] = livingBindding!!.ziwaixianTV
        livesMap["TravelIndex"] = livingBindding!!.lvxingTV
        livesMap["DryingIndex"] = livingBindding!!.liangshai
        livesMap["AnglingIndex"] = livingBindding!!.diaoyuTV

        if (livingList != null) {
            for ((index, bean) in livingList!!.withIndex()) {
                val text: String?
                when (bean?.type?.uppercase()) {

                    "RainGearIndex".uppercase() -> {
                        text = if (bean!!.level == 1) {
                            "不需要"
                        } else if (bean!!.level == 2) {
                            "较需要"
                        } else if (bean!!.level == 3) {
                            "需要"
                        } else {
                            "必须"
                        }
                        livingBindding!!.daishanTV.text = text
                        (livingBindding!!.daishanTV.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), bean)
                        }
                    }

                    "UltravioletIndex".uppercase() -> {
                        text = if (bean!!.level == 1) {
                            "最弱"
                        } else if (bean!!.level == 2) {
                            "弱"
                        } else if (bean!!.level == 3) {
                            "中等"
                        } else if (bean!!.level == 4) {
                            "强"
                        } else {
                            "很强"
                        }
                        livingBindding!!.ziwaixianTV.text = "紫外线" + text
                        (livingBindding!!.ziwaixianTV.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), bean)
                        }
                    }

                    "MorningExerciseIndex".uppercase() -> {
                        text = if (bean!!.level == 1) {
                            "很适宜"
                        } else if (bean.level == 2) {
                            "适宜"
                        } else if (bean.level == 3) {
                            "较适宜"
                        } else if (bean.level == 4) {
                            "较不宜"
                        } else {
                            "不宜"
                        }
                        livingBindding!!.chenlianTV.text = text + "晨练"
                        (livingBindding!!.chenlianTV.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), bean)
                        }
                    }

                    "TravelIndex".uppercase() -> {
                        // Levels 5 and 7 give 比较适宜, 6 gives 适宜, and any level of 4 or less or
                        // above 7 gives 不适宜; for example level 8 shows 不适宜旅游.
                        text = if (bean!!.level > 4) {
                            if (bean.level == 5 || bean.level == 7) {
                                "比较适宜"
                            } else if (bean.level == 6) {
                                "适宜"
                            } else {
                                "不适宜"
                            }
                        } else {
                            "不适宜"
                        }
                        livingBindding!!.lvxingTV.text = text + "旅游"
                        (livingBindding!!.lvxingTV.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), bean)
                        }
                    }

                    "DryingIndex".uppercase() -> {
                        livingBindding!!.liangshai.text = bean!!.desc
                        (livingBindding!!.liangshai.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), bean)
                        }
                    }

                    "AnglingIndex".uppercase() -> {
                        livingBindding!!.diaoyuTV.text = bean!!.desc
                        (livingBindding!!.diaoyuTV.parent as ViewGroup).setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), bean)
                        }
                    }

                    "DressingIndex".uppercase() -> {
                        // The clothing icon changes only after onTodayLivingChanged has assigned
                        // resName; otherwise the previous image stays.
                        bean!!.resName?.let {
                            livingBindding!!.closhImage.setImageDrawable(
                                IconUtils.getIcon(
                                    requireContext(),
                                    bean.resName!!
                                )
                            )
                        }
                        livingBindding!!.clotherLayout.setOnClickListener {
                            LivingDetailActivity.startActivity(requireActivity(), bean)
                        }
                        // The description holds a title line and a detail line separated by "\n"
                        val desc = LiveItemAdapterVersion2.changeDesc(bean)
                        if (!TextUtils.isEmpty(desc)) {
                            val descList = desc!!.split("\n")
                            livingBindding!!.closthTitle.text = descList[0]
                            livingBindding!!.closthDesc.text = descList[1]
                        }
                    }

                }
            }
        }
    }

    private fun initWebNews(view: View) {
        // Binds the news layout from the fragment root and gives NewsAdapter the weiboDataList
        // object, which onWeiboChanged later refills.
        layoutWeiboBinding = LayoutWeiboBinding.bind(mBinding.root)
        layoutWeiboBinding.apply {
            newsRecyclerView.layoutManager = LinearLayoutManager(context)
            newsRecyclerView.adapter = NewsAdapter(weiboDataList)
        }

    }

    /**
     * Fills the header texts and mForecastList, the list the 3-day adapter draws, from the
     * activity-scoped SeizeASeatViewModel, then asks it to load.
     */
    private fun initZhanWeiData() {
        ViewModelProvider(requireActivity()).get(SeizeASeatViewModel::class.java).apply {
            zhanWeiBeanData.observe(this@WeatherFragment2) {
                mBinding.lastRefreshTime.text = it.refreshTime
                mBinding.tvTodayTmp.text = it.temp
                mBinding.tvTodayCond.text = it.weather
                mForecastList.clear()
                mForecastList.addAll(it.daysList)
                mBinding.rvForecast3.adapter?.notifyDataSetChanged()
            }
            loadZhanWei()
        }
    }

    /**
     * Reads the QueryBean cached under now_ plus the city id off the main thread and, if one
     * exists, draws the header, air card, 15-day, 24-hour and 3-day sections from it, fades in the
     * top layout if it is still transparent, stores the icon name under the city's _weatherIcon
     * key and hands the result to the view model for hourly, lives and warnings. A null cache
     * leaves the page unchanged.
     */
    private fun localIOThread() {
        val ref = Ref.LongRef()
        ref.element = System.currentTimeMillis()

        IOThread({ AppRepo.getInstance().getQueryBeanCache("now_" + mCityId)},{ result: QueryBean? ->

            result?.also { bean ->
                if (mBinding.toplayout.alpha == 0f){
                    mBinding.toplayout.animate().setDuration(1000).alpha(1f).start()
                }

                showRealtime(bean.result.realtime)

                //实时天气的空气质量
                showAirNow(bean.result.realtime.air_quality)
                show15DayWeatherChange(bean.result.daily)
                show24HourWeatherChange(bean.result.hourly)
                show3DayWeatherChange(bean.result.daily)
                // 显示刷新时间
                showRefreshTime()
                changeBgfun(bean)
                LogUtil.e("localIOThread  " + (System.currentTimeMillis() - ref.element))
                viewModel.showHourly(bean.result, mCityId, Tools.today())
                SpManager.spSave(mCityId + "_weatherIcon", bean.result.realtime.res.toString())
                WeatherSkyUtils.addQueryBean(mCityId, bean)
                viewModel.showRealTimeLives(bean.result)
                viewModel.showWarings(bean.result)
            }

        }, IgnoreExceptionHandler, NoOpAction)

    }

    /**
     * Routes the location tool through AMapLocationProxyListener under this page's uuid, starts
     * it, then calls dealLocation every 500 ms on the main thread. After six polls polling stops
     * and, for the first city, the first-city flag is cleared and the home page is told the page
     * is ready. The task is also handed to the base fragment's disposables.
     */
    private fun locationStart() {
        val locationTool = LocationTool(AppGlobals.getApplication())
        //开启定位代理
        AMapLocationProxyListener.UUID = uuid
        AMapLocationProxyListener.proxy(locationTool, false)
        LocationTool.start()

        locationTask?.dispose()
        curLoctionNum = 0
        locationTask =
            Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    dealLocation()
                    curLoctionNum++
                    if (curLoctionNum >= maxLocationNum) {
                        locationTask?.dispose()
                        try {
                            if (mCityInfoBean.isFirstCity) {
                                mCityInfoBean.isFirstCity = false
                                HomeDataFinishRegister.onHomeDataFinishCallback(currentPage)
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                },{
                    it.printStackTrace()
                })
        addDisposable(locationTask!!)
    }


    /**
     * Expands the 15-day list from its current height to one row per day over 400 ms while fading
     * the collapse button in. Example: from 300 to 900 px, at 600 the ratio (600 - 300) / (900 -
     * 300) is 0.5, so the button is half opaque.
     */
    private fun openAllHeightAnim() {
        with(home15dayListViewStubBinding){
            souqiBtn.alpha = 0f
            souqiBtn.visible()
            see15dayBtn.gone()
            val starth=recyclerView15Daylist.layoutParams.height
            val endh= resources.getDimension(R.dimen.home_15day_item_height)* mForecastList15.size
            val va =
                ValueAnimator.ofInt(starth, endh.toInt())
            va.duration = 400
            va.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                val lp: ViewGroup.LayoutParams = recyclerView15Daylist.layoutParams
                lp.height = value
                recyclerView15Daylist.layoutParams = lp
                val result: Float = (lp.height.toFloat() - starth) / (endh - starth)
                souqiBtn.alpha = result
            }
            va.start()
        }

    }

    /**
     * Shows the explanation dialog, then asks for fine location. Granting starts location; denial
     * clears the first-city flag, records the doNotAskAgain choice through
     * PublicUtils.updateAlwaysNotAllow, toasts and posts NotAllowLocEvent. For a first city both
     * outcomes tell the home page the page is ready.
     */
    private fun requestPermission() {
        showPermissionReason2()

        XXPermissions.with(getMActivity())
            .permission("android.permission.ACCESS_FINE_LOCATION")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    permissExplainDialog?.dismiss()
                    locationStart()
                    try {
                        if (mCityInfoBean.isFirstCity) {
                            HomeDataFinishRegister.onHomeDataFinishCallback(currentPage)
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                    try {
                        if (mCityInfoBean.isFirstCity) {
                            HomeDataFinishRegister.onHomeDataFinishCallback(currentPage)
                        }
                        mCityInfoBean.isFirstCity = false
                    } catch (e:Exception) {
                        e.printStackTrace()
                    }

                    permissExplainDialog?.dismiss()
                    LogUtils.showLog("---AppClient---", "doNotAskAgain: $doNotAskAgain")
                    PublicUtils.updateAlwaysNotAllow(
                        0,
                        doNotAskAgain
                    )
                    showLocErrorToast()
                    EventBus.getDefault().post(NotAllowLocEvent())
                }
            })
    }

    private var scrollViewDirection = 0//0不动，1上，2下
    private var mPosition = 0
    private var cityInfoBean: CityInfoBean? = null

    /**
     * Rebuilds mForecastList15 from daily.astro, reading the same index from each parallel daily
     * array, so those arrays must be at least as long as astro. Extremes start at -10000 and
     * 100000 so the first day replaces both; maxima 20, 25, 22 and minima 10, 12, 9 give the chart
     * 25 and 9. It also tracks the longest weather text in viewModel.maxLengthWeather.
     */
    private fun show15DayWeatherChange(daily: DailyNew?) {
        daily?.let {
            var tempMax = -10000f
            var tempMin = 100000f
            // The list is cleared first, or repeated calls would append a second copy.
            mForecastList15.clear()
            /********** 15日数据 */
            val dayYesterday = DateFUtils.getDate(-1, "yyyy-MM-dd")
            val dayToday = DateFUtils.getToday()
            val dayTomorrow = DateFUtils.getDate(1, "yyyy-MM-dd")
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

                val weatherText = WeatherUtil.convertToText(skyCon2.value)
                Log.e("TAGXXXD","weatherText.length="+weatherText.length+"  viewModel.maxLengthWeather.length="+viewModel.maxLengthWeather.length)
                if (weatherText.length > viewModel.maxLengthWeather.length) {
                    viewModel.maxLengthWeather = weatherText
                }
                // Dates compare by their yyyy-MM-dd prefix; days other than yesterday, today and
                // tomorrow get the weekday name with 星期 shortened to 周.
                if (sunTime.date.startsWith(dayYesterday)) {
                    weather15DayBean.whichDay="昨天"
                } else if (sunTime.date.startsWith(dayToday)) {
                    weather15DayBean.whichDay="今天"
                } else if (sunTime.date.startsWith(dayTomorrow)) {
                    weather15DayBean.whichDay="明天"
                } else {
                    val strDates: String =
                        DateFUtils.getDateWhichDay(sunTime.date.split("T")[0])
                    weather15DayBean.whichDay = strDates.replace("星期", "周")
                }


                tempMin = min(daily.temperature[i].min.toFloat(), tempMin)
                tempMax = max(daily.temperature[i].max.toFloat(), tempMax)
                mForecastList15.add(weather15DayBean)

                // Today's entry is also passed to setTodayLivingOrWeatherDay, the half that pairs
                // with the dressing index.
                if (sunTime.date.startsWith(dayToday)){
                    viewModel.setTodayLivingOrWeatherDay(weather15DayBean)
                }

            }
            layoutChartview15dBinding.chart15Day.setData(mForecastList15, tempMax, tempMin)
        }
    }


    /**
     * Keeps only the entries dated today or tomorrow in mForecastList, built the same way as the
     * 15-day beans, and notifies the 3-day adapter that holds that list.
     */
    private fun show3DayWeatherChange(daily: DailyNew?) {
        daily?.let {
            val dayToday = DateFUtils.getToday()
            for ((_, sunTime) in daily.astro.withIndex()) {
                sunTime.date.startsWith(dayToday)
            }
        }
        daily?.let {
            // Also cleared before refilling.
            mForecastList.clear()


            val dayToday = Tools.today()
            val dayTomorrow = DateFUtils.getDate(1, "yyyy-MM-dd")

            var tempMax = 0f
            var tempMin = 0f

            for ((i, sunTime) in daily.astro.withIndex()) {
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

            mForecastAdapter3d?.notifyDataSetChanged()
        }

    }

    /**
     * Draws air quality from aqi.chn: WeatherUtil maps it to a level name that selects the leaf
     * icon (name plus _leaf, default best_air_leaf) and the header icon (plus _xl, default
     * good_air_xl), plus level and description texts. Example: a value of 35 shows 空气, its level
     * word and 35. Tapping the card opens the air detail page.
     */
    private fun showAirNow(airNow: RealtimeAirQuality) {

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

    /**
     * Builds Hourly rows for today's hours from apparent_temperature, reading the same index from
     * the skycon, air quality, humidity, pressure and wind arrays. Values are rounded to one
     * decimal and a .0 is dropped, so 23.04 shows as 23 and 23.46 as 23.5. The hour label strips
     * +08:00 and then :00, so 00:00+08:00 becomes 0时.
     */
    private fun showHourly(hourlyNew: HourlyNew) {

        var hourly: Hourly? = null
        var mHourlyList: MutableList<Hourly> = ArrayList()
        val formatDouble = DecimalFormat("0.0")

        var maxTemp = 0
        var minTemp = 0

        for ((index, skyCon) in hourlyNew.apparent_temperature.withIndex()) {
            if (skyCon.datetime.split("T")[0] == Tools.today()) {
                val tmp = formatDouble.format(BigDecimal(skyCon.value))
                val tmps= tmp.replace(".0","")

                // The air level colour is drawn at 0.8 alpha for the fill and full alpha for the
                // line.
                val color = WeatherUtil.airResText(hourlyNew.air_quality.aqi[index].value.chn.toDouble())
                val airColor=  WeatherUtil.getResColor(mActivity,
                color)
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
        // Reset so show15DayWeatherChange measures the longest weather text afresh for this page.
        viewModel.maxLengthWeather=""
    }

    override fun initViewModel() {
    }


    private fun showLocErrorToast(){
        showToast("定位失败，请稍后重试")
    }


    private fun showPermissionReason2() {
        // Kept in permissExplainDialog so the permission callbacks can dismiss it.
        permissExplainDialog =
            PermissExplainDialog(mActivity)
        Tools.showCommonDialog(mActivity, permissExplainDialog!!, true)
    }

    private fun showRefreshTime() {
        // Shows how long ago this city's data was published, from HOME_DATA_LAST_REFRESH_TIME plus
        // the city id; with no stored time the default is now, so zero elapsed time is described.
        val lastUpdateTime =
            SpManager.getLong(
                "HOME_DATA_LAST_REFRESH_TIME" +
                        mCityId,
                System.currentTimeMillis()
            )
        val timeDes = DateUtils.getTimeDescriptionByDate(Date(), Date(lastUpdateTime))
        mBinding.lastRefreshTime.text = timeDes + "发布"
    }

    private fun showTempByUnit() {
        // Needs nowTmp set; the Fahrenheit setting converts it with WeatherUtil.getF and shows °F,
        // any other setting shows the value with a bare degree sign.
        if (ContentUtil.APP_SETTING_UNIT == TempUnit.HUA.tag) {
            val f = WeatherUtil.getF(nowTmp!!)
            mBinding.tvTodayTmp.text = f.toString()
            mBinding.tvUnit.text = "°F"
        } else {
            mBinding.tvTodayTmp.text = nowTmp
            mBinding.tvUnit.text = "°"
        }
    }

    /**
     * 今天天气
     */
    private fun showTodayWeather(queryBean: QueryBean?) {

        // Finds today's index in daily.skycon, scrolls a marquee with today's minimum, maximum and
        // the hourly description, and when both half-day sky arrays exist records the day change
        // with WeatherSkyUtils and shows its text after today's range.
        queryBean?.result?.let { result ->
            var r: Result = result
            //拼接字符串
            val todayStr = DateFUtils.getToday()
            r.daily.skycon.forEachIndexed { index, skycon ->
                if (skycon.date.startsWith(todayStr)) {

                    val builder = StringBuilder()
                    builder.append("今日最低气温").append(r.daily.temperature[index].min).append("°，")
                        .append("最高气温").append(r.daily.temperature[index].max).append("°，")
                        .append(r.hourly.description)
                    mBinding.todayTempMarquee.setTextStr(builder.toString())
                    mBinding.todayTempMarquee.paint.color = Color.WHITE
                    mBinding.todayTempMarquee.startScroll()
                    result.daily.apply {
                        if (skycon_20h_32h != null && skycon_08h_20h != null) {
                            WeatherSkyUtils.weatherChange(
                                mCityId,
                                skycon_08h_20h[index],
                                skycon_20h_32h[index]
                            )
                            var weatherChange =
                                WeatherSkyUtils.getWeatherChange(mCityId, todayStr)
                            weatherChange?.let {
                                mBinding.todayWeather.text = "今天 " + result.daily.temperature[index].min + "~" + result.daily.temperature[index].max + "°" + "  " + weatherChange
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * 预警信息
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showWarnings(warnings: List<Warning>?) {

        // Cleared first so each warnings update replaces the rows instead of adding to them; a
        // null list leaves the area empty.
        mBinding.wainingLayout.removeAllViews()
        warnings?.run {

            for (warning in this) {

                // Each warning gets its own inflated row with a 5 dp top margin, and both its icon
                // and background fall back to bg_trancet_30 when no drawable matches.
                val binding = WarningItemLayoutBinding.inflate(LayoutInflater.from(requireContext()))

                val lp = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.topMargin = DisplayUtil.dp2px(5.0f)
                binding.tvAirCondition.typeface =
                    Typefaces.get(requireContext(), "55-浅粗-内容.ttf")
                // 按预警类型和等级拼出图标与背景的资源名
                val drawableId = "yj_${warning.type}"
                val drawableBgId = "yj_bg_${warning.level}"

                binding.airIconx.setImageResource(
                    IconUtils.getDrawableRes(
                        requireContext(),
                        drawableId,
                        R.drawable.bg_trancet_30
                    )
                )
                binding.tvAirCondition.text = "${warning.title}"
                binding.root.setBackgroundResource(
                    IconUtils.getDrawableRes(
                        requireContext(),
                        drawableBgId,
                        R.drawable.bg_trancet_30
                    )
                )

                mBinding.wainingLayout.addView(binding.root, lp)

                // 点击弹出预警详情
                binding.root.noDoubleClick {
                    AliLogEvent.report("syyjclick")
                    val dialog = AlarmDialog(requireActivity())
                    dialog.setContent(warning.title, warning.text)
                    dialog.show()
                }
            }

        }
    }

    /**
     * 根据定位权限和GPS状态更新定位
     */
    private fun updateLocation() {
        //判断是否已授权
        if (PublicUtils.checkLocationPermission()) {
            //判断系统GPS已开启
            if (PublicUtils.checkGPSOpen()) {
                // Only the permission-and-GPS case starts location here; without permission a
                // prompt appears only when GPS is on, prompting is allowed and always-deny is not
                // recorded. Every other path toasts and posts NotAllowLocEvent.
                locationStart()
            } else {
                showLocErrorToast()
                EventBus.getDefault().post(NotAllowLocEvent())
            }
        } else {
            //还没授权，判断系统GPS是否开启
            if (PublicUtils.checkGPSOpen()) {
                if (PublicUtils.isCanShowLocation()) {
                    //可以弹出提示框---'始终拒绝'选项
                    if (PublicUtils.isAlwaysNotAllow()) {
                        // '始终拒绝'
                        showLocErrorToast()
                        EventBus.getDefault().post(NotAllowLocEvent())
                    } else {
                        // 没有点击 '始终拒绝',弹出系统的权限申请
                        requestPermission()
                    }
                } else {
                    // 不能弹出权限提示框
                    showLocErrorToast()
                    EventBus.getDefault().post(NotAllowLocEvent())
                }
            } else {
                // 没有打开GPS
                showLocErrorToast()
                EventBus.getDefault().post(NotAllowLocEvent())
            }
        }
    }


    /**
     * 切换温度单位
     */
    fun changeUnit() {
        // Called when the unit setting changes and from onResume; skipped until a temperature has
        // been drawn.
        if (nowTmp != null) {
            showTempByUnit()
        }
    }

    /**
     * Wires listeners and observers, relying on initView having bound the sub-layouts and created
     * the view models. realtime feeds the header and air card; weatherNow feeds the 15-day,
     * 24-hour and 3-day sections, refresh time, background and marquee; living, summary, index and
     * news streams fill their cards. It ends by drawing the cached QueryBean through
     * localIOThread.
     */
    override fun initEvent() {
        // Pull-to-refresh drops the home cache entry and reloads this city.
        mBinding.swipeLayout.setOnRefreshListener { onRefresh() }

        // 15-day chart / list switching
        layoutChartview15dBinding.llSwitch.tag = "1"
        layoutChartview15dBinding.liebiao.noDoubleClick { onSwitchToList(it) }
        layoutChartview15dBinding.imageQuxian.noDoubleClick { onSwitchToChart(it) }
        layoutChartview15dBinding.switchBtn.setOnClickListener { onSwitchBtnClick(it) }
        layoutChartview15dBinding.switchBtn2.setOnChangeListener { onSiduoNengjianduChanged(it) }

        /**
         * 生活指数
         */
        livingBindding.liveDesc.noDoubleClick(ShzswnlClickListener)
        mBinding.toplayout.noDoubleClick(TodayDetailClickListener(this))

        //实时观测数据
        viewModel.realtime.observe(this) { onRealtimeUpdated(it) }

        //实时预报数据--今日天气数据
        viewModel.weatherNow.observe(this) {
            show15DayWeatherChange(it.result.daily)
            show24HourWeatherChange(it.result.hourly)
            show3DayWeatherChange(it.result.daily)
            showRefreshTime()
            changeBgfun(it)
            showTodayWeather(it)
        }
        // 24小时天气: the view model posts the hours it builds from the query here, after weatherNow
        viewModel.hourly.observe(this) {
            hourlyList.clear()
            hourlyList.addAll(it)
            (forecastHourlyBinding.hourly24Rv.adapter as Hour24Adapter).setCityId(mCityId).setList(hourlyList)
        }
        //预警数据
        viewModel.warnings.observe(this) { showWarnings(it) }
        viewModel.loadState.observe(this) { onLoadStateChanged(it) }
        viewModel.wanNianLiResp.observe(this) { onLivingIndexResp(it) }

        //生活指数
        livingDetailModel.livinglistData.observe(this) { onLivingBeansChanged(it) }
        viewModel.todayLivingAndWeather15DayBean.observe(this) { onTodayLivingChanged(it) }

        //40天汇总数据
        fortyDayViewModel.summaryDataBean.observe(this) { onSummaryChanged(it) }
        // Living and news loads start only after their observers are registered.
        viewModel.loadLiveData()
        viewModel.loadNewsData()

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
                // attachToRecyclerView installs a fling listener and throws if one is already set,
                // so the snap helper is attached only on the first emission.
                if (realtimeWeatherBinding.realTimeFutureWeatherDesc.onFlingListener == null) {
                    GravitySnapHelper(Gravity.START).attachToRecyclerView(realtimeWeatherBinding.realTimeFutureWeatherDesc)
                }
                onRealtimeIndexChanged(it1)
            }
        }

        //新闻数据
        viewModel.newsData.observe(this) { onWeiboChanged(it) }

        fortyLayoutBindding.fortyCardView.noDoubleClick {
            AliLogEvent.report("40qsclick")
            FrameLayoutActivity.startActivity(requireContext(), FortyDayFragment::class.java)
        }

        /**
         * 几天前到几天后的点点击后,显示对应的数据
         */
        layoutChartview15dBinding.chart15Day.setDayClick { onWeather15DayClicked(it) }

        //农历
        val instance = Calendar.getInstance()
        // Until the almanac response arrives, the card shows the locally computed lunar date and
        // the current time and weekday.
        val solarCalendar = Lunar(instance)
        livingBindding.todayDate.text = solarCalendar.toString()
        livingBindding.todayDateYang.text = "${DateFUtils.getTodayHH_MM()}|${
            DateFUtils.getWeek(
                Date()
            )
        }"

        localIOThread()
    }

    override fun initView(view: View?) {
        // Creates the view models, binds each included layout from the root binding, and sets up
        // the 3-day, news and 24-hour lists. The top layout starts transparent and localIOThread
        // fades it in once cached data draws. The music button broadcasts
        // NotificationReciver_click with the city id and local flag.
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        fortyDayViewModel = ViewModelProvider(this)[FortyDayViewModel::class.java]
        livingDetailModel = ViewModelProvider(this)[LivingDetailModel::class.java]
        mBinding.toplayout.alpha = 0f
        mBinding.playMusic.setTag(R.id.tvWeather, mCityId)
        mBinding.playMusic.noDoubleClick {
            PlayerReciver.setFrImageViewWeakReference(mBinding.playMusic)
            AliLogEvent.report("yybb")
            val intent = Intent("NotificationReciver_click")
            intent.putExtra("cityId", mCityId)
            intent.putExtra("isLocal", isLocal)
            mActivity.sendBroadcast(intent)
        }

        mBinding.tvAirConditionPar.noDoubleClick {
            AliLogEvent.report("sykqzl")
            // Air detail opens only after weatherNow has delivered a value.
            if (viewModel.weatherNow.value != null) {
                AirDetailActivity.startActivity(mActivity, mCityId)
            }
        }
        forecastHourlyBinding = LayoutForecastHourlyVersion3Binding.bind(mBinding.root)
        layoutChartview15dBinding = LayoutChartview15dVersion2Binding.bind(mBinding.root)
        livingBindding = LayoutLivingIndexNewVersion3Binding.bind(mBinding.root)
        realtimeWeatherBinding = LayoutRealtimeWeatherBinding.bind(mBinding.root)
        fortyLayoutBindding = LayoutFortyBinding.bind(mBinding.root)
        layoutAirQuirtyNewBinding = LayoutAirQualityNewBinding.bind(mBinding.root)
        newsFMManager.init(this, mBinding.root.findViewById(R.id.rvNewsTab), mBinding.root.findViewById(R.id.vpNews))
        newsFmTool.init(this, R.id.flNews)
        mForecastAdapter3d =  Forecast3dAdapter(requireContext(),mForecastList,mCityId)
        mBinding.rvForecast3.adapter = mForecastAdapter3d
        val mLayoutManager = LinearLayoutManager(requireContext())
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mBinding.rvForecast3.layoutManager = mLayoutManager
        //40日监听
        fortyLayoutBindding.rainLayout.noDoubleClick {
            FrameLayoutActivity.startActivity(requireContext(),FortyDayFragment::class.java)
        }
        fortyLayoutBindding.temLayout.noDoubleClick {
            FrameLayoutActivity.startActivity(requireContext(),FortyDayFragment::class.java)
        }

        initZhanWeiData()
        initWebNews(mBinding.root)

        // 24小时天气，横向recyclerView
        val mLayoutManager2 = LinearLayoutManager(getActivity())
        mLayoutManager2.orientation = LinearLayoutManager.HORIZONTAL
        forecastHourlyBinding.hourly24Rv.layoutManager = mLayoutManager2
        forecastHourlyBinding.hourly24Rv.adapter =  Hour24Adapter(hourlyList, mCityId)
        // Remove any item decorations already attached before adding the spacing decoration
        val clazz = forecastHourlyBinding.hourly24Rv.javaClass
        // The private decoration list is cleared through reflection, so only
        // Hour24SpaceItemDecoration remains after the add below; a failed cast is logged and
        // ignored.
        val field: Field? = clazz.getDeclaredField("mItemDecorations")
        field?.apply {
            isAccessible = true
            val temp = field[forecastHourlyBinding.hourly24Rv]
            try {
                (temp as ArrayList<*>).clear()
                Log.e("TAGXXX","asdasdasdasdadasdasdasda----------->>>>")
            } catch (e: Exception) {
                Log.e("TAGXXX","asdasdasdasdadasdasdasda----------->>>>222222222222222")
            }
        }
        forecastHourlyBinding.hourly24Rv.addItemDecoration(Hour24SpaceItemDecoration())


        (forecastHourlyBinding.hourly24Rv.adapter as Hour24Adapter).apply {
            // Tapping any hour opens today's detail page for this city.
            setOnClick(object : NoDoubleClick() {
                override fun noDoubleCall(view: View?) {
                    WeatherDetailActivity.startActivity(requireContext(), mCityId, Tools.today())
                }
            })
        }

    }



    /**
     * Requests fresh data and the forty-day cache, then handles location. For the first city, GPS
     * plus permission starts location, an allowed prompt asks for permission, and otherwise the
     * first-city flag is cleared and the home page told the page is ready. Any other local city
     * refreshes location at most once per 1000 * 60 * 5 = 300000 ms.
     */
    override fun loadData() {
        if (!TextUtils.isEmpty(mCityId)) {
            SpManager.save("newUser", false)
        }


        viewModel.loadDataNew(mCityId,isLocal)
        fortyDayViewModel.loadCache(mCityId)
        //如果是第一个城市，需要定位
        if (mCityInfoBean.isFirstCity()) {
            if (PublicUtils.checkGPSOpen()) {
                if (PublicUtils.checkLocationPermission()) {
                    locationStart()
                } else {
                    if (PublicUtils.isCanShowLocation()) {
                        requestPermission()
                    } else {
                        mCityInfoBean.setFirstCity(false)
                        HomeDataFinishRegister.onHomeDataFinishCallback(currentPage)
                    }
                }
            } else {
                mCityInfoBean.setFirstCity(false)
                HomeDataFinishRegister.onHomeDataFinishCallback(currentPage)
            }
        } else {

            //非第一个城市，更新一下定位，并控制更新定位的频率
            if ((isLocal) && (System.currentTimeMillis() - lastUpdateLocTime) >= (1000 * 60 * 5)) {
                lastUpdateLocTime = System.currentTimeMillis()
                updateLocation()
            }
        }


    }

    /**
     * 本地城市距上次定位超过5分钟时重新加载，否则读取缓存
     */
    override fun loadDataCache() {
        // A local city reloads fully only when five minutes have passed since the last location
        // refresh and otherwise does nothing more; other cities read the view model's cache.
        super.loadDataCache()
        if (isLocal) {
            if (((System.currentTimeMillis() - lastUpdateLocTime) >= (1000 * 60 * 5))) {
                loadData()
            }
        } else {
            viewModel.loadCache(mCityId)
        }
    }


    // locationError below is an EventBus subscriber, so the base fragment registers this page.
    override fun isRegisterEventBus(): Boolean = true

    /**
     * Ignores results while the page is paused; a failed result stops polling and shows the
     * location error toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun locationError(resp: LocationResult) {
        if (!isUserVisible) return
        if (!resp.result) {
            locationTask?.dispose()
            showLocErrorToast()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        val createTime = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        // Arguments come from newInstance; because toString is called on a nullable value, a
        // missing city id becomes the text null, and without arguments mCityInfoBean stays unset.
        arguments?.let {
            mCityId = it.getString(PARAM_CITY_ID).toString()
            currentPage = it.getInt(PAGE_POSITION)
            isLocal = it.getBoolean(IS_LOCAL)
            mCityInfoBean = it.getSerializable(CITY_INFO_BEAN) as CityInfoBean
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val createTime = System.currentTimeMillis()
        val view = super.onCreateView(inflater, container, savedInstanceState)
        LogUtil.e("WeatherFragment time onCreateView remove---- ${System.currentTimeMillis() - createTime}")
        return view
    }


    override fun onDestroyView() {
        // Drops the home page reference and detaches the root view from its parent.
        super.onDestroyView()
        mHomeFragment = null
        if (mBinding.root.parent != null) {
            (mBinding.root.parent as ViewGroup).removeView(mBinding.root)
        }
    }



    override fun onPause() {
        super.onPause()
        isUserVisible = false
        mBinding.myNestedScrollView.setVisibleOnWindow(false)
    }


    override fun onResume() {
        // Marks the page visible, re-sends the stored sky code to MainViewModel, re-applies the
        // temperature unit and refresh time, and for page 0 when it is not the first city clears
        // the banner scroll listener after 400 ms.
        super.onResume()
        isUserVisible = true
        mBinding.myNestedScrollView.setCityId(mCityId)
        if (isShowing)
            mBinding.myNestedScrollView.setVisibleOnWindow(true)
        showRefreshTime()
        if (!changeLayout) {
            changeLayout = true
        }

        condCode?.apply {
            LogUtil.d("onResume() set cond code: $this")
            mainViewModel?.setCondCode(this, mCityId)
        }
        changeUnit()

        setViewTime()

        if (this.currentPage == 0  && !mCityInfoBean.isFirstCity()) {
            UI.runOnUIThread({
                mBinding.myNestedScrollView.setOnScrollToBannerListener(null)
                isAddBanner = false
            }, 400L)
        }
    }

    override fun bindView(): FragmentWeatherVersion2Binding {
        return FragmentWeatherVersion2Binding.inflate(layoutInflater)
    }

    override fun onResumeProxy() {
        // Posts the stored background event again so the host background switches to this page's
        // sky and day state, then marks the scroll view visible.
        changeBgEvent?.let { EventBus.getDefault().post(it) }
        mBinding?.apply {
            if (myNestedScrollView != null) {
                myNestedScrollView.setVisibleOnWindow(true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val t = System.currentTimeMillis()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Reloads today's living indexes and almanac on each start; the almanac date is today with
        // dashes removed, so yyyy-MM-dd becomes yyyyMMdd.
        livingDetailModel.loadLivingData(mCityId,Tools.today())
        viewModel.loadWannianli(Tools.today().replace("-","").replace("-",""))
    }

    fun setChangeBgEvent(changeBgEvent: ChangeBgEvent?) {
        this.changeBgEvent = changeBgEvent
    }

    fun setChangeLayout(changeLayout: Boolean) {
        this.changeLayout = changeLayout
    }

    fun setHourlyList(hourlyList: ArrayList<Hourly>) {
        // Replaces the list object; show24HourWeatherChange and the hourly observer pass whatever
        // list this field holds to the adapter on each update.
        this.hourlyList = hourlyList
    }

    fun setLastYYYYMMDD(lastYYYYMMDD: String) {
        this.lastYYYYMMDD = lastYYYYMMDD
    }

    fun setListLiveBean(listLiveBean: ArrayList<LivingBean>) {
        this.listLiveBean = listLiveBean
    }

    fun setListlistLiveBean(listlistLiveBean: ArrayList<List<LivingBean>>) {
        this.listlistLiveBean = listlistLiveBean
    }

    fun setMCityInfoBean(mCityInfoBean: CityInfoBean) {
        this.mCityInfoBean = mCityInfoBean
    }

    fun setMHomeFragment(mHomeFragment: HomeFragment?) {
        this.mHomeFragment = mHomeFragment
    }

    fun setMaxWidth(maxWidth: String) {
        this.maxWidth = maxWidth
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Only the hidden case is forwarded here; becoming visible is handled in onResume and
        // onResumeProxy.
        super.setUserVisibleHint(isVisibleToUser)
        if(!isVisibleToUser){
            mBinding?.myNestedScrollView?.setVisibleOnWindow(isVisibleToUser)
        }
    }

    fun setUuid(uuid: String) {
        this.uuid = uuid
    }

    fun setWeiboDataList(weiboDataList: ArrayList<NewsBean>) {
        this.weiboDataList = weiboDataList
    }

    /**
     * show Notification
     */
    fun showNotice(queryBean: QueryBean) {
        // Initialises the resident notification with its id and 100, then fills a NoticeBean from
        // the realtime data; the temperature is labelled °C here whatever the unit setting.
        NotificationLongTime.singleton.getInstance().init(
            requireActivity(), "resident_notification_id", 100
        )
        val bean = NoticeBean()
        val now = queryBean.result.realtime
        now?.apply {
            bean.apply {
                airTxt = WeatherUtil.airText(now.air_quality.aqi.chn.toDouble())
                weaherIcon = IconUtils.getDrawableRes(
                    requireContext(), now.res, R.drawable.icon_100d
                )
                temp = "${now.temperature}\u00b0C"
                airQuitlyBg =
                    IconUtils.getDrawableRes(
                        requireContext(),
                        WeatherUtil.airResText(now.air_quality.aqi.chn.toDouble()) + "_bg",
                        R.drawable.icon_100d
                    )
                weatherChange = WeatherUtil.convertToText(now.skycon)
            }

            NotificationLongTime.singleton.getInstance().update(bean)
        }
    }
    /**
     * show Realtime
     */
    fun showRealtime(realtime: Realtime) {
        // Stores the sky code and temperature for later redraws; the MainViewModel update is
        // suspended until the fragment is resumed, so a page updated in the background sets the
        // shared sky code only once shown.
        realtime.apply {
            condCode = skycon
            nowTmp = temperature
            lifecycleScope.launchWhenResumed {
                mainViewModel.setCondCode(skycon,mCityId)
            }
            mBinding.tvTodayCond.text = WeatherUtil.convertToText(skycon)
        }
        mBinding.tvUnit.visibility = View.VISIBLE
        showTempByUnit()
    }

    /**
     * show WeatherNow
     */
    @SuppressLint("SetTextI18n")
    fun showWeatherNow(now: Now) {

        // Same flow as showRealtime, taking the code, temperature and text from the Now model.
        condCode = now.icon
        nowTmp = now.temp
        lifecycleScope.launchWhenResumed {
            mainViewModel.setCondCode(now.icon, mCityId)
        }

        mBinding.apply {
            tvTodayCond.text = now.text
        }

        mBinding.tvUnit.visibility = View.VISIBLE
        showTempByUnit()

        val i = Random().nextInt(14)

    }

    private fun setViewTime() {}
}
