/*
 * Listens for the app's own "NotificationReciver_click" broadcast and passes the click to a
 * NotificationClickCall as an isLocal flag and a city id. The static register method sets up the
 * action filter before the receiver can get anything. A missing cityId extra falls back to the
 * current city from CityUtils. A missing isLocal extra means false.
 */
package com.zd.kltq.reciver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.annotation.Keep
import com.fennolio.weather.utils.CityUtils
import com.jy.utils.utils.LogUtils
import kotlin.jvm.JvmStatic

@Keep
class NotificationReceiver(private val call: NotificationClickCall?) : BroadcastReceiver() {


    companion object {
        @JvmStatic
        fun register(context: Context, receiver: NotificationReceiver) {
            // Any registration failure is swallowed, so the caller gets no sign that clicks will
            // not arrive. The click broadcasts come from the app itself (not exported).
            try {
                val intentFilter = IntentFilter()
                intentFilter.addAction("NotificationReciver_click")
                // The overload that takes export flags exists from API 33, so older devices use
                // the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    context.registerReceiver(receiver, intentFilter)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Every broadcast is logged, including actions this receiver ignores.
        LogUtils.showLog("---AppClient---", "action: ${intent?.action}")
        try {
            // Any other action is only logged and then dropped.
            if (intent?.action == "NotificationReciver_click") {
                var isLocal = false
                // This default is used only when the intent has no cityId extra.
                var cityId = CityUtils.getCurrentCityID()

                if (intent != null) {
                    isLocal = intent.getBooleanExtra("isLocal", false)
                    cityId = intent.getStringExtra("cityId") ?: cityId
                }
                // A null call turns clicks into no-ops. Exceptions thrown inside the callback are
                // caught below and discarded.
                call?.call(isLocal, cityId)
            }
        } catch (e: Exception) {
        }
    }

}
