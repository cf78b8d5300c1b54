/*
 * Asks the user to turn on notifications, with an animated GIF as a hint. The dialog is centred
 * and sized to its content. Cancel just closes it. OK closes it and then opens the system
 * permission screen.
 */
package com.fennolio.weather.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.fennolio.lib.dialog.BaseDialog
import com.fennolio.weather.R
import com.fennolio.weather.databinding.DialogNoticeConfirm2Binding
import com.fennolio.weather.utils.NotificationPermissUtil
import com.bumptech.glide.Glide
import com.jy.utils.utils.UI

class NoticePermissTipsDialog(context: Context) :
    BaseDialog<DialogNoticeConfirm2Binding>(context, 1f, 1f) {

    override fun initEvent() {
        mBinding.btnCancel.setOnClickListener { dismiss() }
        mBinding.btnOk.setOnClickListener {
            dismiss()
            // Opening the system screen is deferred by 200 ms on the UI thread, after dismiss has
            // been called.
            UI.runOnUIThread({
                NotificationPermissUtil.jumpToSystemToGetPermiss()
            }, 200)
        }
    }

    override fun initView() {
        setCanceledOnTouchOutside(true)

        window?.setGravity(Gravity.CENTER)

        context.let {
            Glide.with(context).asGif()
                .load(R.drawable.notice_gif)
                .into(mBinding.iumg)
        }

        // Wrap-content size and centre gravity are set only when the dialog has a window;
        // otherwise this step is skipped.
        val params = window?.attributes
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
        }
        window?.setWindowAnimations(R.style.botominBottomOut)
        immersionStatusBar()
    }

    override fun bindView() = DialogNoticeConfirm2Binding.inflate(layoutInflater)

    fun setTitle(title: String) {

    }

    fun setContent(content: String) {
    }

    fun setRightBtn(btnMsg: String) {
    }

}
