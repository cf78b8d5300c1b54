/*
 * Shows a closable alert dialog whose title and body text the caller fills in through setContent.
 */
package com.fennolio.weather.dialog

import android.content.Context
import com.fennolio.lib.dialog.BaseDialog
import com.fennolio.weather.databinding.DialogAlarmBinding

class AlarmDialog(context: Context) : BaseDialog<DialogAlarmBinding>(context, 1f, 0f) {
    override fun initEvent() {
        mBinding.ivClose.setOnClickListener { dismiss() }
    }

    override fun initView() {
        setCanceledOnTouchOutside(true)
    }

    /**
     * Only replaces the text of the two views, so calling it again overwrites earlier text.
     */
    fun setContent(title: String, content: String) {
        mBinding.tvTitle.text = title
        mBinding.tvContent.text = content
    }
    override fun bindView() = DialogAlarmBinding.inflate(layoutInflater)

}
