/*
 * Tells the user location permission is needed and where in system settings to enable it, setting
 * both texts in code. The cancel and confirm controls each dismiss the dialog and then report
 * false or true through block.
 */
package com.zd.kltq.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.zd.hltq.R

class PermissionAlwaysNowAllowDialog(activity: Activity, private val block: (Boolean) -> Unit) : BaseDialog(activity) {
    override fun layoutId(): Int {
        return R.layout.dialog_always_not_allow
    }

    override fun initUI() {
        findViewById<TextView>(com.fennolio.weather.R.id.tv1).text = "欢乐天气预报需要获取定位权限才可正常使用精准定位功能"
        findViewById<TextView>(com.fennolio.weather.R.id.tv2).text = "请在“设置-应用管理-欢乐天气预报-权限-位置信息”开启"
        // Despite the tv prefix, tvCancel and tvOk are looked up as ImageView here.
        findViewById<ImageView>(com.fennolio.weather.R.id.tvCancel).noDoubleClick {
            dismiss()
            block(false)
        }
        findViewById<ImageView>(com.fennolio.weather.R.id.tvOk).noDoubleClick {
            dismiss()
            block(true)
        }
    }
}
