package com.fennolio.weather.utils

import com.fennolio.weather.bean.FortyWeatherBean
import com.fennolio.weather.bean.SummaryDataBean
import com.google.gson.Gson
import com.jy.utils.cache.SpManager

/**
 * Sums up the 40 days: how often the day's high rises or falls by 3 degrees or more from the day
 * before (heat_msg), and on how many days rain or snow is expected (rain_msg). The summary is
 * saved under "now_<cityId>forty_sum", where WeatherUtils.getSummaryData reads it.
 */
object FortyTempChangeUtils {

    private const val CHANGE_DEGREES = 3f

    fun del(list: List<FortyWeatherBean>, cityId: String) {
        if (list.isEmpty()) return
        var rise = 0
        var fall = 0
        var rainDays = 0
        for ((index, bean) in list.withIndex()) {
            if (index > 0) {
                val change = bean.TMAX - list[index - 1].TMAX
                if (change >= CHANGE_DEGREES) rise++
                if (change <= -CHANGE_DEGREES) fall++
            }
            val sky = bean.SKYCON ?: ""
            if (sky.contains("RAIN") || sky.contains("SNOW")) rainDays++
        }
        val summary = SummaryDataBean()
        summary.heat_msg = "未来${list.size}天有${rise}次升温，${fall}次降温"
        summary.rain_msg = if (rainDays > 0) "${rainDays}天有降水" else "无明显降水"
        SpManager.spSave("now_" + cityId + "forty_sum", Gson().toJson(summary))
    }
}
