/*
 * Decides whether an update package for a given version is already on disk, and either installs
 * that package or downloads it. The folder is the app's subfolder of the public Download directory
 * when AppGlobals reports storage permission and storage is mounted; otherwise it is the app cache
 * directory. isApkExists and update derive the folder the same way, so they check the same file.
 * update sets isDownLoading before it enqueues a download, and DownloadListener.onResult clears
 * the flag.
 */
package com.jy.common.tool

import android.app.Activity
import android.os.Environment
import android.text.TextUtils

import androidx.annotation.Keep

import com.download.library.DownloadImpl
import com.jy.common.BaseApplication
import com.jy.common.callback.DownloadCallBack
import com.jy.common.resp.UpdateApkBean
import com.jy.utils.AppGlobals
import com.jy.utils.utils.LogUtils
import com.jy.utils.utils.PhoneUtils
import com.mxl.toast.ToastTool.ToastUtils2

import java.io.File

@Keep
object UpdateTool {

    /**
     * This guard is shared with DownloadListener; while it is true, update only shows a toast and
     * returns.
     */
    var isDownLoading = false

    @Keep
    fun isApkExists(updateBean: UpdateApkBean): Boolean {
        try {
            val path: String = when {
                AppGlobals.sdcardPermission() && Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED -> "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}Download${File.separator}${PhoneUtils.getApplicationId()}"
                else -> "${AppGlobals.getApplication().cacheDir.absolutePath}"
            }
            // Example: version 2.3 gives the file name v2.3.apk in the chosen folder.
            val fileName = "v${updateBean.version}.apk"
            val filePath = path + File.separator + fileName
            val file = File(filePath)
            // A file counts only if ApkTools can read a non-empty version name from it, so a
            // partial or corrupt file is treated as absent.
            if (file.exists()) {
                val b =ApkTools().getApkFileVersionName(filePath)
                if (!TextUtils.isEmpty(b)){
                    return true
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return false
    }

    @Keep
    fun update(activity: Activity, updateBean: UpdateApkBean, callBack: DownloadCallBack? = null){
        if (isDownLoading) {
            ToastUtils2.show("下载中，请稍后~")
            return
        }
        val path: String = when {
            AppGlobals.sdcardPermission() && Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED -> "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}Download${File.separator}${PhoneUtils.getApplicationId()}"
            else -> "${AppGlobals.getApplication().cacheDir.absolutePath}"
        }
        File(path).apply { //创建文件夹
            if (!this.exists()) {
                this.mkdirs()
            }
        }
        val fileName = "v${updateBean.version}.apk"
        val filePath = path + File.separator + fileName
        LogUtils.showLog("path", filePath)
        val targetFile = File(filePath)
        // isFlag is true when an existing readable package was installed; an unreadable one is
        // deleted so the download writes to a fresh target.
        val isFlag = if (targetFile.exists()) {
            val b =ApkTools().getApkFileVersionName(filePath)
            if (!TextUtils.isEmpty(b)){
                isDownLoading = false
                ApkTools().installApk(BaseApplication.getBaseApplication(), filePath)
                true
            }else{
                targetFile.delete()
                false
            }
        }else{
            false
        }
        if (!isFlag) {
            isDownLoading = true
            // The provider authority is the application id plus .fileprovider; the download is
            // forced, retried up to three times, and reported to a DownloadListener.
            DownloadImpl.getInstance().with(AppGlobals.getApplication().applicationContext).target(targetFile, "${PhoneUtils.getApplicationId()}.fileprovider")
                .setEnableIndicator(false).setForceDownload(true).setRetry(3)
                .setFilePath(path)
                .autoOpenIgnoreMD5()
                .setParallelDownload(true)
                .url(updateBean.url)
                .enqueue(DownloadListener(activity,callBack))
        }
    }

}
