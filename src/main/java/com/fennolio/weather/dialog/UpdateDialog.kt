/*
 * Shows an app-update offer in a dialog and runs the download from its confirm button. The data
 * comes from an UpdateApkBean, either passed in or built by the secondary constructor from a
 * version, notes and url. initUI fills in the texts and picks the install or update artwork based
 * on UpdateTool.isApkExists. A click then hands the bean and a DownloadCallBack to
 * UpdateTT.update, and that callback swaps the button row (ll_btn) for the progress row (ll_pl)
 * and back again. onDismiss clears the callback through UpdateTT.
 */
package com.fennolio.weather.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fennolio.weather.R
import com.jy.common.base.BaseDialog
import com.jy.common.callback.DownloadCallBack
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.common.resp.UpdateApkBean
import com.jy.common.tool.UpdateTool
import com.jy.common.view.CusProgressView
import com.jy.utils.utils.UI

class UpdateDialog(activity: Activity, private val updateBean: UpdateApkBean) : BaseDialog(activity) {

    /** An offer read off the update check (UpdateTools): version name, notes and apk url. */
    constructor(activity: Activity, version: String, desc: String, url: String) : this(activity, UpdateApkBean().apply {
        // Only version, desc and url are filled in; is_force and any other bean field are not set
        // here.
        this.version = version
        this.desc = desc
        this.url = url
    })

    override fun layoutId(): Int {
        return R.layout.dialog_weather_update
    }

    override fun initUI() {
        findViewById<ImageView>(R.id.tv_cancel).noDoubleClick {
            dismiss()
        }

        if (updateBean.is_force == 1) {
            findViewById<ImageView>(R.id.tv_cancel).visible()
            findViewById<View>(R.id.fl_cancel).visible()
        } else {
            findViewById<ImageView>(R.id.tv_cancel).gone()
            findViewById<View>(R.id.fl_cancel).gone()
        }
        // A version of "2.1.0" shows as "v2.1.0".
        findViewById<TextView>(R.id.tv_version).text = "v" + updateBean.version
        findViewById<TextView>(R.id.tv_content).text = updateBean.desc.toString()

        // This is a var because the progress callbacks set it to true once the download reaches
        // 100, so a later click treats the apk as present.
        var apkExists = UpdateTool.isApkExists(updateBean)
        if (apkExists) {
            findViewById<ImageView>(R.id.tv_ok).setImageResource(R.drawable.lijianzhuang)
            findViewById<TextView>(R.id.tv_ok_word).setText(R.string.word_install)
        } else {
            // In this case the label tv_ok_word keeps the text from the layout; only the install
            // case replaces it.
            findViewById<ImageView>(R.id.tv_ok).setImageResource(R.drawable.lijigengxin)
        }
        findViewById<ImageView>(R.id.tv_ok).noDoubleClick {
            // The two branches differ only in the toast shown before the download starts.
            if (updateBean.is_force == 1) {
                showToast("后台下载中，请稍后~")
                // When the apk is already present, the button row stays visible and no progress
                // row appears, but UpdateTT.update is still called.
                if (!apkExists) {
                    findViewById<LinearLayout>(R.id.ll_btn).gone()
                    findViewById<LinearLayout>(R.id.ll_pl).visible()
                }
                UpdateTT.update(mActivity, updateBean, object : DownloadCallBack {
                    override fun onError() {
                        showToast("下载失败，请重试~")
                        // Brings back the button row so the user can tap again after a failure.
                        findViewById<LinearLayout>(R.id.ll_btn).visible()
                        findViewById<LinearLayout>(R.id.ll_pl).gone()
                    }

                    override fun progress(progress: Int) {
                        // View updates are posted through UI.runOnUIThread; for progress 42 the
                        // label reads 下载中：42% and the bar gets setProgress(42, "42", "100").
                        UI.runOnUIThread {
                            findViewById<TextView>(R.id.tv_pb).text = "下载中：${progress}%"
                            findViewById<CusProgressView>(R.id.pb).setProgress(progress, progress.toString(), "100")
                            // Any value of 100 or more ends the download view: the button row
                            // returns with the install image and label, and the progress row is
                            // hidden.
                            if (progress >= 100) {
                                apkExists = true
                                findViewById<LinearLayout>(R.id.ll_btn).visible()
                                findViewById<LinearLayout>(R.id.ll_pl).gone()
                                findViewById<ImageView>(R.id.tv_ok).setImageResource(R.drawable.lijianzhuang)
                                findViewById<TextView>(R.id.tv_ok_word).setText(R.string.word_install)
                            }
                        }
                    }
                })
            } else {
                if (!apkExists) {
                    findViewById<LinearLayout>(R.id.ll_btn).gone()
                    findViewById<LinearLayout>(R.id.ll_pl).visible()
                }
                UpdateTT.update(mActivity, updateBean, object : DownloadCallBack {
                    override fun onError() {
                        showToast("下载失败，请重试~")
                        findViewById<LinearLayout>(R.id.ll_btn).visible()
                        findViewById<LinearLayout>(R.id.ll_pl).gone()
                    }

                    override fun progress(progress: Int) {
                        UI.runOnUIThread {
                            findViewById<TextView>(R.id.tv_pb).text = "下载中：${progress}%"
                            findViewById<CusProgressView>(R.id.pb).setProgress(progress, progress.toString(), "100")
                            if (progress >= 100) {
                                apkExists = true
                                findViewById<LinearLayout>(R.id.ll_btn).visible()
                                findViewById<LinearLayout>(R.id.ll_pl).gone()
                                findViewById<ImageView>(R.id.tv_ok).setImageResource(R.drawable.lijianzhuang)
                                findViewById<TextView>(R.id.tv_ok_word).setText(R.string.word_install)
                            }
                        }
                    }

                })

            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Runs after the base dismissal handling.
        UpdateTT.clearDownCallBack()
    }
}
