package com.fennolio.weather.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennolio.weather.R
import com.fennolio.weather.adapter.Forecast3dAdapter
import com.fennolio.weather.adapter.Hour24Adapter
import com.fennolio.weather.bean.Hourly
import com.fennolio.weather.databinding.FragmentWeatherVersion2Binding
import com.fennolio.weather.databinding.LayoutAirQualityNewBinding
import com.fennolio.weather.databinding.LayoutChartview15dVersion2Binding
import com.fennolio.weather.databinding.LayoutForecastHourlyVersion3Binding
import com.fennolio.weather.databinding.LayoutFortyBinding
import com.fennolio.weather.databinding.LayoutLivingIndexNewVersion3Binding
import com.fennolio.weather.databinding.LayoutRealtimeWeatherBinding
import com.fennolio.weather.event.LocationResult
import com.fennolio.weather.ui.activity.AirDetailActivity
import com.fennolio.weather.ui.activity.FrameLayoutActivity
import com.fennolio.weather.ui.activity.WeatherDetailActivity
import com.fennolio.weather.ui.activity.vm.LivingDetailModel
import com.fennolio.weather.ui.activity.vm.MainViewModel
import com.fennolio.weather.ui.base.BaseVmFragment
import com.fennolio.weather.ui.fragment.vm.FortyDayViewModel
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.ui.reciver.PlayerReciver
import com.fennolio.weather.utils.AliLogEvent
import com.fennolio.weather.utils.HomeDataFinishRegister
import com.fennolio.weather.view.Hour24SpaceItemDecoration
import com.jy.common.Tools
import com.jy.common.ext.noDoubleClick
import com.jy.utils.cache.SpManager
import com.jy.utils.call.NoDoubleClick
import com.jy.utils.utils.UI
import com.wsj.commonlib.utils.LogUtil
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.utils.PublicUtils
import io.reactivex.disposables.Disposable
import java.lang.reflect.Field
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class WeatherFragment2 : BaseVmFragment<FragmentWeatherVersion2Binding, WeatherViewModel>() {
    // Argument keys for the fragment's bundle
    private val PARAM_CITY_ID = "param_city_id"
    private val PAGE_POSITION = "page_position"
    private val IS_LOCAL = "is_local"
    private val CITY_INFO_BEAN = "city_info_bean"


    var mCityId: String = ""
    /**
     * 当前fragment对应的fragment下标
     */
    private var currentPage = 0
    private var mHomeFragment: HomeFragment? = null
    private var isLocal: Boolean = false

    private lateinit var mainViewModel: MainViewModel
    private var changeLayout: Boolean = false

    private lateinit var layoutChartview15dBinding: LayoutChartview15dVersion2Binding
    private lateinit var livingBindding:LayoutLivingIndexNewVersion3Binding
    private lateinit var realtimeWeatherBinding: LayoutRealtimeWeatherBinding
    private lateinit var fortyLayoutBindding: LayoutFortyBinding
    private lateinit var layoutAirQuirtyNewBinding: LayoutAirQualityNewBinding
    private lateinit var forecastHourlyBinding: LayoutForecastHourlyVersion3Binding


    private var mForecastAdapter3d: Forecast3dAdapter? = null

    private var hourlyList: ArrayList<Hourly> = ArrayList()
    private var lastUpdateLocTime = 0L
    private var condCode: String? = null

    private lateinit var fortyDayViewModel: FortyDayViewModel
    private lateinit var livingDetailModel: LivingDetailModel

    override fun initView(view: View?) {
        // MainViewModel is scoped to the activity and shared by every city page; the other two
        // view models belong to this fragment alone.
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        fortyDayViewModel = ViewModelProvider(this)[FortyDayViewModel::class.java]
        livingDetailModel = ViewModelProvider(this)[LivingDetailModel::class.java]
        mBinding.toplayout.alpha = 0f
        // The city id is kept as a view tag under the R.id.tvWeather key.
        mBinding.playMusic.setTag(R.id.tvWeather, mCityId)
        mBinding.playMusic.noDoubleClick {
            // The receiver gets a weak reference to the button, so it does not keep this
            // fragment's view alive.
            PlayerReciver.setFrImageViewWeakReference(mBinding.playMusic)
            AliLogEvent.report("yybb")
            val intent = Intent("NotificationReciver_click")
            intent.putExtra("cityId", mCityId)
            intent.putExtra("isLocal", isLocal)
            mActivity.sendBroadcast(intent)
        }

        mBinding.tvAirConditionPar.noDoubleClick {
            AliLogEvent.report("sykqzl")
            // Air detail opens only once realtime weather has been loaded.
            if (viewModel.weatherNow.value != null) {
                AirDetailActivity.startActivity(mActivity, mCityId)
            }
        }
        // The included layouts share the fragment's root, so each binding looks up its views under
        // mBinding.root.
        forecastHourlyBinding = LayoutForecastHourlyVersion3Binding.bind(mBinding.root)
        layoutChartview15dBinding = LayoutChartview15dVersion2Binding.bind(mBinding.root)
        livingBindding = LayoutLivingIndexNewVersion3Binding.bind(mBinding.root)
        realtimeWeatherBinding = LayoutRealtimeWeatherBinding.bind(mBinding.root)
        fortyLayoutBindding = LayoutFortyBinding.bind(mBinding.root)
        layoutAirQuirtyNewBinding = LayoutAirQualityNewBinding.bind(mBinding.root)
        // The adapter takes mCityId, which onCreate has already read from the arguments.
        mForecastAdapter3d =  Forecast3dAdapter(requireContext(),getMForecastList(),mCityId)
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

        // 24小时天气，横向recyclerView
        val mLayoutManager2 = LinearLayoutManager(getActivity())
        mLayoutManager2.orientation = LinearLayoutManager.HORIZONTAL
        forecastHourlyBinding.hourly24Rv.layoutManager = mLayoutManager2
        forecastHourlyBinding.hourly24Rv.adapter =  Hour24Adapter(hourlyList, mCityId)
        // Remove any item decorations already attached before adding the spacing decoration
        val clazz = forecastHourlyBinding.hourly24Rv.javaClass
        // The spacing decoration is added after a reflective clear of the RecyclerView's
        // decoration list, so a second run of initView on the same view leaves one
        // Hour24SpaceItemDecoration instead of stacking spacing. If the field value is not an
        // ArrayList, the cast fails and is only logged, and the decoration is still added.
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
            setOnClick(object : NoDoubleClick() {
                override fun noDoubleCall(view: View?) {
                    WeatherDetailActivity.startActivity(requireContext(), mCityId, Tools.today())
                }
            })
        }

    }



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
        super.loadDataCache()
        // For a local city, nothing beyond super.loadDataCache runs here within 5 minutes of the
        // last location update.
        if (isLocal) {
            if (((System.currentTimeMillis() - lastUpdateLocTime) >= (1000 * 60 * 5))) {
                loadData()
            }
        } else {
            viewModel.loadCache(mCityId)
        }
    }


    private var locationTask: Disposable? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun locationError(resp: LocationResult) {
        // Results are ignored unless the page is resumed, since isUserVisible is true only between
        // onResume and onPause.
        if (!isUserVisible) return
        if (!resp.result) {
            // A failed location cancels the pending location task before the error toast is shown.
            locationTask?.dispose()
            showLocErrorToast()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        val createTime = System.currentTimeMillis()
        super.onCreate(savedInstanceState)
        arguments?.let {
            // toString() turns a missing id into the text "null" rather than an empty string.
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
        super.onDestroyView()
        mHomeFragment = null
        // The root is detached from its container; adding a view that still has a parent to
        // another parent throws IllegalStateException.
        if (mBinding.root.parent != null) {
            (mBinding.root.parent as ViewGroup).removeView(mBinding.root)
        }
    }



    override fun onPause() {
        super.onPause()
        isUserVisible = false
        mBinding.myNestedScrollView.setVisibleOnWindow(false)
    }

    private var isUserVisible = false

    override fun onResume() {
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
            // The weather code goes to the activity-wide view model, so the shared UI shows this
            // page's condition when the page comes back.
            mainViewModel?.setCondCode(this, mCityId)
        }
        changeUnit()

        setViewTime()

        // On the first page, when it is not the locating city, the banner scroll listener is
        // cleared after 400 ms.
        if (this.currentPage == 0  && !mCityInfoBean.isFirstCity()) {
            UI.runOnUIThread({
                mBinding.myNestedScrollView.setOnScrollToBannerListener(null)
                isAddBanner = false
            }, 400L)
        }
    }

    /**
     * The bundle keys are instance properties, so they are read through the new fragment; their
     * values are the same for every instance.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, postion: Int, isLocal: Boolean, bean: CityInfoBean): WeatherFragment2 {
            val fragment = WeatherFragment2()
            val bundle = Bundle()
            bundle.putString(fragment.PARAM_CITY_ID, param1)
            bundle.putInt(fragment.PAGE_POSITION, postion)
            bundle.putBoolean(fragment.IS_LOCAL, isLocal)
            bundle.putSerializable(fragment.CITY_INFO_BEAN, bean)
            fragment.arguments = bundle
            return fragment
        }
    }


}
