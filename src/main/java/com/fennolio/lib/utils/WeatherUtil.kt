package com.fennolio.lib.utils

import android.content.Context
import android.graphics.Color
import kotlin.math.roundToInt

/**
 * Texts, codes and resource names for the weather service's values (skycon codes, AQI, wind,
 * humidity, visibility, ultraviolet index).
 */
object WeatherUtil {

    /**
     * The effect type of a skycon code: 1 clear, 2 partly cloudy, 3 cloudy, 4/40/42 light/moderate/
     * heavy rain, 5 storm rain, 6/61/62/63 light/moderate/heavy/storm snow, 7 fog, 8/81/82 light/
     * moderate/heavy haze, 9 dust, 91 sand, 111 wind; 0 for an unknown code.
     */
    fun convert(skycon: String): Int = when (skycon) {
        "CLEAR_DAY", "CLEAR_NIGHT" -> 1
        "PARTLY_CLOUDY_DAY", "PARTLY_CLOUDY_NIGHT" -> 2
        "CLOUDY" -> 3
        "LIGHT_RAIN" -> 4
        "MODERATE_RAIN" -> 40
        "HEAVY_RAIN" -> 42
        "STORM_RAIN" -> 5
        "LIGHT_SNOW" -> 6
        "MODERATE_SNOW" -> 61
        "HEAVY_SNOW" -> 62
        "STORM_SNOW" -> 63
        "FOG" -> 7
        "LIGHT_HAZE" -> 8
        "MODERATE_HAZE" -> 81
        "HEAVY_HAZE" -> 82
        "DUST" -> 9
        "SAND" -> 91
        "WIND" -> 111
        else -> 0
    }

    fun convertToText(skycon: String?): String = when (skycon) {
        "CLEAR_DAY", "CLEAR_NIGHT" -> "晴"
        "PARTLY_CLOUDY_DAY", "PARTLY_CLOUDY_NIGHT" -> "多云"
        "CLOUDY" -> "阴"
        "LIGHT_RAIN" -> "小雨"
        "MODERATE_RAIN" -> "中雨"
        "HEAVY_RAIN" -> "大雨"
        "STORM_RAIN" -> "暴雨"
        "LIGHT_SNOW" -> "小雪"
        "MODERATE_SNOW" -> "中雪"
        "HEAVY_SNOW" -> "大雪"
        "STORM_SNOW" -> "暴雪"
        "FOG" -> "雾"
        "LIGHT_HAZE" -> "轻度雾霾"
        "MODERATE_HAZE" -> "中度雾霾"
        "HEAVY_HAZE" -> "重度雾霾"
        "DUST" -> "浮尘"
        "SAND" -> "沙尘"
        "WIND" -> "大风"
        else -> "未知"
    }

    /**
     * The icon number of a skycon code; the caller pads it to three digits ("icon_100d", "icon_410"),
     * and adds d or n for 1, 2 and 7.
     */
    fun getIconResName(skycon: String?): Int = when (skycon) {
        "CLEAR_DAY", "CLEAR_NIGHT" -> 1
        "PARTLY_CLOUDY_DAY", "PARTLY_CLOUDY_NIGHT" -> 2
        "CLOUDY" -> 3
        "LIGHT_RAIN" -> 4
        "MODERATE_RAIN" -> 41
        "HEAVY_RAIN" -> 42
        "STORM_RAIN" -> 43
        "LIGHT_SNOW" -> 6
        "MODERATE_SNOW" -> 61
        "HEAVY_SNOW" -> 62
        "STORM_SNOW" -> 63
        "FOG" -> 7
        "LIGHT_HAZE" -> 8
        "MODERATE_HAZE" -> 81
        "HEAVY_HAZE" -> 82
        "DUST" -> 9
        "SAND" -> 91
        "WIND" -> 111
        else -> 1
    }

    /** The AQI (China) level: 0 best … 5 severe. */
    fun airLevel(aqi: Double): Int = when {
        aqi <= 50 -> 0
        aqi <= 100 -> 1
        aqi <= 150 -> 2
        aqi <= 200 -> 3
        aqi <= 300 -> 4
        else -> 5
    }

    private val airTexts = arrayOf("优", "良", "轻度污染", "中度污染", "重度污染", "严重污染")
    private val airRes = arrayOf("best_air", "good_air", "light_air", "moderate_air", "heavy_air", "serious_air")
    private val airDescs = arrayOf(
        "空气很好，可以外出活动，呼吸新鲜空气",
        "空气质量可以接受，极少数敏感人群应减少外出",
        "易感人群症状有轻度加剧，健康人群出现刺激症状",
        "进一步加剧易感人群症状，可能对健康人群心脏、呼吸系统有影响",
        "心脏病和肺病患者症状显著加剧，运动耐受力降低",
        "健康人群运动耐受力降低，有明显强烈症状"
    )
    private val airTips = arrayOf(
        "各类人群可正常活动",
        "极少数异常敏感人群应减少户外活动",
        "儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼",
        "儿童、老年人及心脏病、呼吸系统疾病患者避免长时间、高强度的户外锻炼，一般人群适量减少户外运动",
        "儿童、老年人和心脏病、肺病患者应停留在室内，停止户外运动，一般人群减少户外运动",
        "儿童、老年人和病人应当留在室内，避免体力消耗，一般人群应避免户外活动"
    )

