/*
 * Shows an explanation dialog whose OK button dismisses it; when jihuo is false, the layout's
 * default body and title are replaced with the cumulative total earnings explanation.
 */
package com.umeng.pluginx

import android.widget.TextView
import com.fennolio.sharelib.R
import com.jy.common.base.BaseActivity
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick

class JihuoExplainDialog(activity: BaseActivity, val jihuo: Boolean = true) : BaseDialog(activity) {
    override fun layoutId(): Int {
        return R.layout.dialog_jihuo_method_explain
    }

    override fun initUI() {
        val tv_ok = findViewById<TextView>(R.id.tv_ok)
        tv_ok.noDoubleClick {
            dismiss()
        }
        if (!jihuo) {
            val txt = findViewById<TextView>(R.id.txt)
            txt.text = resources.getString(R.string.yapqingzongshouyinshuoming)

            val title = findViewById<TextView>(R.id.title)
            // The title is set from a fixed string, while the body above comes from string
            // resources.
            title.text = "累计总收益说明"
        }
    }

}
