package com.fennolio.weather.view.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.fennolio.weather.bean.Hour24TrendBean

/**
 * The 24-hour humidity or visibility trend of the day detail: the labels of the left axis from
 * top to bottom, the labels of the bottom axis from left to right, and one band per point from its
 * min to its max (values on the scale of the left axis, whose first label is the top value).
 */
class Hour24TrendView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var leftArray: Array<String> = emptyArray()
    private var bottomArray: Array<String> = emptyArray()
    private var temps: List<Hour24TrendBean> = emptyList()
    private val density = resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666"); textSize = 10 * density
    }
    private val gridPaint = Paint().apply { color = Color.parseColor("#E5E5E5"); strokeWidth = density }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#399FFD"); style = Paint.Style.STROKE; strokeWidth = 2 * density
    }
    private val bandPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33399FFD") }

    fun setLeftDrawArray(array: Array<String>?) {
        leftArray = array ?: emptyArray()
        invalidate()
    }

    fun setBottomDrawArray(array: Array<String>?) {
        bottomArray = array ?: emptyArray()
        invalidate()
    }

    fun setTemps(list: List<Hour24TrendBean>?) {
        temps = list ?: emptyList()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = 32 * density
        val top = 8 * density
        val bottom = height - 18 * density
        val right = width - 8 * density
        for ((i, label) in leftArray.withIndex()) {
            val y = if (leftArray.size > 1) top + (bottom - top) * i / (leftArray.size - 1) else bottom
            canvas.drawText(label, 0f, y + 4 * density, textPaint)
            canvas.drawLine(left, y, right, y, gridPaint)
        }
        for ((i, label) in bottomArray.withIndex()) {
            val x = if (bottomArray.size > 1) left + (right - left) * i / (bottomArray.size - 1) else left
            canvas.drawText(label, x - textPaint.measureText(label) / 2, height - 4 * density, textPaint)
        }
        if (temps.isEmpty()) return
        val scaleTop = leftArray.firstOrNull()?.toFloatOrNull() ?: temps.maxOf { it.max }
        val scaleBottom = leftArray.lastOrNull()?.toFloatOrNull() ?: 0f
        val range = if (scaleTop - scaleBottom == 0f) 1f else scaleTop - scaleBottom
        fun y(v: Float) = bottom - (bottom - top) * ((v - scaleBottom) / range).coerceIn(0f, 1f)
        val step = if (temps.size > 1) (right - left) / (temps.size - 1) else 0f
        val path = Path()
        for ((i, t) in temps.withIndex()) {
            val x = left + i * step
            canvas.drawRect(x - step / 3, y(t.max), x + step / 3, y(t.min), bandPaint)
            val mid = y((t.max + t.min) / 2)
            if (i == 0) path.moveTo(x, mid) else path.lineTo(x, mid)
        }
        canvas.drawPath(path, linePaint)
    }
}
