/*
 * Confirm/cancel dialog showing a plain-text message; both buttons dismiss it, and only the
 * confirm button then invokes the optional Call.
 */
package com.jy.common.dialog

import android.app.Activity
import android.widget.TextView

import com.raltelin.ad.video.Call
import com.raltelin.base.R
import com.jy.common.base.BaseDialog

class CommonDialog(activity:Activity, private val msg:String, private val call: Call?):BaseDialog(activity) {
    override fun layoutId(): Int {
        return R.layout.base_dialog_common
    }

    override fun initUI() {
        findViewById<TextView>(R.id.ok_tv).setOnClickListener {
            // The dialog is dismissed before the callback runs.
            dismiss()
            call?.back()
        }
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.content_tv).text = msg
    }
}
