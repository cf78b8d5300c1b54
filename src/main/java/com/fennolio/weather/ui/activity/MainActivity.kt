/*
 * Hosts the app's main screen: a ViewPager2 of home, forty-day and "me" fragments that the bottom
 * bar and ChangeTabEvent switch between, with user swiping turned off. initUI seeds the saved city
 * list on first use, wires the tabs and adapter, and after layout schedules a top banner ad. The
 * banner slides in, then slides out and is destroyed, and it waits for isOnResume before it moves.
 * onCreate and onNewIntent read the "from" extra of notification clicks to start voice playback or
 * open the forty-day screen. lastIndex, set by the page callback, lets onBackPressed return to the
 * home tab before it offers the exit dialog.
 */
package com.fennolio.weather.ui.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.Contents
import com.fennolio.weather.MyApp
import com.fennolio.weather.R
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.event.BottomVideoShowEvent
import com.fennolio.weather.event.PlayMusic
import com.fennolio.weather.service.WidgetService
import com.fennolio.weather.ui.fragment.FortyDayFragment
import com.fennolio.weather.ui.fragment.HomeFragment
import com.fennolio.weather.utils.AliLogEvent
import com.fennolio.weather.utils.ChapingS
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.NotificationPermissUtil
import com.fennolio.weather.utils.PermissRegister
import com.fennolio.weather.utils.UpdateTools
import com.fennolio.weather.utils.WeatherSkyUtils
import com.fennolio.weather.utils.WeatherUtils
import com.fennolio.weather.view.TabsItemBean
import com.fennolio.weather.view.childViewlifeForScrollView.AdLifeFrameView
import com.fennolio.weather.view.childViewlifeForScrollView.NoticeViewManager
import com.raltelin.ad.banner.BannerManger61
import com.raltelin.ad.cache.chaping.ChapingCacheManager
import com.raltelin.ad.csj.TTAdManagerHolder
import com.raltelin.ad.datu.DatuManager
import com.raltelin.ad.gromore.GroMoreManager
import com.jy.common.BaseApplication
import com.jy.common.base.AppManager
import com.jy.common.base.BaseActivity
import com.jy.common.event.ChangeTabEvent
import com.jy.common.event.TokenInvalidEvent
import com.jy.common.ext.gone
import com.jy.common.i.IUmDelayInit
import com.jy.utils.AppGlobals
import com.jy.utils.cache.CacheManager
import com.jy.utils.cache.SpManager
import com.jy.utils.um.UmengManager
import com.jy.utils.utils.LogUtils
import com.jy.utils.utils.StatusBars
import com.jy.utils.utils.Toast
import com.jy.utils.utils.UI
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.bean.NoticeBean
import com.zd.kltq.dialog.RetainDialog
import com.zd.kltq.ui.fm.MeFragment
import com.zd.kltq.utils.PublicUtils

