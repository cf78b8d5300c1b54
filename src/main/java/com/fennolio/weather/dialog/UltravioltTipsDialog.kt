/*
 * Shows a static tips dialog from its bound layout, using the botominBottomOut window animation.
 * It closes on the close button or a touch outside.
 */
package com.fennolio.weather.dialog

import android.content.Context
import com.fennolio.lib.dialog.BaseDialog
import com.fennolio.weather.R
import com.fennolio.weather.databinding.DialogUltravioletBinding

class UltravioltTipsDialog(context: Context) :
    BaseDialog<DialogUltravioletBinding>(context, 1f, 1f) {
    override fun initEvent() {
        mBinding.ivClose.setOnClickListener { dismiss() }
    }

    /**
     * Outside touches cancel the dialog, and immersionStatusBar is applied after the window
     * animation is set.
     */
    override fun initView() {
        setCanceledOnTouchOutside(true)
        window?.setWindowAnimations(R.style.botominBottomOut)

        immersionStatusBar()
    }

    override fun bindView() = DialogUltravioletBinding.inflate(layoutInflater)


}
