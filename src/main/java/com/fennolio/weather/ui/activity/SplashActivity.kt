/*
 * Drives the launch screen on top of NewBaseSplashActivity: onCreate asks for settings data in the
 * background, records the start time, hands off to the base class, and then initView starts
 * WidgetService and stores screen heights. When startMainPage runs, a user with no saved cities
 * goes to city setup, and everyone else goes through startMainPageProxy to the main class.
 * Launches from a notification carry a "from" extra. In the voice case the default notification
 * city becomes the selected city and playback is requested, either by a broadcast and event in
 * hotOpen or by extras the startActivity override adds to the outgoing intent.
 */
package com.fennolio.weather.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.fennolio.weather.MyApp
import com.fennolio.weather.R
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.dialog.AppExplainDialog
import com.fennolio.weather.event.PlayMusic
import com.fennolio.weather.service.WidgetService
import com.fennolio.weather.ui.fragment.FortyDayFragment
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.ContentUtil
import com.fennolio.weather.utils.NotificationPermissUtil
import com.jy.common.i.ICallBack
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.LogUtils
import com.wsj.commonlib.utils.DisplayUtil
import com.zd.kltq.ui.AddAndSearchCityActivity
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

@Keep
class SplashActivity : NewBaseSplashActivity() {
    lateinit var animate: ViewPropertyAnimator
    /**
     * Set in onCreate before the base class setup runs.
     */
    var onCreateTime: Long = 0
    var appExplainDialog: AppExplainDialog? = null

    /**
     * Stores the full screen height and a visible height that leaves out the navigation bar (only
     * while it shows), the status bar and a fixed 45f bar; for example 2400 - 126 - 80 - 135 =
     * 2059 when dp2px(45f) gives 135.
     */
    private fun getScreenInfo() {
        val size = DisplayUtil.getScreenRealSize(this)
        val screenRealHeight = size.y
        val navbarHeight =
            if (DisplayUtil.isNavigationBarShowing(this)) DisplayUtil.getNavigationBarHeight(this) else 0
        val statusbarHeight = DisplayUtil.getStatusBarHeight2(this)
        val systemVerBarHeight = DisplayUtil.dp2px(45f)
        ContentUtil.screenHeight = screenRealHeight
        ContentUtil.visibleHeight = screenRealHeight - navbarHeight - statusbarHeight - systemVerBarHeight
    }

    /**
     * Handles a warm launch by "from" extra without opening the main class; it is only called from
     * startMainPageProxy when this activity is not the task root.
     */
    private fun hotOpen() {
        var intent1 = intent
        if (intent1 != null) {
            var from = intent1.getStringExtra("from")
            if (from != null) {
                var intent = Intent("NotificationReciver_click")
                when (from) {
                    "NOTICE_CLICK_VOICE" -> {

                        // Defaults to false and is replaced by the default notification city's
                        // flag when such a city exists.
                        intent.putExtra("isLocal", false)
                        val repo = AppRepo.getInstance()
                        val selectedCity = repo.getDefaultNotifyCitySync()
                        /**
                         * 这里设置为默认的城市
                         * */
                        if (selectedCity != null) {
                            // The saved list is rewritten only when the default notification city
                            // is not already the selected one.
                            if (selectedCity.isSelected.not()) {
                                val cityList = repo.getCitiesSync()
                                cityList.forEach {
                                    it.isSelected = false
                                }
                                val selectCity =
                                    cityList.find { it.code == selectedCity.code && it.index == selectedCity.index }
                                selectCity?.let {
                                    it.isSelected = true
                                    AppRepo.getInstance().addCitySync(cityList)
                                    ContentUtil.CITY_CHANGE = true
                                    // The index is taken from the same list that was just saved,
                                    // so it points at the newly selected entry.
                                    MyApp.selectPostion = cityList.indexOf(it)
                                    // The key is built from the city code, so code 101 gives
                                    // "mCityId=101Name".
                                    SpManager.save(
                                        "mCityId=" + it.code + "Name",
                                        it.areacn
                                    )
                                    CityUtils.saveCurrentCityID(it.code)
                                }
                            }
                            intent.putExtra("isLocal", selectedCity.isLocal)

                        }
                        intent.putExtra("from", "NOTICE_CLICK_VOICE")
                        sendBroadcast(intent)
                        EventBus.getDefault()
                            .post(PlayMusic())
                    }
                    "NOTICE_CLICK_Forty" -> {
                        FrameLayoutActivity.startActivity(this,FortyDayFragment::class.java)
                    }
                }
            }
        }
    }

