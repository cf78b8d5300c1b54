/*
 * Loads invite details from the network, keeps them in a process-wide in-memory field and writes
 * each field through SpManager and CacheManager. fetchData runs the request on an IO coroutine and
 * posts the callback to the main thread. getShareDataInfo answers from memory when it can and
 * otherwise starts a fetch. clearData empties the memory copy so the next lookup fetches again.
 */
package com.jy.share

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.google.gson.Gson
import com.jy.utils.cache.CacheManager
import com.jy.utils.cache.SpManager
import com.umeng.pluginx.ApiProvider
import com.umeng.pluginx.InviteKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Keep
object ShareDetailInfo {

    @Volatile
    private var mShareDataInfo: ShareDataInfo? = null

    fun clearData() {
        mShareDataInfo = null
    }

    fun fetchData(block: (ShareDataInfo) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val resp = try {
                ApiProvider.inviteApi.getInviteDetail()
            } catch (e: Exception) {
                e.printStackTrace()
                // Errors and unsuccessful responses never invoke block, so callers get no callback
                // at all.
                return@launch
            }
            if (resp.success()) {
                mShareDataInfo = resp.data
                SpManager.save("avatar", resp.data.headimgurl)
                SpManager.save("nickname", resp.data.nickname)
                CacheManager.updateUserId(resp.data.inviteId)
                SpManager.save("invite_url", resp.data.inviteUrl)
                SpManager.save(InviteKeys.getShareDataInfoKey(), Gson().toJson(resp.data))
                // Deliver the result on the main thread
                Handler(Looper.getMainLooper()).post {
                    block(resp.data)
                }
            }
        }
    }

    fun getShareDataInfo(block: ((ShareDataInfo) -> Unit)): ShareDataInfo? {
        val cached = mShareDataInfo
        if (cached == null) {
            fetchData {
                block(it)
            }
        } else block(cached)
        // On a cache miss this returns null while the fetch is still pending.
        return mShareDataInfo
    }
}
