/*
 * A splash screen that runs only for a user with no stored user id and sends everyone else
 * straight on to another screen. For a new user it runs the base splash flow: it shows the
 * explanation screen, waits for a WanliuEvent, then looks up the city from the IP address, racing
 * that lookup against a one-second timer. After permissions it initialises reporting and logs in,
 * storing the token, the user flags and the settings. An age check may come before
 * afterPermissionBeforeloginSuccess. getMainClass then picks the next screen from the saved reduce
 * flag and whether an IP location arrived.
 */
package com.fennolio.weather.ui.activity

import com.raltelin.CommonHost
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.fennolio.weather.MyApp
import com.fennolio.weather.R
import com.fennolio.weather.dialog.AppExplainDialog
import com.fennolio.weather.resp.AdSettDataResp
import com.fennolio.weather.resp.TokenResp
import com.fennolio.weather.utils.CityUtils
import com.google.gson.Gson
import com.raltelin.ad.sdk.A4Manager
import com.jy.common.BaseApplication
import com.jy.common.CSJUtils
import com.jy.common.Tools
import com.jy.common.ext.http
import com.jy.common.ext.httpLoading
import com.jy.common.ext.showToast
import com.jy.common.i.ICallBack
import com.jy.common.ui.H5Activity
import com.jy.utils.AppGlobals
import com.jy.utils.bean.RespJson
import com.jy.utils.cache.CacheManager
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.GetAppInfo
import com.jy.utils.utils.PhoneUtils
import com.pelvonia.agecheck.dialog.AgeCheckHintDialog
import com.wsj.commonlib.utils.LogUtil
import com.zd.kltq.event.WanliuEvent
import com.zd.kltq.ui.AddAndSearchCityActivity
import com.zd.kltq.ui.AddCityByIpActivity
import com.zd.kltq.ui.ExplainActivity
import com.zd.kltq.utils.PublicUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

@Keep
class FirstSplashActivity : NewBaseSplashActivity() {
    var appExplainDialog: AppExplainDialog? = null
    /**
     * Counts failed login requests that threw an exception. A retry happens only while it stays
     * below 5, so at most five requests are made: the fifth failure raises it to 5 and stops.
     */
    var index = 0


    /**
     * 激活接口多次在这里进入 防止多次执行此逻辑
     */
    private val isGetIpLocation = AtomicBoolean(true)


    /**
     * 防止多次跳转
     */
    private val isCanJump = AtomicBoolean(true)


    /**
     * Assigned in initUI, so adViewGroup must not be called before initUI runs.
     */
    private lateinit var adRl: FrameLayout
    /**
     * Kept from showPrivacyDialog until wanliuEvent uses it. If the event comes first, it is null
     * and the ?.call() sites do nothing.
     */
    private var mICallBack: ICallBack? = null
    /**
     * Holds the fallback timer so an HTTP answer can dispose it before it fires.
     */
    private var ipLocationDisposable: Disposable? = null

    override fun initUI() {
        adRl = findViewById(com.zd.hltq.R.id.adRl)
    }

    /**
     * True when the stored flag is missing or true, and also whenever no user id is stored, so an
     * empty id overrides a saved false.
     */
    fun isFirstOpenApp(): Boolean {
        var isFirstOpenApp = SpManager.getBoolean("first_oppen_app_time", true)
        if (TextUtils.isEmpty(CacheManager.getUserId())) {
            isFirstOpenApp = true
        }
        return isFirstOpenApp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (SpManager.getBoolean("zhuxiaozhanghao", false)) {
            NewLoginActivity.jump(this)
            // Both redirect branches call onlyCallSuperonCreate instead of super.onCreate before
            // finishing.
            onlyCallSuperonCreate(savedInstanceState)
            finish()
            return
        }
        // A stored user id means login already happened, so the same intent, with its extras, is
        // forwarded to SplashActivity.
        if (!TextUtils.isEmpty(CacheManager.getUserId())) {
            isReturn = true
            intent.setClass(this, SplashActivity::class.java)
            startActivity(intent)
            onlyCallSuperonCreate(savedInstanceState)
            finish()
            return
        }
        super.onCreate(savedInstanceState)
        findViewById<ConstraintLayout>(R.id.rootlayout).setBackgroundResource(R.color.trancet)
        intent?.putExtra("from", "newUser")
    }

