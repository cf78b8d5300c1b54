/*
 * Shows a static medal dialog from dialog_medal with no data or callback; both the close view and
 * the confirm text only dismiss it.
 */
package com.raltelin.taskmoudle.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.raltelin.taskmoudle.R
import com.jy.common.base.BaseDialog

class MedalDialog(context: Activity) :
    BaseDialog(context) {
    override fun layoutId(): Int {
        return R.layout.dialog_medal
    }

    override fun initUI() {
        findViewById<View>(R.id.close_v).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                dismiss()
            }

        })
        findViewById<TextView>(R.id.confirm_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }

        })
    }
}
