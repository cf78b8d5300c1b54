/*
 * Rebuilds a city's forty-day list from two cached sources. tempChange needs both the query bean
 * cached under "now_" plus the city id and the forty-day totals bean, and does nothing if either
 * is missing. dealwith40NetData then turns the parallel per-day arrays into one FortyWeatherBean
 * per day, letting the query bean's daily entries widen the temperature range and replace the sky
 * condition for matching dates. The finished list goes to FortyTempChangeUtils.del with the city
 * id.
 */
package com.fennolio.weather.utils

import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.bean.FortyTotalBean
import com.fennolio.weather.bean.FortyWeatherBean
import com.fennolio.weather.bean.QueryBean
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

object FortyTempChange {

    private fun dealwith40NetData(cityId: String, fortyTotalBean: FortyTotalBean, queryBean: QueryBean?) {
        fortyTotalBean.cityID = cityId
        val fortyTimesWeatherBeanList = ArrayList<FortyWeatherBean>()

        val sdf = SimpleDateFormat("MM/dd")
        val sdf2 = SimpleDateFormat("yyyy-MM-dd")

        // Every array is read at SKYCON's index, so each must be at least as long as SKYCON or
        // indexing throws.
        for ((index, it) in fortyTotalBean.SKYCON.withIndex()) {
            val dayBean = FortyWeatherBean()
            dayBean.timestamp = fortyTotalBean.timestamp[index].toLong()
            dayBean.TMAX = fortyTotalBean.TMAX[index].toFloat()
            dayBean.TMIN = fortyTotalBean.TMIN[index].toFloat()

            val tmpMin = dayBean.TMIN
            val tmpMax = dayBean.TMAX

            // Timestamps are seconds, hence the times 1000; the day key uses the device's default
            // time zone.
            val date = sdf2.format(Date(dayBean.timestamp * 1000))
            // A matching daily entry only widens the range: totals 18..25 with daily 16..24 give
            // 16..25.
            queryBean?.result?.daily?.temperature?.forEach {
                if (date == it.date.split("T")[0]) {
                    dayBean.TMIN = minOf(tmpMin, it.min.toFloat())
                    dayBean.TMAX = maxOf(tmpMax, it.max.toFloat())
                }
            }

            // Pattern "0" rounds to whole numbers in half-even mode, so 24.5 gives "24" and 25.5
            // gives "26".
            val df = DecimalFormat("0")

            val maxText = df.format(BigDecimal(dayBean.TMAX.toString()))
            dayBean.TMAXStr = maxText.replace(".0", "")
            val minText = df.format(BigDecimal(dayBean.TMIN.toString()))
            dayBean.TMINStr = minText.replace(".0", "")
            dayBean.CVPR = fortyTotalBean.CVPR[index].toFloat()
            dayBean.NLWRT = fortyTotalBean.NLWRT[index].toFloat()
            dayBean.LSPR = fortyTotalBean.LSPR[index].toFloat()
            dayBean.twoMT = fortyTotalBean.twoMT[index].toFloat()
            dayBean.SKYCON = fortyTotalBean.SKYCON[index]
            dayBean.MSLP = fortyTotalBean.MSLP[index].toFloat()
            dayBean.WIND_DIR = fortyTotalBean.WIND_DIR[index].toFloat()
            dayBean.WIND_SPEED = fortyTotalBean.WIND_SPEED[index].toFloat()
            dayBean.HUMIDITY = fortyTotalBean.HUMIDITY[index].toFloat()

            dayBean.timeMMdd = sdf.format(Date(dayBean.timestamp * 1000))
            dayBean.timeyyyyMMdd = sdf2.format(Date(dayBean.timestamp * 1000))
            val isDay = IconUtils.isDay3(fortyTotalBean.cityID)
            val resId = WeatherUtil.getIconResName(dayBean.SKYCON)
            // The icon code is right-padded with zeros to three characters, so 3 becomes "300".
            val zeroStr = "000"
            val splitStr =
                resId.toString().padEnd(zeroStr.length, '0')// 天气对应的数字后补零

            // Only codes 1, 2 and 7 get a "d" or "n" suffix from isDay3; code 1 by day gives
            // "icon_100d".
            dayBean.skyconRes =
                    if (isDay) if (resId == 1 || resId == 2 || resId == 7) "icon_${splitStr}d" else "icon_$splitStr"
                    else if (resId == 1 || resId == 2 || resId == 7) "icon_${splitStr}n" else "icon_$splitStr"

            // A daily sky entry whose date starts with this day's key overrides icon name and sky
            // value; the last match wins.
            queryBean?.result?.daily?.skycon?.forEach {
                if (it.date.startsWith(date)) {
                    dayBean.skyconRes = it.res
                    dayBean.SKYCON = it.value
                }
            }

            fortyTimesWeatherBeanList.add(dayBean)

        }

        FortyTempChangeUtils.del(fortyTimesWeatherBeanList, cityId)

    }

    fun tempChange(cityId: String) {
        val queryBean: QueryBean? = WeatherUtils.getQueryBean("now_$cityId")
        queryBean?.let {
            val fortyTotalBean: FortyTotalBean? = WeatherUtils.getFortyTotalBean(cityId)
            fortyTotalBean?.let {
                dealwith40NetData(cityId, fortyTotalBean, queryBean)
            }
        }
    }
}
