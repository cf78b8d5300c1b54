package com.fennolio.weather.ui.activity.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fennolio.weather.R
import com.fennolio.weather.bean.PMBean
import com.fennolio.weather.ui.base.BaseViewModel

/**
 * The level table of one pollutant for the pollutant page: a header row, then one row per AQI
 * level with its colour icon, the concentration range and the level name, three cells a row.
 */
class PMDetailModel(application: Application) : BaseViewModel(application) {

    private val _pmListBean = MutableLiveData<List<PMBean>>()
    val pmListBean: LiveData<List<PMBean>> = _pmListBean

    /** type is the lower-case pollutant key: pm25, pm10, so2, no2, o3 or co. */
    fun loadPmList(type: String) {
        val bounds = when (type) {
            "pm25" -> arrayOf("0-35", "35-75", "75-115", "115-150", "150-250", ">250")
            "pm10" -> arrayOf("0-50", "50-150", "150-250", "250-350", "350-420", ">420")
            "so2" -> arrayOf("0-150", "150-500", "500-650", "650-800", "800-1600", ">1600")
            "no2" -> arrayOf("0-100", "100-200", "200-700", "700-1200", "1200-2340", ">2340")
            "o3" -> arrayOf("0-160", "160-200", "200-300", "300-400", "400-800", ">800")
            "co" -> arrayOf("0-5", "5-10", "10-35", "35-60", "60-90", ">90")
            else -> arrayOf("0-50", "50-100", "100-150", "150-200", "200-300", ">300")
        }
        val unit = if (type == "co") "mg/m³" else "μg/m³"
        val list = ArrayList<PMBean>()
        list.add(text("等级", HEAD_COLOR))
        list.add(text("浓度($unit)", HEAD_COLOR))
        list.add(text("空气质量", HEAD_COLOR))
        for (i in bounds.indices) {
            val icon = PMBean()
            icon.res = ICONS[i]
            list.add(icon)
            list.add(text(bounds[i], TEXT_COLOR))
            list.add(text(NAMES[i], TEXT_COLOR))
        }
        _pmListBean.value = list
    }

    private fun text(s: String, color: String): PMBean {
        val b = PMBean()
        b.res = 0
        b.text = s
        b.textColor = color
        b.bgColor = ""
        return b
    }

    companion object {
        private const val HEAD_COLOR = "#999999"
        private const val TEXT_COLOR = "#333333"
        private val NAMES = arrayOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")
        private val ICONS = intArrayOf(
            R.drawable.best_air_only_color_icon, R.drawable.good_air_only_color_icon,
            R.drawable.light_air_only_color_icon, R.drawable.moderate_air_only_color_icon,
            R.drawable.heavy_air_only_color_icon, R.drawable.serious_air_only_color_icon
        )
    }
}
