/*
 * Immutable invite-detail record that Gson fills from the JSON keys named in each @SerializedName,
 * kept intact by @Keep during code shrinking.
 */
package com.jy.share

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ShareDataInfo(
    @SerializedName("headimgurl") val headimgurl: String,
    @SerializedName("invite_id") val inviteId: String,
    @SerializedName("invite_url") val inviteUrl: String,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("is_bind") val is_bind: Int,
)
