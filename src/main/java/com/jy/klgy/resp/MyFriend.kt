/*
 * Gson target for the friend block; count comes from the JSON as sent and is never computed from
 * the list size.
 */
package com.jy.klgy.resp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MyFriend(
    @SerializedName("count")
    val count: Int,                   // 朋友数量
    @SerializedName("friend")
    val friend: ArrayList<String>     // 用户头像
)
