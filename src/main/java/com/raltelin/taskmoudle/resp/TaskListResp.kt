package com.raltelin.taskmoudle.resp

import androidx.annotation.Keep

/** The task page: the balance (yuan) and the tasks. */
@Keep
class TaskListResp {
    var balance: String? = null
    var list: ArrayList<TaskItem>? = null
}
