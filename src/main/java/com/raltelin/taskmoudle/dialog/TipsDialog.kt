/*
 * A simple notice dialog shows txt and a pulsing button that dismisses it.
 */
package com.raltelin.taskmoudle.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View

import com.raltelin.taskmoudle.R
import com.jy.common.base.BaseDialog
import com.jy.utils.utils.UI
import kotlinx.android.synthetic.main.dialog_tips.view.*

class TipsDialog(activity: Activity, val txt: String) : BaseDialog(activity) {
    override fun initUI() {
        fhx_zhidaole.setOnClickListener { dismiss() }
        content_tv.visibility = View.VISIBLE
        // If txt is empty, content_tv keeps its text from the layout but is still made visible.
        if (!TextUtils.isEmpty(txt)) content_tv.text = txt
        UI.breathView(fhx_zhidaole)
    }

    override fun layoutId(): Int = R.layout.dialog_tips
}
