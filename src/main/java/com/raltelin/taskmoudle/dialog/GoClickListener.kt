package com.raltelin.taskmoudle.dialog

import android.view.View
import com.jy.common.base.BaseDialog

/** The go button of a reward dialog: it closes the dialog. */
class GoClickListener(private val dialog: BaseDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
