/*
 * A dialog that places a view group supplied by the caller inside rootLl. It runs the optional
 * Call callback whenever it is dismissed.
 */
package com.raltelin.ad.x5js

import android.app.Activity
import android.view.ViewGroup
import com.raltelin.ad.video.Call
import com.raltelin.base.R
import com.jy.common.base.BaseDialog
import kotlinx.android.synthetic.main.jy_x5js_chaping.view.*

class X5JsChaping(activity: Activity, private val viewGroup: ViewGroup) : BaseDialog(activity) {

    private var closeCall: Call? = null
    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss. With no callback set, dismissing only closes the dialog.
        closeCall?.back()
    }

    override fun initUI() {
        rootLl.addView(viewGroup)
    }

    override fun layoutId(): Int {
        return R.layout.jy_x5js_chaping
    }

    fun setCloseCallBack(call: Call?) {
        this.closeCall = call
    }
}
