/*
 * A withdrawal-condition dialog that shows how many videos are still needed and plays a rewarded
 * video when iv_play is tapped. PlayClick counts only videos that close normally. After each one
 * it updates the remaining count, or dismisses once the target is reached. On dismiss, block
 * receives the number of videos watched in this dialog.
 */
package com.raltelin.taskmoudle.dialog

import android.app.Activity
import android.text.Html
import android.widget.RelativeLayout
import com.raltelin.taskmoudle.R
import com.raltelin.ad.video.AdVideo
import com.jy.common.base.BaseDatuDialog
import com.jy.common.ext.noDoubleClick
import com.jy.common.view.AdCountView
import kotlinx.android.synthetic.main.dialog_cash_video.view.*

/**
 * 类描述：提现看视频弹出框
 */
class CashVideoDialog(
    activity: Activity,
    var total_num: Int,
    var done_num: Int,
    val block: (Int) -> Unit
) : BaseDatuDialog(activity) {
    // Counts only the videos finished while this dialog is open. done_num starts from the caller's
    // count instead.
    private var watchTime = 0
    private var lastPlayTime = 0L

    override fun initUI() {
        // The countdown view, started in onShow, dismisses the dialog when it calls back.
        mAdCountView.setCallback {
            dismiss()
        }
        if (done_num == 0) {
            tv_hint.text = Html.fromHtml("条件未完成，观看<font color='#ff0000'>$total_num</font>个视频即可提现")
        } else {
            // For example, total_num 3 and done_num 1 show 2 remaining.
            tv_hint.text = Html.fromHtml("条件未完成，再观看<font color='#ff0000'>${total_num - done_num}</font>个视频即可提现")
        }
        iv_play.noDoubleClick {
            val play = PlayClick(this)
            AdVideo(mActivity, "tixian", false).setErrorCallback { play(false) }.setCloseCallback { play(true) }.playVideo()
        }
    }

    override fun layoutId(): Int {
        return R.layout.dialog_cash_video
    }

    override fun onShow() {
        super.onShow()
        mAdCountView.start()
    }

    override fun onDismiss() {
        super.onDismiss()
        block(watchTime)
    }

    override fun adLayoutView(): RelativeLayout = adRl



    private class PlayClick(private val dialog:CashVideoDialog) : (Boolean) -> Unit {
        override fun invoke(b: Boolean) {
            // Only the close callback passes true. An error passes false and counts nothing.
            if (b) {
                dialog.lastPlayTime = System.currentTimeMillis()
                dialog.watchTime += 1
                dialog.done_num += 1
                // For example, total 3 and done 2: the increment makes done 3, leaving 0, so the
                // dialog dismisses and onDismiss reports watchTime.
                if (dialog.total_num - dialog.done_num > 0) {
                    val cha = dialog.total_num - dialog.done_num
                    dialog.tv_hint.text = Html.fromHtml("条件未完成，再观看<font color='#ff0000'>${cha}</font>个视频即可提现")
                } else {
                    dialog.dismiss()
                }
            }
        }
    }
}
