package com.fennolio.weather.bean

/**
 * One hour of the 24-hour strip and charts. The screens build it in different shapes, so every
 * field has a default; pressure is a text or a number, depending on the screen that builds it.
 */
class Hourly(
    var cloud: String = "",
    var airQuaStr: String = "",
    var airQuaColor: Int = 0,
    var airQuaSelectColor: Int = 0,
    var fxTimeStr: String = "",
    var timeStr: String = "",
    var humidity: Double = 0.0,
    var pressure: Any = "",
    var windSpeed: String = "",
    var temp: String = "",
    var wind360: String = "",
    var dayStr: String = "",
    var yqValue: String = "",
    var tmpChinese: String = "",
    var skyRes: String = "",
    var precipitation: Double = 0.0,
    var wind: String = "",
    var power: String = "",
    var airText: String = "",
    var weather: String = "",
    var weatherColor: Int = 0,
    var weatherLineColor: Int = 0,
    var state: String = "",
    var aqHumidity: Double = 0.0,
    var aqiIcon: String = "",
    var aqPressure: Double = 0.0,
    var maxTemp: String = "",
    var windDirection: String = "",
    var windForce: String = "",
    var info: String = "",
    var airQuality: String = "",
    var airColor: Int = 0,
    var iconTextColor: Int = 0,
    var skyCode: String = "",
    var hour: String = ""
)
