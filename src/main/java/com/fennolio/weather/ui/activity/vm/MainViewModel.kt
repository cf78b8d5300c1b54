package com.fennolio.weather.ui.activity.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.fennolio.lib.utils.IconUtils
import com.fennolio.weather.bean.HomeBgCityCodeAndSkyConBean
import com.fennolio.weather.bean.TempUnit
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.ui.base.BaseViewModel
import com.fennolio.weather.utils.ContentUtil
import com.jy.utils.cache.SpManager
import com.zd.kltq.bean.CityInfoBean

/** The home screen's state: the saved cities, the current background condition and the unit. */
class MainViewModel(app: Application) : BaseViewModel(app) {

    val mCities = MutableLiveData<List<CityInfoBean>>()

    val mCurCondCode = MutableLiveData<HomeBgCityCodeAndSkyConBean>()

    /** The name of a newer version to offer. */
    val newVersion = MutableLiveData<String>()

    /** Posted when the weather list is laid out, so the title height can be measured. */
    val weatherRVPost = MutableLiveData<Any>()

    val mTitleHeight = MutableLiveData<Float>()

    init {
        ContentUtil.APP_SETTING_UNIT = SpManager.getString(APP_SETTING_UNIT_KEY, TempUnit.SHE.tag)
    }

    fun getCities() {
        launchSilent {
            mCities.postValue(AppRepo.getInstance().citiesSync)
        }
    }

    fun changeUnit(tempUnit: TempUnit) {
        ContentUtil.APP_SETTING_UNIT = tempUnit.tag
        SpManager.save(APP_SETTING_UNIT_KEY, tempUnit.tag)
    }

    /** The sky condition of the city page on screen, with whether it is day there now. */
    fun setCondCode(code: String?, cityId: String) {
        if (code == null) return
        val bean = HomeBgCityCodeAndSkyConBean(cityId, code, IconUtils.isDay3(cityId))
        mCurCondCode.postValue(bean)
    }

    companion object {
        const val APP_SETTING_UNIT_KEY = "app_setting_unit"
    }
}