    fun airText(aqi: Double): String = airTexts[airLevel(aqi)]

    /** The resource name of the AQI level, e.g. "good_air" (also the colour of that name). */
    fun airResText(aqi: Double): String = airRes[airLevel(aqi)]

    fun airDescText(aqi: Double): String = airDescs[airLevel(aqi)]

    /** The notification icon name of the AQI level: tq_notify_air_1 … tq_notify_air_6. */
    fun airResNotifyText(aqi: Double): String = "tq_notify_air_" + (airLevel(aqi) + 1)

    fun airTipsText(aqi: Double): String = airTips[airLevel(aqi)]

    /**
     * The icon name of one pollutant's level ("good_air_only_color_icon"), by the upper bounds of
     * the China AQI levels for that pollutant (µg/m³, CO in mg/m³).
     */
    fun airRealTimeToResName(name: String, value: String): String {
        val bounds = when (name) {
            "pm25" -> doubleArrayOf(35.0, 75.0, 115.0, 150.0, 250.0)
            "pm10" -> doubleArrayOf(50.0, 150.0, 250.0, 350.0, 420.0)
            "so2" -> doubleArrayOf(150.0, 500.0, 650.0, 800.0, 1600.0)
            "no2" -> doubleArrayOf(100.0, 200.0, 700.0, 1200.0, 2340.0)
            "o3" -> doubleArrayOf(160.0, 200.0, 300.0, 400.0, 800.0)
            "co" -> doubleArrayOf(5.0, 10.0, 35.0, 60.0, 90.0)
            else -> doubleArrayOf(50.0, 100.0, 150.0, 200.0, 300.0)
        }
        val v = value.toDoubleOrNull() ?: 0.0
        var level = bounds.indexOfFirst { v <= it }
        if (level < 0) level = bounds.size
        return airRes[level] + "_only_color_icon"
    }

    /** The colour resource of that name (the AQI level colours), white when there is none. */
    fun getResColor(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "color", context.packageName)
        return if (id == 0) Color.WHITE else context.getColor(id)
    }

    /** The compass point the wind comes from, by its direction in degrees (0 = north). */
    fun windDirection(direction: Number): String {
        val names = arrayOf("北", "东北", "东", "东南", "南", "西南", "西", "西北")
        val index = (((direction.toDouble() % 360 + 360) % 360 + 22.5) / 45).toInt() % 8
        return names[index]
    }

    /** The Beaufort level of a wind speed in km/h. */
    fun windLevel(speed: Number): String {
        val bounds = doubleArrayOf(1.0, 6.0, 12.0, 20.0, 29.0, 39.0, 50.0, 62.0, 75.0, 89.0, 103.0, 118.0)
        val level = bounds.indexOfFirst { speed.toDouble() < it }
        return (if (level < 0) bounds.size else level).toString()
    }

    /** Relative humidity in percent as a feeling. */
    fun humidityToText(humidity: Float): String = when {
        humidity < 40 -> "干燥"
        humidity <= 70 -> "舒适"
        else -> "潮湿"
    }

    /** Visibility in km as a text. */
    fun visibleToText(visibility: Float): String = when {
        visibility < 1 -> "能见度差"
        visibility < 5 -> "能见度较差"
        visibility < 10 -> "能见度一般"
        visibility < 20 -> "能见度良好"
        else -> "能见度极好"
    }

    private fun ultravioletLevel(index: Int): Int = when {
        index <= 0 -> 0
        index <= 2 -> 1
        index <= 4 -> 2
        index <= 6 -> 3
        index <= 9 -> 4
        else -> 5
    }

    fun ultravioletToText(index: Number): String =
        arrayOf("无", "很弱", "弱", "中等", "强", "很强")[ultravioletLevel(index.toInt())]

    /** The sun icon name of an ultraviolet index: ultraviolet_0 … ultraviolet_5. */
    fun ultravioletToRes(index: Int): String = "ultraviolet_" + ultravioletLevel(index)

    /** The name of a living index type, e.g. "DressingIndex" gives 穿衣. */
    fun liveToName(type: String): String = when (type.lowercase()) {
        "ultravioletindex" -> "紫外线"
        "dressingindex" -> "穿衣"
        "anglingindex" -> "钓鱼"
        "dryingindex" -> "晾晒"
        "morningexerciseindex" -> "晨练"
        "raingearindex" -> "雨具"
        "travelindex" -> "旅游"
        "allergyindex" -> "过敏"
        "aqiindex" -> "空气污染扩散"
        "carwashingindex" -> "洗车"
        "coldriskindex" -> "感冒"
        "sportindex" -> "运动"
        "windcoldindex" -> "风寒"
        else -> ""
    }

    /** Celsius text to whole degrees Fahrenheit. */
    fun getF(celsius: String): Int = (celsius.toDouble() * 9 / 5 + 32).roundToInt()
}
