/*
 * Prepares weather query results for display and keeps two process-wide caches on this singleton:
 * one QueryBean per city code, and a summary of how the sky changes, keyed by day and city.
 * filerData is the main path. It may override the realtime sky condition from DialogDemo.qq and
 * fills the summary cache through weatherChange. filterIcons then rounds temperatures, hands astro
 * data to SunSetUtils and writes an icon resource name into each sky condition, and the realtime
 * temperature is truncated last. Every icon name is built the same way: WeatherUtil's numeric id
 * padded to three digits and prefixed with icon_, with a d or n suffix only for ids 1, 2 and 7.
 */
package com.fennolio.weather.utils

import android.graphics.Color
import android.text.TextUtils

import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.SunSetUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.bean.DailyNew
import com.fennolio.weather.bean.FortyTotalBean
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.bean.Result
import com.fennolio.weather.bean.Skycon

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap

object WeatherSkyUtils {
    /**
     * Summary cache written by the weatherChange overloads and read by getWeatherChange(adCode,
     * date). Each key is the date part before T, an underscore, then the area code. A later write
     * for the same key overwrites the earlier one, and entries are never removed.
     */
    var hashMap = HashMap<String, String>()

    /**
     * Accepts six or eight hex digits, with or without #, and returns 0 for any other length.
     * Example: #336699 with the default alpha gives a=255, r=51, g=102, b=153. With eight digits
     * the alpha argument wins whenever it is non-empty, so the leading two digits are read only
     * when the caller passes an empty string. A null alpha throws in both branches.
     */
    @JvmStatic
    fun HexToColor(hex: String, alpha: String? = "FF"): Int {
        var _hexColor = hex.replace("#", "")
        when (_hexColor.length) {
            6 -> {
                val a = Integer.valueOf(alpha, 16)
                val r = Integer.valueOf(_hexColor.substring(0, 2), 16)
                val g = Integer.valueOf(_hexColor.substring(2, 4), 16)
                val b = Integer.valueOf(_hexColor.substring(4, 6), 16)
                return Color.argb(a, r, g, b)
            }

            8 -> {
                val a = if (alpha!!.isNotEmpty()) {
                    Integer.valueOf(alpha, 16)
                } else {
                    Integer.valueOf(_hexColor.substring(0, 2), 16)
                }
                val r = Integer.valueOf(_hexColor.substring(2, 4), 16)
                val g = Integer.valueOf(_hexColor.substring(4, 6), 16)
                val b = Integer.valueOf(_hexColor.substring(6, 8), 16)
                return Color.argb(a, r, g, b)
            }
        }
        return 0
    }

    /**
     * Per-city cache of the last QueryBean stored by addQueryBean. getQueryBean returns null for a
     * code that was never added.
     */
    var weatherHashMap = HashMap<String, QueryBean>()

    @JvmStatic
    fun addQueryBean(cityCode: String, queryBean: QueryBean) {
        weatherHashMap[cityCode] = queryBean
    }

    /**
     * Does nothing when the bean or its result is null. The realtime skycon override runs before
     * filterIcons so that the realtime icon follows the override. weatherChange and filterIcons
     * read the daily data before the realtime temperature is rewritten.
     */
    @JvmStatic
    fun filerData(cityId: String, queryBean: QueryBean?) {
        if (queryBean != null) {
            if (queryBean.result != null) {
                if (!TextUtils.isEmpty(DialogDemo.qq)) {
                    queryBean.result.realtime.skycon = DialogDemo.qq
                }
                weatherChange(cityId, queryBean.result.daily)
                filterIcons(cityId, queryBean.result)
                // Truncates toward zero rather than rounding: 23.7 becomes 23 and -0.5 becomes 0.
                // A value that is not a number makes toFloat throw.
                val temperature: String =
                    queryBean.result.realtime.temperature.toFloat().toInt().toString()
                queryBean.result.realtime.temperature = temperature
            }
        }
    }

    @JvmStatic
    fun getQueryBean(cityCode: String): QueryBean? {
        return weatherHashMap[cityCode]
    }

    @JvmStatic
    fun getWeatherChange(adCode: String, date: String): String? {
        return hashMap[date + "_" + adCode]
    }

    // Short icon ids get zeros appended up to three digits; ids 1, 2 and 7 get a day/night suffix
    @JvmStatic
    fun skyConToRes(isDay: Boolean, skeyCon: String): String {
        // iconName is compared with Int literals below, and the padding works on its decimal text.
        // Id 1 becomes 100 and then icon_100d by day; id 12 becomes 120 and icon_120, with no
        // suffix.
        var iconName = WeatherUtil.getIconResName(skeyCon)
        var icon =
            if (iconName.toString().length < 3) iconName.toString() + String.format("%0${3 - iconName.toString().length}d", 0) else iconName.toString()
        icon = if (isDay) {
            when (iconName) {
                1, 2, 7 -> {
                    "icon_${icon}d"
                }

                else -> {
                    "icon_$icon"
                }
            }
        } else {
            when (iconName) {
                1, 2, 7 -> {
                    "icon_${icon}n"
                }

                else -> {
                    "icon_$icon"
                }
            }
        }
        return icon
    }