    override fun layoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Example: with app_is_reduce false and the IP lookup timed out or failed, mIPLocationResp
     * stays null and AddAndSearchCityActivity is chosen.
     */
    override fun getMainClass(): Class<*> {
        return if (SpManager.getBoolean("app_is_reduce", false)) {
            MainActivity::class.java
        } else if (MyApp.mIPLocationResp != null) {
            AddCityByIpActivity::class.java
        } else {
            AddAndSearchCityActivity::class.java
        }
    }


    override fun getSmAppId(): String {
        return ""
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }


    override fun openYonghuxieyi(isUserAgreement: Boolean) {
        if (isUserAgreement) {
            // The package query value is a fixed string, not Tools.getPkgName().
            H5Activity.jump(mActivity, CommonHost.host + "/api_v2/sett/ues?package=com.zd.hltq")
        } else {
            H5Activity.jump(mActivity, CommonHost.host + "/api_v2/sett/pri?package=com.zd.hltq")
        }
    }
    /**
     * No dialog is shown here. The flow resumes only when wanliuEvent receives a WanliuEvent and
     * calls fetchIpLocation with the stored callback.
     */
    override fun showPrivacyDialog(callBack: ICallBack?) {
        mICallBack = callBack
        startActivity(Intent(mActivity, ExplainActivity::class.java))
    }

