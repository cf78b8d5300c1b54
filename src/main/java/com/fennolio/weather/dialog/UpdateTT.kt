package com.fennolio.weather.dialog

import android.app.Activity
import com.jy.common.callback.DownloadCallBack
import com.jy.common.resp.UpdateApkBean
import com.jy.common.tool.UpdateTool

/**
 * UpdateDialog's download: UpdateTool downloads and installs the apk; the progress goes to the
 * dialog's callback until clearDownCallBack, so a dismissed dialog is no longer updated.
 */
object UpdateTT {

    private var downCallBack: DownloadCallBack? = null

    private val forward = object : DownloadCallBack {
        override fun onError() {
            downCallBack?.onError()
        }

        override fun progress(progress: Int) {
            downCallBack?.progress(progress)
        }
    }

    fun update(activity: Activity, updateBean: UpdateApkBean, callBack: DownloadCallBack) {
        downCallBack = callBack
        UpdateTool.update(activity, updateBean, forward)
    }

    fun clearDownCallBack() {
        downCallBack = null
    }
}
