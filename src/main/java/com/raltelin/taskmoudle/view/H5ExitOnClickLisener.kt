package com.raltelin.taskmoudle.view

import android.view.View

/**
 * The exit question of a web page: onClick runs on cancel (leave the page), dismiss on ok (stay).
 */
interface H5ExitOnClickLisener : View.OnClickListener {
    fun dismiss()
}
