/*
 * Shows a dialog whose text is a fixed prefix followed by num. The close view dismisses it, while
 * go_tv gets a GoClickListener built with this dialog and is passed to UI.breathView.
 */
package com.raltelin.taskmoudle.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.raltelin.taskmoudle.R
import com.jy.common.base.BaseDialog
import com.jy.utils.utils.UI

class DaojuShuaxinGetDialog(context: Activity,private val num:String) :
    BaseDialog(context) {
    override fun layoutId(): Int {
        return R.layout.dialog_daoju_shuaxin_get
    }

    override fun initUI() {
        findViewById<View>(R.id.close_v).setOnClickListener(object :View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }
        })
        // num is appended as given, so an empty string leaves only the prefix.
        findViewById<TextView>(R.id.content_tv).text="跳过道具X"+num
        findViewById<ImageView>(R.id.go_tv).setOnClickListener(GoClickListener(this))
        UI.breathView(findViewById<ImageView>(R.id.go_tv))
    }
}
