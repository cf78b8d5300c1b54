/*
 * A two-button confirm dialog. cancel_tv closes it and forwards the click to the optional
 * listener. ok_tv only closes it, first calling dismiss on the listener when that listener is an
 * H5ExitOnClickLisener.
 */
package com.raltelin.taskmoudle.dialog

import android.app.Activity
import android.view.View
import com.raltelin.taskmoudle.R
import com.raltelin.taskmoudle.view.H5ExitOnClickLisener
import com.jy.common.base.BaseDialog
import com.jy.utils.call.NoDoubleClick
import kotlinx.android.synthetic.main.dialog_ask2222.view.*

class ConfirmAskDialog(context: Activity,private val click:View.OnClickListener? = null): BaseDialog(context) {
    override fun initUI() {
        cancel_tv.setOnClickListener(object : NoDoubleClick() {
            override fun noDoubleCall(v: View?) {
                dismiss()
                click?.onClick(v)
            }
        })
        ok_tv.setOnClickListener {
            // click is a private val, so after the is-check it is smart-cast and its dismiss can
            // be called.
            if(click is H5ExitOnClickLisener){
                click.dismiss()
            }
            try {
                // Any exception thrown while dismissing is caught and ignored.
                dismiss()
            }catch (e:Exception){}
        }
    }

    override fun layoutId()= R.layout.dialog_ask2222

}
