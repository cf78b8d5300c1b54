/*
 * RxJava consumer that ignores the emitted value and re-sends the held JSON through
 * Tools.uploadActivation, but only while Tools.activationUploadCount is still at most 1; a null
 * JSON does nothing.
 */
package com.jy.common

import com.jy.utils.utils.LogUtils
import io.reactivex.functions.Consumer
import org.json.JSONObject

/**
 * 自定义的Consumer 类来后续使用
 *
 */
class DelayedReportConsumer<T>(private val jo: JSONObject?) : Consumer<T> {

    @Throws(Exception::class)
    override fun accept(t: T) {
        resendIfFirstLaunch(t as Long?)
    }

    fun resendIfFirstLaunch(l: Long?) {
        LogUtils.showLog("OAID_XX", "dealyTime=")
        //如果是第一次进入，延时上传
        if (Tools.activationUploadCount <= 1) {
            jo?.let {
                Tools.uploadActivation(it)
            }
        }
    }
}
