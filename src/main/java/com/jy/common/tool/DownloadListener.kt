/*
 * Reports download progress to an optional callback as a whole percentage, and when a download
 * ends it clears UpdateTool's shared download flag and passes a saved file to ApkTools for
 * installation.
 */
package com.jy.common.tool

import android.app.Activity
import android.net.Uri

import com.download.library.DownloadListenerAdapter
import com.download.library.Extra
import com.jy.common.callback.DownloadCallBack
import com.jy.utils.utils.LogUtils

class DownloadListener(val activity: Activity,val callBack: DownloadCallBack?): DownloadListenerAdapter() {

    override fun onProgress(url: String?, downloaded: Long, length: Long, usedTime: Long) {
        super.onProgress(url, downloaded, length, usedTime)
        // Example: 512 of 2048 bytes gives 100*512/2048 = 25; a zero length throws
        // ArithmeticException, which is swallowed, so no progress is sent.
        try {
            callBack?.progress((100 * downloaded / length).toInt())
        }catch (e:Exception){
        }
    }

    override fun onResult(throwable: Throwable?, pathUri: Uri?, url: String?, extra: Extra?): Boolean {
        // This is cleared on success and on failure, so a later update call is not blocked.
        UpdateTool.isDownLoading = false
        LogUtils.showLog("---下载---","throwable: ${throwable?.message}")
        LogUtils.showLog("---下载---","pathUri: ${pathUri?.path}")
        try {
            LogUtils.showLog("---下载---",pathUri?.path)
            // Installation happens only when no error is reported and the local path is non-empty.
            if (throwable == null && !pathUri?.path.isNullOrEmpty()) {
                ApkTools().installApk(activity, pathUri?.path ?: "")
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return super.onResult(throwable, pathUri, url, extra)
    }

}
