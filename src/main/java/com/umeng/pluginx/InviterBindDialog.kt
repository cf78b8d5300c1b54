/*
 * Runs a two-step invite flow in a dialog: the user types an invite code, the dialog looks up that
 * inviter and shows their avatar and nickname, and a second press of the same submit button binds
 * the inviter. Whether `inviterDetail` is null decides which step the button performs. The lookup
 * step stores both `inviteCode` and `inviterDetail`. `bindInviter` then reuses them, so binding
 * always targets the code that was looked up.
 */
package com.umeng.pluginx

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fennolio.sharelib.InvidateDetailResp
import com.fennolio.sharelib.R
import com.bumptech.glide.Glide
import com.jy.common.base.BaseDialog
import com.jy.common.ext.gone
import com.jy.common.ext.httpLoading
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.utils.cache.CacheManager
import com.jy.utils.um.Report

class InviterBindDialog(activity: Activity, private val bindSuccessBlock: (InvidateDetailResp) -> Unit) :
    BaseDialog(activity) {
    /**
     * Stays 0 until a typed code parses. Only read by `bindInviter`, which runs only after a
     * successful lookup has set it.
     */
    private var inviteCode: Long = 0
    /**
     * Null while the dialog is in the input step. A successful lookup sets it, which turns the
     * next submit press into a bind request.
     */
    private var inviterDetail: InvidateDetailResp? = null 
    override fun layoutId() = R.layout.dialog_yaoqingren

    /**
     * An empty code disables the button and gives it the gray background. Any non-empty text
     * enables it, even text that will later fail to parse.
     */
    private fun updateSubmitButton(code: String) {
        if (TextUtils.isEmpty(code)) {
            findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.shape_gray_r_20)
            findViewById<TextView>(R.id.tv_submit).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.shape_common_btn_20)
            findViewById<TextView>(R.id.tv_submit).isEnabled = true
        }
    }

    override fun initUI() {
        findViewById<View>(R.id.v_close).noDoubleClick {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_submit).noDoubleClick {
            // Branches on lookup state instead of on the button text, which is changed to the
            // confirm label only after a lookup succeeds.
            if (inviterDetail == null) {
                //查询邀请人详情
                val code = findViewById<EditText>(R.id.et_code).text.toString()
                // Empty input does nothing at all, with no toast.
                if (code.isNotEmpty()) {
                    try {
                        // Input such as "12a" or "99999999999999999999" (beyond Long range) throws
                        // NumberFormatException here, which the catch below turns into a toast.
                        inviteCode = code.toLong()
                        // Compares the parsed number, not the raw text, against the current user
                        // id.
                        if (inviteCode.toString() == CacheManager.getUserId()){
                            showToast("不能填写自己的邀请码")
                            // Clearing the field fires the text watcher, which disables the submit
                            // button again.
                            findViewById<EditText>(R.id.et_code).setText("")
                            return@noDoubleClick
                        }

                        httpLoading(this@InviterBindDialog, {
                            ApiProvider.inviteApi.inviteDetail(inviteCode)
                        }, {
                            if (it.success()) {
                                // Storing the detail here is what moves the dialog into the
                                // confirm step.
                                inviterDetail = it.data
                                Report.onEvent("yaoqingclicktianxie", "邀请_填写邀请码成功")
                                findViewById<TextView>(R.id.tv_title).setText("绑定邀请人")
                                findViewById<TextView>(R.id.tv_submit).setText("确认")
                                findViewById<LinearLayout>(R.id.ll_input_verify_code).gone()
                                findViewById<LinearLayout>(R.id.ll_confirm).visible()
                                Glide.with(findViewById<ImageView>(R.id.iv_avatar)).asBitmap().circleCrop()
                                    .load(it.data!!.avatar).into(findViewById<ImageView>(R.id.iv_avatar))
                                findViewById<TextView>(R.id.tv_nickname).setText(it.data!!.nickname.toString())
                                findViewById<TextView>(R.id.tv_submit).tag = "2"
                            } else {
                                showToast(it.message)
                            }
                        }, {
                            it.printStackTrace()
                            showToast(it.message)
                        }
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast("请输入正确的邀请码")
                    }
                }
            }else{
                bindInviter()
            }
        }
        findViewById<EditText>(R.id.et_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable is treated as an empty code.
                updateSubmitButton(s?.toString() ?: "")
            }
        })

    }

    /**
     * The server message is shown whether or not the bind succeeds. The callback runs and the
     * dialog closes only on success, so a failed bind leaves the confirm step open for another
     * press.
     */
    private fun bindInviter() {
        httpLoading(this, {
            ApiProvider.inviteApi.addInvite(inviteCode)
        }, {
            showToast(it.message)
            if (it.success()) {
                // 绑定成功回调
                inviterDetail?.let { detail ->
                    bindSuccessBlock(detail)
                }
                dismiss()
            }
        }, {
            it.printStackTrace()
            showToast(it.message)
        })
    }
}
