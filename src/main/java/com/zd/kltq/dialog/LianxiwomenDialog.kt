/*
 * Dialog whose copy button hands a fixed string to Tools.copy and shows a toast, and whose close
 * button only dismisses it.
 */
package com.zd.kltq.dialog

import android.app.Activity
import android.widget.TextView
import com.jy.common.Tools
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.zd.hltq.R

class LianxiwomenDialog(activity: Activity) : BaseDialog(activity) {
    override fun layoutId(): Int {
        return R.layout.dialog_lianxiwomen
    }

    override fun initUI() {
        // Copying leaves the dialog open, so the user still has to tap close.
        findViewById<TextView>(com.fennolio.weather.R.id.tvCopy).noDoubleClick {
            Tools.copy("123456789")
            showToast("复制成功")
        }
        findViewById<TextView>(com.fennolio.weather.R.id.tvClose).noDoubleClick {
            dismiss()
        }
    }
}
