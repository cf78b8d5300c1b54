/*
 * Shows cityName with the current temperature, weather text and day icon read from queryBean's
 * realtime data. Close and cancel both dismiss and report false through block, while confirm
 * dismisses and reports true.
 */
package com.zd.kltq.dialog

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.db.AppRepo
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.zd.hltq.R
import com.zd.kltq.bean.CityInfoBean

class RetainDialog(
    activity: Activity,
    private val cityName: String,
    private val queryBean: QueryBean,
    private val block: (Boolean) -> Unit
) : BaseDialog(activity) {
    override fun layoutId(): Int {
        return R.layout.dialog_retain
    }

    override fun initUI() {
        findViewById<FrameLayout>(com.fennolio.weather.R.id.ivClose).noDoubleClick {
            dismiss()
            block(false)
        }
        findViewById<ImageView>(com.fennolio.weather.R.id.ivCancel).noDoubleClick {
            dismiss()
            block(false)
        }
        findViewById<ImageView>(com.fennolio.weather.R.id.ivOk).noDoubleClick {
            dismiss()
            block(true)
        }
        // The drawables are cleared only when a default notify city exists and is not local, so a
        // local city or no city keeps tvCity's existing drawables.
        val defaultNotifyCitySync: CityInfoBean? = AppRepo.instance.getDefaultNotifyCitySync()
        if (defaultNotifyCitySync != null && !defaultNotifyCitySync.isLocal) {
            findViewById<TextView>(com.fennolio.weather.R.id.tvCity).setCompoundDrawables(null, null, null, null)
        }
        // For example, temperature 23 sets tvTq to "23°", a space, then the text converted from
        // skycon.
        val convertToText = WeatherUtil.convertToText(queryBean.result.realtime.skycon)
        findViewById<TextView>(com.fennolio.weather.R.id.tvCity).text = cityName
        findViewById<TextView>(com.fennolio.weather.R.id.tvTq).text = "${queryBean.result.realtime.temperature}°" + " " + convertToText
        // If getDayIconRes returns null, resource id 0 is passed, which leaves the ImageView
        // without an image.
        findViewById<ImageView>(com.fennolio.weather.R.id.ivTq).setImageResource(
            IconUtils.getDayIconRes(
                mActivity, queryBean.result.realtime.res
            ) ?: 0
        )
    }
}
