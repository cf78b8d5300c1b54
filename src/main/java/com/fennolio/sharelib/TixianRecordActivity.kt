/*
 * Shows a page with only the act_tixian_record layout and a close button that finishes the
 * activity. jump() is how other screens open it, and initData loads nothing.
 */
package com.fennolio.sharelib

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.jy.common.base.BaseActivity
import com.jy.common.ext.noDoubleClick

class TixianRecordActivity : BaseActivity() {

    companion object {
        fun jump(context: Context) {
            context.startActivity(Intent(context, TixianRecordActivity::class.java))
        }
    }

    override fun layoutId(): Int {
        return R.layout.act_tixian_record
    }

    override fun initUI() {
        findViewById<ImageView>(R.id.close_v).noDoubleClick {
            finish()
        }
    }

    override fun initData() {
    }
}
