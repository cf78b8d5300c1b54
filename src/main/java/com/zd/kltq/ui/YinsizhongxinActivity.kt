/*
 * Builds a screen from act_yinsizhongxin whose rows open web pages, toggle a stored push flag or
 * go to NewLoginActivity. The push icon mirrors the tq_push_statue boolean: initUI draws it once,
 * and each tap flips the stored value before redrawing. Both exit paths start the login screen and
 * then finish this activity.
 */
package com.zd.kltq.ui

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fennolio.weather.R
import com.fennolio.weather.ui.activity.NewLoginActivity
import com.jy.common.base.BaseActivity
import com.jy.common.dialog.ZhuxiaoDialog
import com.jy.common.ext.noDoubleClick
import com.jy.common.ui.H5Activity
import com.jy.utils.cache.SpManager
import com.raltelin.CommonHost

class YinsizhongxinActivity : BaseActivity() {

    override fun layoutId(): Int {
        return com.zd.hltq.R.layout.act_yinsizhongxin
    }

    override fun initData() {

    }

    /**
     * Picks tq_push_1 when the flag is true and tq_push_2 otherwise, which includes the case where
     * it was never saved.
     */
    private fun refreshPushStatue() {
        if (SpManager.getBoolean("tq_push_statue", false)) {
            //push open
            findViewById<ImageView>(R.id.ivPushStatus).setImageResource(com.zd.hltq.R.drawable.tq_push_1)
        } else {
            //push close
            findViewById<ImageView>(R.id.ivPushStatus).setImageResource(com.zd.hltq.R.drawable.tq_push_2)
        }
    }

    override fun initUI() {

        findViewById<FrameLayout>(R.id.flBack).noDoubleClick {
            finish()
        }

        findViewById<FrameLayout>(R.id.flXy).noDoubleClick {
            // Both web rows append a fixed path plus this package as a query to CommonHost.host
            // and hand the result to H5Activity.
            H5Activity.jump(mActivity, CommonHost.host + "/api_v2/sett/ues?package=com.zd.hltq")
        }

        findViewById<FrameLayout>(R.id.flZc).noDoubleClick {
            H5Activity.jump(mActivity, CommonHost.host + "/api_v2/sett/pri?package=com.zd.hltq")
        }

        // Tapping flOther does nothing beyond the double-click guard.
        findViewById<FrameLayout>(R.id.flOther).noDoubleClick { }

        findViewById<ImageView>(R.id.ivPushStatus).noDoubleClick {
            // same default as refreshPushStatue so the first tap switches the shown state
            val statue = SpManager.getBoolean("tq_push_statue", false)
            // The flipped value is written first so that refreshPushStatue reads the new state.
            SpManager.save("tq_push_statue", !statue)
            refreshPushStatue()
        }
        refreshPushStatue()

        findViewById<TextView>(R.id.tuichudenglu).noDoubleClick {

            // Sets loginOut before the jump, then finish removes this screen from the back stack.
            SpManager.save("loginOut", true)
            NewLoginActivity.jump(this)
            finish()

        }

        findViewById<TextView>(R.id.zuixiaozhanghao).noDoubleClick {
            // Here the login screen opens only from the dialog's callback, and loginOut is not
            // set.
            showBaseDialog(ZhuxiaoDialog(mActivity) {
                NewLoginActivity.jump(this)
                finish()
            })
        }
    }

}
