/*
 * The same notification prompt as NoticePermissTipsDialog, but built from a layout id with
 * findViewById. Cancel closes it. OK closes it and opens the system permission screen 200 ms
 * later. The hint GIF is loaded with Glide.
 */
package com.fennolio.weather.dialog

import android.app.Activity
import android.widget.ImageView
import com.fennolio.weather.R
import com.fennolio.weather.utils.NotificationPermissUtil
import com.fennolio.weather.view.TouchImageView
import com.bumptech.glide.Glide
import com.jy.common.base.BaseDialog
import com.jy.utils.utils.UI

class NoticePermissTipsDialog2(context: Activity) : BaseDialog(context) {


    override fun layoutId(): Int {
        return R.layout.dialog_notice_confirm2
    }

    override fun initUI() {
        findViewById<android.widget.ImageView>(R.id.btnCancel).setOnClickListener { dismiss() }
        findViewById<TouchImageView>(R.id.btnOk).setOnClickListener {
            dismiss()
            UI.runOnUIThread({
                NotificationPermissUtil.jumpToSystemToGetPermiss()
            }, 200)
        }

        // asGif makes Glide decode the drawable as an animated GIF before placing it in the iumg
        // view.
        Glide.with(context).asGif()
            .load(R.drawable.notice_gif)
            .into(findViewById<ImageView>(R.id.iumg))
    }
}
