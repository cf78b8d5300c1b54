package com.fennolio.weather.bean

/** The temperature unit setting; tag is the value stored in ContentUtil.APP_SETTING_UNIT. */
enum class TempUnit(val tag: String) {
    SHE("she"),
    HUA("hua")
}
