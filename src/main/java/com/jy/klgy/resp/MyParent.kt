/*
 * Gson target for the upline block; the total profit stays a String, so nothing here parses it as
 * a number.
 */
package com.jy.klgy.resp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MyParent(
    @SerializedName("count")
    val count: Int,             // 上下级总数
    @SerializedName("headimgurl")
    val headimgurl: String,     // 头像
    @SerializedName("sum_profit")
    val sumProfit: String       // 总收益
)
