package com.fennolio.weather.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.R
import com.fennolio.weather.bean.Hourly
import com.fennolio.weather.bean.HourlyNew
import com.fennolio.weather.bean.LivingBean
import com.fennolio.weather.bean.NewsBean
import com.fennolio.weather.bean.Now
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.bean.Realtime
import com.fennolio.weather.databinding.FragmentWeatherVersion2Binding
import com.fennolio.weather.event.ChangeBgEvent
import com.fennolio.weather.notification.NotificationLongTime
import com.fennolio.weather.ui.activity.vm.LivingDetailModel
import com.fennolio.weather.ui.activity.vm.MainViewModel
import com.fennolio.weather.ui.base.BaseVmFragment
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.jy.common.Tools
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.bean.NoticeBean
import org.greenrobot.eventbus.EventBus
import java.util.Random

@Keep
class WeatherFragment2 :BaseVmFragment<FragmentWeatherVersion2Binding, WeatherViewModel>(){

    private var mHomeFragment: HomeFragment? = null
    private var isLocal = false
    private var nowTmp: String? = null
    private var condCode: String? = null

    lateinit var mCityId:String
    lateinit var mCityInfoBean: CityInfoBean

    /**
     * These lateinit fields are filled only by the setters below. Reading one before its setter
     * runs throws UninitializedPropertyAccessException.
     */
    private lateinit var uuid:String
    private lateinit var livingDetailModel: LivingDetailModel
    private lateinit var mainViewModel: MainViewModel
    private lateinit var maxWidth: String
    private lateinit var lastYYYYMMDD: String
    private lateinit var hourlyList: ArrayList<Hourly>
    private lateinit var weiboDataList: ArrayList<NewsBean>
    private lateinit var listLiveBean: ArrayList<LivingBean>
    private lateinit var listlistLiveBean: ArrayList<List<LivingBean>>

    private lateinit var PAGE_POSITION: String
    private lateinit var PARAM_CITY_ID: String
    private lateinit var CITY_INFO_BEAN: String
    private lateinit var IS_LOCAL: String

    private var changeBgEvent: ChangeBgEvent? = null
    private var changeLayout: Boolean = false

    override fun bindView(): FragmentWeatherVersion2Binding {
        return FragmentWeatherVersion2Binding.inflate(layoutInflater)
    }

    override fun onResumeProxy() {
        // The stored background event is posted again each time this page resumes, so the shared
        // background follows whichever page is in front. Nothing is posted until setChangeBgEvent
        // has supplied one.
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
        livingDetailModel.loadLivingData(mCityId,Tools.today())
        // String.replace swaps every match, so the dashes in today's date are gone after the first
        // call and the key holds only the remaining characters.
        viewModel.loadWannianli(Tools.today().replace("-","").replace("-",""))
    }

    fun setChangeBgEvent(changeBgEvent: ChangeBgEvent?) {
        this.changeBgEvent = changeBgEvent
    }

    fun setChangeLayout(changeLayout: Boolean) {
        this.changeLayout = changeLayout
    }

    fun setHourlyList(hourlyList: ArrayList<Hourly>) {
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
        super.setUserVisibleHint(isVisibleToUser)
        // Only hiding is passed on to the scroll view here; it is marked visible again in
        // onResumeProxy.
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
        // init runs on every call, before update.
        NotificationLongTime.abt.getInstance().init(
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
                // For example, a temperature of 21 gives "21°C".
                temp = "${now.temperature}\u00b0C"
                airQuitlyBg =
                    IconUtils.getDrawableRes(
                        requireContext(),
                        WeatherUtil.airResText(now.air_quality.aqi.chn.toDouble()) + "_bg",
                        R.drawable.icon_100d
                    )
                weatherChange = WeatherUtil.convertToText(now.skycon)
            }

            NotificationLongTime.abt.getInstance().update(bean)
        }
    }
    /**
     * show Realtime
     */
    fun showRealtime(realtime: Realtime) {
        realtime.apply {
            condCode = skycon
            nowTmp = temperature
            // launchWhenResumed holds the call until the fragment is resumed, so a page filled in
            // the background does not push its condition code early.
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

        // The realtime and now paths write the same fields, so the last reading to arrive decides
        // the shown condition and temperature.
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

    private fun show24HourWeatherChange(hourly: HourlyNew) {}

    companion object {
        @JvmStatic
        fun newInstance(
            param1: String,
            postion: Int,
            isLocal: Boolean,
            bean: CityInfoBean
        ): WeatherFragment2 {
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
}
