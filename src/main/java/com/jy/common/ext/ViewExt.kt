package com.jy.common.ext

import android.view.View

private const val NO_DOUBLE_CLICK_INTERVAL = 500L

/** Sets a click action that ignores a tap coming within 500 ms of the last one it ran. */
fun View.noDoubleClick(block: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= NO_DOUBLE_CLICK_INTERVAL) {
            lastClickTime = now
            block(it)
        }
    }
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}
