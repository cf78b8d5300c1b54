/*
 * Gson parses one withdrawal option into this class; isSelect defaults to false and tracks
 * selection on screen.
 */
package com.fennolio.sharelib

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TixianResp(
    @SerializedName("balance")
    val balance: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("realBalance")
    val realBalance: Double,
    var isSelect: Boolean = false
)