    /**
     * Delivered on the main thread, and only because isRegisterEventBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wanliuEvent(event: WanliuEvent) {
        fetchIpLocation(mICallBack)
    }


    private fun fetchIpLocation(iCallBack: ICallBack?) {
        if (isGetIpLocation.getAndSet(false)) {
            ipLocationDisposable?.dispose()
            // If the network has not answered within 1000 ms, the timer moves the flow on. A later
            // successful response still stores the location but cannot call the callback again.
            ipLocationDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .subscribe({
                        if (isCanJump.getAndSet(false)) {
                            iCallBack?.call()
                        }
                    }, {
                        it.printStackTrace()
                    })
            httpLoading(this, { MyApp.api.getIpCity() }, {
                // Disposing the timer first keeps it from firing while this response is handled.
                ipLocationDisposable?.dispose()
                if (it.success()) {
                    MyApp.mIPLocationResp = it.data
                    // If serialising fails, only the persisted copy is lost; MyApp.mIPLocationResp
                    // was already set above.
                    try {
                        val saveStr = Gson().toJson(it.data)
                        PublicUtils.saveIpLocationInfo(saveStr)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val location = it.data.location
                    }
                }
                // This runs for both successful and unsuccessful responses, so any answer lets the
                // flow continue.
                if (isCanJump.getAndSet(false)) {
                    iCallBack?.call()
                }
            }, {
                it.printStackTrace()
                ipLocationDisposable?.dispose()
                if (isCanJump.getAndSet(false)) {
                    iCallBack?.call()
                }
            })
        }
    }

    override val isShowAd: Boolean
        get() = true

    override fun adViewGroup(): FrameLayout {
        return adRl
    }

    override fun adResId(): Int {
        return com.zd.hltq.R.id.adRl
    }

    override fun initData() {
    }
    override fun afterPermissionBeforelogin() {
        // With MyApp.myApp null the safe call skips initReportSDK and the lambda never runs, so
        // login does not start.
        MyApp.myApp?.initReportSDK {
            if (TextUtils.isEmpty(CacheManager.getUserId())) {
                login()
            } else {
                afterPermissionBeforeloginSuccess()
            }
        }
    }

    private fun login() {
        val params = HashMap<String, String>()
        params["package"] = Tools.getPkgName()
        params["equipment"] = GetAppInfo.getPhoneId()
        params["channel"] = PhoneUtils.getChannel()
        params["version"] = PhoneUtils.getAppVersion()
        params["authCode"] = ""
        // Each permission is sent as "1" when granted and "0" otherwise.
        params["cuncu"] = if (AppGlobals.sdcardPermission()) "1" else "0"
        params["dingwei"] = if (AppGlobals.locationPermission()) "1" else "0"
        params["device"] = if (AppGlobals.phoneStatePermission()) "1" else "0"
        params["lat"] = SpManager.getString("lat", "")
        params["lng"] = SpManager.getString("lng", "")
        params["smId"] = ""
        // If reading the device JSON throws, the mac, oaid and androidid keys are left out of the
        // request instead of failing login.
        try {
            val jsonObject = CSJUtils.getJSONObject()
            params["mac"] = jsonObject.optString("mac")
            params["oaid"] = jsonObject.optString("oaid")
            params["androidid"] = jsonObject.optString("android_id")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        http(this, {
            loginRequest(params)
        }, { json: RespJson<TokenResp> ->
            if (json.success()) {
                val user = json.data.user
                LogUtil.e("afterPermission   getToken ")
                try {
                    if (user.is_new()) {
                        A4Manager.onUserEvent()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                LogUtil.e("afterPermission   getToken  1")
                MyApp.newUser = user.is_new()
                // Stored as true only when is_reduce() equals 1. getMainClass reads this flag to
                // pick MainActivity.
                SpManager.save("app_is_reduce", user.is_reduce() == 1)
                CacheManager.updateToken(user.apiToken, user.uid)
                LogUtil.e("afterPermission   getToken  2")

                // Runs on io threads and is not awaited, so the flow below continues before the
                // settings arrive.
                loadSettData()
                // A null value from the server is stored as an empty string.
                SpManager.save("avatar", if (user.headimgurl == null) "" else user.headimgurl)
                SpManager.save("nickname", if (user.nickname == null) "" else user.nickname)
                LogUtil.e("afterPermission   getToken  3")
                com.jy.utils.um.Report.onEvent("loginSuccess", "loginSuccess")
                A4Manager.setUserId()
                LogUtil.e("afterPermission   getToken  4")
                // When the server asks for the real-name check, the login succeeds only once it is passed.
                if (BaseApplication.isNeedCheckAge() && !SpManager.getBoolean("k_age_check_login_succ", false)) {
                    Tools.showCommonDialog(this, AgeCheckHintDialog(this) {
                        SpManager.save("k_age_check_login_succ", true)
                        afterPermissionBeforeloginSuccess()
                    })
                } else afterPermissionBeforeloginSuccess()
                LogUtil.e("afterPermission   getToken  5")
            } else {
                // A response the server marks as failed only shows its message. Unlike a thrown
                // exception, it triggers no retry.
                showToast(this, json.message)
            }
        }, { exception: Exception ->
            LogUtil.e("afterPermission   getToken " + exception.message)
            // Retries call login again, which rebuilds the whole parameter map each time.
            index++
            if (index < 5) {
                login()
            }
            exception.printStackTrace()
        })
    }

    private fun loadSettData() {
        // Both subscribing and observing use the io scheduler, so these callbacks run off the main
        // thread and touch only stored preferences.
        MyApp.api.sett("123").subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({
            if (it.success()) {
                var mAdSettDataResp: AdSettDataResp? = it.getData()
                if (mAdSettDataResp != null) {
                    // The settings are saved only when the data is non-null.
                    CityUtils.saveSettData(mAdSettDataResp)
                }
                SpManager.save("caiyunToken", it.getData().ad_data.ttk)
            }
        }, {

            it.printStackTrace()
        })
    }
}
