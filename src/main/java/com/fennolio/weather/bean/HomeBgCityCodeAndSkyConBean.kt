package com.fennolio.weather.bean

/** The home background request: which city, its sky code and whether it is day there. */
data class HomeBgCityCodeAndSkyConBean(val cityCode: String, var skyCode: String, val isDay: Boolean)
