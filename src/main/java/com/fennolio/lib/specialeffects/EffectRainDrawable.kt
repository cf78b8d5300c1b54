package com.fennolio.lib.specialeffects

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import com.fennolio.lib.specialeffects.entity.Rain
import com.wsj.commonlib.utils.LogUtil
import java.util.Random

/**
 * 下雨: drops of the given drawables falling down the page. [type] sets how hard it rains: 1 light,
 * 0 moderate, 2 heavy.
 */
open class EffectRainDrawable(
    val type: Int,
    val rains: Array<Drawable>
) : Drawable(), Animatable {

    private var boundsWidth: Int = 0
    private var boundsHeight: Int = 0
    var rainScale = 30
    var speed = 20
    val random = Random()
    val rainList = ArrayList<Rain>()

    private var animator: ValueAnimator? = null

    init {
        when (type) {
            1 -> {
                rainScale = 20
                speed = 16
            }

            0 -> {
                rainScale = 35
                speed = 20
            }

            2 -> {
                rainScale = 60
                speed = 26
            }

            else -> {}
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            // Each update is a frame tick that moves the drops by their speed.
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { updatePosition() }
        }
    }

    private fun updatePosition() {
        rainList.forEach {
            it.y += it.speed
            val rain = rains[it.type]
            // A drop that has left the bottom starts again at the top, with a new speed and size.
            if (it.y > boundsHeight + rain.intrinsicHeight) {
                it.y = -rain.intrinsicHeight.toFloat()
                it.x = random.nextInt(boundsWidth).toFloat()
                it.speed = speed + random.nextInt(speed + 1)
                it.type = random.nextInt(rains.size)
            }
        }
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        rainList.forEach {
            val drawable = rains[it.type]
            drawable.setBounds(
                it.x.toInt(), it.y.toInt(),
                (it.x + drawable.intrinsicWidth).toInt(), (it.y + drawable.intrinsicHeight).toInt()
            )
            drawable.draw(canvas)
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        boundsWidth = bounds.right - bounds.left
        boundsHeight = bounds.bottom - bounds.top
        rainList.clear()
        repeat(rainScale) {
            rainList.add(
                Rain(
                    random.nextInt(boundsWidth).toFloat(),
                    random.nextInt(boundsHeight).toFloat(),
                    speed + random.nextInt(speed + 1),
                    random.nextInt(rains.size)
                )
            )
        }
        // Motion starts here, once bounds are known, not in start().
        if (animator?.isStarted == false) {
            animator?.start()
        }
    }

    override fun start() {
    }

    override fun isRunning(): Boolean {
        return animator?.isRunning ?: false
    }

    override fun stop() {
        animator?.removeAllUpdateListeners()
        animator?.cancel()
        LogUtil.d("Effect Rain Drawable cancel --------------------------->\u0020")
    }
}
