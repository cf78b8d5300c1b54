package com.raltelin.taskmoudle.resp

import androidx.annotation.Keep

/** One withdrawal record; showFooter marks the local "no more" row after the last page. */
@Keep
class CashRecordItem {
    var money: String? = null
    var status_desc: String? = null
    var created_at: String? = null
    var showFooter: Boolean = false
}
