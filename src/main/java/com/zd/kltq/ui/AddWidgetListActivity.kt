/*
 * Shows a list of four widget previews, each with an add button that opens its own setup screen.
 * initUI gathers the four add buttons into a list in layout order, and the list index then picks
 * which setup activity to launch, so the order of the add calls decides which button opens which
 * screen. A back button closes the screen, and a help label only shows a toast.
 */
package com.zd.kltq.ui

import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fennolio.weather.R
import com.jy.common.base.BaseActivity
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.zd.kltq.widget.act.WidgetSetup0Activity
import com.zd.kltq.widget.act.WidgetSetup1Activity
import com.zd.kltq.widget.act.WidgetSetup2Activity
import com.zd.kltq.widget.act.WidgetSetup3Activity

class AddWidgetListActivity:BaseActivity() {
    override fun layoutId(): Int {
        return com.zd.hltq.R.layout.act_add_widget_list
    }

    private val addTvList = arrayListOf<ImageView>()
    private val addIvList = arrayListOf<ImageView>()

    override fun initUI() {
        findViewById<FrameLayout>(R.id.flBack)
            .noDoubleClick {
                finish()
            }

        findViewById<TextView>(R.id.tvHowAdd)
            .noDoubleClick {
                showToast(this,"如何添加")
            }

        // Clearing first keeps each list at exactly four entries even if initUI runs more than
        // once.
        addTvList.clear()
        addIvList.clear()

        addTvList.add(findViewById<ImageView>(R.id.tvAdd0))
        addTvList.add(findViewById<ImageView>(R.id.tvAdd1))
        addTvList.add(findViewById<ImageView>(R.id.tvAdd2))
        addTvList.add(findViewById<ImageView>(R.id.tvAdd3))
        addIvList.add(findViewById<ImageView>(R.id.ivUsed0))
        addIvList.add(findViewById<ImageView>(R.id.ivUsed1))
        addIvList.add(findViewById<ImageView>(R.id.ivUsed2))
        addIvList.add(findViewById<ImageView>(R.id.ivUsed3))

        // Each add button opens the setup screen of the widget at the same position
        addTvList.forEachIndexed { index, v ->
            v.noDoubleClick {
                // Index 0, and any index outside 1 to 3, falls through to the first setup screen.
                // For example, the third button (index 2) opens WidgetSetup2Activity.
                val intent = Intent(mActivity,
                    when(index){
                        1->WidgetSetup1Activity::class.java
                        2->WidgetSetup2Activity::class.java
                        3->WidgetSetup3Activity::class.java
                        else -> WidgetSetup0Activity::class.java
                    }
                )
                startActivity(intent)
            }
        }
    }

    override fun initData() {

    }
}
