/*
 * Second-chance dialog after the privacy policy is declined. Refusing again finishes the current
 * activity and then every activity that AppManager tracks. Agreeing reopens YinsiDialog, so the
 * two dialogs alternate until the user decides.
 */
package com.jy.common.dialog

import android.widget.TextView
import androidx.annotation.Keep
import com.raltelin.base.R
import com.jy.common.BaseApplication
import com.jy.common.Tools
import com.jy.common.base.AppManager
import com.jy.common.base.BaseDialog
import com.fennolio.weather.ui.activity.NewBaseSplashActivity
import com.jy.common.ext.noDoubleClick

@Keep
class YinsiNoDialog(private val splashActivity: NewBaseSplashActivity) :
        BaseDialog(splashActivity) {
    override fun initUI() {
        findViewById<TextView>(R.id.tv_title).text =
            "您需要同意本隐私政策才能继续使用${BaseApplication.getBaseApplication().appName}"

        findViewById<TextView>(R.id.tv_no).noDoubleClick {
            dismiss()
            mActivity.finish()
            AppManager.getAppManager().finishAllActivity()
        }
        findViewById<TextView>(R.id.tv_yes).noDoubleClick {
            dismiss()
            // A new YinsiDialog is built on each pass, so its initUI runs again.
            Tools.showCommonDialog(mActivity, YinsiDialog(splashActivity))
        }
    }

    override fun layoutId(): Int {
        return R.layout.dialog_yinsi_no
    }
}
