package com.fennolio.weather.ui.activity.vm

import com.fennolio.weather.bean.LivingAllBean
import com.fennolio.weather.bean.LivingBean

/** Picks the life indexes of one day out of the server's several-day list. */
object LiveDataParse {

    /** The entries whose datetime starts with date (yyyy-MM-dd); null when the result has no list. */
    fun parse(date: String, livingAllBean: LivingAllBean): List<LivingBean>? {
        val list = livingAllBean.list ?: return null
        return list.filter { it.datetime?.startsWith(date) == true }
    }
}
