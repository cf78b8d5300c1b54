/*
 * Tick handler for the ad-config interval: each tick logs the period and requests a throttled
 * config refresh.
 */
package com.jy.common

import com.jy.utils.utils.LogUtils
import io.reactivex.functions.Consumer

internal class IntervalTickConsumer(private val delayTime: Long) : Consumer<Long?> {


    override fun accept(aLong: Long?) {
        LogUtils.showLog("---startGetAdConfigDataInterval---", "delayTime: " + delayTime)

        InitCommonData.fetchAdConfigData()
    }



}
