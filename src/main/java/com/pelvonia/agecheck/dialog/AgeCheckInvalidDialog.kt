/*
 * Shows a notice for minor users whose message text is set in code rather than in the layout, with
 * an acknowledge image whose click only dismisses the dialog. No result is reported back to the
 * caller.
 */
package com.pelvonia.agecheck.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.raltelin.base.R
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick

class AgeCheckInvalidDialog(activity: Activity) : BaseDialog(activity) {
    override fun layoutId(): Int {
        return R.layout.dialog_age_hint
    }

    override fun initUI() {
        findViewById<TextView>(R.id.tvMsg).text = "根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略,由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。"
        findViewById<ImageView>(R.id.ivOk).setBackgroundResource(com.raltelin.base.R.drawable.age_check_know)
        findViewById<ImageView>(R.id.ivOk).noDoubleClick {
            dismiss()
        }
    }
}
