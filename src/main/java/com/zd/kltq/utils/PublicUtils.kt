/*
 * Shared helpers for the app: they run blocks on RxJava schedulers, build translucent black widget
 * backgrounds from a percent alpha, check location providers and permissions, and turn a cached
 * IP-location JSON string into a CityInfoBean. Persistent state lives in SpManager keys. These are
 * the IP-location string that saveIpLocationInfo writes and getIpLocationInfo reads, the per-type
 * flags shared by updateAlwaysNotAllow and isAlwaysNotAllow, and per-day prompt counters. The
 * three drawable helpers all pass through changeColorAlphaValue before Color.parseColor. Several
 * methods print exceptions and return null, false or nothing instead of throwing.
 */
package com.zd.kltq.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.fennolio.weather.utils.CityUtils
import com.google.gson.Gson
import com.jy.common.Tools
import com.jy.utils.AppGlobals
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.LogUtils
import com.permissionx.guolindev.PermissionX
import com.zd.hltq.R
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.bean.IPLocationResp
import com.zd.kltq.ui.AddCityByIpActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object PublicUtils {

    const val ON_CLICK = "NotificationReciver_click"
    /**
     * Observable.timer emits once after delayTime milliseconds, and then block runs on the main
     * thread. Disposing the returned Disposable before the timer fires means block never runs.
     */
    fun delayTask(block: () -> Unit, delayTime: Long): Disposable {
        return Observable.timer(delayTime, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    block()
                }
            ) {
                it.printStackTrace()
            }
    }

    @JvmStatic
    fun addTask(block: () -> Unit): Disposable {
        // Runs block once on an io thread by mapping a single item; the Unit result is dropped.
        // subscribe() has no error consumer, so an exception from block goes to RxJava's global
        // error handler.
        return Observable.just(1)
            .map {
                block()
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Builds a fixed Beijing entry with type 2, the same name in every name slot, code 110000 and
     * a trailing empty string.
     */
    fun bjCity(): CityInfoBean {
        return CityInfoBean(
            "北京",
            "北京",
            "北京",
            "北京",
            "北京",
            "110000",
            "北京",
            "北京",
            2,
            false,
            ""
        )
    }

    // Prefixes the color with an alpha channel given as a percentage (0-100)
    fun changeColorAlphaValue(v: Int, color: String = "000000"): String {
        // Removing any '#' keeps exactly one in the result.
        val sbColor = color.replace("#", "")
        // Example: v = 50 gives 50/100f*255 = 127.5, truncated to 127, which is "7f", so the
        // result is "#7f000000". v = 2 gives 5, which is "5" and is padded to "05". Inputs from 0
        // to 100 stay within two hex digits.
        var alphaStr = Integer.toHexString((v / 100f * 255).toInt())
        if (alphaStr.length == 1) {
            alphaStr = "0$alphaStr"
        }
        return "#$alphaStr$sbColor"
    }

    fun changeShapeSolid(resId: Int, color: String, alpha: Int = 50) {
        try {
            // No mutate() is called and nothing is returned, so the new color lasts only through
            // the state Android shares among drawables loaded from resId. A non-GradientDrawable
            // fails the cast and the catch handles it.
            val drawable = AppGlobals.getApplication().resources.getDrawable(resId) as GradientDrawable
            drawable.setColor(Color.parseColor(changeColorAlphaValue(alpha, color)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun changeWidgetAlpha(view: View, alpha: Int = 50) {
        try {
            // Same alpha path as changeShapeSolid with a fixed black color, and the drawable is
            // then set as the view's background.
            val drawable = AppGlobals.getApplication().resources.getDrawable(R.drawable.shape_widget_bg) as GradientDrawable
            drawable.setColor(Color.parseColor(changeColorAlphaValue(alpha, "000000")))
            view.background = drawable
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAlphaBitmap(alpha: Int = 50): Bitmap? {
        try {
            val drawable = AppGlobals.getApplication().resources.getDrawable(R.drawable.shape_widget_bg) as GradientDrawable
            drawable.setColor(Color.parseColor(changeColorAlphaValue(alpha, "000000")))

            val width = drawable.intrinsicWidth
            val height = drawable.intrinsicHeight
            // Any alpha below 100 makes the shape translucent, so ARGB_8888 is chosen to keep the
            // alpha. RGB_565 has no alpha channel.
            val config = if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888
            else Bitmap.Config.RGB_565
            // createBitmap throws if the shape has no positive intrinsic size, and the catch then
            // leads to the null return.
            val bitmap = Bitmap.createBitmap(width, height, config)

            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, width, height)
            drawable.draw(canvas)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun checkAdCanLoad(adPosition: String): Boolean {
        try {
            // Returns true only when adPosition is an exact entry of start_page. A null settings
            // response, a null list or an exception all fall through to false.
            val obj = CityUtils.getSettDataResp()

            if (obj?.start_page != null) {
                for (item in obj.start_page) {
                    if (item == adPosition) {
                        LogUtils.showLog("check ad", adPosition + " can load")
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogUtils.showLog("check ad", adPosition + " can not load")
        return false
    }

    fun checkGPSAndPermission(): Boolean {
        // Short-circuits, so the permission is checked only when a provider is enabled.
        return checkGPSOpen() && checkLocationPermission()
    }

    fun checkGPSOpen(): Boolean {
        val locationManager =
            AppGlobals.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either the GPS or the network provider counts as open.
        return gps || network
    }

    fun checkLocationPermission(): Boolean {
        // Either coarse or fine location permission is enough.
        return PermissionX.isGranted(
            AppGlobals.getApplication(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) || PermissionX.isGranted(
            AppGlobals.getApplication(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    fun convertIpLocToCityInfoBean(): CityInfoBean? {
        getIpLocationInfo()?.let {
            // Type rules: a non-empty district gives 3. Otherwise an adcode in ZHIXIASHI gives 1,
            // a non-empty city gives 2, and anything else gives 1. Example: empty district and
            // city with an adcode not in the list gives 1.
            var type = 0
            if (it.adInfo.district.isNotEmpty()) {
                type = 3
            } else {
                // 判断是否是直辖市
                if (AddCityByIpActivity.ZHIXIASHI.contains(it.adInfo.adcode)) {
                    type = 1
                } else {
                    if (it.adInfo.city.isNotEmpty()) {
                        type = 2
                    } else {
                        type = 1
                    }
                }
            }

            // Type 1 puts the province into every name slot and the adcode into both code slots.
            val cityInfoBean = if (1 == type) {
                CityInfoBean(
                    it.adInfo.province,
                    it.adInfo.province,
                    it.adInfo.adcode,
                    it.adInfo.province,
                    it.adInfo.province,
                    it.adInfo.adcode,
                    it.adInfo.province,
                    it.adInfo.province,
                    type,
                    false,
                    ""
                )
            } else {
                // The first two slots fall back from district to city, so a type-2 result carries
                // the city name there.
                CityInfoBean(
                    it.adInfo.district.ifEmpty { it.adInfo.city },
                    it.adInfo.district.ifEmpty { it.adInfo.city },
                    it.adInfo.adcode,
                    it.adInfo.city,
                    it.adInfo.city,
                    it.adInfo.adcode,
                    it.adInfo.province,
                    it.adInfo.province,
                    type,
                    false,
                    ""
                )
            }
            return cityInfoBean
        }
        return null
    }

    fun getIpLocationInfo(): IPLocationResp? {
        try {
            // Reads the string saved by saveIpLocationInfo. A missing key gives null, and
            // malformed JSON is caught and also gives null.
            SpManager.getString("app_ip_location_city", null)?.apply {
                return Gson().fromJson(this, IPLocationResp::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun hideKeyboard(context: Context, view: View?) {
        // A null view does nothing, and failures to reach the input method service are ignored.
        if (null != view) {
            try {
                val callbackInput = context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                callbackInput.hideSoftInputFromWindow(view.windowToken, 0)
            } catch (e: java.lang.Exception) {

            }
        }
    }

    fun isAlwaysNotAllow(type: Int = 0): Boolean {
        // Each type has its own key, and a flag that was never set reads as false.
        return SpManager.getBoolean("is_always_not_allow_$type", false)
    }

    fun isCanShowDeviceInfo(): Boolean {
        // Both the yinsi_per_device switch and a positive yinsi_day_alert_num are required. Each
        // call that passes them raises today's counter even when it returns false. Example: with
        // maxVal 2, three calls return true, true, false.
        if (1 != SpManager.getInt("yinsi_per_device", 0)) {
            return false
        }
        val maxVal = SpManager.getInt("yinsi_day_alert_num", 0)
        if (maxVal <= 0) {
            return false
        }

        val dayKey = Tools.today() + "_show_device_num"
        val count = SpManager.getInt(dayKey, 0)
        SpManager.save(dayKey, count + 1)
        return count < maxVal
    }

    fun isCanShowLocation(isAddNum: Boolean = true): Boolean {
        if (1 != SpManager.getInt("yinsi_per_dingwei", 0)) {
            return false
        }
        val maxVal = SpManager.getInt("yinsi_day_alert_num", 0)
        if (maxVal <= 0) {
            return false
        }

        val dayKey = Tools.today() + "_show_loc_num"
        val count = SpManager.getInt(dayKey, 0)
        // Passing false checks today's count without using one up. Location prompts share the
        // daily maximum with device info but keep a separate counter.
        if (isAddNum) {
            SpManager.save(dayKey, count + 1)
        }
        return count < maxVal
    }

    fun openLocationSettings(activity: Activity) {
        val intent = Intent()
        // Opens the system location settings screen and does not wait for a result.
        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        activity.startActivity(intent)
    }

    fun saveIpLocationInfo(str: String) {
        SpManager.save("app_ip_location_city", str)
    }

    @JvmStatic
    fun updateAlwaysNotAllow(type: Int = 0, isAlwaysNotAllow: Boolean = true) {
        // Writes the flag that isAlwaysNotAllow reads, and both default to type 0.
        SpManager.save("is_always_not_allow_$type", isAlwaysNotAllow)
    }
}
