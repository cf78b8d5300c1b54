/*
 * Shows the user's dividend-star totals from a MyRed response inside a BaseDatuDialog whose ad
 * container is adRl. The AdCountView starts when the dialog is shown and dismisses it through its
 * callback. The turntable button reports an event, dismisses, then runs block.
 */
package com.raltelin.taskmoudle.dialog

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.raltelin.taskmoudle.R
import com.raltelin.taskmoudle.resp.MyRed
import com.jy.common.view.AdCountView
import com.jy.common.base.BaseDatuDialog
import com.jy.utils.um.Report

class MyRewardStarDialog(
    context: Activity,
    private val resp: MyRed,
    val block: ()-> Unit
) :
    BaseDatuDialog(context) {
    override fun layoutId(): Int {
        return R.layout.dialog_my_reward_star
    }
    override fun adLayoutView(): RelativeLayout {
        return findViewById<RelativeLayout>(R.id.adRl)
    }

    override fun onShow() {
        super.onShow()
        findViewById<AdCountView>(R.id.mAdCountView).start()
    }
    override fun initUI() {
        // timeLimit, todayBonus and sumBonus are inserted as given, while the permanent-star line
        // always shows a fixed not-obtained text.
        findViewById<TextView>(R.id.content_tv).text="获得限时分红星：${resp.timeLimit}颗\n今日分红：${
            resp.todayBonus}元\n累计分红：${resp.sumBonus}元\n永久分红星："+"未获得"
        findViewById<TextView>(R.id.turntable_tv).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                Report.onEvent("meirifenhong-wodechoujiang","每日分红-我的抽奖")
                dismiss()
                block.invoke()
            }
        })
        findViewById<AdCountView>(R.id.mAdCountView).setCallback {
            dismiss()
        }
    }
}
