/*
 * Shows a confirmation layout that closes itself after 3000 ms on the main thread and then runs
 * the caller's block, so the block always runs after dismissal.
 */
package com.pelvonia.agecheck.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.raltelin.base.R
import com.jy.common.base.BaseDialog

class AgeCheckOkDialog(activity: Activity,private val block:()->Unit) : BaseDialog(activity) {
    override fun layoutId(): Int {
        return R.layout.dialog_age_check_ok
    }

    override fun initUI() {
        Handler(Looper.getMainLooper()).postDelayed({
            this.dismiss()
            block()
        },3000)

    }
}
