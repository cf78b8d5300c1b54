package com.fennolio.weather.ui.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennolio.lib.ext.IOThread
import com.fennolio.weather.R
import com.fennolio.weather.adapter.NewsAdapter
import com.fennolio.weather.bean.NewsBean
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.databinding.FragmentWeatherVersion2Binding
import com.fennolio.weather.databinding.Home15dayListViewStubBinding
import com.fennolio.weather.databinding.LayoutWeiboBinding
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.ui.base.BaseVmFragment
import com.fennolio.weather.ui.fragment.vm.SeizeASeatViewModel
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.utils.HomeDataFinishRegister
import com.fennolio.weather.utils.WeatherSkyUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jy.common.Tools
import com.jy.common.ext.gone
import com.jy.common.ext.visible
import com.jy.common.location.LocationTool
import com.jy.utils.AppGlobals
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.LogUtils
import com.wsj.commonlib.utils.LogUtil
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.dialog.PermissExplainDialog
import com.zd.kltq.event.NotAllowLocEvent
import com.zd.kltq.ui.AMapLocationProxyListener
import com.zd.kltq.utils.PublicUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

@Keep
class WeatherFragment2: BaseVmFragment<FragmentWeatherVersion2Binding, WeatherViewModel>() {

    private var uuid: String
    private var curLoctionNum: Int = 0
    private val maxLocationNum: Int
    private var locationTask: Disposable? = null
    private var mCityId: String
    private var currentPage: Int = 0
    private var permissExplainDialog: PermissExplainDialog? = null
    private lateinit var layoutWeiboBinding: LayoutWeiboBinding
    private lateinit var home15dayListViewStubBinding: Home15dayListViewStubBinding
    private var weiboDataList: ArrayList<NewsBean>

    private fun initWebNews(view: View) {
        layoutWeiboBinding = LayoutWeiboBinding.bind(mBinding.root)
        layoutWeiboBinding.apply {
            newsRecyclerView.layoutManager = LinearLayoutManager(context)
            newsRecyclerView.adapter = NewsAdapter(weiboDataList)
        }

    }

    private fun initZhanWeiData() {
        // Activity-scoped, so the same placeholder data is shared by fragments of this activity;
        // the observer is attached before loading starts.
        ViewModelProvider(requireActivity()).get(SeizeASeatViewModel::class.java).apply {
            zhanWeiBeanData.observe(this@WeatherFragment2) {
                mBinding.lastRefreshTime.text = it.refreshTime
                mBinding.tvTodayTmp.text = it.temp
                mBinding.tvTodayCond.text = it.weather
                // The forecast list is replaced as a whole, so the adapter is told the full data
                // set changed.
                mForecastList.clear()
                mForecastList.addAll(it.daysList)
                mBinding.rvForecast3.adapter?.notifyDataSetChanged()
            }
            loadZhanWei()
        }
    }
    companion object {
        /**
         * @param param1: 城市id
         * @param postion: 第几个城市
         */
        @JvmStatic
        fun newInstance(param1: String, postion: Int, isLocal: Boolean,bean: CityInfoBean): WeatherFragment2 {
            // City id, page position, local flag and city bean travel in the arguments bundle.
            val fragment = WeatherFragment2()
            val args = Bundle()
            args.putString(fragment.PARAM_CITY_ID, param1)
            args.putInt(fragment.PAGE_POSITION, postion)
            args.putBoolean(fragment.IS_LOCAL, isLocal)
            args.putSerializable(fragment.CITY_INFO_BEAN, bean)
            fragment.arguments = args
            return fragment
        }
    }

    private fun localIOThread() {
        // Start time is held in a LongRef so the result lambda can log the elapsed milliseconds.
        val ref = Ref.LongRef()
        ref.element = System.currentTimeMillis()

        // Reads the cached query under "now_" plus the city id off the main thread; a null result
        // leaves every view as it was.
        IOThread({ AppRepo.getInstance().getQueryBeanCache("now_" + mCityId)},{ result: QueryBean? ->

            result?.also { bean ->
                if ((mBinding as FragmentWeatherVersion2Binding).toplayout.alpha == 0f){
                    (mBinding as FragmentWeatherVersion2Binding).toplayout.animate().setDuration(1000).alpha(1f).start()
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
                // The realtime icon is kept as a string under "<cityId>_weatherIcon".
                SpManager.spSave(mCityId + "_weatherIcon", bean.result.realtime.res.toString())
                WeatherSkyUtils.addQueryBean(mCityId, bean)
                viewModel.showRealTimeLives(bean.result)
                viewModel.showWarings(bean.result)
            }

        },{
        },{
        })

    }

    private fun locationStart() {
        val locationTool = LocationTool(AppGlobals.getApplication())
        //开启定位代理
        AMapLocationProxyListener.UUID = uuid
        AMapLocationProxyListener.proxy(locationTool, false)
        LocationTool.start()

        // Any earlier polling task is disposed first so repeated calls never leave two tickers
        // running.
        locationTask?.dispose()
        locationTask =
            Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    dealLocation()
                    curLoctionNum++
                    if (curLoctionNum >= maxLocationNum) {
                        locationTask?.dispose()
                        try {
                            // isFirstCity is cleared before the callback so this path reports home
                            // data finished at most once.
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


    private fun openAllHeightAnim() {
        with(home15dayListViewStubBinding){
            // The collapse button starts transparent and fades in as the list opens, while the
            // see-15-days button is hidden at once.
            souqiBtn.alpha = 0f
            souqiBtn.visible()
            see15dayBtn.gone()
            val starth=recyclerView15Daylist.layoutParams.height
            // Target height is item height times row count, e.g. 15 rows at 48 px each gives 720
            // px, so every row shows without scrolling.
            val endh= resources.getDimension(R.dimen.home_15day_item_height)* mForecastList15.size
            val va =
                ValueAnimator.ofInt(starth, endh.toInt())
            va.duration = 400
            va.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                val lp: ViewGroup.LayoutParams = recyclerView15Daylist.layoutParams
                lp.height = value
                recyclerView15Daylist.layoutParams = lp
                // Button alpha follows how far the height has grown, e.g. from 200 to 600 px at
                // 400 px gives (400-200)/(600-200) = 0.5.
                val result: Float = (lp.height.toFloat() - starth) / (endh - starth)
                souqiBtn.alpha = result
            }
            va.start()
        }

    }

    private fun requestPermission() {
        // The explanation dialog is shown before the system request and dismissed on both grant
        // and denial.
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
                    // On denial the first city still reports home data finished, then isFirstCity
                    // is cleared so it is not reported again.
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
                    // Stores the denial together with the doNotAskAgain flag.
                    PublicUtils.updateAlwaysNotAllow(
                        0,
                        doNotAskAgain
                    )
                    showLocErrorToast()
                    // Lets other subscribers react to location being refused.
                    EventBus.getDefault().post(NotAllowLocEvent())
                }
            })
    }

}
