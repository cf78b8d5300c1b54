/*
 * Uses the same layout as OpenLocHintDialog but keeps its texts and reports no events; confirm
 * dismisses and calls block(true), and cancel dismisses and calls block(false).
 */
package com.zd.kltq.dialog

import android.app.Activity
import android.widget.TextView
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.zd.hltq.R

class OpenLocationInfoDialog(activity: Activity, val block: (Boolean) -> Unit) : BaseDialog(activity) {
    override fun layoutId(): Int {
        return R.layout.dialog_open_loc_info
    }

    override fun initUI() {
        findViewById<TextView>(com.fennolio.weather.R.id.tvOk).noDoubleClick {
            dismiss()
            block(true)
        }
        findViewById<TextView>(com.fennolio.weather.R.id.tvCancel).noDoubleClick {
            dismiss()
            block(false)
        }
    }
}
