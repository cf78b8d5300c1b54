package com.zd.kltq.ui

import android.app.Activity
import android.view.View
import com.jy.common.ext.showToast

/**
 * The tap on a hot city that is already saved (AddAndSearchCityActivity): only says so.
 */
class HotCityClick(private val activity: Activity) : (View) -> Unit {
    override fun invoke(view: View) {
        showToast(activity, "该城市已添加")
    }
}
