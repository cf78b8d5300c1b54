/*
 * Shows the usage and privacy explanation with a styled text body and two buttons, and records in
 * shared preferences which button the user pressed. Accepting posts a WanliuEvent on the EventBus
 * and closes the screen. Declining stores the refusal and opens a WanliuDialog instead of closing.
 */
package com.zd.kltq.ui

import android.widget.TextView
import com.fennolio.weather.R
import com.pelvonia.dsl.span.buildSpannableString
import com.jy.common.base.BaseActivity
import com.jy.common.ext.noDoubleClick
import com.jy.utils.cache.SpManager
import com.zd.kltq.dialog.WanliuDialog
import com.zd.kltq.event.WanliuEvent
import org.greenrobot.eventbus.EventBus

class ExplainActivity:BaseActivity(){
    override fun layoutId(): Int {
        return com.zd.hltq.R.layout.app_explain
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_content).buildSpannableString(
            ExplainSpanAction("#000000","#399FFD",this@ExplainActivity)
        )
    }

    override fun initUI() {

        // Saved every time the screen is set up, before any button is pressed.
        SpManager.save("yinshiStr","xinystcbg")

        findViewById<TextView>(R.id.btn_ok).noDoubleClick{
            SpManager.save("yinshiBtnStr","xinystcyes")

            EventBus.getDefault().post(WanliuEvent())
            finish()
        }
        findViewById<TextView>(R.id.btn_cancel).noDoubleClick{
            SpManager.save("yinshiBtnStr","xinystcno")


            showBaseDialog(WanliuDialog(mActivity,ExplainDialogAction(this)))
        }
    }

    // The user has to choose one of the buttons; back is ignored
    override fun onBackPressed() {

    }
}
