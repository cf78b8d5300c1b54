package com.fennolio.weather.view.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.fennolio.lib.utils.IconUtils
import com.fennolio.weather.bean.Hourly

/**
 * The hourly strip of the day detail: per hour the time, the sky icon, a temperature line and the
 * wind; one column of 56dp per hour, so it scrolls inside its HorizontalScrollView.
 */
class HourlyDetailChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var list: List<Hourly> = emptyList()
    private val density = resources.displayMetrics.density
    private val column = 56 * density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333"); textSize = 11 * density; textAlign = Paint.Align.CENTER
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF9800"); style = Paint.Style.STROKE; strokeWidth = 2 * density
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF9800") }

    fun setData(list: List<Hourly>?) {
        this.list = list ?: emptyList()
        requestLayout()
        invalidate()
    }

    private fun temp(h: Hourly): Float =
        h.tmpChinese.filter { it.isDigit() || it == '-' || it == '.' }.toFloatOrNull()
            ?: h.temp.toFloatOrNull() ?: 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = (column * list.size).toInt().coerceAtLeast(suggestedMinimumWidth)
        setMeasuredDimension(w, getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (list.isEmpty()) return
        val temps = list.map { temp(it) }
        val max = temps.maxOrNull() ?: 0f
        val min = temps.minOrNull() ?: 0f
        val range = if (max - min == 0f) 1f else max - min
        val lineTop = 50 * density
        val lineBottom = height - 40 * density
        val path = Path()
        val icon = (22 * density).toInt()
        for ((i, h) in list.withIndex()) {
            val cx = i * column + column / 2
            canvas.drawText(h.fxTimeStr, cx, 14 * density, textPaint)
            if (h.skyRes.isNotEmpty()) {
                IconUtils.getDayIcon(context, h.skyRes)?.let {
                    it.setBounds((cx - icon / 2).toInt(), (20 * density).toInt(), (cx + icon / 2).toInt(), (20 * density).toInt() + icon)
                    it.draw(canvas)
                }
            }
            val y = lineBottom - (lineBottom - lineTop) * (temps[i] - min) / range
            if (i == 0) path.moveTo(cx, y) else path.lineTo(cx, y)
            canvas.drawCircle(cx, y, 3 * density, dotPaint)
            canvas.drawText("${temps[i].toInt()}°", cx, y - 6 * density, textPaint)
            canvas.drawText(h.wind, cx, height - 22 * density, textPaint)
            canvas.drawText(h.power, cx, height - 6 * density, textPaint)
        }
        canvas.drawPath(path, linePaint)
    }
}
