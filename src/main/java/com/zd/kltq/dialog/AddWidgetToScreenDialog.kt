/*
 * Shows a two-button dialog where cancel only dismisses it, while add dismisses it and then starts
 * WidgetSetup0Activity from the hosting activity.
 */
package com.zd.kltq.dialog

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.zd.hltq.R
import com.zd.kltq.widget.act.WidgetSetup0Activity

class AddWidgetToScreenDialog(activity: Activity) : BaseDialog(activity) {
    override fun layoutId(): Int {
        return R.layout.dialog_add_widget_to_screen
    }

    override fun initUI() {
        findViewById<FrameLayout>(com.fennolio.weather.R.id.flCancel).noDoubleClick {
            dismiss()
        }
        // The dialog is dismissed before the activity is launched, so it does not stay open behind
        // the new screen.
        findViewById<FrameLayout>(com.fennolio.weather.R.id.flAdd).noDoubleClick {
            dismiss()
            mActivity.startActivity(Intent(mActivity, WidgetSetup0Activity::class.java))
        }
    }
}
