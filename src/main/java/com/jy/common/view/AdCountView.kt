package com.jy.common.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The close control of the ad dialogs: start() counts down three seconds, then it turns into a
 * close mark and a click on it runs the callback.
 */
class AdCountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    private var callback: (() -> Unit)? = null
    private var left = 0

    init {
        gravity = Gravity.CENTER
        isClickable = false
        setOnClickListener {
            if (left <= 0) callback?.invoke()
        }
    }

    fun setCallback(call: () -> Unit) {
        callback = call
    }

    fun start() {
        handler.removeCallbacksAndMessages(null)
        left = COUNT
        tick()
    }

    private fun tick() {
        if (left > 0) {
            text = left.toString()
            isClickable = false
            left--
            handler.postDelayed({ tick() }, 1000L)
        } else {
            text = "×"
            isClickable = true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }

    private companion object {
        const val COUNT = 3
    }
}
