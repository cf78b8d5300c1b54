package com.fennolio.weather.adapter

import com.fennolio.weather.bean.LivingBean
import com.fennolio.weather.utils.FZUtils

/**
 * Life index texts. changeDesc gives a title line and a detail line separated by "\n" (callers
 * split on it and read both parts).
 */
class LiveItemAdapterVersion2 {
    companion object {
        /**
         * The home description when one was built for the bean (the dressing index of today),
         * otherwise the index description followed by its filtered detail.
         */
        @JvmStatic
        fun changeDesc(bean: LivingBean): String {
            val homedesc = bean.homedesc
            if (!homedesc.isNullOrEmpty() && homedesc.contains("\n")) {
                return homedesc
            }
            return (bean.desc ?: "") + "\n" + (FZUtils.filter(bean.detail ?: "") ?: "")
        }
    }
}
