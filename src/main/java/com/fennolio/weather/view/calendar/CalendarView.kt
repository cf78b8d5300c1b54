package com.fennolio.weather.view.calendar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.bean.FortyWeatherBean
import java.util.Calendar

/**
 * One month of the 40-day calendar: six rows of seven days starting on Sunday. A day inside the
 * forecast shows its weather and temperatures and can be tapped; days of other months stay blank.
 */
class CalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Told the first day of the month page that became visible. */
    interface OnCalendarPageChanged {
        fun onPageChanged(showDate: CustomDate?)
    }

    private val density = resources.displayMetrics.density
    private val cells = ArrayList<TextView>()

    init {
        orientation = VERTICAL
        for (r in 0 until 6) {
            val row = LinearLayout(context)
            row.orientation = HORIZONTAL
            for (c in 0 until 7) {
                val tv = TextView(context)
                tv.gravity = Gravity.CENTER
                tv.textSize = 11f
                tv.setLines(3)
                row.addView(tv, LayoutParams(0, (58 * density).toInt(), 1f))
                cells.add(tv)
            }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Fills the month of page: days keyed yyyy-MM-dd carry their forecast, selected is the key of
     * the chosen day, today the key of today.
     */
    fun setMonth(
        page: CustomDate,
        days: Map<String, FortyWeatherBean>,
        selected: String?,
        today: String,
        onClick: (CustomDate) -> Unit
    ) {
        val c = Calendar.getInstance()
        c.set(page.year, page.month - 1, 1)
        val offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        val count = c.getActualMaximum(Calendar.DAY_OF_MONTH)
        for ((i, tv) in cells.withIndex()) {
            val day = i - offset + 1
            tv.setOnClickListener(null)
            tv.background = null
            if (day < 1 || day > count) {
                tv.text = ""
                continue
            }
            val date = CustomDate(page.year, page.month, day)
            val bean = days[date.key()]
            date.tobj = bean
            tv.text = if (bean != null) {
                "$day\n${WeatherUtil.convertToText(bean.SKYCON)}\n${bean.TMINStr}~${bean.TMAXStr}°"
            } else {
                "$day\n\n"
            }
            tv.setTextColor(if (bean != null) Color.parseColor("#333333") else Color.parseColor("#BBBBBB"))
            if (date.key() == selected || (selected == null && date.key() == today)) {
                tv.background = GradientDrawable().apply {
                    setColor(Color.parseColor("#33399FFD")); cornerRadius = 6 * density
                }
            }
            tv.setOnClickListener { onClick(date) }
        }
    }
}
