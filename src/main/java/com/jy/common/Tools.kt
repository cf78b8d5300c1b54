/*
 * App-wide helpers: clipboard access, lifecycle-aware delays, XPopup dialog setup, shared report
 * parameters, and network calls launched on GlobalScope's IO dispatcher that print and swallow
 * their failures. Activation reporting shares state across methods. ttInfoBack builds device info
 * once, while the vv_activation flag is true, and passes it to DeviceInfoUploader2 or
 * uploadActivation. uploadActivation stores the JSON and increments activationUploadCount, which
 * makes any pending DelayedReportConsumer retry skip its upload. The in-memory flag isFirst limits
 * the first reward-video report to one per process.
 */
package com.jy.common

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.baidu.pushcore.DeviceInfoUploader2
import com.baidu.pushcore.RewardVideoFirstRequestDoneEvent
import com.raltelin.ad.AdUtils
import com.jy.common.dialog.VideoPlayErrorDialog
import com.jy.common.event.TokenInvalidEvent
import com.jy.common.ext.timerCancelOnPause
import com.jy.common.net.CommonApiService
import com.jy.common.point.AliReport
import com.jy.utils.AppGlobals
import com.jy.utils.cache.CacheManager
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.GetAppInfo
import com.jy.utils.utils.LogToFile
import com.jy.utils.utils.LogUtils
import com.jy.utils.utils.PhoneUtils
import com.jy.utils.utils.UI
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.permissionx.guolindev.PermissionX
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@Keep
object Tools {

    /**
     * Cached package name; getPkgName fills it lazily from the application unless setPkgName has
     * set it first.
     */
    private var pkgName = ""

    /**
     * Kept only in memory, so rewardFirstReqOverEvent reports again after each process restart.
     */
    private var isFirst = true

    //是否第一次
    @JvmStatic
    var activationUploadCount = 1

    //复制
    @JvmStatic
    fun copy(msg: String) {
        // A failed service lookup or cast is printed and the copy is silently skipped.
        try {
            val cm =
                AppGlobals.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("Label", msg))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Retries the activation upload 500 ms later on the main thread. DelayedReportConsumer skips
     * it if uploadActivation() has run in the meantime, and errors are dropped.
     */
    private fun dealyTime(jo: JSONObject?) {
        // timer emits a single 0L, which DelayedReportConsumer casts to the Long it expects; the
        // returned Disposable is not kept.
        Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DelayedReportConsumer(jo),
                IgnoreErrorConsumer.IGNORING_CONSUMER
            )

    }

