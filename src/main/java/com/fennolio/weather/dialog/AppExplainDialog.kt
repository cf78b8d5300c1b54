/*
 * Shows a full-size consent dialog that explains the requested permissions and lets the user agree
 * or decline before going on. initView turns the agreement titles in the text into tappable links
 * that open web pages on CommonHost.host, then wires the two buttons. Agreeing saves a choice,
 * dismisses the dialog and calls icallback after a delay. Declining saves another choice and hands
 * off to WanliuDialog, which either calls icallback or finishes the activity.
 */
package com.fennolio.weather.dialog

import com.raltelin.CommonHost
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.fennolio.lib.dialog.BaseDialog
import com.fennolio.weather.R
import com.fennolio.weather.databinding.AppExplainBinding
import com.pelvonia.dsl.span.buildSpannableString
import com.jy.common.Tools
import com.jy.common.ext.noDoubleClick
import com.jy.common.i.ICallBack
import com.jy.common.ui.H5Activity
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.UI
import com.zd.kltq.dialog.WanliuDialog

/**
 * Takes an Activity rather than a plain Context because the buttons may finish it and the links
 * start H5Activity from it.
 */
class AppExplainDialog(val mActivity: Activity) :
    BaseDialog<AppExplainBinding>(mActivity, 1.0f, 1.0f) {

    override fun bindView() = AppExplainBinding.inflate(layoutInflater)

    override fun initView() {

        // Each marker below is found with indexOf, so it must occur in the string; otherwise the
        // start is -1 and setSpan gets an invalid range. Only the first occurrence of a marker
        // becomes a link.
        val spanStr = SpannableStringBuilder(
            CONTENT
        )
        val startIndex1 = CONTENT.indexOf(YONGHUXIEYI)
        // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the start of a link join it, but not text
        // inserted after its end.
        spanStr.setSpan(
            MClickableSpan(mActivity) {
                H5Activity.jump(
                    mActivity,
                    CommonHost.host + "/api_v2/sett/ues?package=com.zd.hltq"
                )
            }, startIndex1, startIndex1 + YONGHUXIEYI.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val startIndex = CONTENT.indexOf(YINSIZHENGCE)
        spanStr.setSpan(
            MClickableSpan(mActivity) {
                H5Activity.jump(
                    mActivity,
                    CommonHost.host + "/api_v2/sett/pri?package=com.zd.hltq"
                )
            }, startIndex, startIndex + YINSIZHENGCE.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val startIndex2 = CONTENT.indexOf(CHILD_TEXT)
        spanStr.setSpan(
            MClickableSpan(mActivity) {
                H5Activity.jump(
                    mActivity,
                    CommonHost.host + "/api_v2/sett/child?package=com.zd.hltq"
                )
            }, startIndex2, startIndex2 + CHILD_TEXT.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_content).setText(spanStr)
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links are
        // drawn but do nothing.
        findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        val spanStr2 = SpannableStringBuilder(
            TEXT
        )
        val startIndex3 = TEXT.indexOf(YONGHUXIEYI)
        spanStr2.setSpan(
            MClickableSpan(mActivity) {
                H5Activity.jump(
                    mActivity,
                    CommonHost.host + "/api_v2/sett/ues?package=com.zd.hltq"
                )
            }, startIndex3, startIndex3 + YONGHUXIEYI.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val startIndex4 = TEXT.indexOf(YINSIZHENGCE)
        spanStr2.setSpan(
            MClickableSpan(mActivity) {
                H5Activity.jump(
                    mActivity,
                    CommonHost.host + "/api_v2/sett/pri?package=com.zd.hltq"
                )
            }, startIndex4, startIndex4 + YINSIZHENGCE.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // A tap outside closes the dialog without running either button handler, so on that path
        // nothing is saved and icallback is not called.
        setCanceledOnTouchOutside(true)
        immersionStatusBar()
        mBinding.btnOk.noDoubleClick {
            // Records which button was used under the key yinshiBtnStr; cancel stores a different
            // value under the same key.
            SpManager.save("yinshiBtnStr", "ystcty")
            dismiss()
            // Notify the caller shortly after the dialog has been dismissed
            UI.runOnUIThread({ icallback?.call() }, 200)
        }
        mBinding.btnCancel.noDoubleClick {
            SpManager.save("yinshiBtnStr", "ystcjj")
            // Cancel does not close this dialog itself. Dismissal runs when WanliuDialog invokes
            // its lambda; the callback only when the user agrees there, exit closes the page.
            Tools.showCommonDialog(
                mActivity,
                WanliuDialog(mActivity) { agree ->
                    dismiss()
                    if (agree) icallback?.call() else mActivity.finish()
                }
            )
        }

        val hltqTextColor = "#000000"
        val hltqTextPolicyColor = "#399FFD"
        // Builds the line 同意《隐私政策》和《用户协议》 with the plain parts in black and the titles in blue,
        // each with a tap handler that opens the same page as the matching span above.
        mBinding.tvContent.buildSpannableString {
            addText("同意") {
                setColor(hltqTextColor)
            }
            addText(YINSIZHENGCE) {
                setColor(hltqTextPolicyColor)
                onClick(PrivacyLinkAction(this@AppExplainDialog))
            }
            addText("和") {
                setColor(hltqTextColor)
            }
            addText(YONGHUXIEYI) {
                setColor(hltqTextPolicyColor)
                onClick(UserLinkAction(this@AppExplainDialog))
            }
        }
    }

    override fun initEvent() {}

    /**
     * Read only when a button is tapped, so it may be set after construction as long as that
     * happens before the user acts; if left null, agreeing just dismisses.
     */
    var icallback: ICallBack? = null

    companion object {
        const val CONTENT =
            "我们非常重视您的个人信息和隐私保护。为更好地保障您的个人权益，在使用产品前，请您认真阅读《用户协议》、《隐私政策》的全部内容。如果您是未满14周岁的未成年人，请通知您的监护人共同阅读我们的《儿童个人信息保护协议》，并在您使用我们产品、提交个人信息之前，务必需要他们的同意。首次安装时，快乐天气将申请调用您的设备系统权限。您可以拒绝授权，但会影响相应功能的实现或最优效果。\n" +
                    "1、电话权限：基于设备信息提供个性化天气推送服务\n" +
                    "2、存储权限：用于缓存语音播放和天气背景，节约流量\n" +
                    "3、定位权限：用于提供当前地区准确的天气预报服务。 \n"
        /**
         * 《用户协议》 starts at index 2, right after 同意, and ends at 8; 《隐私政策》 covers 9 to 15, the
         * ranges the spans on spanStr2 take.
         */
        const val TEXT = "同意《用户协议》和《隐私政策》"
        const val YONGHUXIEYI = "《用户协议》"
        const val YINSIZHENGCE = "《隐私政策》"
        const val CHILD_TEXT = "《儿童个人信息保护协议》"
    }

    /**
     * Link span used for the content text: the block runs on tap, and drawing replaces the paint
     * so the links show in one blue with no underline.
     */
    class MClickableSpan(
        private val context: Context, private val block: () -> Unit
    ) : ClickableSpan() {
        /**
         * Clears the TextView highlight color first, so a tap leaves no colored background behind
         * the link, then runs the block.
         */
        override fun onClick(widget: View) {
            (widget as? TextView)?.highlightColor = Color.TRANSPARENT
            block()
        }

        /**
         * super applies the default link color and underline; both are overwritten afterwards, so
         * this blue wins over the theme's link color.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#3D91FB")
            ds.isUnderlineText = false
        }
    }
}
