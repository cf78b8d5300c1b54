/*
 * A notice dialog about the age limit that, when confirmed, closes and opens AgeCheckDialog,
 * passing block along unchanged.
 */
package com.pelvonia.agecheck.dialog

import android.widget.ImageView
import android.widget.TextView
import com.raltelin.base.R
import com.jy.common.Tools
import com.jy.common.base.BaseActivity
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick

/**
 * 年龄段限制 弹窗
 */
class AgeCheckHintDialog(activity: BaseActivity,private val block: () -> Unit ) : BaseDialog(activity) {
    override fun initUI() {
        findViewById<TextView>(R.id.tvMsg).text = "本应用仅限16岁(含16岁)以上玩家娱乐，我们等你长大哦～如您已满16周岁，请在点击确定后完善身份信息以便正常进入游戏~"

        // Clicks go through noDoubleClick, so a fast repeat tap cannot open AgeCheckDialog twice.
        findViewById<ImageView>(R.id.ivOk).noDoubleClick {
            dismiss()

            Tools.showCommonDialog(mActivity, AgeCheckDialog(mActivity,block))
        }
    }

    override fun layoutId() = R.layout.dialog_age_hint
}
