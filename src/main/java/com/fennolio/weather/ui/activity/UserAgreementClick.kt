/*
 * Click handler that opens the user agreement page in H5Activity, building the URL from
 * CommonHost.host plus a fixed path and package query.
 */
package com.fennolio.weather.ui.activity

import com.raltelin.CommonHost
import android.view.View

import com.jy.common.ui.H5Activity

class UserAgreementClick(val activity: NewLoginActivity) : Function1<View, Unit> {

    override fun invoke(view: View) {
        H5Activity.jump(activity.mActivity, CommonHost.host + "/api_v2/sett/ues?package=com.zd.hltq")
    }
}
