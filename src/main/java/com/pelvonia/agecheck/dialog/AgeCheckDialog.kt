/*
 * Collects a name and ID number, sends them to the age-check API and chooses the next step from
 * the reply. Success opens AgeCheckOkDialog and passes block on to it. Reply code 253 marks the
 * check as invalid and clears the token. Any other failure is shown as a toast.
 */
package com.pelvonia.agecheck.dialog

import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.raltelin.base.R
import com.jy.common.Tools
import com.jy.common.base.BaseDialog
import com.jy.common.ext.httpLoading
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.net.CommonApiService
import com.jy.utils.cache.CacheManager
import com.jy.utils.cache.SpManager

class AgeCheckDialog(activity: Activity, private val block: () -> Unit) :
    BaseDialog(activity) {
    private val AGE_CHECK_MSG = "尊敬的用户：<br/>根据<font color='#FF0000'>国家要求</font>,保护您的合法权益,我们需要获取您的姓名和身份信息进行实名认证,我方<font color='#FF0000'>不存储</font>您的个人信息！"

    /**
     * This dialog is dismissed before the next one opens, so only one age-check dialog shows at a
     * time.
     */
    private fun showAgeCheckOkDialog() {
        dismiss()
        Tools.showCommonDialog(mActivity, AgeCheckOkDialog(mActivity,block))
    }

    /**
     * Both fields are trimmed and must be non-empty before any request is made, and the first
     * empty field stops submission with its own toast.
     */
    private  fun submit(){
        val name = findViewById<EditText>(R.id.etName).text.toString().trim()
        if (TextUtils.isEmpty(name)){
            showToast("姓名不能为空")
            return
        }
        // The ID number is upper-cased before sending, so "11010119900307123x" is sent as
        // "...123X".
        val code = findViewById<EditText>(R.id.etCode).text.toString().trim().toUpperCase()
        if (TextUtils.isEmpty(code)){
            showToast("身份证号码不能为空")
            return
        }

        httpLoading(this, {
            CommonApiService.api.ageCheck(name, code)
        }, {
            if(it.success()){
               showAgeCheckOkDialog()
            }
            else {
                // Code 253 stores the invalid flag, clears the cached token and replaces this
                // dialog with AgeCheckInvalidDialog, which is not given block.
                if(it.code == 253){
                    SpManager.save("k_age_check_invalid", true)
                    CacheManager.clearToken()
                    dismiss()

                    Tools.showCommonDialog(mActivity,AgeCheckInvalidDialog(mActivity))
                }
                else showToast(it.message)
            }
        }, {
            // This last lambda shows the message of its argument as a toast.
            showToast(it.message)
        })
    }

    override fun initUI() {
        val tvHint: TextView = findViewById(R.id.tvHint)
        tvHint.text = Html.fromHtml(AGE_CHECK_MSG)

        findViewById<ImageView>(R.id.ivOk).noDoubleClick {
            submit()
        }
    }

    override fun layoutId() = R.layout.dialog_age_check
}
