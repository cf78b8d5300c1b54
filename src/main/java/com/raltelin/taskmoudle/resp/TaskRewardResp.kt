package com.raltelin.taskmoudle.resp

import androidx.annotation.Keep

/** Reply to taking a task's reward: the reward and the new balance (yuan). */
@Keep
class TaskRewardResp {
    var reward: String? = null
    var balance: String? = null
}
