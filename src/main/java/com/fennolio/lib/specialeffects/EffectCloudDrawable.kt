package com.fennolio.lib.specialeffects

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import com.fennolio.lib.specialeffects.entity.Cloud
import com.wsj.commonlib.utils.LogUtil
import java.util.Random

/**
 * 云、雾: one layer per drawable, drifting sideways over the top of the page at its own speed and
 * coming back in from the other side.
 */
class EffectCloudDrawable(
    val clouds: Array<Drawable>
) : Drawable(), Animatable {

    private var animator: ValueAnimator? = null
    private var boundsWidth = 0
    private var boundsHeight = 0
    val random = Random()
    val cloudList = ArrayList<Cloud>()

    init {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            // Each update is a frame tick that moves the layers by their speed.
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { updatePosition() }
        }
    }

    private fun updatePosition() {
        cloudList.forEach {
            val drawable = clouds[it.type]
            it.x += it.speed
            if (it.x > boundsWidth) {
                it.x = -drawable.intrinsicWidth.toFloat()
            }
        }
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        cloudList.forEach {
            val drawable = clouds[it.type]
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
        cloudList.clear()
        // The layers sit one under the other in the top third, each starting at a random place.
        clouds.forEachIndexed { index, _ ->
            cloudList.add(
                Cloud(
                    random.nextInt(boundsWidth.coerceAtLeast(1)).toFloat(),
                    (boundsHeight / 3f) * index / clouds.size,
                    0.3f + random.nextFloat() * 0.7f,
                    index
                )
            )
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
        LogUtil.d("Effect Cloud Drawable cancel --------------------------->\u0020")
    }
}
