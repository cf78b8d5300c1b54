/*
 * A target-completion dialog that first lets the application take it over. If the Application
 * implements TaskJumpCashInterface and isHoldComplateDialog returns true, the dialog dismisses
 * itself while still transparent. Otherwise it shows one of two styles. The money style has a
 * button that opens CashActivity with json, while the message style has a button that only closes.
 * A non-empty titleStr replaces the default title.
 */
package com.raltelin.taskmoudle.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.raltelin.taskmoudle.R
import com.raltelin.taskmoudle.other.TaskJumpCashInterface
import com.raltelin.taskmoudle.ui.CashActivity
import com.raltelin.taskmoudle.ui.TaskActivity
import com.jy.common.BaseApplication
import com.jy.common.base.BaseDialog
import com.jy.utils.call.NoDoubleClick
import kotlinx.android.synthetic.main.dialog_complate_target.view.*

/**
 * @param medal_num 勋章数量
 * @param titleStr title的文案
 * @param isMoney 是否显示提现样式
 */
class ComplateTargetDialog(val context: Activity, private val medal_num:String,private val json:String,private val isMoney:Boolean = true,val titleStr:String = ""): BaseDialog(context) {
    override fun initUI() {
        // The dialog stays transparent until the hold check is done, so a dialog that is taken
        // over never becomes visible.
        setAlpha(0f)
        if(BaseApplication.getBaseApplication() is TaskJumpCashInterface){
            val taskJumpCashInterface = BaseApplication.getBaseApplication() as TaskJumpCashInterface
            if(taskJumpCashInterface.isHoldComplateDialog(context,medal_num,json,isMoney,titleStr = titleStr)){
                dismiss()
                // The return skips all of the view setup below.
                return
            }
        }
        setAlpha(1f)
        if (isMoney) {
            msg_tv.text = medal_num
            msgLayout.visibility = View.GONE
            msgLayoutmoney.visibility = View.VISIBLE
            to_cash_tv.setOnClickListener {
                dismiss()
                // The dialog is dismissed before CashActivity is launched, which receives json and
                // TaskActivity's simple name.
                CashActivity.jump(mActivity,json,true,TaskActivity::class.java.simpleName,4)
            }
            cancel_tv.visibility = View.VISIBLE
        } else {
            message.text = medal_num
            msgLayout.visibility = View.VISIBLE
            msgLayoutmoney.visibility = View.GONE
            to_cash_tv.text = "知道了"
            to_cash_tv.setOnClickListener {
                dismiss()
            }
            // The cancel button appears only in the money style, because the message style already
            // closes through to_cash_tv.
            cancel_tv.visibility = View.GONE
        }

        if(!TextUtils.isEmpty(titleStr)){
            title.text = titleStr
        }
        // Cancel is protected against double clicks by NoDoubleClick, while close_v and to_cash_tv
        // use plain listeners.
        cancel_tv.setOnClickListener(object : NoDoubleClick() {
            override fun noDoubleCall(v: View?) {
                dismiss()
            }
        })
        close_v.setOnClickListener {
            dismiss()
        }
    }

    override fun layoutId()= R.layout.dialog_complate_target

}
