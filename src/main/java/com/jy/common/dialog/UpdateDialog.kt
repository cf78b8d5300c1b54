/*
 * Shows an app update prompt built from an UpdateApkBean and hands the update to UpdateTool.update
 * when the confirm button is tapped. initUI first looks for a readable v<version>.apk under
 * Download/<application id> on external storage, and the result picks the confirm button's install
 * or update background. When is_force is 1 the dialog closes before calling update. Otherwise it
 * stays open and follows DownloadCallBack progress until 100 or an error.
 */
package com.jy.common.dialog

import android.app.Activity
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.Keep
import com.raltelin.base.R
import com.jy.common.base.BaseDialog
import com.jy.common.callback.DownloadCallBack
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.common.resp.UpdateApkBean
import com.jy.common.tool.ApkTools
import com.jy.common.tool.UpdateTool
import com.jy.utils.um.Report
import com.jy.utils.utils.PhoneUtils
import java.io.File

@Keep
class UpdateDialog(baseActivity: Activity, private val updateBean: UpdateApkBean) :
        BaseDialog(baseActivity) {

    /**
     * Set by the existing-file check or by progress reaching 100, and it suppresses the
     * downloading toast and the progress row.
     */
    var isDownloaded = false
    override fun initUI() {
        findViewById<View>(R.id.v_close).noDoubleClick {
            dismiss()
        }
        // The close button shows only when is_force is exactly 1 and is hidden for any other
        // value.
        if (updateBean.is_force == 1) {
            findViewById<View>(R.id.v_close).visible()
        } else {
            findViewById<View>(R.id.v_close).gone()
        }
        findViewById<TextView>(R.id.tv_version).text = "v${updateBean.version}"
        findViewById<TextView>(R.id.tv_content).text = "${updateBean.desc}"

        // An already downloaded, readable apk of this version means it only needs installing
        val downLoadPath =
                Environment.getExternalStorageDirectory().absolutePath + File.separator + "Download" + File.separator + PhoneUtils.getApplicationId()
        // For version 2.1 this gives v2.1.apk, so an apk left from another version does not count
        // as downloaded.
        val fileName = "v${updateBean.version}.apk";
        val file = downLoadPath + File.separator + fileName
        if (File(file).exists() && !TextUtils.isEmpty(ApkTools().getApkFileVersionName(file))) {
            isDownloaded = true
        }

        if (isDownloaded) {
            findViewById<View>(R.id.v_ok).setBackgroundResource(R.drawable.dialog_update_lijianzhuang)
        } else {
            findViewById<View>(R.id.v_ok).setBackgroundResource(R.drawable.dialog_update_lijigengxin)
        }


        findViewById<View>(R.id.v_ok).noDoubleClick {
            Report.onEvent("lijigengxin", "立即更新")
            // The dialog is dismissed before update runs and no callback is passed, so only a
            // toast can give feedback.
            if (updateBean.is_force == 1) {
                dismiss()
                if (!isDownloaded) {
                    showToast("后台下载中，请稍后~")
                }
                UpdateTool.update(mActivity, updateBean)
            } else {
                if (!isDownloaded) {
                    showToast("下载中，请稍后~")
                }
                // The progress row takes the button's place only when a download is expected.
                if (!isDownloaded) {
                    findViewById<LinearLayout>(R.id.ll_pl).visible()
                    findViewById<View>(R.id.v_ok).gone()
                }

                UpdateTool.update(
                        mActivity,
                        updateBean,
                        object : DownloadCallBack {
                            // Bringing the button back lets the user tap again to retry.
                            override fun onError() {
                                showToast("下载失败，请重试~")
                                findViewById<LinearLayout>(R.id.ll_pl).gone()
                                findViewById<View>(R.id.v_ok).visible()
                            }

                            override fun progress(progress: Int) {
                                findViewById<TextView>(R.id.tv_pb).text = "下载中：${progress}%"
                                findViewById<ProgressBar>(R.id.pb).progress =
                                        progress
                                // At 100 or above the flag flips, so a later tap skips the toast
                                // and progress row, and the button shows the install background.
                                if (progress >= 100) {
                                    isDownloaded = true
                                    findViewById<LinearLayout>(R.id.ll_pl).gone()
                                    findViewById<View>(R.id.v_ok).visible()
                                    findViewById<View>(R.id.v_ok).setBackgroundResource(R.drawable.dialog_update_lijianzhuang)
                                }
                            }
                        })
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.dialog_update
    }


}
