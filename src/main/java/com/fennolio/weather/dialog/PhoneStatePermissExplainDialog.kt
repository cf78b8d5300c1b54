package com.fennolio.weather.dialog

import android.app.Activity
import com.fennolio.weather.R
import com.jy.common.base.BaseDialog

/**
 * Shown over the home page while the system asks for READ_PHONE_STATE: what the device permission
 * is used for. HomeFragment dismisses it when the answer comes.
 */
class PhoneStatePermissExplainDialog(activity: Activity) : BaseDialog(activity) {
    override fun layoutId(): Int {
        return R.layout.dialog_phone_state_permiss_explain
    }

    override fun initUI() {
    }
}
