/*
 * Gson target for the earnings block; all three amounts are Strings, left for callers to format or
 * parse.
 */
package com.jy.klgy.resp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MyProfit(
    @SerializedName("sum_profit")
    val sumProfit: String,          // 总收益
    @SerializedName("today_profit")
    val todayProfit: String,        // 今日推广收益
    @SerializedName("amount")
    val amount: String     // 提现金额
)
