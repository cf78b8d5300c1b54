/*
 * Shows an update prompt built from an UpdateApkBean: its description fills the message view, and
 * the update button starts a download through UpdateTool. The dialog keeps a DownloadCallBack that
 * reacts only to failure, with a toast. It is set in onCreate and cleared in onDismiss. Tapping
 * update always dismisses the dialog, whether a download started or one was already running.
 */
package com.jy.common.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import com.raltelin.base.R
import com.jy.common.base.BaseDialog
import com.jy.common.callback.DownloadCallBack
import com.jy.common.ext.showToast
import com.jy.common.resp.UpdateApkBean
import com.jy.common.tool.UpdateTool
import com.jy.utils.um.Report
import com.mxl.toast.ToastTool.ToastUtils2

/**
 * 检测更新弹窗
 * **/
@Keep
class ApkUpdateVersionDialog(val activity: Activity, private val updateBean: UpdateApkBean) : BaseDialog(activity) {


    override fun layoutId(): Int {
        return R.layout.dialog_update_apk
    }

    override fun onCreate() {
        super.onCreate()

        val closeV = findViewById<View>(R.id.closeView)
        closeV.setOnClickListener {
            dismiss()
        }
        if (1 == updateBean.is_force()) {
            closeV.visibility = View.VISIBLE
        } else closeV.visibility = View.GONE

        // The progress callback ignores its value, so failure is the only download event this
        // dialog shows to the user.
        callBack = object : DownloadCallBack {
            override fun progress(progress: Int) {
            }

            override fun onError() {
                this@ApkUpdateVersionDialog.showToast("下载更新失败~")
            }

        }

        findViewById<TextView>(R.id.updateMsgTv).text = updateBean.getDesc()
        findViewById<TextView>(R.id.updateTv).setOnClickListener {
            Report.onEvent("lijigengxin", "立即更新")
            UpdateTool.apply {
                // isDownLoading keeps a second download from starting; while one runs, only a
                // toast is shown.
                if (!isDownLoading) {
                    UpdateTool.update(activity, updateBean, callBack)
                } else {
                    ToastUtils2.show("下载中，请稍后~")
                }
            }
            dismiss()
        }
    }

    var callBack: DownloadCallBack? = null

    override fun initUI() {
    }

    override fun onDismiss() {
        super.onDismiss()
        callBack = null
    }
}