    /**
     * Walks the daily skycon list by index and reads the same index from both half-day lists, so
     * each of them must be at least as long as skycon or an index exception is thrown. When the
     * two halves differ, the texts are joined with 转 and the three intensity words are then
     * stripped. When they match, the text is stored with its intensity words kept.
     */
    @JvmStatic
    fun weatherChange(adCode: String, dailyNew: DailyNew) {
        for ((index, it) in dailyNew.skycon.withIndex()) {
            var date = it.date.split(("T"))[0]
            var skyconBegin = dailyNew.skycon_08h_20h[index]
            var skyconEnd = dailyNew.skycon_20h_32h[index]

            var value1 = WeatherUtil.convertToText(skyconBegin.value)
            var value2 = WeatherUtil.convertToText(skyconEnd.value)
            if (value1 != value2) {
                hashMap[date + "_" + adCode] = (value1 + "转" + value2).replace("中度","").replace("重度","").replace("轻度","")
            } else {
                hashMap[date + "_" + adCode] = value1
            }

        }

    }


    /**
     * Builds the same joined text as the list version but writes nothing to the cache. When both
     * halves match, it returns the second half's text.
     */
    @JvmStatic
    fun weatherChange(skycon_08h_20h: Skycon, skycon_20h_32h: Skycon): String {
        var value1 = WeatherUtil.convertToText(skycon_08h_20h.value)
        var value2 = WeatherUtil.convertToText(skycon_20h_32h.value)
        return if (value1 != value2) {
            (value1 + "转" + value2).replace("中度","").replace("重度","").replace("轻度","")
        } else {
            value2
        }
    }

    fun weatherChange(cityCode: String, skycon08h20h: Skycon?, skycon20h32h: Skycon?) {

        if (skycon08h20h != null && skycon20h32h != null) {
            var date = skycon20h32h.date.split(("T"))[0]

            var value1 = WeatherUtil.convertToText(skycon08h20h.value).replace("中度","").replace("重度","").replace("轻度","")
            var value2 = WeatherUtil.convertToText(skycon20h32h.value).replace("中度","").replace("重度","").replace("轻度","")
            if (value1 != value2) {
                hashMap[date + "_" + cityCode] = value1 + "转" + value2
            } else {
                hashMap[date + "_" + cityCode] = value1
            }
        }

    }

    /**
     * Collapses consecutive repeats: texts A, A, B, A give A转B转A. An empty text appends nothing
     * and resets previousText, so the next text is appended with no separator: A, empty, B gives
     * AB.
     */
    @JvmStatic
    fun getWeatherChange(tomorrowList: ArrayList<Skycon>): String {
        var stringBuffer = StringBuffer()

        var previousText = ""
        tomorrowList.forEach {
            var text = WeatherUtil.convertToText(it.value)
            if (previousText.isNotEmpty()) {
                if (text.isNotEmpty()) {
                    if (previousText != text) {
                        stringBuffer.append("转")
                        stringBuffer.append(text)
                    }

                } else {
                    stringBuffer.append(text)

                }
            } else {
                stringBuffer.append(text)
            }
            previousText = text
        }

        return stringBuffer.toString()
    }

    private var Day = 1
    private var Night = 2

    /**
     * Keeps the RGB of baseColor and replaces its alpha byte. The alpha fraction is scaled to
     * 0..255 and clamped, so 0.5 gives 127, which puts 0x7F in the top byte, and 1.5 clamps to
     * 255.
     */
    fun getColorWithAlpha(alpha: Float, baseColor: Int): Int {
        val a = (255.0f * alpha).toInt().coerceIn(0, 255)
        val rgb = 0x00ffffff and baseColor
        return a shl 24 or rgb
    }

    fun getDay(): Int = Day
    fun getNight(): Int = Night

    fun setDay(day: Int) {
        Day = day
    }

    fun setNight(night: Int) {
        Night = night
    }

    fun filterData40(forty40DataBean: FortyTotalBean){
    }




