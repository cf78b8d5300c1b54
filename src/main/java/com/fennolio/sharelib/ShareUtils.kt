package com.fennolio.sharelib

import android.app.Activity
import com.jy.common.Tools
import com.jy.klgy.dialog.ShareLinkDialog
import com.jy.utils.cache.SpManager
import com.jy.utils.call.CallBack

object ShareUtils {
    /**
     * Shares the invite link to WeChat: the link is kept as `invite_url`, which the share-link
     * dialog copies with the invite text before it opens WeChat.
     */
    fun shareWx(activity: Activity, url: String, callBack: CallBack) {
        SpManager.save("invite_url", url)
        Tools.showCommonDialog(activity, ShareLinkDialog(activity))
        callBack.back()
    }
}
