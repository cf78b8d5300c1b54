/*
 * Shows one of two fixed income explanations, chosen by the constructor's type, with the app name
 * from PhoneUtils placed in the text. initUI fills the title and body views and registers a
 * callback on mAdCountView that dismisses the dialog. onShow starts that view, and adLayoutView
 * gives adRl to the base class.
 */
package com.raltelin.taskmoudle.dialog

import android.app.Activity
import android.widget.RelativeLayout

import com.raltelin.taskmoudle.R
import com.jy.common.base.BaseDatuDialog
import com.jy.utils.utils.PhoneUtils
import kotlinx.android.synthetic.main.dialog_ad_profile_explain.view.*

class ProfileExplainDialog(context: Activity, private val type: Int) : BaseDatuDialog(context) {

    override fun initUI() {
        var explain: String
        var title: String
        // Only type 1 selects the ad revenue text; any other value, such as 0 or 2, gets the
        // dividend-star text.
        if (type == 1) {
            //广告收益说明
            explain =
                "广告收益是指《${PhoneUtils.getAppName()}》通过应用内广告及其它商业化方式获得的收益，全网现金公开透明，大家共同监督。"

            title = "广告收益说明"
        } else {
            explain =
                "分红星是获得《${PhoneUtils.getAppName()}》广告收益分红的唯一凭证，分为终身分红星和限时分红星。\n" +
                "持有终身分红星即可每天享受平台分红，可提现。"

            title = "分红星收益说明"
        }

        title_tv.text = title
        explain_tv.text = explain


        mAdCountView.setCallback {
            dismiss()
        }
    }

    override fun layoutId(): Int = R.layout.dialog_ad_profile_explain

    override fun onShow() {
        // The base class's show handling runs first, then the countdown view starts.
        super.onShow()
        mAdCountView.start()
    }

    override fun adLayoutView(): RelativeLayout = adRl
}
