package com.fennolio.weather.utils

import com.jy.utils.AppGlobals
import com.tencent.tauth.Tencent

/**
 * The app's one QQ connect instance (its QQ app id is the placeholder MainActivity gives the share
 * config).
 */
object TencentUtil {
    const val QQ_APP_ID = "YOUR_QQ_APP_ID"

    val sTencent: Tencent by lazy { Tencent.createInstance(QQ_APP_ID, AppGlobals.getApplication()) }
}
