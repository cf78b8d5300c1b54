/*
 * Fetches a remote configuration keyed by the device's phone id on a background coroutine. If the
 * response reports success, its fields are copied into SpManager keys on the main thread. Nothing
 * is returned, and failures are only printed.
 */
package com.raltelin.ad

import androidx.annotation.Keep
import com.jy.common.net.CommonApiService
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.GetAppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

@Keep
object AdStatusManager {


    //获取远程配置
    @JvmStatic
    fun fetchData() {
        // GlobalScope ties the work to no lifecycle, so each call starts its own request;
        // overlapping calls can race, and whichever finishes last writes the keys.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val data = CommonApiService.api.isInitSDK(GetAppInfo.getPhoneId())
                // The outer try covers only the network call, because this inner launch returns at
                // once and its exceptions surface here instead.
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        // On an unsuccessful response nothing is written. If a getter throws
                        // partway through, keys saved before it stay saved.
                        if (data.success()) {
                            SpManager.save("a4_is_need_init", data.getData().isInit)
                            SpManager.save("a4_is_can_show", data.getData().is_focus)
                            SpManager.save("s_app_id", data.getData().s_app_id)
                            SpManager.save("s_pop_id", data.getData().s_pop_id)
                            SpManager.save("s_api_id", data.getData().s_api_id)
                            SpManager.save("local_is_show_n_MMM", data.getData().local_is_show)
                            SpManager.save("local_is_click_n_MMM", data.getData().local_is_click)
                            SpManager.save("local_is_focus_n_MMM", data.getData().local_is_focus)
                            SpManager.save(
                                "local_pop_balance",
                                data.getData().local_pop_balance
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
