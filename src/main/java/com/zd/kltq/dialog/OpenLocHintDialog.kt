/*
 * Location-service prompt that sets its title, title color, body and underlined cancel label in
 * code. It reports one analytics event when its UI is set up and another for each choice. Either
 * button dismisses and then passes the choice to block: true for confirm, false for cancel.
 */
package com.zd.kltq.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.widget.TextView
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.jy.common.point.AliReport
import com.zd.hltq.R

class OpenLocHintDialog(activity: Activity, val block: (Boolean) -> Unit) : BaseDialog(activity) {
    override fun layoutId(): Int {
        return R.layout.dialog_open_loc_info
    }

    override fun initUI() {
        // Reported from initUI, before any button is tapped.
        AliReport.reportAppEvent("dwfwtc")
        findViewById<TextView>(com.fennolio.weather.R.id.tvStartTitle).text = "开启定位服务"
        findViewById<TextView>(com.fennolio.weather.R.id.tvStartTitle).setTextColor(Color.parseColor("#44A0FB"))

        findViewById<TextView>(com.fennolio.weather.R.id.tv1).text = "若您不进行授权，我们将无法\n提供精准定位下的天气服务。"
        // Html.fromHtml turns the u tags into an underline span on the cancel label.
        findViewById<TextView>(com.fennolio.weather.R.id.tvCancel).text =
            Html.fromHtml("<u>以后再说</u>")

        findViewById<TextView>(com.fennolio.weather.R.id.tvOk).noDoubleClick {
            AliReport.reportAppEvent("dwfwkq")
            dismiss()
            // block runs after dismiss, so the callback sees the dialog already closed.
            block(true)
        }
        findViewById<TextView>(com.fennolio.weather.R.id.tvCancel).noDoubleClick {
            AliReport.reportAppEvent("dwfwjj")
            dismiss()
            block(false)
        }
    }
}
