/*
 * Animates a fixed number of falling, spinning drops across the drawable's bounds. The
 * constructor's type sets the drop count and base speed, and it creates an endless ValueAnimator
 * that serves only as a per-frame tick. onBoundsChange scatters the drops at random positions and
 * starts that tick. Each tick moves and spins every drop, gives drops their sizes on first use,
 * recycles drops that have left the bottom, and requests a redraw.
 */
package com.fennolio.lib.specialeffects

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.animation.AccelerateInterpolator
import com.fennolio.lib.specialeffects.entity.Rain
import com.wsj.commonlib.utils.LogUtil
import java.util.Random

/**
 * 下雨、下雪
 */

class EffectSnow2Drawable(
    val type: Int,
    val rains: Array<Drawable>
) : Drawable(), Animatable {

    private var boundsWidth: Int = 0
    private var boundsHeight: Int = 0
    var rainScale = 10
    var speed = 2
    val random = Random()

    var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var animator: ValueAnimator? = null

    init {
        paint.color = Color.WHITE
        // Types 61, 62 and 63 give 20, 32 and 40 drops with base speeds 3, 4 and 5. Type 0 and any
        // other value keep the defaults of 10 drops at speed 2.
        when (type) {
            61 -> {
                rainScale = 20
                speed = 3
            }

            62 -> {
                rainScale = 32
                speed = 4
            }

            63 -> {
                rainScale = 40
                speed = 5
            }

            0 -> {
                rainScale = 10
                speed = 2
            }

            else -> {}
        }
        initAnimator()
    }

    private fun initAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            interpolator = AccelerateInterpolator()
            // The animated fraction is never read, so the 0..1 range and the interpolator do not
            // shape the motion. Each frame just moves every drop down by its own integer speed in
            // pixels.
            addUpdateListener { updatePosition() }
        }
    }

    val rainList = ArrayList<Rain>()

    private fun updatePosition() {
        rainList.forEach {
            it.y += it.speed
            // draw divides degree by 2π, so adding 10 per frame turns a drop about 1.6 degrees per
            // frame.
            it.degree += 10
            // Sizes are fractions of the intrinsic size: 0.25–0.69 for type 61, 0.30–0.89 for 62,
            // 0.30–0.99 for 63 and 0.20–0.49 for 0. For any other type scale stays empty, and draw
            // then skips every drop.
            if (scale.size < rainList.size) when (type) {
                61 -> {
                    val ranscale = random.nextInt(45) + 25
                    // Adds one entry per drop until every drop has one. Draw reads scale[index], so
                    // the first tick's entries, in rainList order, set each drop's size.
                    scale.add(ranscale / 100f)
                }

                62 -> {
                    val ranscale = random.nextInt(60) + 30
                    scale.add(ranscale / 100f)
                }

                63 -> {
                    val ranscale = random.nextInt(70) + 30
                    scale.add(ranscale / 100f)
                }

                0 -> {
                    val ranscale = random.nextInt(30) + 20
                    scale.add(ranscale / 100f)
                }

                else -> {}
            }
            val rain = rains[it.type]
            // A drop is recycled once its top is a full image height below the bounds height, so
            // it has fully left the bottom. It then returns to y = 0 with a new speed in
            // speed..2×speed, a new image and no rotation, while its x stays the same.
            if (it.y > boundsHeight + rain.intrinsicHeight) {
                it.y = 0f
                it.speed = speed + random.nextInt(speed + 1)
                it.type = random.nextInt(rains.size)
                it.degree = 0
            }
        }
        invalidateSelf()
    }

    /**
     * This list is indexed in step with rainList and is never cleared, so after a bounds change
     * the new drop at each index keeps the old drop's size.
     */
    val scale = ArrayList<Float>()

    override fun draw(canvas: Canvas) {
        rainList.forEachIndexed { index, rain ->
            val drawable = rains[rain.type]
            // A drop that has no size entry yet, as before the first tick, is not drawn.
            val s = scale.getOrNull(index) ?: return@forEachIndexed
            val w = drawable.intrinsicWidth * s
            val h = drawable.intrinsicHeight * s
            drawable.setBounds(
                (rain.x).toInt(), (rain.y).toInt(),
                (w + rain.x).toInt(), (rain.y + (h))
                    .toInt()
            )
            canvas.apply {
                save()
                // For example, degree 100 gives 100 / 6.283 ≈ 15.9 degrees about the drop's
                // centre. save and restore keep this rotation from carrying over to the next drop.
                rotate(
                    (rain.degree / (Math.PI * 2)).toFloat(),
                    drawable.bounds.centerX().toFloat(),
                    drawable.bounds.centerY().toFloat()
                )
                drawable.draw(this)
                restore()
            }
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Nothing happens here because onBoundsChange starts the animator, and isRunning reports that
     * animator's state.
     */
    override fun start() {
    }

    override fun isRunning(): Boolean {
        return animator?.isRunning ?: false
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        boundsWidth = bounds.right - bounds.left
        boundsHeight = bounds.bottom - bounds.top
        Log.e("onBoundsChange", "$rainScale")
        rainList.clear()
        repeat(rainScale) {
            // Random.nextInt needs a positive bound, so the width, the height and the size of
            // rains must all be non-zero.
            val x = random.nextInt(boundsWidth)
            val y = random.nextInt(boundsHeight)
            rainList.add(
                Rain(
                    x.toFloat(),
                    y.toFloat(),
                    speed + random.nextInt(speed + 1),
                    random.nextInt(rains.size)
                )
            )
        }
        animator?.start()
    }

    override fun stop() {
        animator?.removeAllListeners()
        animator?.cancel()
        LogUtil.d("Effect Rain Drawable cancel --------------------------->\u0020")
    }
}
