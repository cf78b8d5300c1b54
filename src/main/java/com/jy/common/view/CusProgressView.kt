package com.jy.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A rounded progress bar with "current/max" written in its middle. */
class CusProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFE0E0E0") }
    private val fgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF1ABBEB") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF222222")
        textAlign = Paint.Align.CENTER
        textSize = 12f * resources.displayMetrics.scaledDensity
    }
    private val rect = RectF()
    private var percent = 0f
    private var label = ""

    fun setProgress(progress: Float, current: String, max: String) {
        percent = progress.coerceIn(0f, 100f)
        label = "$current/$max"
        invalidate()
    }

    fun setProgress(progress: Int, current: String, max: String) {
        setProgress(progress.toFloat(), current, max)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, r, r, bgPaint)
        rect.set(0f, 0f, width * percent / 100f, height.toFloat())
        canvas.drawRoundRect(rect, r, r, fgPaint)
        val y = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(label, width / 2f, y, textPaint)
    }
}
