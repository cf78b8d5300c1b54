package com.umeng.pluginx

import com.jy.common.net.ApiService

object ApiProvider {
    /**
     * Built on first access, then reused by every later call.
     */
    private val api: InviteApi by lazy {
        ApiService().createApi(InviteApi::class.java)
    }

    fun getApi(): InviteApi {
        return api
    }
}
