/*
 * Draws every cloud image centred horizontally and anchored to the canvas bottom, and scales them
 * together in a repeating grow-and-shrink loop. onBoundsChange builds one Cloud per image, whose
 * type is its index in clouds, and then starts the animator. Each animator frame writes the
 * current scale into every Cloud's speed field, which draw reads as the scale factor.
 */
package com.fennolio.lib.specialeffects

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import com.fennolio.lib.specialeffects.entity.Cloud
import com.wsj.commonlib.utils.DisplayUtil
import com.wsj.commonlib.utils.LogUtil
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

/**
 * 缩放效果
 */
class EffectScaleDrawable(
    val clouds: Array<Drawable>,
    val start: Float = 1.1f,
    val end: Float = 2f
) : Drawable(), Animatable {
    private val scope: CoroutineScope by lazy {
        createScope()
    }
    val random = Random()

    val speed = 1
    val cloudList = ArrayList<Cloud>()
    val cloudList2 = ArrayList<Cloud>()
    private var animator: ValueAnimator? = null
    private fun startAnim() {
        // One 5000 ms cycle goes from start to end and back to start, so with the defaults the
        // scale runs 1.1 to 2 and back to 1.1.
        val animator = ValueAnimator.ofFloat(start, end, start)
        animator.addUpdateListener {
            updatePostion(it.animatedValue as Float)
        }
        animator.repeatCount = 10000
        animator.duration = 5000
        // Cancelling the previous animator first stops a later bounds change from leaving two
        // animators writing the same clouds.
        this.animator?.cancel()
        this.animator = animator
        animator.start()
    }

    /**
     * 更新云朵缩放值
     */
    private fun updatePostion(v: Float) {
        cloudList.forEach {
            // This replaces the random value set in onBoundsChange, so after the first frame all
            // clouds share one scale.
            it.speed = v
        }
        invalidateSelf()
    }

    /**
     * 更新云朵缩放值
     */
    private fun updatePostion2(v: Float) {
        cloudList2.forEach {
            it.speed = v
        }
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        cloudList.forEach { clound ->
            val drawable = clouds[clound.type].mutate()
            var scaleW = drawable.intrinsicWidth * clound.speed
            var scaleH = drawable.intrinsicHeight * clound.speed
            val height = canvas.height
            val widthf = canvas.width.toFloat()
            // This is half of the scaled width beyond the canvas width. For example, an intrinsic
            // width of 1000 at scale 1.1 on a 1000 px canvas gives 50, so the bounds run from -50
            // to 1050 and the image stays centred.
            val getwidthsc = (scaleW - widthf) / 2
            // The top sits scaleH above the canvas bottom, and the bottom edge reaches 100 dp past
            // it, so growth shows upward.
            drawable.setBounds(
                (0f - getwidthsc).toInt(), (height - scaleH).toInt(),
                (widthf + getwidthsc).toInt(), (height + DisplayUtil.dp2px(100f)),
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

    override fun start() {
        // cloudList stays empty until the first bounds change, so calling start before that does
        // nothing.
        if (cloudList.isNotEmpty() && animator?.isRunning != true) startAnim()
    }

    override fun isRunning(): Boolean {
        return scope.isActive
    }

    private var boundsWidth = 0

    @SuppressLint("WrongThread")
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        boundsWidth = bounds.right - bounds.left
        // Both lists are rebuilt from scratch with one Cloud per image, each starting at a value
        // in [1, 2) because speed is 1.
        cloudList.clear()
        cloudList2.clear()
        clouds.forEachIndexed { index, drawable ->
            cloudList.add(
                Cloud(
                    0f, 0f,
                    speed + random.nextFloat() * speed, index
                )
            )
            cloudList2.add(
                Cloud(
                    0f, 0f,
                    speed + random.nextFloat() * speed, index
                )
            )
        }
        startAnim()
    }

    override fun stop() {
        animator?.cancel()
        scope.cancel()
        LogUtil.d("Effect2Drawable cancel --------------------------->\u0020")
    }
}
