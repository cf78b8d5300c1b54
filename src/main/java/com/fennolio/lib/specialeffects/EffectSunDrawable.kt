package com.fennolio.lib.specialeffects

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import com.wsj.commonlib.utils.DisplayUtil
import com.wsj.commonlib.utils.LogUtil

/**
 * 晴天: the sun at the top right with its halo turning slowly around it and breathing in and out.
 */
class EffectSunDrawable(
    val sun: Drawable,
    val halo: Drawable
) : Drawable(), Animatable {

    private var animator: ValueAnimator? = null
    private var animatorVal = 0f
    private var boundsWidth = 0

    init {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 20000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                animatorVal = it.animatedValue as Float
                invalidateSelf()
            }
        }
    }

    override fun draw(canvas: Canvas) {
        val size = DisplayUtil.dp2px(120f)
        val cx = boundsWidth - DisplayUtil.dp2px(70f)
        val cy = DisplayUtil.dp2px(110f)
        // The halo turns one full circle per cycle and swells up to 15% twice per cycle.
        val breath = 1f + 0.15f * Math.abs(Math.sin(animatorVal * Math.PI * 2)).toFloat()
        val haloHalf = (size * breath).toInt()
        halo.setBounds(cx - haloHalf, cy - haloHalf, cx + haloHalf, cy + haloHalf)
        canvas.save()
        canvas.rotate(animatorVal * 360, cx.toFloat(), cy.toFloat())
        halo.draw(canvas)
        canvas.restore()
        val sunHalf = size / 2
        sun.setBounds(cx - sunHalf, cy - sunHalf, cx + sunHalf, cy + sunHalf)
        sun.draw(canvas)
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
        LogUtil.d("Effect Sun Drawable cancel --------------------------->\u0020")
    }
}
