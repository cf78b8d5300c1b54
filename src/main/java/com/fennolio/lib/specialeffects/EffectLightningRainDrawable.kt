package com.fennolio.lib.specialeffects

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 雷阵雨: rain as [EffectRainDrawable], with the two lightning frames flashing now and then over the
 * upper part of the page.
 */
class EffectLightningRainDrawable(
    val lightning1: Drawable,
    val lightning2: Drawable,
    type: Int,
    rains: Array<Drawable>
) : EffectRainDrawable(type, rains) {

    private val scope: CoroutineScope by lazy { createScope() }

    /** 0 = no lightning, 1 or 2 = that frame is shown. */
    private var flash = 0

    init {
        scope.launch {
            // Each cycle: a pause, frame 1 for 150 ms, frame 2 for 250 ms.
            while (isActive) {
                delay(2500)
                flash = 1
                invalidateSelf()
                delay(150)
                flash = 2
                invalidateSelf()
                delay(250)
                flash = 0
                invalidateSelf()
            }
        }
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        when (flash) {
            1 -> {
                lightning1.setBounds(b.left, b.top, b.right, b.top + b.height() / 2)
                lightning1.draw(canvas)
            }

            2 -> {
                lightning2.setBounds(b.left, b.top, b.right, b.top + b.height() / 2)
                lightning2.draw(canvas)
            }
        }
        super.draw(canvas)
    }

    override fun stop() {
        scope.cancel()
        super.stop()
    }
}
