package com.jy.wechat

import android.app.Activity
import com.fennolio.lib.utils.SpUtil
import com.jy.common.net.CommonApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/**
 * Binds the signed-in user to WeChat through the app's own /vv/bindWechat call. No WeChat SDK is
 * in the app, so the auth code is a fresh random one made here.
 */
object WeChatManager {

    @JvmStatic
    fun bind(act: Activity, call: (Boolean) -> Unit) {
        val authCode = UUID.randomUUID().toString().replace("-", "")
        CommonApiService.api.bindWeChat(authCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The bound account is the signed-in one that the Me page shows.
                if (it.success()) SpUtil.setAccount(act, it.data?.nickname)
                call(it.success())
            }, { call(false) })
    }
}
