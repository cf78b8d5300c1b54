/*
 * Click handler that passes the privacy page address for package com.zd.hltq, built on
 * CommonHost.host, to H5Activity.jump.
 */
package com.zd.kltq.ui

import com.raltelin.CommonHost
import android.view.View
import com.jy.common.ui.H5Activity

class ExplainPrivacyClick(private val activity: ExplainActivity):(View)->Unit{


    override fun invoke(p1: View) {

        H5Activity.jump(activity.mActivity, CommonHost.host + "/api_v2/sett/pri?package=com.zd.hltq")
    }
}
