/*
 * Gson-mapped holder for one ad entry. Each property is filled from the JSON key named in its
 * @SerializedName, and @Keep keeps these members from being renamed or stripped so the mapping
 * still resolves.
 */
package com.raltelin.ad.uc

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Ad(
    @SerializedName("ad_action")
    val adAction: AdAction,
    @SerializedName("ad_content")
    val adContent: AdContent,
    @SerializedName("ad_id")
    val adId: String,
    @SerializedName("ad_is_effect")
    val adIsEffect: String,
    @SerializedName("ad_source_type")
    val adSourceType: Int,
    @SerializedName("curl")
    val curl: List<String>,
    @SerializedName("eurl")
    val eurl: String,
    @SerializedName("furl")
    val furl: String,
    @SerializedName("style")
    val style: String,
    @SerializedName("turl")
    val turl: List<String>,
    @SerializedName("vurl")
    val vurl: List<String>
)
