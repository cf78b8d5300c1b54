package com.jy.common.callback

/** Progress (0-100) and failure of an apk download. */
interface DownloadCallBack {
    fun progress(progress: Int)
    fun onError()
}
