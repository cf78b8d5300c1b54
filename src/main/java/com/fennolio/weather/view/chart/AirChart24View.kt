package com.fennolio.weather.view.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.bean.HourAqiBean

/** The next 24 hours of AQI as bars coloured by level, with the hour under every fourth bar. */
class AirChart24View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var list: List<HourAqiBean> = emptyList()
    private val density = resources.displayMetrics.density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666"); textSize = 10 * density; textAlign = Paint.Align.CENTER
    }

    fun setData(list: List<HourAqiBean>?) {
        this.list = list ?: emptyList()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (list.isEmpty()) return
        val values = list.map { it.value?.chn?.toFloatOrNull() ?: 0f }
        val max = (values.maxOrNull() ?: 0f).coerceAtLeast(50f)
        val bottom = height - 16 * density
        val top = 14 * density
        val step = width / list.size.toFloat()
        for ((i, v) in values.withIndex()) {
            val h = (bottom - top) * v / max
            barPaint.color = ChartColors.airColor(v.toDouble())
            canvas.drawRect(i * step + step * 0.2f, bottom - h, (i + 1) * step - step * 0.2f, bottom, barPaint)
            if (i % 4 == 0) {
                val time = list[i].datetime ?: ""
                val hour = time.substringAfter("T", time).take(5)
                canvas.drawText(hour, i * step + step / 2, height - 3 * density, textPaint)
                canvas.drawText(v.toInt().toString(), i * step + step / 2, bottom - h - 3 * density, textPaint)
            }
        }
    }
}

/** Level colours of the AQI, the same six levels as WeatherUtil.airText. */
internal object ChartColors {
    private val COLORS = arrayOf("#4CD964", "#FFCC00", "#FF9500", "#FF3B30", "#AF52DE", "#8B0000")
    private val TEXTS = arrayOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")

    fun airColor(aqi: Double): Int {
        val i = TEXTS.indexOf(WeatherUtil.airText(aqi)).coerceAtLeast(0)
        return Color.parseColor(COLORS[i])
    }
}
