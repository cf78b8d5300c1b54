/*
 * Shows a tips dialog whose image height is derived from the screen width. Both the close button
 * and a touch outside dismiss it.
 */
package com.fennolio.weather.dialog

import android.content.Context
import android.view.ViewGroup
import com.fennolio.lib.dialog.BaseDialog
import com.fennolio.weather.R
import com.fennolio.weather.databinding.DialogAirTipsBinding

class AirTipsDialog(context: Context) :
    BaseDialog<DialogAirTipsBinding>(context, 1f, 1f) {
    override fun initEvent() {
        mBinding.ivClose.setOnClickListener { dismiss() }
    }

    override fun initView() {
        setCanceledOnTouchOutside(true)

        var layoutParams = mBinding.image.layoutParams
        // Height is the screen width divided by 0.612. For example, a 1080 px wide screen gives
        // 1764.7, which toInt truncates to 1764 px.
        val height: Float = context.resources.displayMetrics.widthPixels / 0.612F

        // A view inflated without a parent may have no layout params yet, so a full-width set is
        // created before the height is applied.
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height.toInt())
        }
        layoutParams.height = height.toInt()
        mBinding.image.layoutParams = layoutParams

        window?.setWindowAnimations(R.style.botominBottomOut)

        immersionStatusBar()
    }

    override fun bindView() = DialogAirTipsBinding.inflate(layoutInflater)

}
