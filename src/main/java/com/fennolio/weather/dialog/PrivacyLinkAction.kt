/*
 * Tap handler that opens the privacy policy page on CommonHost.host in H5Activity, started from
 * the dialog's activity.
 */
package com.fennolio.weather.dialog

import com.raltelin.CommonHost
import android.view.View
import com.jy.common.ui.H5Activity

class PrivacyLinkAction(private val dialog: AppExplainDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        H5Activity.jump(dialog.mActivity, CommonHost.host + "/api_v2/sett/pri?package=com.zd.hltq")
    }
}
