package com.raltelin.taskmoudle

import android.view.View
import com.raltelin.taskmoudle.resp.CashItemResp

/** Implemented by an application that adjusts a withdrawal row's own view after a tap. */
interface CashItemNewTypeInterface {
    fun initType(bean: CashItemResp, view: View, isClick: Boolean)
}
