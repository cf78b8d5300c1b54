/*
 * Draws an animated night layer: six copies of lightning1 sit at random spots and fade in with a
 * shared animator value, while three copies of rains drift diagonally and blink on a timer.
 * onBoundsChange records the size, rebuilds both entry lists and starts the animator. Each
 * animator frame moves the rainList entries and invalidates, and draw reads their current
 * positions, scales and alphas. A main-thread coroutine flips show1 in a loop, which gates the
 * second drawing pass, and stop cancels both the coroutine scope and the animator.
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
import android.view.animation.AccelerateInterpolator

import com.fennolio.lib.logdb.LogRepo
import com.fennolio.lib.specialeffects.entity.Rain
import com.wsj.commonlib.utils.DisplayUtil
import com.wsj.commonlib.utils.LogUtil

import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EffectNightDrawable(
    val lightning1: Drawable,
    val rains: Drawable,
) : Drawable(), Animatable {

    /**
     * Job() plus Dispatchers.Main keeps the blink loop and its invalidateSelf calls on the main
     * thread, and cancelling this scope in stop ends the loop.
     */
    private val scope: CoroutineScope by lazy { CoroutineScope(Job() + Dispatchers.Main) }
    private var animator: ValueAnimator? = null
    private var mWidth = 0
    private var mHeight = 0
    /**
     * Goes from 0 to 1 and back to 0 every 2200 ms, and draw adds 255 times this value to each
     * lightning entry's base alpha.
     */
    var animatorVal = 0f// 动画执行的值

    private var show1 = false
    private var show2 = false

    var rainScale = 60
    /**
     * This is the minimum per-frame step in pixels; each entry gets a step between speed and
     * 2*speed, so 10 gives 10 to 20.
     */
    var speed = 10

    val random = Random()

    var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val rainList: ArrayList<Rain> = ArrayList()
    val xingxing: ArrayList<Rain> = ArrayList()

    val starArrayList: ArrayList<Drawable> = ArrayList()
    val xingxingArrayList: ArrayList<Drawable> = ArrayList()


    init {
        // Periodically toggles the visibility of the stars drawn from rainList
        scope.launch {
            while (scope.isActive) {
                // The delays run on Default and resume on Main, so after the first pass each cycle
                // is 900 ms hidden (500 plus 400) and 600 ms visible.
                withContext(Dispatchers.Default) {
                    delay(400)
                }
                show1 = true
                invalidateSelf()
                withContext(Dispatchers.Default) {
                    delay(600)
                }
                show1 = false
                invalidateSelf()
                withContext(Dispatchers.Default) {
                    delay(500)
                }
            }
        }

        paint.color = Color.WHITE
        rainScale = Random().nextInt(40) + 30
        speed = 10
        initAnimator()
    }

    private fun initAnimator() {
        animator = ValueAnimator.ofFloat(0f, 1.0f, 0.0f)
        animator?.duration = 2200
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.interpolator = AccelerateInterpolator()
        // Each update sets animatorVal and then calls updatePosition, so movement advances once
        // per frame rather than by elapsed time.
        animator?.addUpdateListener {
            animatorVal = it.animatedValue as Float
            updatePosition()
        }
    }

    private fun updatePosition() {
        for (rain in rainList) {
            // Each entry moves down and left by the same step, giving a 45-degree path.
            rain.y = rain.y + rain.speed
            rain.x = rain.x - rain.speed
            // Once an entry is fully below the bottom, it re-enters at a random y in the top third
            // with a new step; for example, mHeight 1200 gives a y from 0 to 399.
            if (rain.y > mHeight + rains.intrinsicHeight) {
                rain.y = random.nextInt(mHeight / 3).toFloat()
                rain.speed = random.nextInt(speed + 1) + speed
            }
            // Past the left edge, x restarts in the middle third, so mWidth 900 gives 300 to 599;
            // this reset is independent of the y reset.
            if (rain.x < -rains.intrinsicWidth) {
                rain.x = (random.nextInt(mWidth / 3) + (mWidth / 3)).toFloat()
            }
        }
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun draw(canvas: Canvas) {
        for (rain in xingxing) {
            // Here rain.speed holds an index from 0 to 5, which picks this entry's lightning1
            // copy.
            val drawable = xingxingArrayList[(rain.speed)]
            // degree is a base alpha from 0 to 254; 100 plus 255 times 0.6 gives 253, while at 0.8
            // the sum is 304 and is capped to 255.
            val alpha = (rain.degree + 255 * animatorVal).toInt()
            if (alpha < 255) {
                drawable.alpha = alpha
            } else {
                drawable.alpha = 255
            }
            // type is a percentage from 50 to 119, so 80 draws the drawable at 0.8 of its
            // intrinsic size, anchored at its top-left corner.
            val scale = rain.type.toFloat() / 100
            drawable.setBounds(
                rain.x.toInt(),
                rain.y.toInt(),
                ((rain.x + drawable.intrinsicWidth * scale).toInt()),
                (rain.y + drawable.intrinsicHeight * scale).toInt()
            )
            drawable.draw(canvas)
        }

        if (show1) {
            for (rain in rainList) {
                // In this pass, type indexes the three rains copies and degree, from 0 to 99, is
                // the size percentage.
                val drawable = starArrayList[rain.type]
                val scale1 = rain.degree.toFloat() / 100
                drawable.setBounds(
                    rain.x.toInt(),
                    rain.y.toInt(),
                    ((rain.x + drawable.intrinsicWidth * scale1).toInt()),
                    (rain.y + drawable.intrinsicHeight * scale1).toInt()
                )
                drawable.draw(canvas)
            }
        }
    }

    public override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        mWidth = bounds.width()
        mHeight = bounds.height()
        // Each bounds change rebuilds the entries; the animator is started only when not already started.
        xingxingArrayList.clear()
        xingxing.clear()
        starArrayList.clear()
        rainList.clear()
        // Positions leave an 80 dp margin from the right and bottom edges.
        for (i in 0 until 6) {
            xingxingArrayList.add(lightning1.mutate())
            val rx = random.nextInt(mWidth - DisplayUtil.dp2px(80f))
            val ry = random.nextInt(mHeight - DisplayUtil.dp2px(80f))
            xingxing.add(Rain(rx.toFloat(), ry.toFloat(), i, (50 + random.nextInt(70)), random.nextInt(255)))
        }

        for (i in 0 until 3) {
            starArrayList.add(rains.mutate())
            val rx = random.nextInt(mWidth)
            val ry = random.nextInt(mHeight)
            rainList.add(
                Rain(
                    rx.toFloat(),
                    ry.toFloat(),
                    (speed + random.nextInt(speed + 1)),
                    i,
                    random.nextInt(100)
                )
            )
        }
        // A started animator keeps running across later bounds changes, so it is started at most
        // once.
        if (animator?.isStarted == false) {
            LogRepo.getInstance().addLog("animator.start()")
            animator?.start()
        }
    }

    override fun start() {
    }

    override fun isRunning(): Boolean {
        // Reports the coroutine scope's state, so it turns false only after stop cancels the
        // scope.
        return scope.isActive
    }

    override fun stop() {
        scope.cancel()
        // Listeners are removed before cancel so that no further updatePosition calls follow.
        animator?.removeAllListeners()
        animator?.cancel()
        LogUtil.d("Effect5Drawable cancel ---------------------------> ")
    }
}
