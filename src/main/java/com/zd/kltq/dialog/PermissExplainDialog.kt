/*
 * Shows the permiss_explain_dialog layout; initUI is empty, so the dialog attaches no handlers of
 * its own.
 */
package com.zd.kltq.dialog

import android.app.Activity
import com.jy.common.base.BaseDialog
import com.zd.hltq.R

class PermissExplainDialog(activity: Activity) : BaseDialog(activity) {
    override fun layoutId(): Int {
        return R.layout.permiss_explain_dialog
    }

    override fun initUI() {
    }
}
