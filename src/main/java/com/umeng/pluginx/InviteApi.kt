/*
 * Declares the Retrofit endpoints for invite lists, share and invite details, invite registration,
 * friend records and withdrawal config; every call is a suspend function returning a RespJson
 * wrapper, so callers must run it from a coroutine.
 */
package com.umeng.pluginx

import com.fennolio.sharelib.InvidateDetailResp
import com.fennolio.sharelib.TixianResp
import com.jy.klgy.resp.VerifyRecordResp
import com.jy.klgy.resp.YaoqingShouyeResp
import com.jy.share.ShareDataInfo
import com.jy.utils.bean.RespJson
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface InviteApi {
    @GET("/api_v2/commonInvite/lists")
    suspend fun inviteLists(): RespJson<YaoqingShouyeResp>

    @GET("/api_v2/commonInvite/shareDetail")
    suspend fun getInviteDetail(): RespJson<ShareDataInfo>

    /**
     * Form-encoded POST: the invite id travels as the invite_id form field, not in the URL.
     */
    @FormUrlEncoded
    @POST("/api_v2/commonInvite/detail")
    suspend fun inviteDetail(@Field("invite_id") inviteId: Long): RespJson<InvidateDetailResp>

    @FormUrlEncoded
    @POST("/api_v2/commonInvite/addInvite")
    suspend fun addInvite(@Field("invite_id") inviteId: Long): RespJson<Any>

    @GET("/api_v2/commonInvite/myFriend")
    suspend fun myFriends(): RespJson<ArrayList<VerifyRecordResp>>

    @GET("/api_v2/withdraw/config")
    suspend fun withdrawConfig(): RespJson<ArrayList<TixianResp>>
}
