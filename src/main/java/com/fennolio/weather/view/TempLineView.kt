package com.fennolio.weather.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.fennolio.weather.bean.Temperature

/**
 * One row's piece of the 15-day temperature curves: the high and the low line through this day's
 * point, joined half-way towards the previous and next day's points, all on the shared min..max
 * scale (top = max). With no neighbour on a side the line stops at this day's point.
 */
class TempLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 3f
        style = Paint.Style.STROKE
    }
    private var min = 0f
    private var max = 0f
    private var prev: Temperature? = null
    private var cur: Temperature? = null
    private var next: Temperature? = null

    fun setData(min: Float, max: Float, prev: Temperature?, cur: Temperature, next: Temperature?) {
        this.min = min
        this.max = max
        this.prev = prev
        this.cur = cur
        this.next = next
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val today = cur ?: return
        drawLine(canvas, prev?.max, today.max, next?.max, Color.parseColor("#FF9A3C"))
        drawLine(canvas, prev?.min, today.min, next?.min, Color.parseColor("#3C9AFF"))
    }

    private fun drawLine(canvas: Canvas, before: String?, now: String, after: String?, color: Int) {
        paint.color = color
        val x = width / 2f
        val y = yOf(now) ?: return
        yOf(before)?.let { canvas.drawLine(0f, (it + y) / 2f, x, y, paint) }
        yOf(after)?.let { canvas.drawLine(x, y, width.toFloat(), (it + y) / 2f, paint) }
        canvas.drawCircle(x, y, 4f, paint)
    }

    private fun yOf(value: String?): Float? {
        val t = value?.toFloatOrNull() ?: return null
        val range = max - min
        val pad = paddingTop + 6f
        val usable = height - pad - paddingBottom - 6f
        return if (range <= 0f) pad + usable / 2f else pad + (max - t) / range * usable
    }
}
