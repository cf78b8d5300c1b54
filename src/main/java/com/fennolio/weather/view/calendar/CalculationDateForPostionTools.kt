package com.fennolio.weather.view.calendar

import com.fennolio.weather.utils.DateFUtils
import java.util.Calendar
import java.util.Date

/**
 * The month pages of the 40-day calendar: page 0 is the month of the server date, and the pages
 * run to the month of the 40th day.
 */
object CalculationDateForPostionTools {

    const val FORTY_DAYS = 40

    /** The number of months the 40 days from date touch (2 or 3). */
    @JvmStatic
    fun totalPageNumber(date: Date): Int {
        val start = Calendar.getInstance().apply { time = date }
        val end = Calendar.getInstance().apply { time = date; add(Calendar.DAY_OF_MONTH, FORTY_DAYS - 1) }
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 +
                end.get(Calendar.MONTH) - start.get(Calendar.MONTH) + 1
    }

    /** The first day of the month of page position, counted from the server date's month. */
    @JvmStatic
    fun getPageDate(position: Int): CustomDate {
        val c = Calendar.getInstance().apply {
            time = DateFUtils.getServerDate()
            set(Calendar.DAY_OF_MONTH, 1)
            add(Calendar.MONTH, position)
        }
        return CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1)
    }

    /** The title of page position ("2024年5月"); null for a position before the first page. */
    @JvmStatic
    fun getPageForYYYYMM(position: Int): String? {
        if (position < 0) return null
        val d = getPageDate(position)
        return "${d.year}年${d.month}月"
    }
}
