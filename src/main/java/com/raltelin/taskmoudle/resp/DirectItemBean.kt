package com.raltelin.taskmoudle.resp

import androidx.annotation.Keep

/** A direct-client promotion: its id and the image the popup shows. */
@Keep
class DirectItemBean(
    val id: Long = 0,
    val icon_url: String? = null
)
