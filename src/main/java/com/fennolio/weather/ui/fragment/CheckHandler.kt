package com.fennolio.weather.ui.fragment

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * A main-thread handler that runs its dispatch callback for message 123. The callback may send 123
 * again to retry later.
 */
class CheckHandler : Handler(Looper.getMainLooper()) {
    private var disPatchCallBack: (() -> Unit)? = null

    fun setDisPatchCallBack(callBack: () -> Unit) {
        disPatchCallBack = callBack
    }

    override fun handleMessage(msg: Message) {
        if (msg.what == 123) {
            disPatchCallBack?.invoke()
        }
    }
}
