package com.jy.common.tool

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.jy.utils.utils.SpUtil
import java.io.File

class ApkTools {

    /** versionName of the apk file at path, or null when it is not a readable apk. */
    fun getApkFileVersionName(path: String): String? {
        return try {
            SpUtil.getApp()?.packageManager
                ?.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES)?.versionName
        } catch (e: Exception) {
            null
        }
    }

    /** Opens the system installer for the apk at path (through the app's file provider). */
    fun installApk(context: Context, path: String) {
        val file = File(path)
        if (!file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
