package com.fennolio.weather.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.fennolio.lib.utils.WeatherUtil

/**
 * The level bar of one pollutant: six coloured segments (优 … 严重污染) and a marker over the
 * segment of the current value, with the value written above it.
 */
class PmProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var type = ""
    private var value = ""
    private val density = resources.displayMetrics.density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333"); textSize = 14 * density; textAlign = Paint.Align.CENTER
    }

    /** type is the lower-case pollutant key (pm25, pm10, so2, no2, o3, co), value its reading. */
    fun setTips(type: String, value: String) {
        this.type = type
        this.value = value
        invalidate()
    }

    private fun level(): Int {
        val res = WeatherUtil.airRealTimeToResName(type, value)
        return LEVELS.indexOfFirst { res.startsWith(it) }.coerceAtLeast(0)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val seg = width / 6f
        val top = height - 10 * density
        for (i in 0 until 6) {
            barPaint.color = Color.parseColor(COLORS[i])
            canvas.drawRect(i * seg, top, (i + 1) * seg - density, height.toFloat(), barPaint)
        }
        val x = level() * seg + seg / 2
        canvas.drawText(value, x, top - 8 * density, textPaint)
    }

    companion object {
        private val LEVELS = arrayOf("best_air", "good_air", "light_air", "moderate_air", "heavy_air", "serious_air")
        private val COLORS = arrayOf("#4CD964", "#FFCC00", "#FF9500", "#FF3B30", "#AF52DE", "#8B0000")
    }
}
