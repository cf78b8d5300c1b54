/*
 * Shows a video load error dialog whose picture depends on isAdLimited, with a frame animation
 * running while it is open. dismiss stops that animation and then runs the optional block, so the
 * caller hears of any close that goes through dismiss.
 */
package com.jy.common.dialog

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import com.raltelin.base.R
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick

class VideoPlayErrorDialog(
    activity: Activity,
    private val isAdLimited: Boolean = false,
    private val block: (() -> Unit)? = null
) : BaseDialog(activity) {
    private var mAnimationDrawable: AnimationDrawable? = null

    override fun initUI() {
        findViewById<ImageView>(R.id.ivClose).noDoubleClick {
            dismiss()
        }
        if (isAdLimited) {
            findViewById<ImageView>(R.id.ivImg).setImageResource(R.drawable.dialog_video_load_error_bg_1)
        } else {
            findViewById<ImageView>(R.id.ivImg).setImageResource(R.drawable.dialog_video_load_error_bg)
        }
        val ivAnim = findViewById<ImageView>(R.id.ivAnim)
        // The cast requires ivAnim's background in the layout to be an animation-list, or a
        // ClassCastException is thrown here.
        mAnimationDrawable = ivAnim.background as AnimationDrawable
        mAnimationDrawable?.start()
    }

    override fun layoutId(): Int {
        return R.layout.dialog_video_play_error
    }

    override fun dismiss() {
        super.dismiss()
        mAnimationDrawable?.stop()
        block?.let {
            it.invoke()
        }
    }

}
