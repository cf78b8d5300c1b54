/*
 * Runs the home screen: a ViewPager with one WeatherFragment2 page per saved city, a title bar
 * with the city name, page dots, a load-status hint and a top ad, and a weather background that
 * crossfades when conditions change. City data arrives through viewModel.mCities and is copied
 * into cityList, and showCity rebuilds the dots and pages from it. Page selection writes the
 * selected flag and the current city id back through AppRepo and SpManager. mCurIndex indexes
 * cityList, fragments and the llRound children together, so all three must stay the same length.
 * Phone-state and notification prompts start once HomeDataFinishRegister reports type 0, and Rx
 * timers poll the location status and broadcast a notice refresh every 10 seconds.
 */
package com.fennolio.weather.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.metrics.performance.JankStats
import androidx.viewpager.widget.ViewPager
import com.fennolio.lib.EffectUtil
import com.fennolio.lib.extension.expand
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.SpUtil
import com.fennolio.weather.MyApp
import com.fennolio.weather.R
import com.fennolio.weather.adapter.ViewPagerAdapter
import com.fennolio.weather.bean.HomeBgCityCodeAndSkyConBean
import com.fennolio.weather.bean.TempUnit
import com.fennolio.weather.databinding.ActivityMainBinding
import com.fennolio.weather.databinding.LayoutHomeTitleBinding
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.dialog.NoticePermissTipsDialog2
import com.fennolio.weather.dialog.PhoneStatePermissExplainDialog
import com.fennolio.weather.dialog.ShareDialog
import com.fennolio.weather.dialog.UpgradeDialog
import com.fennolio.weather.event.ChangeBgEvent
import com.fennolio.weather.ui.activity.vm.LoginViewModel
import com.fennolio.weather.ui.activity.vm.MainViewModel
import com.fennolio.weather.ui.base.BaseVmFragment
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel
import com.fennolio.weather.ui.reciver.PlayerReciver
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.ContentUtil
import com.fennolio.weather.utils.HomeDataFinishRegister
import com.fennolio.weather.utils.NotificationPermissUtil
import com.fennolio.weather.utils.PermissRegister
import com.fennolio.weather.utils.TencentUtil
import com.fennolio.weather.view.nested.HomeScrollManager
import com.jy.common.Tools
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.visible
import com.jy.utils.AppGlobals
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.LogUtils
import com.jy.utils.utils.UI
import com.permissionx.guolindev.PermissionX
import com.wsj.commonlib.utils.DisplayUtil
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.event.NotAllowLocEvent
import com.zd.kltq.ui.AddAndSearchCityActivity
import com.zd.kltq.ui.ManagerActivity
import com.zd.kltq.utils.PublicUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class HomeFragment : BaseVmFragment<ActivityMainBinding, MainViewModel>(), PermissRegister.PermissCallBack,
    HomeDataFinishRegister.HomeDataFinishCallBack {

    /**
     * Page list handed to ViewPagerAdapter; showCity clears and refills it in cityList order, so
     * fragments[i] is always the page for cityList[i].
     */
    private val fragments: MutableList<Fragment> by lazy { ArrayList() }

    override fun bindView(): ActivityMainBinding {
         return ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Counts ticks of timerDismissDialog across calls; the explain dialog is dismissed only while
     * this is 10 or less.
     */
    var index = 0

    @SuppressLint("CheckResult")
    private fun delayShowDialog() {
        disposable?.dispose()
        disposable = Observable.timer(600, TimeUnit.MILLISECONDS,).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Tools.showCommonDialog(this.requireActivity(), phoneStatePermissExplainDialog!!)
            },{

            })
        addDisposable(disposable!!)
    }

    private fun havePermiss(): Boolean {
        return PermissionX.isGranted(AppGlobals.getApplication(), android.Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * The request array always holds exactly READ_PHONE_STATE. Request code 1 is the code
     * onRequestPermissionsResult handles.
     */
    private fun showPermissionRequest(permisss: ArrayList<String>) {
        val permiss = Array<String>(1) { "" }
        for (i in 0..permiss.size - 1) {
            permiss[i] = android.Manifest.permission.READ_PHONE_STATE
        }
        ActivityCompat.requestPermissions(this.requireActivity(), permiss, 1)
    }

    fun havePhoneStatePermiss(): Boolean {
        return PermissionX.isGranted(AppGlobals.getApplication(), android.Manifest.permission.READ_PHONE_STATE)
    }

    /**
     * Gated by a SpManager flag whose key includes today's date and defaults to true. If phone
     * state is not granted and PublicUtils allows device info, it creates the explain dialog,
     * schedules it, registers for permission callbacks and fires the system request. The null
     * check stops a second request from the same fragment instance. Otherwise it goes straight to
     * the notification prompt.
     */
    fun showPermiss() {
        val isNeedRequestPermiss = SpManager.getBoolean("phone_state_permiss_flag" + Tools.today(), true)
        if (isNeedRequestPermiss) {
            val permissions = ArrayList<String>()
            permissions.add(android.Manifest.permission.READ_PHONE_STATE)
            if (!havePermiss() && PublicUtils.isCanShowDeviceInfo()) {
                if (phoneStatePermissExplainDialog == null) {
                    phoneStatePermissExplainDialog = PhoneStatePermissExplainDialog(mActivity)
                    delayShowDialog()
                    PermissRegister.register(this)
                    showPermissionRequest(permissions)
                }
            } else {
                showNoticePermiss()
            }
        }
    }

    /**
     * The flag key includes today's date and is set to false before scheduling, so this prompt is
     * scheduled at most once per day and only while notifications are off. The first attempt runs
     * after 100 ms. The callback re-posts message 123 every 500 ms until the fragment is added,
     * then shows the tips dialog.
     */
    fun showNoticePermiss() {
        val requestNoticePermissTime = Tools.today()
        if (SpManager.getBoolean("notice_permiss_flag" + requestNoticePermissTime, true) && !NotificationPermissUtil.isNotifyEnabled(AppGlobals.getApplication())) {
            SpManager.save("notice_permiss_flag" + requestNoticePermissTime, false)
            checkHandler = CheckHandler()
            checkHandler!!.setDisPatchCallBack {
                if (this@HomeFragment.isAdded) {
                    Tools.showCommonDialog(AppGlobals.getApplication(),
                        NoticePermissTipsDialog2(this@HomeFragment.requireActivity()))
                } else {
                    checkHandler?.sendEmptyMessageDelayed(123, 500)
                }
            }
            checkHandler?.sendEmptyMessageDelayed(123, 100)
        }
    }

    override fun onResume() {
        super.onResume()
        HomeScrollManager.register(mBinding.root)
        // CITY_CHANGE means the saved list was edited elsewhere, so the list is reloaded and the
        // flag is reset. Otherwise, a pending MyApp.selectPostion is applied 300 ms later without
        // animation, only when it is within the adapter count. It is then reset to -1 so it takes
        // effect once.
        if (ContentUtil.CITY_CHANGE) {
            viewModel.getCities()
            ContentUtil.CITY_CHANGE = false
        } else if (MyApp.selectPostion != -1) {
            UI.runOnUIThread({
                val mCurIndex = mBinding.viewPager.currentItem
                if (mCurIndex != MyApp.selectPostion) {
                    if (mBinding.viewPager.adapter != null) {
                        if (mBinding.viewPager.adapter!!.count - 1 >= MyApp.selectPostion) {
                            mBinding.viewPager.setCurrentItem(MyApp.selectPostion, false)
                        }
                    }
                }
                MyApp.selectPostion = -1
            }, 300)
        }
        // Configures the top ad slot and starts its timed load; onPause turns lastVisibleState off
        // and cancels it.
        homeTitlBinding.adFramTop.adType = 1
        homeTitlBinding.adFramTop.adPostion = "datuline_dingbu"
        homeTitlBinding.adFramTop.lastVisibleState = true
        homeTitlBinding.adFramTop.loadDatuForTimer()
        // onPause unregisters this fragment, so it must be registered again here. The guard avoids
        // EventBus rejecting a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Restarts the effect animation that changeBg and onDestroy stop.
        val ivEffect = mBinding.ivEffect.drawable
        if (ivEffect is Animatable) {
            ivEffect.start()
        }
        // Registering here lets onHomeDataFinishCallback start the permission prompts. The
        // location status check is then scheduled 600 ms out.
        HomeDataFinishRegister.register(this)
        refreshLocStatusTask()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                // Order matters: the pending show is cancelled first, then any dialog already
                // showing is dismissed. The notification prompt follows 2 s later, and its
                // exceptions are only logged.
                cancleShowDialog()
                timerDismissDialog()
                addDisposable(PublicUtils.delayTask({
                    try {
                        showNoticePermiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 2000))
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun timerDismissDialog() {
        disposableDiaolog?.dispose()
        disposableDiaolog = Observable.interval(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
            index++
            if (index > 10) {
                disposableDiaolog?.dispose()
            }else {
                phoneStatePermissExplainDialog?.dismiss()
            }
        }, {

        })
    }

    private fun cancleShowDialog() {
        disposable?.dispose()
    }

    /**
     * Timer of delayShowDialog; cancleShowDialog disposes it.
     */
    var disposable: Disposable? = null

    /**
     * Dismiss loop of timerDismissDialog.
     */
    var disposableDiaolog:Disposable? = null

    /**
     * 10-second broadcast loop started in initView and disposed in onDestroyView.
     */
    private var mRefreshNoticeTask: Disposable? = null
    var phoneStatePermissExplainDialog: PhoneStatePermissExplainDialog? = null

    var checkHandler: CheckHandler? = null

    /**
     * Bound in initView from rvTitleLayout. Any use before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var homeTitlBinding: LayoutHomeTitleBinding

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        // After this, the main-thread subscribers notAllowLocEvent and changeBg(ChangeBgEvent)
        // only receive events while the fragment is resumed.
        EventBus.getDefault().unregister(this)
        homeTitlBinding.adFramTop.lastVisibleState = false
        homeTitlBinding.adFramTop.cancleAddAdView()
    }

    /**
     * Last bean applied by changeBg, compared with == (the bean's equals) to skip repeats. It
     * holds the same object whose skyCode changeBg then rewrites.
     */
    var currentCode:HomeBgCityCodeAndSkyConBean? = null

    fun initView() {
        // The title binding must be bound first, because the listener, clicks and status code
        // below all read it.
        homeTitlBinding = LayoutHomeTitleBinding.bind(mBinding.rvTitleLayout)
        val textScrollView = homeTitlBinding.textScrollView
        PlayerReciver.register(textScrollView, homeTitlBinding.playIcon)
        weatherViewModel = ViewModelProvider(this)[WeatherViewModel::class.java]
        // The adapter starts with an empty fragments list; showCity later replaces it with a
        // filled one.
        mBinding.viewPager.adapter = ViewPagerAdapter(childFragmentManager, fragments)
        // Keeps up to three pages on each side of the current one alive.
        mBinding.viewPager.offscreenPageLimit = 3
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                UI.runOnUIThread({
                    HomeScrollManager.clearViewState(homeTitlBinding.rvTitle)
                },400)
                // Moves the selected flag to the new page and saves the whole list with
                // addCitySync.
                for (bean in cityList) {
                    bean.isSelected = false
                }
                cityList[position].isSelected = true
                AppRepo.getInstance().addCitySync(cityList)
                homeTitlBinding.ivLoc.visibility = if (cityList[position].isLocal()) View.VISIBLE else View.INVISIBLE
                // Disables the old dot before mCurIndex is overwritten. Example: moving from page
                // 0 to page 2 disables child 0, enables child 2 and sets mCurIndex to 2.
                homeTitlBinding.llRound.getChildAt(mCurIndex).isEnabled = false
                homeTitlBinding.llRound.getChildAt(position).isEnabled = true
                mCurIndex = position
                val info = cityList[position]
                if (info.isLocal()) {
                    SpManager.save("mCityId=" + info.code + "Name", info.areacn.toString())
                }
                homeTitlBinding.tvLocation.text = info.areacn.toString()
                mBinding.cityTV.text = info.areacn.toString()
                // Broadcasts a notice refresh only when the code differs from the stored current
                // city id, then stores it as the new currentCityId. Null or empty codes skip both
                // steps.
                if (info.code != null) {
                    if (!TextUtils.isEmpty(info.code)) {
                        if (CityUtils.getCurrentCityID() != info.code) {
                            requireContext().sendBroadcast(Intent("REfresh_notice_date"))
                        }
                        SpManager.save("currentCityId", info.code.toString())
                    }
                }
                SpManager.save("mCityId=" + info.code + "Name", homeTitlBinding.tvLocation.text.toString())
                // For the location-based city, shows the not-enabled status when GPS is off or
                // location permission is missing.
                if (info.isLocal()) {
                    if (!PublicUtils.checkGPSOpen() || !PublicUtils.checkLocationPermission()) {
                        homeTitlBinding.ivLoadStatus.clearAnimation()
                        homeTitlBinding.ivLoadStatus.setImageResource(R.drawable.tq_not_open_loc)
                        homeTitlBinding.tvLocationHint.text = "定位权限未开启"
                        homeTitlBinding.tvLocationHint.setTextColor(resources.getColor(R.color.not_open_loc))
                        homeTitlBinding.llLoadStatus.visible()
                    } else {
                        homeTitlBinding.llLoadStatus.gone()
                    }
                } else {
                    homeTitlBinding.llLoadStatus.gone()
                }
            }
        })
        homeTitlBinding.ivAddCity.expand(10, 10)
        mBinding.ivBg.setImageResource(IconUtils.getDefaultBg())
        HomeScrollManager.clearViewState(homeTitlBinding.rvTitle)

        homeTitlBinding.imShare.noDoubleClick {
            Tools.showCommonDialog(requireActivity(), ShareDialog(requireActivity(), ShareDialog.HOME))
        }
        initUserInfo()
        // Each time weatherRVPost emits, the title's measured height is posted to mTitleHeight as
        // a Float.
        viewModel.weatherRVPost.observe(this) {
            viewModel.mTitleHeight.postValue(homeTitlBinding.rvTitle.measuredHeight.toFloat())
    }

        mRefreshNoticeTask?.dispose()
        // Every 10 s on the io scheduler, broadcasts the notice refresh from the application
        // context, so it does not depend on the fragment being attached.
        mRefreshNoticeTask = Observable.interval(10000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe {
                val intent = Intent("REfresh_notice_date")
                AppGlobals.getApplication()
                    .sendBroadcast(intent)
            }
    }

    private val jankFrameListener = JankStats.OnFrameListener { frameData ->
        frameData.isJank
    }

    override fun initEvent() {
        // The add icon and the location text open the same ManagerActivity.
        homeTitlBinding.ivAddCity.setOnClickListener {
            requireActivity().startActivity(Intent(this.requireActivity(), ManagerActivity::class.java))
        }
        homeTitlBinding.tvLocation.setOnClickListener {
            requireActivity().startActivity(Intent(this.requireActivity(), ManagerActivity::class.java))
        }
        // When checkLogin reports false and an account is stored, the Tencent session is logged
        // out and the stored account is cleared.
        loginViewModel.checkLogin().observe(this) {
            if (!it) {
                val account = SpUtil.getAccount(this.requireActivity())
                if (account.isNotEmpty()) {
                    TencentUtil.sTencent.logout(this.requireActivity())
                    SpUtil.logout(this.requireActivity())
                }
            }
        }
        viewModel.mCities.observe(this) {
            // An empty list opens the add-city screen with 1 instead of showing pages.
            if (it.isEmpty()) {
                AddAndSearchCityActivity.start(mContext, 1)
            } else {
                cityList.clear()
                cityList.addAll(it)
                // mCurIndex becomes the first selected city. If none is selected, it keeps its
                // previous value, which showCity then clamps.
                for (info in cityList) {
                    if (info.isSelected()) {
                        mCurIndex = cityList.indexOf(info)
                        break
                    }
                }
                // If no city is marked for notification, the selected one is marked and the list
                // is saved. When nothing is selected, nothing is marked.
                var isNotify = false
                for (info in cityList) {
                    if (info.isNotify) {
                        isNotify = true
                        break
                    }
                }
                if (!isNotify) {
                    for (info in cityList) {
                        if (info.isSelected()) {
                            info.isNotify = true
                            AppRepo.getInstance().addCitySync(cityList)
                            break
                        }
                    }
                }
                showCity()
            }
        }

        viewModel.mCurCondCode.observe(this) { bean ->
            changeBg(bean)
        }

        // Each new version value shows an UpgradeDialog in the child fragment manager.
        viewModel.newVersion.observe(this) { it ->
            UpgradeDialog(it).show(this.childFragmentManager, "upgrade_dialog")
        }
    }

    private fun showCity() {
        // Clamps mCurIndex to the last city. Example: 3 cities and mCurIndex 5 give 2. The mCities
        // observer calls this only with a non-empty list, so the index never drops below 0 here.
        if (mCurIndex > cityList.size - 1) {
            mCurIndex = cityList.size - 1
        }
        homeTitlBinding.llRound.removeAllViews()
        // One 4 dp dot per city with a 12 px right margin, all disabled at first. Dots are hidden
        // when there is only one city.
        val width = DisplayUtil.dp2px(4f)
        val lp = LinearLayout.LayoutParams(width, width)
        lp.rightMargin = 12
        for (i in cityList.indices) {
            val view = View(activity)
            view.setBackgroundResource(R.drawable.background)
            view.isEnabled = false
            homeTitlBinding.llRound.addView(view, lp)
        }
        homeTitlBinding.llRound.visibility = if (cityList.size > 1) View.VISIBLE else View.GONE
        fragments.clear()
        var i = 0
        // Each page gets its cityList index i, its code, whether it is local, and a back reference
        // to this fragment.
        for (info in cityList) {
            val cityID = info.code
            val weatherFragment = WeatherFragment2.newInstance(cityID, i, info.isLocal(), info)
            weatherFragment.setMHomeFragment(this)
            fragments.add(weatherFragment)
            i++
        }
        homeTitlBinding.ivLoc.visibility = if ((cityList[mCurIndex].isLocal())) View.VISIBLE else View.INVISIBLE
        val cityInfoBean: CityInfoBean = cityList[mCurIndex]
        homeTitlBinding.tvLocation.text = cityInfoBean.areacn.toString()
        CityUtils.saveCurrentCityID(cityInfoBean.code.toString())
        SpManager.save("mCityId=" + cityInfoBean.code + "Name", homeTitlBinding.tvLocation.text.toString())
        // A new adapter replaces the old one, so all pages are rebuilt. currentItem is set before
        // the matching dot is enabled.
        mBinding.viewPager.adapter = ViewPagerAdapter(childFragmentManager, fragments)
        mBinding.viewPager.currentItem = mCurIndex
        ContentUtil.delete_city_change = false
        homeTitlBinding.llRound.getChildAt(mCurIndex).isEnabled = true
    }

    /**
     * Forgets a city code so that its next status 2 shows the success animation again.
     */
    fun removeCacheCityCode(cityCode: String) {
        try {
            refreshCityCodes.remove(cityCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Triggers the first city load; the mCities observer set in initEvent renders it.
     */
    override fun loadData() {
        viewModel.getCities()
    }

    private val cityList = ArrayList<CityInfoBean>()

    private val loginViewModel:LoginViewModel by viewModels()

    private var mCurIndex = 0

    private fun initUserInfo() {
    }

    private lateinit var weatherViewModel:WeatherViewModel

    override fun initView(view: View?) {
        initView()
    }

    var lastSkyCode = ""
    /**
     * Normalises day and night variants. Example: isDay false with CLEAR_DAY becomes CLEAR_NIGHT,
     * and isDay true with PARTLY_CLOUDY_NIGHT becomes PARTLY_CLOUDY_DAY. Other codes pass through
     * unchanged.
     */
    private fun changeBg(cityCodeAndCode: HomeBgCityCodeAndSkyConBean) {
        if (this.currentCode == cityCodeAndCode) {
            return
        }
        this.currentCode = cityCodeAndCode
        if (cityCodeAndCode.isDay) {
            if (cityCodeAndCode.skyCode.equals("CLEAR_NIGHT")) {
                cityCodeAndCode.skyCode = "CLEAR_DAY"
            } else if (cityCodeAndCode.skyCode.equals("PARTLY_CLOUDY_NIGHT")) {
                cityCodeAndCode.skyCode = "PARTLY_CLOUDY_DAY"
            }
        } else {
            if (cityCodeAndCode.skyCode.equals("CLEAR_DAY")) {
                cityCodeAndCode.skyCode = "CLEAR_NIGHT"
            } else if (cityCodeAndCode.skyCode.equals("PARTLY_CLOUDY_DAY")) {
                cityCodeAndCode.skyCode = "PARTLY_CLOUDY_NIGHT"
            }
        }
        val bg: Drawable = IconUtils.getBg(requireActivity(), cityCodeAndCode.skyCode, cityCodeAndCode.isDay)
        // The start image is the last layer of the current TransitionDrawable, so transitions do
        // not nest. Example: showing [A, B] and switching to C builds [B, C].
        val start: Drawable = mBinding.ivBg.drawable.let {
            if (it is TransitionDrawable) it.getDrawable(it.numberOfLayers - 1) else it
        }
        val td = TransitionDrawable(arrayOf(start, bg))
        mBinding.ivBg.setImageDrawable(td)
        // Crossfades over 1000 ms, so the old image fades out while the new one fades in.
        td.isCrossFadeEnabled = true
        td.startTransition(1000)
        (mBinding.ivEffect.drawable as? Animatable)?.stop()
        if (!lastSkyCode.equals(cityCodeAndCode.skyCode)) {
            mBinding.ivEffect.setImageResource(R.color.trancet)
        }
        val iconGifDrawable =
            EffectUtil.getEffect(requireActivity(), cityCodeAndCode.skyCode, cityCodeAndCode.cityCode)
        mBinding.ivEffect.setImageDrawable(iconGifDrawable)
    }

    /**
     * Codes that have already shown the success status. Later statuses for them only re-run the
     * location check. Cleared in onDestroyView.
     */
    private val refreshCityCodes = ArrayList<String>()
    private var isFirstRefreshSuccessStatus = true
    /**
     * The very first call with status 2 is dropped entirely, and that code is not cached. Status 1
     * shows a spinning loading icon. Status 2 caches the code, shows success and hides it 1 s
     * later. Status 3 hides the status at once. Other values change nothing. Errors are logged and
     * swallowed.
     */
    fun showRefreshSuccessStatus(cityCode: String, status: Int) {
        LogUtils.showLog("---AppClient---", "status: $status")
        if (isFirstRefreshSuccessStatus) {
            isFirstRefreshSuccessStatus = false
            if (status == 2) {
                return
            }
        }
        try {
            if (refreshCityCodes.contains(cityCode)) {
                refreshLocStatusTask()
            } else {
                when (status) {
                    1 -> {
                        homeTitlBinding.ivLoadStatus.clearAnimation()
                        homeTitlBinding.ivLoadStatus.setImageResource(R.drawable.tq_data_loading)
                        val animation = AnimationUtils.loadAnimation(
                            context, R.anim.anim_rotate
                        )
                        homeTitlBinding.ivLoadStatus.startAnimation(animation)
                        homeTitlBinding.tvLocationHint.text = "正在更新..."
                        homeTitlBinding.tvLocationHint.setTextColor(resources.getColor(R.color.white))
                        homeTitlBinding.llLoadStatus.visible()
                    }
                    2 -> {
                        refreshCityCodes.add(cityCode)
                        homeTitlBinding.llLoadStatus.visible()
                        homeTitlBinding.ivLoadStatus.clearAnimation()
                        homeTitlBinding.ivLoadStatus.setImageResource(R.drawable.tq_data_succ)
                        homeTitlBinding.tvLocationHint.text = "更新成功，刚刚发布"
                        homeTitlBinding.tvLocationHint.setTextColor(resources.getColor(R.color.white))
                        addDisposable(PublicUtils.delayTask({
                            homeTitlBinding.llLoadStatus.gone()
                            refreshLocStatusTask()
                        }, 1000))
                    }
                    3 -> {
                        homeTitlBinding.llLoadStatus.gone()
                        refreshLocStatusTask()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var mLocStatusTask: Disposable? = null

    /**
     * An interval of 600 ms, but refreshLocStatus disposes it in finally, so each call results in
     * a single check 600 ms later. Calling again restarts that delay.
     */
    @SuppressLint("CheckResult")
    private fun refreshLocStatusTask() {
        mLocStatusTask?.dispose()
        mLocStatusTask = Observable.interval(600, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                refreshLocStatus()
            }, {
                it.printStackTrace()
            })
        addDisposable(mLocStatusTask!!)
    }

    /**
     * Does nothing when the list is empty or has no local city. Otherwise the status row depends
     * only on the current page: it is hidden for non-local pages or when GPS and permission are
     * fine, and shows the not-enabled hint otherwise.
     */
    private fun refreshLocStatus() {
        try {
            if (cityList.isNullOrEmpty()) {
                return
            }
            var isHaveLocCity = false
            for (cityInfo in cityList) {
                if (cityInfo.isLocal()) {
                    isHaveLocCity = true
                    break
                }
            }
            if (!isHaveLocCity) {
                return
            }
            val cityInfo = cityList[mCurIndex]
            if (cityInfo.isLocal()) {
                if (PublicUtils.checkGPSAndPermission()) {
                    homeTitlBinding.llLoadStatus.gone()
                } else {
                    homeTitlBinding.ivLoadStatus.clearAnimation()
                    homeTitlBinding.ivLoadStatus.setImageResource(R.drawable.tq_not_open_loc)
                    homeTitlBinding.tvLocationHint.text = "定位权限未开启"
                    homeTitlBinding.tvLocationHint.setTextColor(resources.getColor(R.color.not_open_loc))
                    homeTitlBinding.llLoadStatus.visible()
                }
            } else {
                homeTitlBinding.llLoadStatus.gone()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mLocStatusTask?.dispose()
        }
    }

    /**
     * With isNeedReloadData, the first city is swapped for locCityInfo. Then every local entry is
     * swapped too. The title and stored ids change only when the current page is local. Pages are
     * not rebuilt and the list is not saved.
     */
    fun updateLocCityInfo(locCityInfo: CityInfoBean, isNeedReloadData: Boolean = false) {
        try {
            if (isNeedReloadData) {
                for (cityInfoBean in cityList) {
                    if (cityInfoBean.isFirstCity()) {
                        val index = cityList.indexOf(cityInfoBean)
                        cityList[index] = locCityInfo
                        break
                    }
                }
            }
            if (cityList.isNullOrEmpty()) {
                return
            }
            for (i in 0 until cityList.size) {
                if (cityList[i].isLocal()) {
                    cityList[i] = locCityInfo
                }
            }
            val cityInfoBean = cityList[mCurIndex]
            if (cityInfoBean.isLocal()) {
                homeTitlBinding.tvLocation.text = cityInfoBean.areacn.toString()
                mBinding.cityTV.text = cityInfoBean.areacn.toString()
                homeTitlBinding.ivLoc.visibility = View.VISIBLE
                SpManager.save("currentCityId", cityInfoBean.code.toString())
                SpManager.save("mCityId=" + cityInfoBean.code + "Name", cityInfoBean.areacn.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same status logic as refreshLocStatus, using separate GPS and permission checks. An index
     * error on an empty list is caught and only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notAllowLocEvent(notAllowLocEvent: NotAllowLocEvent) {
        try {
            val cityInfo = cityList[mCurIndex]
            if (cityInfo.isLocal()) {
                if (PublicUtils.checkGPSOpen() && PublicUtils.checkLocationPermission()) {
                    homeTitlBinding.llLoadStatus.gone()
                } else {
                    homeTitlBinding.ivLoadStatus.clearAnimation()
                    homeTitlBinding.ivLoadStatus.setImageResource(R.drawable.tq_not_open_loc)
                    homeTitlBinding.tvLocationHint.text = "定位权限未开启"
                    homeTitlBinding.tvLocationHint.setTextColor(resources.getColor(R.color.not_open_loc))
                    homeTitlBinding.llLoadStatus.visible()
                }
            } else {
                homeTitlBinding.llLoadStatus.gone()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeBg(event: ChangeBgEvent) {
        val cityCodeAndCode = event.homeBgCityCodeAndSkyConBean
        changeBg(cityCodeAndCode)
    }

    /**
     * The cast holds because showCity fills fragments only with WeatherFragment2. Only the current
     * page is told to refresh its units.
     */
    private fun changeUnit(tempUnit: TempUnit) {
        viewModel.changeUnit(tempUnit)
        val instance = fragments[mCurIndex] as WeatherFragment2
        instance.changeUnit()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Only type 0 starts the phone-state and notification prompt chain; exceptions from it are
     * logged.
     */
    override fun onHomeDataFinishCallback(type: Int) {
        if(type == 0) {
            try {
                showPermiss()
            }catch (e:java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending message 123 so the tips dialog callback cannot run after destruction.
        checkHandler?.removeCallbacksAndMessages(null)
        checkHandler = null
        val ivEffect = mBinding.ivEffect.drawable
        if (ivEffect is Animatable) {
            ivEffect.stop()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the 10-second broadcast and clears the success cache, so a new view shows success
        // statuses again.
        mRefreshNoticeTask?.dispose()
        refreshCityCodes.clear()
    }
}
