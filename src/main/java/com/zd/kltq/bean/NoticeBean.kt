package com.zd.kltq.bean

/** What the resident notification and the widgets show for the notify city. */
class NoticeBean {
    var weaherIcon: Int = 0
    var airTxt: String = ""
    var temp: String = ""
    var airQuitlyBg: Int = 0
    var airIcon: Int = 0
    var tempJiange: String = ""
    var weatherChange: String = ""
}
