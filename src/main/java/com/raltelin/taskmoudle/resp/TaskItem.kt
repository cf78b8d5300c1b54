package com.raltelin.taskmoudle.resp

import androidx.annotation.Keep

/** One task of the task page; status 0 not done, 1 done and its reward waiting, 2 reward taken. */
@Keep
class TaskItem {
    var id: Int = 0
    var title: String? = null
    var desc: String? = null
    var reward: String? = null
    var status: Int = 0
}
