/*
 * Turns a clipboard entry tagged with a given key into a background invite registration through
 * ApiProvider's shared InviteApi.
 */
package com.umeng.pluginx

import android.text.TextUtils
import com.jy.common.Tools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClipboardInviteChecker {

    // Reads "key:inviteId" from the clipboard, registers the invite and clears the clipboard on success.
    fun checkPasteInvite(key: String) {
        try {
            val paste = Tools.readPaste()
            val prefix = "$key:"
            if (!TextUtils.isEmpty(paste) && paste.startsWith(prefix)) {
                // Takes the text between the first and second colons, so key "abc" with clipboard
                // "abc:42" gives "42"; a non-numeric part makes toLong throw, which the outer
                // catch handles.
                val split = paste.split(":")[1]
                val inviteId = split.toLong()
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        val result = ApiProvider.getApi().addInvite(inviteId = inviteId)
                        if (result.success()) {
                            // After clearing, a later check no longer matches the prefix, so the
                            // same invite is not sent again.
                            Tools.copy("")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
