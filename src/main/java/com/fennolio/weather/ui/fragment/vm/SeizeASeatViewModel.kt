package com.fennolio.weather.ui.fragment.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.fennolio.weather.bean.Weather15DayBean
import com.fennolio.weather.ui.base.BaseViewModel

/** Placeholder ("seat") texts a city page shows until its weather has loaded. */
class SeizeASeatViewModel(app: Application) : BaseViewModel(app) {

    class ZhanWeiBean(
        val refreshTime: String,
        val temp: String,
        val weather: String,
        val wind: String,
        val body: String,
        val sidu: String,
        val daysList: List<Weather15DayBean>
    )

    val zhanWeiBeanData = MutableLiveData<ZhanWeiBean>()

    /** Dashes everywhere and two placeholder days (today and tomorrow) for the forecast cards. */
    fun loadZhanWei() {
        val days = ArrayList<Weather15DayBean>()
        for (i in 0 until 2) {
            val day = Weather15DayBean()
            day.isZhanWeiData = true
            days.add(day)
        }
        zhanWeiBeanData.value = ZhanWeiBean("--", "--", "--", "--", "--", "--", days)
    }
}
