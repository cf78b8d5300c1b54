/*
 * Asks the user on the splash screen to accept the service agreement and privacy policy, naming
 * the app taken from BaseApplication. The two link texts open the pages through openYonghuxieyi,
 * with true for the agreement and false for the policy. Declining swaps this dialog for
 * YinsiNoDialog. Accepting saves is_agree_yinsi as true in SpManager before calling
 * requestPermission.
 */
package com.jy.common.dialog

import android.text.Html
import android.widget.TextView
import androidx.annotation.Keep
import com.raltelin.base.R
import com.jy.common.BaseApplication
import com.jy.common.Tools
import com.jy.common.base.BaseDialog
import com.fennolio.weather.ui.activity.NewBaseSplashActivity
import com.jy.common.ext.noDoubleClick
import com.jy.utils.cache.SpManager

@Keep
class YinsiDialog(private val splashActivity: NewBaseSplashActivity) : BaseDialog(splashActivity) {
    override fun initUI() {
        findViewById<TextView>(R.id.tv_1).text =
                "我们依据最近的法律，向您说明${BaseApplication.getBaseApplication().appName}的隐私政策，特向您推送本提示。请您阅读并充分理解相关条款。"
        // Html.fromHtml applies the font tag, so only the agree word is coloured.
        findViewById<TextView>(R.id.tv_2).text =
                Html.fromHtml("您点击\"<font color='#1ABBEB'>同意</font>\"，即表示您已阅读并同意更新后的《服务协议》及《隐私政策》")
        findViewById<TextView>(R.id.tv_yonghuxieyi).noDoubleClick {
            splashActivity.openYonghuxieyi(true)
        }
        findViewById<TextView>(R.id.tv_yinsizhengce).noDoubleClick {
            splashActivity.openYonghuxieyi(false)
        }
        findViewById<TextView>(R.id.tv_no).noDoubleClick {
            dismiss()
            Tools.showCommonDialog(mActivity, YinsiNoDialog(splashActivity))
        }
        findViewById<TextView>(R.id.tv_yes).noDoubleClick {
            dismiss()
            // The flag is saved before requestPermission, so the consent is stored whatever the
            // permission step does.
            SpManager.save("is_agree_yinsi", true)
            splashActivity.requestPermission()
        }
    }

    override fun layoutId(): Int {
        return R.layout.dialog_yinsi
    }

}
