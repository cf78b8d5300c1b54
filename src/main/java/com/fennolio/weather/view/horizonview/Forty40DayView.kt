package com.fennolio.weather.view.horizonview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.fennolio.weather.bean.FortyWeatherBean

/**
 * The 40-day trend: the max and min temperature lines over the days, and under them one dot per
 * day coloured by its weather (rain, snow, or neither).
 */
class Forty40DayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var list: List<FortyWeatherBean> = emptyList()
    private val density = resources.displayMetrics.density
    private val maxPaint = line("#FF9800")
    private val minPaint = line("#1ABBEB")
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999"); textSize = 10 * density
    }

    private fun line(color: String) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.parseColor(color); style = Paint.Style.STROKE; strokeWidth = 1.5f * density
    }

    fun setTemps(list: List<FortyWeatherBean>?) {
        this.list = list ?: emptyList()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (list.isEmpty()) return
        val max = list.maxOf { it.TMAX }
        val min = list.minOf { it.TMIN }
        val range = if (max - min == 0f) 1f else max - min
        val top = 14 * density
        val bottom = height - 24 * density
        val step = width / list.size.toFloat()
        val maxPath = Path()
        val minPath = Path()
        for ((i, bean) in list.withIndex()) {
            val x = i * step + step / 2
            val yMax = bottom - (bottom - top) * (bean.TMAX - min) / range
            val yMin = bottom - (bottom - top) * (bean.TMIN - min) / range
            if (i == 0) { maxPath.moveTo(x, yMax); minPath.moveTo(x, yMin) } else { maxPath.lineTo(x, yMax); minPath.lineTo(x, yMin) }
            dotPaint.color = Color.parseColor(
                when (getRes(bean.SKYCON)) {
                    RAIN -> "#399FFD"
                    SNOW -> "#8FD3FF"
                    else -> "#D8D8D8"
                }
            )
            canvas.drawCircle(x, height - 8 * density, Math.min(step / 3, 4 * density), dotPaint)
        }
        canvas.drawPath(maxPath, maxPaint)
        canvas.drawPath(minPath, minPaint)
        canvas.drawText("${max.toInt()}°", 0f, top, textPaint)
        canvas.drawText("${min.toInt()}°", 0f, bottom + 10 * density, textPaint)
    }

    companion object {
        private const val RAIN = "cicle_blue_forty"
        private const val SNOW = "cicle_snow_forty"
        private const val NONE = "cicle_gray_forty"

        /** The dot name of a sky code: rain and snow days have their own, every other day is gray. */
        @JvmStatic
        fun getRes(skycon: String?): String {
            val s = skycon?.uppercase() ?: return NONE
            return when {
                s.contains("SNOW") || s.contains("SLEET") -> SNOW
                s.contains("RAIN") || s.contains("STORM") -> RAIN
                else -> NONE
            }
        }
    }
}
