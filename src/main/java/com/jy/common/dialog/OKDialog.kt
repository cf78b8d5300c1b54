/*
 * Single-button dialog that shows an HTML message, with an optional close button. Content gravity
 * takes effect only if gravity or gravityCV is called before initUI runs. The confirm button
 * dismisses the dialog, then calls the callback. It shows btnText, or, when btnResId is positive,
 * a background image with no text. The image is skipped when the application implements
 * IShowOKDialog and its forbitBtnRes returns true.
 */
package com.jy.common.dialog

import android.app.Activity
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import com.raltelin.base.R
import com.jy.common.BaseApplication
import com.jy.common.base.BaseDialog
import com.jy.common.ext.gone
import com.jy.common.ext.visible
import com.jy.utils.call.CallBack

@Keep
class OKDialog(activity: Activity, private val msg: String?, private val btnText: String = "确定", private val callback: CallBack? = null, val isShowCloceView:Boolean = false,val btnResId: Int = -1) :
    BaseDialog(activity) {

    private var mGravity = Gravity.CENTER

    fun gravity(gravity: Int) {
        mGravity = gravity
    }


    fun gravityCV() {
        mGravity = Gravity.CENTER_VERTICAL
    }

    override fun layoutId(): Int {
        return R.layout.dialog_ok
    }

    override fun initUI() {

        findViewById<TextView>(R.id.content_tv).gravity = mGravity

        findViewById<View>(R.id.close_v).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.close_v).apply {
            if(isShowCloceView){
                visible()
            }else{
                gone()
            }
        }
        findViewById<TextView>(R.id.ok_tv).setOnClickListener {
            dismiss()
            callback?.back()
        }
        // A null msg is shown as empty text.
        val content = msg ?: ""
        findViewById<TextView>(R.id.content_tv).text = Html.fromHtml(content)
        // If the application lookup throws, the value is false and the image button is still
        // allowed.
        val frobitMode = try{
            when(BaseApplication.getBaseApplication()){
                is IShowOKDialog -> (BaseApplication.getBaseApplication() as IShowOKDialog).forbitBtnRes()
                else -> false
            }
        }catch (e:Exception){
            false
        }
        // With the default btnResId of -1, this test fails and the text branch runs.
        if(btnResId > 0 && !frobitMode){
            findViewById<TextView>(R.id.ok_tv).text = ""
            findViewById<TextView>(R.id.ok_tv).setBackgroundResource(btnResId)
        }else{
            findViewById<TextView>(R.id.ok_tv).text = btnText
        }
    }
}
