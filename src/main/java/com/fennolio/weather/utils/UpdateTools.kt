/*
 * Decides whether to offer an app update and how to show it. checkUpdate skips the server on the
 * very first call, tracked by the "is_first_open2" preference; later calls request update info for
 * the package name on an IO coroutine and read the JSON reply on the main dispatcher. isNeedUpdate
 * checks the reply against the install channel and the installed versionName, and the outcome
 * picks between an UpdateDialog and a persistent notification. Request and parse errors are caught
 * and printed, so nothing reaches the caller.
 */
package com.fennolio.weather.utils

import android.app.Activity
import android.text.TextUtils
import com.fennolio.weather.BuildConfig
import com.fennolio.weather.MyApp
import com.fennolio.weather.dialog.UpdateDialog
import com.jy.utils.AppGlobals
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.LogUtils
import com.umeng.analytics.AnalyticsConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.math.min

object UpdateTools {

    @JvmStatic
    fun checkUpdate(activity: Activity, isShowMsg: Boolean = false) {
        // The first call ever only clears the flag, so no check happens on that call.
        if (SpManager.getBoolean("is_first_open2", true)) {
            SpManager.save("is_first_open2", false)
        } else {
            val isFirstLaunch = SpManager.getBoolean("is_first_open2", true)
            if (isFirstLaunch) {
                AliLogEvent.onEvent("newupinfo", "第一次获取升级信息")
            }
            //获取新版信息
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // A thrown network error lands in the catch below, and nothing is shown.
                    val result = AppGlobals.getApplication().packageName
                        .let { MyApp.getApi().update(it) }
                    launch(Dispatchers.Main) {
                        if (result is JSONObject) {
                            // "label" is taken as the new version name and "versionCode" as the
                            // comma-separated channel blacklist; an empty label means no update.
                            val versionCode = result.optString("label")
                            if (versionCode.isNotEmpty()) {
                                val black = result.optString("versionCode")
                                val content = result.optString("content")
                                val url = result.optString("url")
                                //判断是否需要更新
                                if (isNeedUpdate(black, versionCode) && !isFirstLaunch) {
                                    // The activity may have finished while the request ran.
                                    if (!activity.isFinishing && !activity.isDestroyed) {
                                        UpdateDialog(activity, versionCode, content, url).show()
                                    }
                                } else {
                                    if (isShowMsg) {
                                    } else {
                                        // On a first launch, debug builds post a notification and
                                        // release builds show the dialog.
                                        if (isFirstLaunch) {
                                            AliLogEvent.onEvent("newupinfo", "第一次获取升级信息有新版本,时间：${System.currentTimeMillis()}")
                                            if (BuildConfig.DEBUG) {
                                                PersistentNotification.notifyHuaweiUpdateInfo(AppGlobals.getApplication(), versionCode, content, url)
                                            } else {
                                                // runOnUiThread runs the block at once, as this
                                                // coroutine is already on the main thread.
                                                activity.runOnUiThread {
                                                    if (!activity.isFinishing && !activity.isDestroyed) {
                                                        UpdateDialog(activity, versionCode, content, url).show()
                                                    }
                                                }
                                            }
                                        } else {
                                            PersistentNotification.notifyHuaweiUpdateInfo(AppGlobals.getApplication(), versionCode, content, url)
                                        }

                                    }
                                }
                            } else {
                                if (isShowMsg) {
                                } else {
                                    if (isFirstLaunch)
                                        AliLogEvent.onEvent("newupinfo", "第一次获取升级信息无新版本")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }


    /**
     * 根据当前渠道判断黑名单及版本号判断是否需要更新
     */
    private fun isNeedUpdate(black: String?, newVersion: String): Boolean {
        // Any exception, such as a non-numeric segment or missing package info, is logged and
        // yields false.
        try {
            //当前渠道
            val channel = AnalyticsConfig.getChannel(AppGlobals.getApplication())
            //版本黑名单判断 如果当前渠道在最新版本黑名单中 则false
            if (!TextUtils.isEmpty(black)) {
                // A channel matching any non-empty blacklist entry blocks the update whatever the
                // versions.
                black!!.split(",").forEach {
                    if (!TextUtils.isEmpty(it) && it == channel) {
                        return false
                    }
                }
            }
            val mversions = newVersion.split(".")
            val nversions = AppGlobals.getApplication().packageManager.getPackageInfo(
                AppGlobals.getApplication()?.packageName,
                0
            ).versionName.split(".")
            // Segments compare as integers from the left, so "1.2.10" beats "1.2.9"; the first
            // unequal segment decides.
            val versionsLength = min(nversions.size, mversions.size)
            for (i in 0 until versionsLength) {
                if (mversions[i].toInt() > nversions[i].toInt()) {
                    return true
                }
                if (mversions[i].toInt() < nversions[i].toInt()) {
                    return false
                }
            }
            // With shared segments equal, only a longer new version wins: "1.3.1" over "1.3", but
            // "1.3" against "1.3.0" gives false.
            if (mversions.size > nversions.size) {
                return true
            }
        } catch (e: Exception) {
            LogUtils.showLog("---异常---", "isNeedUpdate e: ${e.message}")
        }
        return false
    }


}
