package com.zd.kltq.bean

import java.io.Serializable

/**
 * A saved city. code is the adcode the weather is asked by; isLocal marks the located city,
 * isNotify the city of the notification and widgets, isFirstCity the city added on first run.
 * isLocal, isSelected and isFirstCity are read both as properties and as isX() calls.
 */
class CityInfoBean(
    var areacn: String = "",
    var district: String = "",
    var areaen: String = "",
    var citycn: String = "",
    var cityen: String = "",
    var code: String = "",
    var procn: String = "",
    var proen: String = "",
    var index: Int = 0,
    @JvmField var isLocal: Boolean = false,
    var address: String = "",
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var isManagerPageLoc: Boolean = false
) : Serializable {

    @JvmField
    var isSelected: Boolean = false

    var isNotify: Boolean = false

    @JvmField
    var isFirstCity: Boolean = false

    fun isLocal(): Boolean = isLocal

    fun isSelected(): Boolean = isSelected

    fun isFirstCity(): Boolean = isFirstCity

    fun setFirstCity(firstCity: Boolean) {
        isFirstCity = firstCity
    }
}
