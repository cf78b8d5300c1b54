/*
 * One verification record as Gson fills it; the snake_case property names already match the JSON
 * keys.
 */
package com.jy.klgy.resp

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * is_valid is a plain Int flag, and nothing shown here gives meaning to its values.
 */
@Keep
data class VerifyRecordResp(
    @SerializedName("nickname")
    val nickname: String,       // 昵称
    @SerializedName("avatar")
    val avatar: String,         // 头像
    @SerializedName("type_name")
    val type_name: String,      // 注册方式
    @SerializedName("is_valid")
    val is_valid: Int,          // 是否有效
    @SerializedName("created_at")
    val created_at: String      // 时间
)