import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.synthetic.main.act_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class MainActivity : BaseActivity(), IUmDelayInit {

    private var isFirstEnter = true
    /**
     * For each selected page, sets dark status-bar text on position 2 only (the MeFragment slot in
     * createFragment), stores the position in lastIndex and moves the bottom bar's highlight to
     * match.
     */
    private val mOnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        var postion_0 = 1
        var time = System.currentTimeMillis()
        val hashSet = HashSet<Long>()
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (position == 2) {
                StatusBars.setStatusBarTextColor(this@MainActivity, true)
            } else {
                StatusBars.setStatusBarTextColor(this@MainActivity, false)
            }
            // Each arrival on page 0 takes a fresh timestamp; onPageScrolled reads it.
            if (position == 0) {
                postion_0 = 1
                time = System.currentTimeMillis()
            } else {
                postion_0 = 2
            }
            // onBackPressed reads this to decide whether back goes to the home tab or to the exit
            // flow.
            lastIndex = position
            // A failure inside the bottom bar is printed and does not stop the page change.
            try {
                bottom_bar.change(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            isFirstEnter = false
        }


        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            if (position == 0) {
                // The first time a scroll leaving page 0 passes the halfway offset, that visit's
                // timestamp is added; later scroll frames of the same visit find it already
                // present, so each visit is recorded at most once.
                if (!hashSet.contains(time) && positionOffset > 0.5) {
                    hashSet.add(time)
                }
            }
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * Created by loadBanner only when the banner slot is allowed, so it may stay null; all uses go
     * through safe calls.
     */
    private var mBannerManger61: BannerManger61? = null

    override fun isDark(): Boolean {
        return false
    }

    override fun layoutId(): Int {
        return R.layout.act_main
    }

    /**
     * Jumps without animation; onBackPressed also calls this directly. A real page change fires
     * mOnPageChangeCallback, which updates lastIndex and the bottom bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeTab(event: ChangeTabEvent) {
        try {
            vp2.setCurrentItem(
                event.index, false
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the results on to PermissRegister after the default handling.
        PermissRegister.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun initData() {

    }

    override fun initUI() {
        window.setFormat(PixelFormat.TRANSLUCENT);
        Toast.isShowVideoPlayErrorMsg = false
        NoticeViewManager.getInstance().notice()
        //判断广告位能不能加载
        val application = MyApp.getMyApp()
        // The whole banner flow runs only when PublicUtils allows the "dingbu-banner" slot.
        if (PublicUtils.checkAdCanLoad("dingbu-banner")) {
            // Posting waits until flBanner has been measured. Height keeps a 600:90 ratio with
            // integer division, e.g. width 1080 gives 1080 * 90 / 600 = 162.
            flBanner.post {
                bannerWidth = flBanner.measuredWidth
                bannerHeight = bannerWidth * 90 / 600
                // The ad request starts 3 seconds after the size is known.
                UI.runOnUIThread({
                    loadBanner()
                }, 3 * 1000)
            }
        }
        application?.tqPointStart()
        initUm()
        initTabs()
        StatusBars.setStatusBarTextColor(this, false)
        UpdateTools.checkUpdate(this, false)
        // Applies the light status-bar setting again after 2 seconds; the task goes through
        // addDisposable like the other delayed tasks here.
        addDisposable(PublicUtils.delayTask({ StatusBars.setStatusBarTextColor(mActivity, false) }, 2000))
    }

    /**
     * 是否可以加载穿山甲或GroMore广告
     */
    private val isCsjInit = AtomicBoolean(false)

    override fun initUm() {
        UmengManager.init()
    }

    private var lastIndex: Int = 0
    /**
     * Records whether either ad SDK may load, builds the bottom-bar items, makes sure at least one
     * city is saved, and installs the page adapter and callback.
     */
    private fun initTabs() {
        isCsjInit.set(TTAdManagerHolder.isCanLoadCsjAd() || GroMoreManager.isCanLoadAd())
        var tabList = arrayListOf<TabsItemBean>()
        AliLogEvent.report("qdsy")
        var tabitem = TabsItemBean()
        tabitem.name = "首页"
        tabitem.activeColor = R.color.home_active_color
        tabitem.defaultColor = R.color.home_default_color
        tabitem.defaultResId = R.drawable.ic_tab_game
        tabitem.activeResId = R.drawable.ic_tab_game_selected

        var tabitem1 = TabsItemBean()
        tabitem1.name = "40日天气"
        tabitem1.activeColor = R.color.home_active_color
        tabitem1.defaultColor = R.color.home_default_color
        tabitem1.defaultResId = R.drawable.ic_tab_40
        tabitem1.activeResId = R.drawable.ic_tab_40_selected

        var tabitem2 = TabsItemBean()
        tabitem2.name = "开心一刻"
        tabitem2.activeColor = R.color.home_active_color
        tabitem2.defaultColor = R.color.home_default_color
        tabitem2.defaultResId = R.drawable.main_video_black
        tabitem2.activeResId = R.drawable.main_video_blue

        var tabitem3 = TabsItemBean()
        tabitem3.name = "我的"
        tabitem3.activeColor = R.color.home_active_color
        tabitem3.defaultColor = R.color.home_default_color
        tabitem3.defaultResId = R.drawable.ic_me_center
        tabitem3.activeResId = R.drawable.ic_me_center_selected
        // The list holds home, forty-day and me, in that order; its size is the adapter's item
        // count, and that order must match the positions 0, 1 and 2 in createFragment.
        tabList.add(tabitem)
        tabList.add(tabitem1)
        tabList.add(tabitem3)
        bottom_bar.addItems(tabList)
        bottom_bar.setCallBack { pos, tabitem ->
            vp2.setCurrentItem(pos, false)
        }
        // Highlights the home item at start, matching the adapter's first page.
        bottom_bar.change(0)
        val citiesSync =
            AppRepo.getInstance().citiesSync
        // With no saved city, one is made from the IP location, or from PublicUtils.bjCity when
        // that yields null; it is flagged isFirstCity and saved.
        if (citiesSync.isEmpty()) {
            val cityInfoBean = PublicUtils.convertIpLocToCityInfoBean()
                ?: PublicUtils.bjCity()
            cityInfoBean.isFirstCity = true
            citiesSync.add(cityInfoBean)
            AppRepo.getInstance().addCitySync(citiesSync)
        } else {
            // The flag lives for one launch only: on the next launch a single city still flagged
            // first has the flag cleared and the list is saved again.
            if (citiesSync.size == 1) {
                if (citiesSync[0].isFirstCity) {
                    citiesSync[0].isFirstCity = false
                    AppRepo.getInstance().addCitySync(citiesSync)
                }
            }
        }


        // Swiping is off, so pages change only through the bottom bar, ChangeTabEvent or
        // onBackPressed.
        vp2.isUserInputEnabled = false
        vp2.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return tabList.size
            }

            override fun createFragment(position: Int): Fragment {
                // Positions 1 and 2 are mapped explicitly; 0 and any other value fall to
                // HomeFragment.
                return when (position) {
                    1 -> FortyDayFragment()
                    2 -> MeFragment()
                    else -> HomeFragment()
                }
            }
        }
        vp2.registerOnPageChangeCallback(mOnPageChangeCallback)
        // The limit of 5 exceeds the 3 pages, so each fragment stays alive once created.
        vp2.offscreenPageLimit = 5
    }

    /**
     * Filled by getQueryBean and passed to the exit dialog in onBackPressed.
     */
    private var exitHintCityName: String = ""
    /**
     * Makes onResume start WidgetService at most once per activity instance, on the first resume
     * where notifications are enabled.
     */
    var lastOnresumeNotice: Boolean = false
    /**
     * Needs bannerWidth and bannerHeight from the post in initUI; the callback given to
     * BannerManger61 starts the slide-in.
     */
    private fun loadBanner() {
        mBannerManger61 =
            BannerManger61(this, flBanner, "dingbu-banner", bannerWidth, bannerHeight) {
                bannerAnimStart()
            }
        mBannerManger61?.load()
    }

    /**
     * Set by onResume and cleared by onPause; bannerAnimStart waits on it.
     */
    private var isOnResume = false

    private var bannerWidth: Int = 0
    private var bannerHeight: Int = 0


    override fun onPause() {
        super.onPause()
        isOnResume = false
    }

    /**
     * When resumed, moves flBanner's top margin from 0 to bannerHeight over 1200 ms. Otherwise it
     * tries again every second until the activity resumes. Timeline from the start: slide-in ends
     * at 1.2 s, bannerAnimEnd starts about 5 s later (6.2 s) and ends near 7.4 s, and the 10 s
     * task hides flBanner.
     */
    private fun bannerAnimStart() {
        LogUtils.showLog("mMain", "bannerAnimStart $isOnResume")
        if (isOnResume) {
            val valueAnimator = ValueAnimator.ofInt(0, bannerHeight)
            valueAnimator.interpolator = LinearInterpolator()
            valueAnimator.duration = 1200
            valueAnimator.addUpdateListener { animation ->
                val toInt = animation.animatedValue.toString().toInt()
                val layoutParams: FrameLayout.LayoutParams =
                    flBanner.layoutParams as FrameLayout.LayoutParams
                // Writing the params back makes the new margin take effect on the next layout.
                layoutParams.topMargin = toInt
                flBanner.layoutParams = layoutParams
            }
            valueAnimator.addListener(object : Animator.AnimatorListener {

                override fun onAnimationEnd(animation: Animator?) {
                    addDisposable(
                        PublicUtils.delayTask(
                            { bannerAnimEnd() },
                            5 * 1000
                        )
                    )
                }

                override fun onAnimationStart(animation: Animator?) {
                    // White backing for the banner area while it is shown.
                    flBanner.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    addDisposable(PublicUtils.delayTask({
                        flBanner.gone()
                    }, 10 * 1000))
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }
            })
            // Kept so onDestroy can cancel it.
            startValueAnimator = valueAnimator
            valueAnimator.start()
        } else {
            // Polls once a second; each retry is a new delayed task.
            addDisposable(PublicUtils.delayTask({
                bannerAnimStart()
            }, 1000))
        }
    }

    /**
     * 横幅上移收起，结束后销毁横幅
     */
    private fun bannerAnimEnd() {
        // Slides the banner from bannerHeight to minus twice its height, e.g. 162 down to -324
        // pixels, taking it above its container; the banner manager is destroyed when this ends.
        val valueAnimator = ValueAnimator.ofInt(bannerHeight, (bannerHeight * -2.0f).toInt())
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = 1200
        valueAnimator.addUpdateListener { animation ->
            val toInt = animation.animatedValue.toString().toInt()
            val layoutParams: FrameLayout.LayoutParams =
                flBanner.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = toInt
            flBanner.layoutParams = layoutParams
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationEnd(animation: Animator?) {
                try {
                    // Errors from teardown are printed so the animation callback completes.
                    mBannerManger61?.destory()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        // Kept so onDestroy can cancel it.
        endValueAnimator = valueAnimator
        valueAnimator.start()
    }

    private var startValueAnimator: ValueAnimator? = null
    private var endValueAnimator: ValueAnimator? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to the Umeng share API so share or login flows started from this screen
        // can finish.
        val shareAPI = UMShareAPI.get(this);
        shareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tokenInvalidEvent(event: TokenInvalidEvent) {
        // Handlers run on the main thread; the flag makes repeated token-invalid events finish the
        // activity only once.
        if (!isJumpLogin.get()) {
            isJumpLogin.set(true)
            finish()
        }
    }

    /**
     * For an activity already running: sets the voice-play flag and stores the intent, or opens
     * the forty-day screen. Unlike onCreate, it neither changes city selection nor schedules
     * playAudio.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Contents.setMainAcitivity(this)
        if (intent != null) {
            val from = intent.getStringExtra("from")
            if (from != null) {
                when (from) {
                    "NOTICE_CLICK_VOICE" -> {
                        intent.putExtra("isPlayMusic", true)
                        // Base64ToMp3Utils reads the flag from getIntent() when the audio is ready.
                        setIntent(intent)
                    }
                }
            }
        }

        //跳转到40日天气
        if (intent != null) {
            val from = intent.getStringExtra("from")
            if (from != null) {
                when (from) {
                    "NOTICE_CLICK_Forty" -> {
                        // FrameLayoutActivity gets the fragment's class name in the "cls" extra.
                        startActivity(
                            Intent(
                                this,
                                FrameLayoutActivity::class.java
                            ).apply { putExtra("cls", FortyDayFragment::class.java.name) })
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isOnResume = true
        // Android O and later require startForegroundService for a service started while the app
        // may be backgrounded; older versions use startService.
        if (NotificationPermissUtil.isNotifyEnabled(this) && !lastOnresumeNotice) {
            lastOnresumeNotice = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(Intent(this, WidgetService::class.java))
            } else {
                startService(Intent(this, WidgetService::class.java))
            }
        }
    }

    /**
     * Cancelling the animators stops their update listeners from writing flBanner's layout params
     * after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        vp2.unregisterOnPageChangeCallback(mOnPageChangeCallback)
        try {
            startValueAnimator?.cancel()
            endValueAnimator?.cancel()
            mBannerManger61?.destory()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val isJumpLogin: AtomicBoolean = AtomicBoolean(false)
    private var lastClickBackTime = 0L

    /**
     * Loads the cached current weather for the default notify city under the key "now_" + city
     * code and stores that city's name for the exit dialog. Returns null when nothing is cached,
     * and can return a bean whose realtime part is null, which onBackPressed checks.
     */
    private fun getQueryBean(): QueryBean? {
        val cityInfoBean = AppRepo.getInstance().getDefaultNotifyCitySync()
        var cityId = cityInfoBean?.code ?: ""

        exitHintCityName = cityInfoBean?.areacn ?: ""
        var mExitQueryBean = WeatherUtils.getQueryBean("now_" + cityId)
        if (mExitQueryBean != null) {
            // Runs the WeatherSkyUtils processing on the daily data and icons before the bean is
            // returned.
            mExitQueryBean.result?.daily?.let { WeatherSkyUtils.weatherChange(cityId, it) }
            WeatherSkyUtils.filterIcons(cityId, mExitQueryBean.result)
            var jiekouNotice = NoticeBean()
            if (mExitQueryBean != null && mExitQueryBean.result != null && mExitQueryBean.result.realtime != null) {
                val realtime1 = mExitQueryBean!!.result.realtime
                jiekouNotice.weaherIcon = IconUtils.getDrawableRes(
                    AppGlobals.getApplication(),
                    realtime1.res,
                    R.drawable.icon_100d
                )
                jiekouNotice.airTxt =
                    WeatherUtil.airText(realtime1.air_quality.aqi.chn.toDouble())
                jiekouNotice.temp = "${realtime1.temperature}°C"
                jiekouNotice.airQuitlyBg =
                    IconUtils.getDrawableRes(
                        AppGlobals.getApplication(),
                        WeatherUtil.airResText(realtime1.air_quality.aqi.chn.toDouble()) + "_bg",
                        R.drawable.icon_100d
                    )
                jiekouNotice.airIcon = IconUtils.getDrawableRes(
                    AppGlobals.getApplication(),
                    WeatherUtil.airResText(realtime1.air_quality.aqi.chn.toDouble()),
                    R.drawable.good_air
                )
                //server_time
                Contents.server_time = mExitQueryBean.server_time
                var today: String =
                    DateFUtils.getToday()
                // Matches daily entries whose date begins with today's date; if several match, the
                // last sets the value. The average is truncated, e.g. 23.7 becomes "23°".
                mExitQueryBean?.result?.daily?.temperature?.filter {
                    it.date.startsWith(today)
                }?.forEach {
                    jiekouNotice.tempJiange = "${it.avg.toInt()}°"
                }

                jiekouNotice.weatherChange = WeatherUtil.convertToText(realtime1.skycon)
            }

        }
        return mExitQueryBean
    }

    /**
     * Back on any tab other than home returns to home. On home, a press within 1000 ms of the last
     * counted press is ignored. Otherwise the cached weather decides between finishing at once and
     * showing RetainDialog. Example: on the "me" tab the first back goes home and the next one
     * reaches the exit flow.
     */
    override fun onBackPressed() {
        if (lastIndex != 0) {
            lastIndex = 0
            this.changeTab(ChangeTabEvent(lastIndex))
            return
        }
        if (System.currentTimeMillis() - lastClickBackTime <= 1000) {
            return
        }
        // Updated only for presses that reach the exit flow, not for the ones that switch tabs.
        lastClickBackTime = System.currentTimeMillis()
        // Must run before the dialog is built, because it fills exitHintCityName. With no cached
        // current weather for the default notify city, the activity simply finishes.
        val queryBean = getQueryBean()
        if (queryBean?.result?.realtime == null) {
            finish()
            return
        }
        // A true result finishes this activity and then every activity AppManager tracks; false
        // leaves the screen open.
        showBaseDialog(RetainDialog(mActivity, exitHintCityName, queryBean) {
            if (it) {
                finish()
                AppManager.getAppManager().finishAllActivity()
            }
        })
    }

    /**
     * 底部视频显示事件，不做处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bottomShow(bottomshow: BottomVideoShowEvent) {
    }

    /**
     * Configures the sharing platforms, registers this activity with Contents, handles the "from"
     * extra, starts ad caching and sets the layout hook DatuManager applies to ad views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //友盟
        PlatformConfig.setWeixin(
            BaseApplication.getBaseApplication().weixinAppId,
            BaseApplication.getBaseApplication().weixinAppSecret
        )
        // The authority packageName + ".fileprovider" has to match a FileProvider declared for the
        // app, or shared files cannot be resolved.
        PlatformConfig.setWXFileProvider(packageName + ".fileprovider")

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider(packageName + ".fileprovider")

        Contents.setMainAcitivity(this)

        if (intent != null) {
            val from = intent.getStringExtra("from")
            if (from != null) {
                LogUtils.showLog("语音播报", "mainActivity from $from")
                when (from) {
                    "NOTICE_CLICK_VOICE" -> {
                        // Deselects every city, then selects the first city marked isNotify and
                        // schedules playAudio for it 1200 ms later; return@apply stops after that
                        // match. With no notify city, nothing plays and the list is still saved
                        // with none selected.
                        intent.putExtra("isPlayMusic", true)
                        val citiesSync =
                            AppRepo.getInstance().citiesSync
                        for (city in citiesSync) {
                            city.isSelected = false
                        }
                        citiesSync.apply {
                            forEach { cityInfoBean ->
                                if (cityInfoBean.isNotify) {
                                    cityInfoBean.isSelected = true
                                    UI.runOnUIThread({
                                        playAudio(cityInfoBean)
                                    }, 1200)
                                    return@apply
                                }
                            }
                        }
                        AppRepo.getInstance().addCitySync(citiesSync)

                    }
                }
            }
        }
        //跳转到40日天气
        if (intent != null) {
            val from = intent.getStringExtra("from")
            if (from != null) {
                when (from) {
                    "NOTICE_CLICK_Forty" -> {
                        startActivity(
                            Intent(
                                this,
                                FrameLayoutActivity::class.java
                            ).apply { putExtra("cls", FortyDayFragment::class.java.name) })
                    }
                }
            }
        }


        // The reward-video cache, then the feed, interstitial and one-line ads (cacheDatuChaping). It goes first: both
        // start the interstitial bidding round, and a start made while a round runs is dropped with its follow-up.
        CacheManager.cacheAd(this)
        //开启插屏缓存
        ChapingCacheManager.getInstance().cache(this)
        //展示插屏
        ChapingS.show()
        // Runs on each ad view before it is added. Assigning the params twice requests a new
        // layout, and the final height is WRAP_CONTENT. Views with pageFrom 1 or 2 also get a 10
        // dp top margin, the full screen width and a white background; other views get only the
        // height reset.
        DatuManager.setBeforeAddAd {
            var layoutParams: ViewGroup.LayoutParams = it.layoutParams
            layoutParams.height = 0
            it.layoutParams = layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.layoutParams = layoutParams

            if (it is AdLifeFrameView) {
                if (it.pageFrom == 1) {
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.topMargin = UI.dip2px(10)
                    }
                    layoutParams.width = UI.getScreenWidth()
                    it.layoutParams = layoutParams
                    it.setBackgroundColor(Color.parseColor("#FFFFFF"))
                } else if (it.pageFrom == 2) {
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.topMargin = UI.dip2px(10)
                    }
                    layoutParams.width = UI.getScreenWidth()
                    it.layoutParams = layoutParams
                    it.setBackgroundColor(Color.parseColor("#FFFFFF"))
                }
            }
            if (it.context is MainActivity) {
            } else if (it.context is WeatherDetailActivity) {
            }
        }
    }

    /**
     * Saves the city name under "mCityId=<code>Name" and makes the city current, then sends the
     * "NotificationReciver_click" broadcast with isLocal and from. It also posts PlayMusic on the
     * default event bus.
     */
    private fun playAudio(cityInfoBean: CityInfoBean) {
        LogUtils.showLog("语音播报", "playAudio")
        val broadcastIntent = Intent("NotificationReciver_click")
        SpManager.save("mCityId=${cityInfoBean.code}Name", cityInfoBean.areacn)
        CityUtils.saveCurrentCityID(cityInfoBean.code)

        broadcastIntent.putExtra("isLocal", cityInfoBean.isLocal)
        broadcastIntent.putExtra("from", "NOTICE_CLICK_VOICE")
        sendBroadcast(broadcastIntent)
        EventBus.getDefault().post(PlayMusic())
    }

}
