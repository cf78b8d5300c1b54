package com.fennolio.lib.specialeffects

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.LinearInterpolator
import com.fennolio.lib.specialeffects.entity.Rain
import com.wsj.commonlib.utils.LogUtil
import java.util.Random

/**
 * 风: [count] leaves of the drawable [res] blown across the page, turning as they go. The drawable
 * is loaded through the view that shows this one.
 */
class WindDrawable(
    val res: Int,
    val count: Int
) : Drawable(), Animatable {

    private var boundsWidth: Int = 0
    private var boundsHeight: Int = 0
    private var leaf: Drawable? = null
    val random = Random()
    val leafList = ArrayList<Rain>()

    private var animator: ValueAnimator? = null

    init {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            // Each update is a frame tick that moves the leaves by their speed.
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { updatePosition() }
        }
    }

    private fun updatePosition() {
        val drawable = leaf ?: return
        leafList.forEach {
            it.x += it.speed
            it.y += it.y_d * it.speed / 3f
            it.degree += 6
            // A leaf that has left the right edge comes in again from the left.
            if (it.x > boundsWidth) {
                it.x = -drawable.intrinsicWidth.toFloat()
                it.y = random.nextInt(boundsHeight).toFloat()
                it.y_d = if (random.nextBoolean()) 1 else -1
            }
        }
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val drawable = leaf ?: return
        leafList.forEach {
            drawable.setBounds(
                it.x.toInt(), it.y.toInt(),
                (it.x + drawable.intrinsicWidth).toInt(), (it.y + drawable.intrinsicHeight).toInt()
            )
            canvas.save()
            canvas.rotate(
                it.degree.toFloat(),
                drawable.bounds.centerX().toFloat(),
                drawable.bounds.centerY().toFloat()
            )
            drawable.draw(canvas)
            canvas.restore()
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
        if (leaf == null) {
            leaf = (callback as? View)?.context?.getDrawable(res)
        }
        leafList.clear()
        repeat(count) {
            val leafRain = Rain(
                random.nextInt(boundsWidth).toFloat(),
                random.nextInt(boundsHeight).toFloat(),
                4 + random.nextInt(6),
                0,
                random.nextInt(360)
            )
            leafRain.y_d = if (random.nextBoolean()) 1 else -1
            leafList.add(leafRain)
        }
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
        LogUtil.d("Effect Wind Drawable cancel --------------------------->\u0020")
    }
}
