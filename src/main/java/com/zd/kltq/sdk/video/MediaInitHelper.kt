/*
 * Starts the DP video SDK once with the config flags held in this object, so those flags must be
 * set before init is called. When the SDK reports back, its success is stored in isDPInited,
 * posted as a DpInitEvent on EventBus and passed to each registered InitCallBack.
 */
package com.zd.kltq.sdk.video

import android.app.Application
import android.content.Context
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.fennolio.weather.event.DpInitEvent
import com.jy.utils.utils.LogUtils
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

/**
 * 初始化帮助类
 */
object MediaInitHelper {
    //是否为新用户
    const val TAG = "MediaInitHelper"
    /**
     * These settings are read only when initDp builds the SDK config; changing them afterwards has
     * no effect.
     */
    var newUser = false

    //是否禁用ABTest
    var disableABTest = false

    //活跃时长（秒）
    var aliveSec = 0

    @JvmField
    var isTeenMode: Boolean = false
    var isDPInited = false  // 是否初始化DP完成

    /**
     * Duplicate entries are not checked, so a callback registered twice runs twice. unRegister
     * removes one occurrence.
     */
    val list = ArrayList<InitCallBack?>()


    fun init(application: Application) {
        try {
            // Exceptions thrown while setting up the SDK are printed and then dropped, so
            // isDPInited stays false.
            initDp(application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initDp(application: Application) {
        val sharedPreferences = application.getSharedPreferences("sp_dpsdk", Context.MODE_PRIVATE)
        sharedPreferences?.getBoolean("sp_key_xl_font", false)
        DPSdk.init(
            application,
            "SDK_Setting_5362375.json",
            DPSdkConfig.Builder()
                .debug(false)
                .disableABTest(disableABTest)
                .newUser(newUser)
                .aliveSeconds(aliveSec)
                .needInitAppLog(true)// 是否使用头条 AppLog 初始化的数据
                .initListener { success, msg ->
                    isDPInited = success
                    EventBus.getDefault().post(DpInitEvent(success))
                    // Iterating over a copy lets callbacks register or unregister during the loop
                    // without a ConcurrentModificationException.
                    list.toList().forEach {
                        it?.result(isDPInited)
                    }
                    LogUtils.showLog(TAG, "init result=$success, msg=$msg")
                }
                .build()
        )
    }

    fun register(callBack: InitCallBack) {
        list.add(callBack)
    }


    fun unRegister(callBack: InitCallBack) {
        list.remove(callBack)
    }

}
