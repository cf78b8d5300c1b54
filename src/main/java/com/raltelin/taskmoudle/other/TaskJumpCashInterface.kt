package com.raltelin.taskmoudle.other

import android.app.Activity

/**
 * Implemented by an application that shows its own "target reached" page: returning true tells
 * ComplateTargetDialog that the application has taken it over.
 */
interface TaskJumpCashInterface {
    fun isHoldComplateDialog(
        activity: Activity,
        medal_num: String,
        json: String,
        isMoney: Boolean,
        titleStr: String
    ): Boolean
}
