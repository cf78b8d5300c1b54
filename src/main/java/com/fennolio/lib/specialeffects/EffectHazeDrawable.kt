/*
 * Draws a haze background with a field of softly drifting particles on top. A 100 ms Rx interval,
 * delivered on the main thread, moves every particle by at most one pixel per axis and then
 * invalidates. draw paints the background at its intrinsic size and each particle with its own
 * alpha and scale. onBoundsChange rebuilds the particle and drawable lists, so particles exist
 * only after bounds are set. start subscribes again if the interval was disposed, and stop
 * disposes it.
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

import com.fennolio.lib.logdb.LogRepo
import com.fennolio.lib.specialeffects.entity.Rain
import com.wsj.commonlib.utils.DisplayUtil
import com.wsj.commonlib.utils.LogUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Random
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

class EffectHazeDrawable(
    val cicle: Drawable,
    val type: Int,
    val wumaiBgDrawable: Drawable //雾霾背景
) : Drawable(), Animatable {

    private var animator: ValueAnimator? = null
    private var disposable: Disposable? = null

    private var mWidth = 0
    private var mHeight = 0
    var animatorVal = 0f
    private val scope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main)
    }
    var rainScale = 60
    var speed = 10
    val random = Random()
    var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val xingxing = ArrayList<Rain>()
    val huichen = ArrayList<Drawable>()
    var index = 0
    private var show1 = false
    private var show2 = false

    init {
        paint.color = Color.WHITE
        rainScale = Random().nextInt(40) + 30
        speed = 10
        initAnimator()
    }

    private fun initAnimator() {
        // Ticks are produced on the io scheduler but handled on the main thread, so the lists are
        // only touched there; errors are ignored.
        disposable = Observable
            .interval(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                updatePosition()
            }, { })
    }

    private fun updatePosition() {
        index++
        val padding = DisplayUtil.dp2px(50f)
        // index runs 1..10, then 11 wraps to 0, giving a cycle of 11 ticks.
        if (index > 10) {
            index = 0
        }
        xingxing.forEach {
            //上下微调
            if (it.speed < 3) {
                if (index > 5) {
                    it.x_d = -1
                    it.y_d = 1
                } else {
                    it.y_d = -1
                    it.x_d = 1
                }
            } else if (it.speed < 6) {
                if (index > 6) {
                    it.x_d = 1
                    it.y_d = -1
                } else {
                    it.y_d = 1
                    it.x_d = -1
                }
            } else if (it.speed < 9) {
                if (index > 3) {
                    it.x_d = 1
                    it.y_d = -1
                } else {
                    it.y_d = 1
                    it.x_d = -1
                }
            }
            // keep the particle inside the padded area
            if (it.y > mHeight - padding) {
                it.y_d = -1
            }
            if (it.y < padding) {
                it.y_d = 1
            }
            if (it.x > mWidth - padding) {
                it.x_d = -1
            }
            if (it.x < padding) {
                it.x_d = 1
            }
            // One random value of 0 or 1 is shared by both axes, so a particle either steps
            // diagonally or stays put.
            val speed = random.nextInt(2)
            it.y += 1f * speed * it.y_d
            it.x += 1f * speed * it.x_d
        }
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // Uses the background's intrinsic size, not this drawable's bounds.
        wumaiBgDrawable.setBounds(
            0,
            0,
            wumaiBgDrawable.intrinsicWidth,
            wumaiBgDrawable.intrinsicHeight
        )
        wumaiBgDrawable.draw(canvas)
        xingxing.forEach {
            // it.speed is used as an index, so it must be below huichen.size.
            val drawable = huichen[it.speed]
            // degree is 0–254. For example, degree 100 with animatorVal 0.5 gives 227, and any sum
            // of 255 or more is capped at 255.
            val alpha = (it.degree + 255 * animatorVal).toInt()
            if (alpha < 255) {
                drawable.alpha = alpha
            } else {
                drawable.alpha = 255
            }
            // type is 50–119, so particles are drawn at 0.5x to 1.19x their intrinsic size.
            val scaling = (it.type / 100f)
            drawable.setBounds(
                it.x.toInt(), it.y.toInt(), (it.x + drawable.intrinsicWidth * scaling).toInt(),
                (it.y + drawable.intrinsicHeight * scaling).toInt()
            )
            drawable.draw(canvas)
        }
    }

    /**
     * Reports the coroutine scope, which only stop cancels, not the Rx interval.
     */
    override fun isRunning(): Boolean = scope.isActive

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        mWidth = bounds.right - bounds.left
        mHeight = bounds.bottom - bounds.top

        var hcCount = 10

        // Particle count: type 8 gives 30, 81 gives 60, 82 gives 80, and any other type gives 10.
        if (type == 8) {
            hcCount = 30
        } else if (type == 81) {
            hcCount = 60
        } else if (type == 82) {
            hcCount = 80
        }

        huichen.clear()
        xingxing.clear()
        repeat(hcCount) {
            huichen.add(cicle.mutate())
            xingxing.add(
                Rain(
                    random.nextInt(mWidth - DisplayUtil.dp2px(80f)).toFloat() +
                            DisplayUtil.dp2px(50f),
                    random.nextInt(mHeight - DisplayUtil.dp2px(80f)).toFloat() +
                            DisplayUtil.dp2px(50f),
                    it,
                    type = random.nextInt(70) + 50,
                    degree = random.nextInt(255)
                )
            )
        }
        LogRepo.getInstance().addLog("animator.start()")
        animator?.start()
    }

    override fun start() {
        // True when the interval was never created or has been disposed, which avoids running two
        // intervals at once.
        if (disposable?.isDisposed != false) {
            initAnimator()
        }
    }

    override fun stop() {
        scope.cancel()
        disposable?.dispose()
        animator?.removeAllListeners()
        animator?.cancel()
        LogUtil.d("Effect5Drawable cancel ---------------------------> ")
    }
}
