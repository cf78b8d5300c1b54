/*
 * Shows msg in a one-button notice: ok_tv is relabelled and only dismisses, and any exception from
 * dismiss is swallowed. cancelLayout is hidden. The optional click listener is forwarded only from
 * cancel_tv's handler, after dismissing, and is skipped when null.
 */
package com.raltelin.taskmoudle.dialog

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.raltelin.taskmoudle.R
import com.jy.common.base.BaseDialog
import com.jy.utils.call.NoDoubleClick

class NoticeDialog(
    context: Activity,
    private val msg: String,
    private val click: View.OnClickListener? = null
) : BaseDialog(context) {
    override fun layoutId(): Int {
        return R.layout.dialog_ask2222
    }

    override fun initUI() {
        findViewById<TextView>(R.id.ok_tv).text = "知道了"
        findViewById<TextView>(R.id.message).text = msg
        findViewById<LinearLayout>(R.id.cancelLayout).visibility = View.GONE
        // The handler passes the clicked view on to click, so callers receive cancel_tv rather
        // than the dialog.
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener(object :NoDoubleClick(){
            override fun noDoubleCall(v: View?) {
                dismiss()
                click?.onClick(v)
            }
        })
        findViewById<TextView>(R.id.ok_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                try{
                    dismiss()
                }catch (e:Exception){

                }
            }
        })
    }
}
