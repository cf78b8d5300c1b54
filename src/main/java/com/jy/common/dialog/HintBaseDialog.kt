/*
 * Single-button notice whose message is rendered as HTML. The button label defaults to 确定, and a
 * click dismisses the dialog before running the required callback.
 */
package com.jy.common.dialog

import android.app.Activity
import android.text.Html
import android.widget.TextView

import com.raltelin.base.R
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.jy.utils.call.CallBack

/**
 * 通用弹窗，支持HTML内容
 * **/
class HintBaseDialog(activity: Activity, private val msg: String,private  val btnText:String = "确定",private val callBack: CallBack) : BaseDialog(activity) {


    override fun layoutId(): Int {
        return R.layout.dialog_hint_base
    }

    override fun initUI() {
        // Html.fromHtml parses markup in msg, so plain text containing < or & may not show as
        // written.
        findViewById<TextView>(R.id.content_tv).text = Html.fromHtml(msg)
        findViewById<TextView>(R.id.ok_tv).text = btnText
        findViewById<TextView>(R.id.ok_tv).noDoubleClick {
            dismiss()
            callBack.back()
        }
    }
}
