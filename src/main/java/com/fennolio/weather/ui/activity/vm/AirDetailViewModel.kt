package com.fennolio.weather.ui.activity.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.R
import com.fennolio.weather.bean.AirHealthyBean
import com.fennolio.weather.bean.Aqi
import com.fennolio.weather.bean.HourAqiBean
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.ui.base.BaseViewModel

/**
 * Data of the air quality page, all taken from the city's QueryBean: the next 24 hours of AQI, the
 * daily AQI of the forecast days, and health advice for the current AQI.
 */
class AirDetailViewModel(application: Application) : BaseViewModel(application) {

    val air24Bean = MutableLiveData<List<HourAqiBean>>()
    val air15dayBean = MutableLiveData<List<Aqi>>()
    private val _airHealthyBean = MutableLiveData<List<AirHealthyBean>>()
    val airHealthyBean: LiveData<List<AirHealthyBean>> = _airHealthyBean

    /** The first 24 hourly AQI values; nothing is posted when the bean has no hourly air data. */
    fun getAir24Bean(queryBean: QueryBean) {
        val aqi = queryBean.result?.hourly?.air_quality?.aqi ?: return
        air24Bean.value = aqi.take(24)
    }

    /** The daily AQI values (up to 15 days). */
    fun getAir15Day(queryBean: QueryBean) {
        val aqi = queryBean.result?.daily?.air_quality?.aqi ?: return
        air15dayBean.value = aqi.take(15)
    }

    /**
     * Four pieces of advice for the AQI: outdoor exercise, windows, masks and sensitive people,
     * each worded by the AQI level (优 … 严重污染).
     */
    fun getAirHealthyData(aqi: Float) {
        val level = WeatherUtil.airLevel(aqi.toDouble())
        val ctx = getApplication<Application>()
        val icon = IconUtils.getDrawableRes(
            ctx, WeatherUtil.airResText(aqi.toDouble()) + "_leaf", R.drawable.good_air_leaf
        )
        val list = ArrayList<AirHealthyBean>()
        list.add(bean(icon, SPORT[level]))
        list.add(bean(icon, WINDOW[level]))
        list.add(bean(icon, MASK[level]))
        list.add(bean(icon, SENSITIVE[level]))
        _airHealthyBean.value = list
    }

    private fun bean(res: Int, title: String): AirHealthyBean {
        val b = AirHealthyBean()
        b.res = res
        b.title = title
        return b
    }

    companion object {
        private val SPORT = arrayOf(
            "非常适宜户外运动", "适宜户外运动", "减少长时间户外运动",
            "避免长时间户外运动", "停止户外运动", "避免一切户外活动"
        )
        private val WINDOW = arrayOf(
            "适宜开窗通风", "可以开窗通风", "减少开窗时间",
            "尽量关闭门窗", "关闭门窗", "关闭门窗，开启净化器"
        )
        private val MASK = arrayOf(
            "无需佩戴口罩", "无需佩戴口罩", "敏感人群外出佩戴口罩",
            "外出佩戴口罩", "外出务必佩戴口罩", "外出务必佩戴防护口罩"
        )
        private val SENSITIVE = arrayOf(
            "各类人群可正常活动", "极少数敏感人群减少外出", "儿童、老人减少外出",
            "儿童、老人避免外出", "儿童、老人和病人留在室内", "所有人群留在室内"
        )
    }
}
