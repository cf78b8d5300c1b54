package com.fennolio.lib.utils

import com.fennolio.lib.bean.SunTime

/**
 * The latest sunrise and sunset days per city, as the daily forecast gave them.
 */
object SunSetUtils {
    private val sunTimes = HashMap<String, List<SunTime>>()

    fun setSunSet(cityId: String, astro: List<SunTime>) {
        synchronized(sunTimes) {
            sunTimes[cityId] = ArrayList(astro)
        }
    }

    fun getSunSet(cityId: String): List<SunTime>? = synchronized(sunTimes) { sunTimes[cityId] }
}
