/*
 * Sets up a screen from the act_shezhi layout, and all its behaviour is attached in initUI because
 * initData is empty. Every click goes through noDoubleClick: the back frame finishes the activity,
 * ivLogout shows a ZhuxiaoDialog whose callback does nothing, and the update row calls
 * UpdateTools.checkUpdate with true.
 */
package com.zd.kltq.ui

import android.annotation.SuppressLint
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fennolio.weather.R
import com.fennolio.weather.utils.UpdateTools
import com.fennolio.weather.view.TouchLinearLayout
import com.jy.common.base.BaseActivity
import com.jy.common.dialog.ZhuxiaoDialog
import com.jy.common.ext.noDoubleClick

class ShezhiActivity: BaseActivity() {

    override fun layoutId(): Int {
        return  com.zd.hltq.R.layout.act_shezhi
    }

    override fun initData() {

    }

    /**
     * Suppresses the lint warning caused by assigning literal text to tvVersion below.
     */
    @SuppressLint("SetTextI18n")
    override fun initUI() {
        findViewById<FrameLayout>(R.id.flBack).noDoubleClick {
            finish()
        }

        findViewById<ImageView>(R.id.ivLogout).noDoubleClick {
            showBaseDialog(ZhuxiaoDialog(mActivity) { })
        }

        findViewById<TextView>(R.id.tvVersion).text = "v1.1.1 >"

        findViewById<TouchLinearLayout>(R.id.updateLayout).noDoubleClick {
            UpdateTools.checkUpdate(this,true)
        }
    }

}
