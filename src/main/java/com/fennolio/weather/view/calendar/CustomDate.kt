package com.fennolio.weather.view.calendar

/**
 * One day of the calendar. monthStr and dayStr are two digits, so "$year$monthStr$dayStr" is
 * yyyyMMdd; tobj is the day's FortyWeatherBean, null when the 40-day forecast has no such day.
 */
class CustomDate(
    val year: Int,
    val month: Int,
    val day: Int,
    var tobj: Any? = null
) {
    val monthStr: String get() = String.format("%02d", month)
    val dayStr: String get() = String.format("%02d", day)

    /** yyyy-MM-dd, the form of FortyWeatherBean.timeyyyyMMdd. */
    fun key(): String = "$year-$monthStr-$dayStr"
}
