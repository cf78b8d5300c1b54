package com.raltelin.taskmoudle.resp

import androidx.annotation.Keep

/**
 * One withdrawal option. type 4 needs medals, type 3 daily check-ins, other types videos;
 * today_is_active is the state of today's step (1 to do, 2 done, 3 check in / not done, 4 checked in).
 */
@Keep
class CashItemResp {
    var id: Int = 0
    var money: String? = null
    var button_status: Boolean = false
    var selected: Boolean = false
    var show_desc: String? = null
    var total_num: Int = 0
    var done_num: Int = 0
    var condition_desc: String? = null
    var percentDesc: String? = null
    var type: Int = 0
    var isCan: Boolean = false
    var today_is_active: Int = 0
}
