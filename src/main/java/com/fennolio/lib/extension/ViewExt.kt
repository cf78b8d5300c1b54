package com.fennolio.lib.extension

import android.graphics.Rect
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Widens the view's touch area by [dx] px left and right and [dy] px above and below, through a
 * TouchDelegate on its parent.
 */
fun View.expand(dx: Int, dy: Int) {
    val parentView = parent as? View ?: return
    parentView.post {
        val rect = Rect()
        getHitRect(rect)
        rect.left -= dx
        rect.top -= dy
        rect.right += dx
        rect.bottom += dy
        parentView.touchDelegate = android.view.TouchDelegate(rect, this)
    }
}

/**
 * Runs [block] off the main thread.
 */
fun ioRun(block: suspend CoroutineScope.() -> Unit) {
    CoroutineScope(Dispatchers.IO).launch(block = block)
}
