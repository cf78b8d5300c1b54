/*
 * Asks the user to confirm giving up the invitation, with part of the hint shown in red.
 * Confirming only dismisses the dialog. Cancelling dismisses it and reopens ShareLinkDialog on the
 * same activity.
 */
package com.jy.klgy.dialog

import android.app.Activity
import android.text.Html
import android.widget.TextView
import com.fennolio.sharelib.R
import com.jy.common.Tools
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick

class ShareLinkNoDialog (baseActivity: Activity): BaseDialog(baseActivity) {


    override fun initUI() {
        val tv_hint = findViewById<TextView>(R.id.tv_hint)
        val sb = StringBuilder()
        sb.append("将会损失")
        sb.append("<font color='#ff0000'>" + "百元现金奖励" + "</font>")
        sb.append("，是否放弃邀请？")
        // Html.fromHtml turns the font tag into a colored span, so the middle phrase renders red.
        tv_hint.text = Html.fromHtml(sb.toString())


        val tv_ok = findViewById<TextView>(R.id.tv_ok)
        tv_ok.noDoubleClick {
            dismiss()
        }

        val tv_cancel = findViewById<TextView>(R.id.tv_cancel)
        tv_cancel.noDoubleClick {
            dismiss()
            Tools.showCommonDialog(mActivity, ShareLinkDialog(mActivity))
        }
    }

    override fun layoutId(): Int {
        return R.layout.dialog_share_link_no
    }
}
