/*
 * Shows a reward message with a pulsing confirm button and a close button. Both buttons dismiss
 * the dialog, and onDismiss hands isNeedCloseTurntable to block. Only the confirm path shows a
 * toast, sets the flag and may finish other activities.
 */
package com.raltelin.taskmoudle.dialog

import android.app.Activity

import com.raltelin.taskmoudle.R
import com.jy.common.base.AppManager
import com.jy.common.base.BaseDialog
import com.jy.common.ext.showToast
import com.jy.utils.utils.UI
import kotlinx.android.synthetic.main.dialog_reward_star_get.view.*

class RedStarGetDialog(
    context: Activity,
    private val msg: String,
    private val time: Long,
    private val blance: Float = 0.0f,
    private val block: (Boolean) -> Unit
) : BaseDialog(context) {

    // Starts false, and only the confirm handler sets it to true; the close button leaves it
    // unchanged.
    var isNeedCloseTurntable: Boolean = false

    override fun initUI() {

        close_v.setOnClickListener {
            dismiss()
        }


        content_tv.text = msg

        go_tv.setOnClickListener {
            try {
                dismiss()
                showToast("领取成功~")
                //根据activity名字
                val activityName = mActivity.localClassName
                // localClassName is relative to the app package. Unless the host activity's name
                // ends with MainActivity, every activity that AppManager tracks is finished.
                if (!activityName.endsWith("MainActivity")) {
                    AppManager.getAppManager().finishAllActivity()
                }
                isNeedCloseTurntable = true
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
        UI.breathView(go_tv)

    }


    override fun layoutId(): Int = R.layout.dialog_reward_star_get

    override fun onDismiss() {
        super.onDismiss()
        // Runs on every dismissal, so block receives whatever value the flag holds at that moment.
        block(isNeedCloseTurntable)
    }
}
