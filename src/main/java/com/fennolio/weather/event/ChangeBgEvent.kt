package com.fennolio.weather.event

import com.fennolio.weather.bean.HomeBgCityCodeAndSkyConBean

/** Posted by a city page when its sky changes, so home repaints its background. */
class ChangeBgEvent(val homeBgCityCodeAndSkyConBean: HomeBgCityCodeAndSkyConBean)
