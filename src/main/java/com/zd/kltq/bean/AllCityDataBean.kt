package com.zd.kltq.bean

/** A list of cities as JSON (the hot-city list). */
class AllCityDataBean(val list: List<CityInfoBean> = ArrayList())
