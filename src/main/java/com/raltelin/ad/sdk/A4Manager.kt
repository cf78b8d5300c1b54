/*
 * Wraps the A4 ad SDK behind static calls. Initialization does three things: it stores an app id,
 * calls A4.initSDK when a stored preference flag is 1, sets isInited, and then posts setUserId to
 * the UI thread after delay_time. Until isInited is true, the show, click, user-event, withdraw
 * and setUserId calls do nothing, so calls made before initialization are dropped, not queued.
 * isRiskUser asks the SDK about the current user, and on a positive answer it clears the token,
 * posts TokenInvalidEvent and blacklists. Once CacheManager.isPullBlack() is true, both init paths
 * stop before touching the SDK.
 */
package com.raltelin.ad.sdk

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.annotation.Keep
import com.jy.common.event.TokenInvalidEvent
import com.raltelin.ad.a4.A4
import com.jy.common.net.BlackTool
import com.jy.common.net.CommonApiService
import com.jy.utils.cache.CacheManager
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.LogToFile
import com.jy.utils.utils.LogUtils
import com.jy.utils.utils.Toast
import com.jy.utils.utils.UI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@Keep
class A4Manager {

    @Keep
    companion object {

        const val TAG = "---A4---"

        @JvmStatic
        var isRiskUserDebug = false
        /**
         * Set only after A4.initSDK returns without throwing, and nothing shown resets it, so a
         * second init call is a no-op.
         */
        var isInited = false
        private var isApiTaskLoading = false
        @JvmStatic
        var appid = ""
        var slot_id = ""
        var api_slot_id = ""
        var apiRetentionStatus = 0
        /**
         * Milliseconds (3000 = 3 s) that both init paths wait before running setUserId on the UI
         * thread.
         */
        val delay_time: Long = 3000

        /**
         * When false, isRiskUser answers false without asking the SDK.
         */
        @JvmStatic
        var isUseX1Risk = true


        /**
         * appid is assigned before the isInited check, so a repeat call still overwrites it. An
         * empty id falls back to initA4SDK, which reads the ids from SharedPreferences instead.
         */
        @JvmStatic
        fun initA4SDKDefault(appId: String) {
            if (CacheManager.isPullBlack()) return
            this.appid = appId
            if (isInited) {
                return
            }
            if (TextUtils.isEmpty(appId)) {
                initA4SDK()
                return
            }
            try {
                // The default here is 1 but 0 in initA4SDK, so with no stored key this path
                // initializes and the fallback path does not.
                val a4_is_need_init = SpManager.getInt("a4_is_need_init", 1)
                if (a4_is_need_init == 1) {
                    LogUtils.showLog("---a4---", "初始化")
                    A4.initSDK(appId)
                    isInited = true
                    // setUserId runs 3000 ms later and sends the id only if it is non-empty and
                    // not "0".
                    UI.runOnUIThread(SetUserIdDelayRunnable, delay_time)
                }
            } catch (e: Exception) {
                // A throw from initSDK leaves isInited false, so a later call can try again.
                e.printStackTrace()
            }
        }



        /**
         * Fallback for an empty id. It refreshes appid, slot_id and api_slot_id from preferences
         * even when already inited, then returns early if inited or if the stored app id is empty.
         */
        private fun initA4SDK() {
            if (CacheManager.isPullBlack()) return
            appid = SpManager.getString("s_app_id", "")
            slot_id = SpManager.getString("s_pop_id", "")
            api_slot_id = SpManager.getString("s_api_id", "")
            LogUtils.showLog("---a4---", "\n $appid \n $slot_id \n $api_slot_id")
            LogUtils.showLog(TAG, "initA4SDK: $isInited")
            if (isInited) {
                return
            }
            if (TextUtils.isEmpty(appid)) {
                return
            }
            try {
                val a4_is_need_init = SpManager.getInt("a4_is_need_init", 0)
                if (a4_is_need_init == 1) {
                    LogUtils.showLog("---a4---", "初始化")
                    A4.initSDK(appid)
                    isInited = true
                    UI.runOnUIThread(SetUserIdRunnable, delay_time)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Takes the platform as a String, while the csj methods below pass an A4.AdPlatform.
         */
        @JvmStatic
        fun clickAd(adId: String, platform: String) {
            if (!isInited) {
                return
            }
            A4.clickAd(platform, adId)
        }



        /**
         * The csj Click/Show pairs forward to A4.clickAd or A4.showAd, differing only in logging
         * and whether a view is passed.
         */
        @JvmStatic
        fun csjBannerClick(adid: String, platform: A4.AdPlatform) {
            if (!isInited) {
                return
            }
            A4.clickAd(platform, adid)
        }

        @JvmStatic
        fun csjBannerShow(adid: String, platform: A4.AdPlatform, view: View?) {
            if (!isInited) {
                return
            }
            A4.showAd(view, platform, adid)
        }

        @JvmStatic
        fun csjChapingClick(adid: String, platform: A4.AdPlatform) {
            if (!isInited) {
                return
            }
            LogUtils.showLog(TAG, "csjChapingClick" + platform.name)
            A4.clickAd(platform, adid)
        }

        @JvmStatic
        fun csjChapingShow(adid: String, platform: A4.AdPlatform, view: View?) {
            if (!isInited) {
                return
            }
            LogUtils.showLog(TAG, "chapingshow" + platform.name)
            A4.showAd(view, platform, adid)
        }

        @JvmStatic
        fun csjDatuClick(adid: String, platform: A4.AdPlatform) {
            if (!isInited) {
                return
            }
            LogUtils.showLog(TAG, "csjDatuClick" + platform.name)
            A4.clickAd(platform, adid)
        }

        @JvmStatic
        fun csjDatuShow(adid: String, platform: A4.AdPlatform, view: View?) {
            if (!isInited) {
                return
            }
            LogUtils.showLog(TAG, "csjDatuShow" + platform.name)
            A4.showAd(view, platform, adid)
        }

        @JvmStatic
        fun csjFullClick(adid: String, platform: A4.AdPlatform) {
            if (!isInited) {
                return
            }
            A4.clickAd(platform, adid)
        }

        @JvmStatic
        fun csjFullShow(adid: String, platform: A4.AdPlatform) {
            if (!isInited) {
                return
            }
            // Full-screen shows report with no view.
            A4.showAd(null, platform, adid)
        }

        @JvmStatic
        fun csjRewardClick(adid: String, platform: A4.AdPlatform) {
            if (!isInited) {
                return
            }
            A4.clickAd(platform, adid)
        }

        @JvmStatic
        fun csjRewardShow(adid: String, platform: A4.AdPlatform, view: View?) {
            if (!isInited) {
                return
            }
            A4.showAd(view, platform, adid)
        }

        @JvmStatic
        fun csjSplshClick(adid: String, platform: A4.AdPlatform) {
            if (!isInited) {
                return
            }
            A4.clickAd(platform, adid)
        }

        @JvmStatic
        fun csjSplshShow(adid: String, platform: A4.AdPlatform, view: View?) {
            if (!isInited) {
                return
            }
            A4.showAd(view, platform, adid)
        }

        /**
         * block gets false without an SDK call when isUseX1Risk is off, isRiskUserDebug is on, or
         * the SDK is not inited. Otherwise the answer comes from A4's RiskUserCallback.
         */
        @JvmStatic
        fun isRiskUser(block: (Boolean) -> Unit) {
            val callback = {  flag: Boolean ->
                block(flag)
            }
            try {
                if (!isUseX1Risk) {
                    callback(false)
                    return
                }
                if (isRiskUserDebug) {
                    callback(false)
                    return
                }
                if (isInited) A4.isRiskUser(object : A4.RiskUserCallback {

                    override fun callback(isRisk: Boolean) {
                        // block runs before the side effects below, so a caller sees true before
                        // the token is cleared and the user is blacklisted.
                        callback(isRisk)
                        if (isRisk) {
                            Toast.show("服务器异常，请稍后重试 code：x")
                            // The event is posted before the token is cleared, so subscribers run
                            // while CacheManager may still hold it.
                            EventBus.getDefault().post(TokenInvalidEvent())
                            CacheManager.clearToken()
                            BlackTool.blalck()
                        }
                    }
                })
                else {
                    callback(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun onUserEvent() {
            if (!isInited) {
                return
            }
            LogUtils.showLog(TAG, "onUserEvent")
            A4.onUserRegisterEvent()
        }


        /**
         * Logs to logcat and to file even when not inited, but reports only after init.
         */
        @JvmStatic
        fun onWithdraw(amount: Float, orderId: String) {
            LogUtils.showLog(TAG, "onWithdraw($amount, $orderId) $isInited")
            LogToFile.log("onWithdraw($amount, $orderId) $isInited")
            if (isInited) {
                // The two try blocks are separate, so an SDK failure still lets the backend report
                // run.
                try {
                    A4.onWithdraw(CacheManager.getUserId(), amount, orderId)
                } catch (e: Exception) {
                }
                try {
                    // 上报提现订单到后台报表接口
                    GlobalScope.launch(Dispatchers.IO) {
                        try {
                            CommonApiService.api.orderInfoReport(amount, orderId)
                        } catch (e: Exception) {
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }

        @JvmStatic
        fun setUserId() {
            if (!isInited) return
            val userId = CacheManager.getUserId()
            // A user id of "0" is treated the same as no user, so nothing is sent.
            if (!TextUtils.isEmpty(userId) && userId != "0") {
                LogUtils.showLog(TAG, "setUserId $userId")
                A4.setUserId(userId)
            }
        }

        /**
         * view defaults to null, so Kotlin callers without a view can omit it.
         */
        @JvmStatic
        fun showAd(adId: String, platform: String, view: View? = null) {
            if (!isInited) {
                return
            }
            A4.showAd(view, platform, adId)
        }

        fun showA4PopAd(activity: Activity) {
        }

        fun getA4RetentionTask(context: Context) {
        }

        /**
         * Puts apiRetentionStatus back to 0, the same value it starts with.
         */
        fun clearRetentionTask() {
            apiRetentionStatus = 0
        }


    }


}
