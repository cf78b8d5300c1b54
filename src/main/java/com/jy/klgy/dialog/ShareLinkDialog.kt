/*
 * Offers an invite message for copying. The copy view builds the text from the app name, fixed
 * wording and the invite_url value in SpManager. It then copies the text, dismisses the dialog,
 * shows a toast, posts CopySuccessEvent and opens WeChat. The close view instead swaps to
 * ShareLinkNoDialog, which can reopen this dialog, so the two dialogs alternate on the same
 * activity.
 */
package com.jy.klgy.dialog

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.widget.TextView
import com.fennolio.sharelib.CopySuccessEvent
import com.fennolio.sharelib.R
import com.jy.common.BaseApplication
import com.jy.common.Tools
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.utils.cache.SpManager
import org.greenrobot.eventbus.EventBus

class ShareLinkDialog (baseActivity: Activity): BaseDialog(baseActivity) {

    // Opens the WeChat launcher screen
    private fun jumpWx() {
        val intent = Intent()
        val name = ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI")
        intent.action = "android.intent.action.MAIN"
        intent.addCategory("android.intent.category.LAUNCHER")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.component = name
        // With an explicit component, startActivity throws ActivityNotFoundException when WeChat
        // is not installed, and the caller's catch absorbs it.
        mActivity.startActivity(intent)
    }

    override fun initUI() {
        val tv_copy = findViewById<TextView>(R.id.tv_copy)
        tv_copy.noDoubleClick {
            val text = "【"+BaseApplication.getBaseApplication().appName + "】下载就能领2元，无需提现，直到到微信账户。\n" +
                    "点击下方链接下载安装，领取你的现金\n" +
                    SpManager.getString("invite_url", "")
            Tools.copy(text)
            dismiss()
            showToast("复制成功")
            // Both steps sit in the try so that a failure is only printed, after the text is
            // already copied. If posting throws, jumpWx is skipped.
            try {
                EventBus.getDefault().post(CopySuccessEvent())
                jumpWx()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val tv_close = findViewById<TextView>(R.id.tv_close)
        tv_close.noDoubleClick {
            // This dialog is dismissed before the confirmation is shown, so only one of the pair
            // is open at a time.
            dismiss()
            Tools.showCommonDialog(mActivity, ShareLinkNoDialog(mActivity))
        }
    }

    override fun layoutId(): Int {
        return R.layout.dialog_share_link
    }
}
