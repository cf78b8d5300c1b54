package com.fennolio.weather.view.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.bean.Aqi

/** The daily average AQI as bars coloured by level, with the level text and the date (MM-dd). */
class AirChart15DayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var list: List<Aqi> = emptyList()
    private val density = resources.displayMetrics.density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666"); textSize = 9 * density; textAlign = Paint.Align.CENTER
    }

    fun setData(list: List<Aqi>?) {
        this.list = list ?: emptyList()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (list.isEmpty()) return
        val values = list.map { it.avg?.chn?.toFloatOrNull() ?: 0f }
        val max = (values.maxOrNull() ?: 0f).coerceAtLeast(50f)
        val bottom = height - 16 * density
        val top = 26 * density
        val step = width / list.size.toFloat()
        for ((i, v) in values.withIndex()) {
            val h = (bottom - top) * v / max
            val cx = i * step + step / 2
            barPaint.color = ChartColors.airColor(v.toDouble())
            canvas.drawRect(i * step + step * 0.25f, bottom - h, (i + 1) * step - step * 0.25f, bottom, barPaint)
            canvas.drawText(WeatherUtil.airText(v.toDouble()).take(2), cx, bottom - h - 3 * density, textPaint)
            val date = (list[i].date ?: "").substringBefore("T")
            canvas.drawText(if (date.length >= 10) date.substring(5, 10) else date, cx, height - 3 * density, textPaint)
        }
    }
}
