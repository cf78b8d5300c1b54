package com.zd.kltq.reciver

/**
 * Called by NotificationReceiver for a "NotificationReciver_click" broadcast with its extras
 * "isLocal" and "cityId".
 */
interface NotificationClickCall {
    fun call(isLocal: Boolean, cityId: String)
}