    /**
     * A null, finishing or destroyed activity schedules nothing. An AppCompatActivity ties the
     * delay to its lifecycle, while any other Activity falls back to a plain delayed UI-thread
     * post that is not cancelled on pause.
     */
    @JvmStatic
    fun delayCancelOnPause(delayTime: Long, block: () -> Unit, activity: Activity?) {
        try {
            activity?.let {
                if (!it.isFinishing && !it.isDestroyed) {
                    if (it is AppCompatActivity) {
                        timerCancelOnPause(delayTime, block, it.lifecycle)
                    } else {
                        UI.runOnUIThread({
                            block()
                        }, delayTime)
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Overload for callers that already hold a Lifecycle; it skips the activity-state checks.
     */
    @JvmStatic
    fun delayCancelOnPause(delayTime: Long, block: () -> Unit, lifecycle: Lifecycle) {
        timerCancelOnPause(delayTime, block, lifecycle)
    }


    //首次广告请求成功上报
    @JvmStatic
    fun firstAdReqSuccess(adId: String, adType: String) {
        // Fire-and-forget: the caller gets no result, and network errors are only printed.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                CommonApiService.api.firstAdReqSuccess(adId, adType)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same configuration as showCommonDialog, but the popup is returned unshown so the caller
     * decides when to show or dismiss it; outside touches and back presses cannot close it.
     */
    @JvmStatic
    fun getCommonDialog(
        context: Context,
        fullScreenPopupView: FullScreenPopupView,
        fromCenter: Boolean = true
    ): BasePopupView {
        return XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(if (fromCenter) PopupAnimation.ScaleAlphaFromCenter else PopupAnimation.TranslateFromBottom)
            .asCustom(fullScreenPopupView)
    }

    @JvmStatic
    fun getPkgName(): String {
        if (pkgName.isEmpty()) {
            pkgName = AppGlobals.getApplication().packageName
        }
        return pkgName
    }

    //点击 播放 完 统一调用接口上报
    @JvmStatic
    fun getPointCommonParams(): JSONObject {
        // All puts share one try, so a throw from any getter skips the remaining keys and a
        // partially filled object is still returned.
        val jo = JSONObject()
        try {
            jo.put("member_id", CacheManager.getUserId())
            jo.put("system", "android")
            jo.put("system_version", Build.VERSION.RELEASE)
            jo.put("manufacturer", Build.BRAND)
            jo.put("model", Build.MODEL)
            jo.put("imei", PhoneUtils.getIMEI())
            jo.put("channel", PhoneUtils.getChannel())
            jo.put("package", getPkgName())
            jo.put("app_version", PhoneUtils.getAppVersion())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jo
    }

    @JvmStatic
    fun hasAllPermissions(context: Context): Boolean {
        val pre = context
        // True only if all four permissions are granted; evaluation stops at the first missing
        // one.
        return PermissionX.isGranted(pre, Manifest.permission.READ_PHONE_STATE)
                && PermissionX.isGranted(pre, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionX.isGranted(pre, Manifest.permission.READ_EXTERNAL_STORAGE)
                && PermissionX.isGranted(pre, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    //视频请求完毕
    @JvmStatic
    fun rewardFirstReqOverEvent() {
        // Every call is logged, but the timing report and the event fire only on the first call in
        // the process.
        LogToFile.adRequestState("激励视频请求结束", System.currentTimeMillis())
        if (isFirst) {
            isFirst = false
            // Elapsed value is InitCommonData.getTimeMillis() minus CacheManager.satrttime; with
            // 15000 and 12000, spendtime is reported as 3000.
            AliReport.videoFirstReport("spendtime", InitCommonData.getTimeMillis() - CacheManager.satrttime)
            EventBus.getDefault().post(RewardVideoFirstRequestDoneEvent())
        }
    }

    //设置包名
    @JvmStatic
    fun setPkgName(name: String) {
        // Replaces the cached name; getPkgName keeps returning it while it is non-empty.
        pkgName = name
    }

    @JvmStatic
    fun showCommonDialog(
        context: Context,
        fullScreenPopupView: FullScreenPopupView,
        fromCenter: Boolean = true
    ) {
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(if (fromCenter) PopupAnimation.ScaleAlphaFromCenter else PopupAnimation.TranslateFromBottom)
            .asCustom(fullScreenPopupView)
            .show()
    }


    @JvmStatic
    fun showVideoLoadErrorDialog(activity: Activity, block: (() -> Unit)?=null) {
        // The cache-limit state for "shipin" is passed to VideoPlayErrorDialog, which decides what
        // the dialog shows.
        var isLimit = AdUtils.isAdCacheLimited("shipin")
        LogUtils.showLog("---AppClient---", "showVideoLoadError $isLimit")
        showCommonDialog(
            activity, VideoPlayErrorDialog(activity, isLimit, block)
        )
    }

    @JvmStatic
    fun today(): String {
        // Date from the device clock; if formatting fails, the raw millisecond string is returned,
        // which changes date-based keys such as the one in uuType.
        return try {
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        } catch (e: Exception) {
            System.currentTimeMillis().toString()
        }
    }

    fun todayServer(): String {
        return try {
            // Uses the time from InitCommonData instead of the device clock; DateFormat.format
            // accepts a Number as epoch milliseconds.
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(InitCommonData.getTimeMillis())
        } catch (e: Exception) {
            System.currentTimeMillis().toString()
        }
    }

    @JvmStatic
    fun ttInfoBack() {
        val itemName = "vv_activation"
        // The flag defaults to true and is set to false before the upload, so a failing upload is
        // not retried on a later call.
        if (SpManager.getBoolean(itemName, true)) {
            SpManager.save(itemName, false)
            try {
                // The device info comes from CSJUtils; its imei is kept as real_imei, imei is
                // overwritten with GetAppInfo.getPhoneId(), and android_id is copied to androidid.
                val jo = CSJUtils.getJSONObject()
                //保存真实imei
                val imei = jo.optString("imei")
                val androididCs = jo.optString("android_id")
                jo.put("imei", GetAppInfo.getPhoneId())
                jo.put("real_imei", imei)
                jo.put("androidid", androididCs)
                // With no oaid, DeviceInfoUploader2 handles the upload; otherwise the data goes
                // straight to the activation API.
                if (TextUtils.isEmpty(jo.optString("oaid")))
                    DeviceInfoUploader2.upload(jo)
                else
                    uploadActivation(jo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun tokenInvalid() {
        // The token is cleared before the event is posted, so subscribers already see it gone.
        CacheManager.clearToken()
        EventBus.getDefault().post(TokenInvalidEvent())

    }


    @JvmStatic
    fun uuType(): Int {
        // The key is today() followed by uu_type, so a value saved on one day is not found on the
        // next; -1 means nothing was saved today.
        val res = SpManager.getInt(today() + "uu_type", -1)
        LogUtils.showLog("---Tools---", "uuType() = $res")
        return res
    }

    //提交广告的 成功动态 埋点返回
    @JvmStatic
    fun video_advert_events_v3(json: String) {
        // Parsing runs inside the try, so a malformed JSON string is printed instead of thrown.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val param =
                    AppGlobals.changeJsonToMap(json)
                CommonApiService.api.video_advert_events_v3(param)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    fun runIO(block: () -> Unit) {
        // Exceptions from block are swallowed without logging; Errors are not caught.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                block()
            } catch (e: Exception) {
            }
        }
    }

    fun loginTranslate(view: View?) {
        view?:return
        try {
            // Shakes the view horizontally by ±16 px in two full cycles over 300 ms.
            val translationXtmp = ObjectAnimator.ofFloat(view, "translationX",
                0f, 16f, 0f, -16f, 0f, 16f, 0f, -16f, 0f
            )
            translationXtmp.duration = 300
            translationXtmp.start()
        } catch (ignore: Exception) {
        }

    }

    fun uploadActivation(jo: JSONObject) {
        try {
            // The JSON is stored before the upload starts, so it stays available even if the
            // network call fails.
            SpManager.save("deviceInfoJSONKeyTools", jo.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //放到异步线程进行上传广告需要的信息
        activationUploadCount++
        GlobalScope.launch(Dispatchers.IO) {
            // jo's entries are copied into a map for the API call; this runs on the IO thread
            // after the method has returned.
            val hashMap = HashMap<String, Any>()
            val iterator = jo.keys()
            iterator?.let {
                while (it.hasNext()) {
                    val key = it.next()
                    hashMap[key] = jo.opt(key)
                }
            }
            try {
                CommonApiService.api.activation(hashMap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //获取剪切板
    fun readPaste(): String {
        //获取剪贴板输入内容
        //获取剪贴板管理器：
        return try {
            val clipboardManager =
                AppGlobals.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Returns the first clip item's text; an empty string when there is no clip, the clip
            // has zero items, or any call throws.
            val clipData = clipboardManager.primaryClip
            clipData?.let {
                if (it.itemCount > 0)
                    clipData.getItemAt(0).text.toString()
                else null
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


}
