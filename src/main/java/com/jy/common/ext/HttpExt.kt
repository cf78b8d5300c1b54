package com.jy.common.ext

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jy.common.base.BaseActivity
import com.jy.common.base.BaseDialog
import com.jy.common.dialog.LoadProgressDialog
import com.jy.utils.bean.RespJson
import com.jy.utils.utils.UI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private fun scopeOf(activity: Activity): CoroutineScope =
    (activity as? LifecycleOwner)?.lifecycleScope ?: MainScope()

/**
 * Runs the request off the main thread and hands its result (or its exception) to the callbacks
 * on the main thread. With a loading dialog, the dialog shows for the request's duration.
 */
private fun <T> request(
    activity: Activity,
    showLoading: Boolean,
    block: suspend () -> RespJson<T>,
    success: (RespJson<T>) -> Unit,
    error: (Exception) -> Unit
) {
    val loading = if (showLoading && !activity.isFinishing) LoadProgressDialog(activity) else null
    try {
        loading?.show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    scopeOf(activity).launch {
        val result = try {
            withContext(Dispatchers.IO) { block() }
        } catch (e: Exception) {
            e
        }
        try {
            loading?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (result is Exception) {
            error(result)
        } else {
            @Suppress("UNCHECKED_CAST")
            success(result as RespJson<T>)
        }
    }
}

fun <T> httpLoading(
    activity: Activity,
    block: suspend () -> RespJson<T>,
    success: (RespJson<T>) -> Unit,
    error: (Exception) -> Unit
) {
    request(activity, true, block, success, error)
}

fun <T> httpLoading(
    dialog: BaseDialog,
    block: suspend () -> RespJson<T>,
    success: (RespJson<T>) -> Unit,
    error: (Exception) -> Unit
) {
    request(dialog.mActivity, true, block, success, error)
}

fun <T> BaseActivity.httpLoading(
    block: suspend () -> RespJson<T>,
    success: (RespJson<T>) -> Unit,
    error: (Exception) -> Unit
) {
    request(this, true, block, success, error)
}

fun <T> http(
    activity: Activity,
    block: suspend () -> RespJson<T>,
    success: (RespJson<T>) -> Unit,
    error: (Exception) -> Unit
) {
    request(activity, false, block, success, error)
}

/**
 * Runs block after delayTime ms on the main thread, unless the lifecycle pauses (or is already
 * destroyed) first.
 */
fun timerCancelOnPause(delayTime: Long, block: () -> Unit, lifecycle: Lifecycle) {
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
    var cancelled = false
    val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                cancelled = true
                source.lifecycle.removeObserver(this)
            }
        }
    }
    lifecycle.addObserver(observer)
    UI.runOnUIThread({
        lifecycle.removeObserver(observer)
        if (!cancelled) {
            block()
        }
    }, delayTime)
}
