package com.zd.kltq.ui

import android.widget.FrameLayout
import com.jy.common.base.BaseActivity
import com.jy.common.ext.noDoubleClick
import com.zd.hltq.R

class AboutActivity : BaseActivity() {
    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.act_about

    override fun initUI() {
        // The back button's id comes from the com.fennolio.weather R class, not this module's R.
        val backBtn = findViewById<FrameLayout>(com.fennolio.weather.R.id.flBack)
        backBtn.noDoubleClick {
            finish()
        }
    }
}
