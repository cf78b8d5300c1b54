/*
 * Gson target that nests the friend, upline and earnings blocks; myParent is a var, so callers may
 * replace it after parsing.
 */
package com.jy.klgy.resp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson ignores Kotlin nullability, so a missing my_profit key can still leave myProfit null.
 */
@Keep
data class YaoqingShouyeResp(
    @SerializedName("my_friend")
    val myFriend: MyFriend?,            // 我的朋友
    @SerializedName("my_parent")
    var myParent: MyParent?,            // 我的上级
    @SerializedName("my_profit")
    val myProfit: MyProfit              // 我的收益
)
