/*
 * Lazily builds one shared InviteApi client on first use; both accessors return that same
 * instance.
 */
package com.umeng.pluginx

import com.jy.common.net.ApiService

object ApiProvider {
    val inviteApi: InviteApi by lazy {
        ApiService().createApi(InviteApi::class.java)
    }

    fun getApi(): InviteApi {
        return inviteApi
    }

    fun provideInviteApi(): InviteApi = inviteApi
}
