package com.fennolio.weather.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.fennolio.lib.utils.WeatherUtil

/**
 * The AQI ring of the air quality page: a 270° track, the share of the 500 scale filled in, and
 * the AQI value with its level text in the middle.
 */
class AirProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var percentage = 0f
    private var value = ""
    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = 10 * density; strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#4DFFFFFF")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = 10 * density; strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE; textSize = 44 * density; textAlign = Paint.Align.CENTER
    }
    private val levelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE; textSize = 16 * density; textAlign = Paint.Align.CENTER
    }
    private val rect = RectF()

    /** percentage is the AQI as a share of 500 in percent (above 100 draws a full ring). */
    fun setData(percentage: Float, value: String) {
        this.percentage = percentage.coerceIn(0f, 100f)
        this.value = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = trackPaint.strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        canvas.drawArc(rect, 135f, 270f, false, trackPaint)
        canvas.drawArc(rect, 135f, 270f * percentage / 100f, false, progressPaint)
        canvas.drawText(value, width / 2f, height / 2f, valuePaint)
        val aqi = value.toDoubleOrNull()
        if (aqi != null) {
            canvas.drawText(WeatherUtil.airText(aqi), width / 2f, height / 2f + 28 * density, levelPaint)
        }
    }
}