    /**
     * Rewrites the result in place, and a null result does nothing. Daily min and max use pattern
     * 0, which rounds half-even, so 22.5 becomes 22 and 23.5 becomes 24. Hourly values keep one
     * decimal and drop a trailing .0, so 23.04 becomes 23 while 23.46 becomes 23.5. BigDecimal
     * throws on any value that is not a number.
     */
    fun filterIcons(cityCode: String, result: Result?) {
        result?.daily?.let {
            var decimalFormat = DecimalFormat("0")

            it.temperature?.forEach {
                it.min = decimalFormat.format(BigDecimal(it.min)).replace(".0", "")
                it.max = decimalFormat.format(BigDecimal(it.max)).replace(".0", "")
            }
            it.temperature_08h_20h?.forEach {
                it.min = decimalFormat.format(BigDecimal(it.min)).replace(".0", "")
                it.max = decimalFormat.format(BigDecimal(it.max)).replace(".0", "")
            }
            it.temperature_20h_32h?.forEach {
                it.min = decimalFormat.format(BigDecimal(it.min)).replace(".0", "")
                it.max = decimalFormat.format(BigDecimal(it.max)).replace(".0", "")
            }
        }

        result?.hourly?.let {
            var decimalFormat = DecimalFormat("0.0")
            it.temperature?.forEach {
                it.value = decimalFormat.format(BigDecimal(it.value)).replace(".0", "")
            }
        }
        var oldResult = result
        oldResult?.let { old ->
            if (old.daily != null) {
                // When DialogDemo.tt is set, every sunset time is replaced before the astro list
                // is handed to SunSetUtils under the city code.
                old.daily.astro.forEach {
                    if (!TextUtils.isEmpty(DialogDemo.tt)) {
                        it.sunset.time = DialogDemo.tt
                    }
                }
                SunSetUtils.setSunSet(
                    cityCode,
                    old.daily.astro
                )


            }

        }




        if (result != null) {
            // Each hourly icon takes its day or night suffix from the entry's own time, checked
            // against the daily astro data. The +8:00 offset text is removed from the time part
            // first.
            result.hourly?.skycon?.forEach {
                var date: String = it.datetime

                var isDay = IconUtils.isDay(
                    date.split("T")[0], date.split("T")[1].replace("+8:00", ""),
                    result.daily.astro
                )
                var iconName = WeatherUtil.getIconResName(it.value)

                val icon = if (iconName.toString().length < 3) {
                    iconName.toString() + String.format(
                        "%0${3 - iconName.toString().length}d",
                        *arrayOf<Any>(0)
                    )
                } else {
                    iconName.toString()
                }
                it.res = if (isDay) {
                    when (iconName) {
                        1, 2, 7 -> "icon_${icon}d"
                        else -> "icon_$icon"
                    }
                } else {
                    when (iconName) {
                        1, 2, 7 -> "icon_${icon}n"
                        else -> "icon_$icon"
                    }
                }

            }

            // The whole-day and 08h_20h daily icons always use the d suffix for ids 1, 2 and 7,
            // whatever the time of day.
            result.daily?.skycon?.forEach {
                var date: String = it.date.split("T")[0]
                var isDay = IconUtils.isDay2(cityCode, date)

                var iconName = WeatherUtil.getIconResName(it.value)

                val icon = if (iconName.toString().length < 3) {
                    iconName.toString() + String.format(
                        "%0${3 - iconName.toString().length}d",
                        *arrayOf<Any>(0)
                    )
                } else {
                    iconName.toString()
                }
                it.res = when (iconName) {
                    1, 2, 7 -> "icon_${icon}d"
                    else -> "icon_$icon"
                }


            }
            result.daily?.skycon_08h_20h?.forEach {
                var date: String = it.date.split("T")[0]
                var iconName = WeatherUtil.getIconResName(it.value)

                val icon = if (iconName.toString().length < 3) {
                    iconName.toString() + String.format(
                        "%0${3 - iconName.toString().length}d",
                        *arrayOf<Any>(0)
                    )
                } else {
                    iconName.toString()
                }
                it.res = when (iconName) {
                    1, 2, 7 -> "icon_${icon}d"
                    else -> "icon_$icon"
                }


            }
            // The 20h_32h icons always use the n suffix for ids 1, 2 and 7.
            result.daily?.skycon_20h_32h?.forEach {
                var date: String = it.date.split("T")[0]

                var iconName = WeatherUtil.getIconResName(it.value)
                val icon = if (iconName.toString().length < 3) {
                    iconName.toString() + String.format(
                        "%0${3 - iconName.toString().length}d",
                        *arrayOf<Any>(0)
                    )
                } else {
                    iconName.toString()
                }
                it.res = when (iconName) {
                    1, 2, 7 -> "icon_${icon}n"
                    else -> "icon_$icon"
                }


            }

            // Skips when realtime has no skycon. Otherwise it picks day or night from today's date
            // for this city through IconUtils.isDay2.
            result.realtime?.run {
                val skycon: String = this.skycon ?: return@run
                val string = DateFUtils.getToday()

                val isDay = IconUtils.isDay2(
                    cityCode,
                    string
                )
                var iconName = WeatherUtil.getIconResName(skycon)

                val icon = if (iconName.toString().length < 3) {
                    iconName.toString() + String.format(
                        "%0${3 - iconName.toString().length}d",
                        *arrayOf<Any?>(0)
                    )
                } else {
                    iconName.toString()
                }
                result.realtime.res = if (isDay) {
                    when (iconName) {
                        1, 2, 7 -> "icon_${icon}d"
                        else -> "icon_$icon"
                    }
                } else {
                    when (iconName) {
                        1, 2, 7 -> "icon_${icon}n"
                        else -> "icon_$icon"
                    }
                }
            }


        }
    }

}