    /**
     * Fires the settings request and handles the reply on the io scheduler, so it may finish after
     * the splash has moved on; a failed response saves nothing, and errors are only printed.
     */
    private fun loadSettData() {
        MyApp.getApi().sett("123")
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                if (it.success()) {
                    it.data?.let { it1 -> CityUtils.saveSettData(it1) }
                    SpManager.save("caiyunToken", it.data.ad_data.ttk)
                }
            }, {
                it.printStackTrace()
            })
    }

    override fun afterPermission() {
        val myApp = MyApp.getMyApp()
        // The base afterPermission runs only when initReportSDK calls back, and it is skipped if
        // getMyApp returns null.
        myApp?.initReportSDK { super.afterPermission() }
    }

    /**
     * Starts WidgetService; when both "from" and "type" extras are present, it adds the refrsh
     * flag, needs notifications enabled for the foreground start on O and later, and finishes the
     * splash right away.
     */
    fun initView() {
        var sdk = Build.VERSION.SDK_INT
        val from = intent.getStringExtra("from")
        val datetype = intent.getStringExtra("type")
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(datetype)) {
            if (sdk >= Build.VERSION_CODES.O) {
                val intent = Intent(this, WidgetService::class.java)
                intent.putExtra("refrsh", true)
                if (NotificationPermissUtil.isNotifyEnabled(this))
                    startForegroundService(intent)

            } else {
                val intent = Intent(this, WidgetService::class.java)
                intent.putExtra("refrsh", true)
                startService(intent)
            }
        } else {
            if (sdk >= Build.VERSION_CODES.O) {
                startForegroundService(Intent(this, WidgetService::class.java))
            } else {
                startService(Intent(this, WidgetService::class.java))

            }
        }
        // Runs before the possible finish, so screen sizes are stored even for a splash that
        // closes at once.
        getScreenInfo()
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(datetype)) {
            finish()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        loadSettData()
        onCreateTime = System.currentTimeMillis()
        intent
        val from = intent.getStringExtra("from")
        // The class name is put on the intent before super.onCreate runs, so it is already present
        // during the base class setup.
        if (from == "NOTICE_CLICK_Forty") {
            intent.putExtra("cls",FortyDayFragment::class.java.name)
        }
        Log.e("from",intent?.getStringExtra("from").toString())
        isTaskRoot
        super.onCreate(savedInstanceState)
        // Runs after the base setup, so the service start and screen measuring happen once the
        // activity exists.
        initView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initUI() {}

    override fun isDark(): Boolean {
        return false
    }


    override fun initData() {

    }

    /**
     * Without saved cities, the app_is_reduce flag decides whether to go straight to the main
     * class or to the add-city screen marked as a new user.
     */
    override fun startMainPage() {
        if (AppRepo.getInstance().getCitiesSync().isEmpty()) {
            val app_is_reduce = SpManager.getBoolean("app_is_reduce",false)
            if (app_is_reduce){
                startMainPageProxy()
            }else{
                startActivity(Intent(mActivity, AddAndSearchCityActivity::class.java).apply {
                    putExtra("from", "newUser")
                })
                finish()
            }
        } else {
            startMainPageProxy()
        }
    }

    fun startMainPageProxy() {
        // Cancels any pending delayed jump so the main class is not opened twice.
        delayJumpDisposable?.dispose()
        // isFirstJump guards against repeated calls; it is cleared only after the main class
        // starts, not on the warm-launch return.
        if (isFirstJump) {
            if (is_hot_open){
                if (isTaskRoot.not()){
                    hotOpen()
                    finish()
                    return
                }
            }
            val intent = Intent(mActivity, mainClass)
            // NEW_TASK with CLEAR_TOP brings up the main class and clears any activities above an
            // existing copy of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val from = getIntent()?.getStringExtra("from")
            LogUtils.showLog("语音播报", "splash from $from")
            // A non-empty "from" is forwarded so the main class can act on the notification click.
            if (!TextUtils.isEmpty(from)) {
                intent.putExtra("from", from)
            }
            startActivity(intent)
            finish()
            isFirstJump = false
        }
    }

    override fun isNeedCacheDatuAd(): Boolean {
        return true
    }


    override fun showPrivacyDialog(callBack: ICallBack?) {
        // Calls the callback at once, so no dialog is shown before the flow goes on.
        callBack?.call()
    }

    override fun adViewGroup(): FrameLayout {
        return findViewById(R.id.adRl)
    }

    override fun adResId(): Int {
        // Comes from com.zd.hltq.R, while adViewGroup looks up the id from this app's R.
        return com.zd.hltq.R.id.adRl
    }

    override fun openYonghuxieyi(agree: Boolean) {
    }

    override fun getMainClass(): Class<*> {
        return MainActivity::class.java
    }

    override fun getSmAppId(): String {
        return ""
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Every start from this splash passes through here, including the main and add-city screens,
     * and the outgoing intent may be null, so each extra is safe-called.
     */
    override fun startActivity(intent: Intent?) {
        val intent1 = getIntent()

            if (intent1 != null) {
                var from = intent1.getStringExtra("from")
                    if (from != null) {
                        when (from) {
                            "NOTICE_CLICK_VOICE" -> {

                                intent?.putExtra("isLocal", false)
                                val repo = AppRepo.getInstance()
                                val selectedCity = repo.getDefaultNotifyCitySync()
                                /**
                                 * 这里设置为默认的城市
                                 * */
                                if (selectedCity != null) {
                                    // This is the same city-selection step as in hotOpen, except
                                    // that CITY_CHANGE and selectPostion are left untouched.
                                    if (selectedCity.isSelected.not()) {
                                        val cityList = repo.getCitiesSync()
                                        cityList.forEach {
                                            it.isSelected = false
                                        }
                                        val selectCity =
                                            cityList.find { it.code == selectedCity.code && it.index == selectedCity.index }
                                        selectCity?.let {
                                            it.isSelected = true
                                            AppRepo.getInstance().addCitySync(cityList)
                                            SpManager.save(
                                                "mCityId=" + it.code + "Name",
                                                    it.areacn
                                            )
                                            CityUtils.saveCurrentCityID(it.code)
                                        }
                                    }
                                    intent?.putExtra("isLocal", selectedCity.isLocal)

                                }
                                intent?.putExtra("from", "NOTICE_CLICK_VOICE")
                                // Unlike hotOpen, which broadcasts and posts PlayMusic, this path
                                // only marks the target intent so the started screen can handle
                                // playback.
                                intent?.putExtra("isPlayMusic",true)
                            }
                        }
                    }
            }

        super.startActivity(intent)
    }

}
