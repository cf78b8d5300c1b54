package com.fennolio.lib.bean

/**
 * One day's sunrise and sunset ("astro" in the daily forecast): date "yyyy-MM-ddT00:00+08:00",
 * times "HH:mm".
 */
class SunTime(
    var date: String = "",
    var sunrise: Time = Time(),
    var sunset: Time = Time()
) {
    class Time(var time: String = "")
}
