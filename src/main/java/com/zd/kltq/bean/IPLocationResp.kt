package com.zd.kltq.bean

/** The IP city lookup: the administrative area and the coordinates. */
class IPLocationResp(
    val adInfo: AdInfo = AdInfo(),
    val location: Location = Location()
) {
    class AdInfo(
        val adcode: String = "",
        val province: String = "",
        val city: String = "",
        val district: String = ""
    )

    class Location(val lat: Double = 0.0, val lng: Double = 0.0)
}
