package com.raltelin.taskmoudle

import com.raltelin.taskmoudle.fragment.TaskFragment

/** Implemented by an application that supplies its own task page to TaskActivity. */
interface TaskFragmentProxyInterface {
    fun getProxyFragment(): TaskFragment
}
