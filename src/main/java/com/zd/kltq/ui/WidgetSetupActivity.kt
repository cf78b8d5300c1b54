/*
 * Previews a widget over the device wallpaper and lets a seek bar set its transparency. The type
 * passed to start picks which of four frames initData makes visible. initUI then loads the
 * wallpaper, restores the saved alpha and wires the seek bar. Last, it calls
 * WidgetUtils.requestAddAppWidget for Widget0 when hasInstances reports none.
 */
package com.zd.kltq.ui

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.fennolio.weather.R
import com.jy.common.base.BaseActivity
import com.jy.common.ext.visible
import com.jy.common.ext.noDoubleClick
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.LogUtils
import com.zd.kltq.utils.PublicUtils
import com.zd.kltq.widget.Widget0
import com.zd.kltq.widget.WidgetUtils

class WidgetSetupActivity : BaseActivity(){

    override fun layoutId(): Int {
        return com.zd.hltq.R.layout.act_widget_setup
    }

    companion object {

        /**
         * Values for the "type" extra; only 1 to 3 select their own frame, and any other value
         * falls back to flWidget0.
         */
        const val TYPE_0 = 0
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3

        /**
         * Puts the type as an Int extra under "type", the key that initData reads back.
         */
        fun start(context: Context, type: Int) {
            val intent = Intent(context, WidgetSetupActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

    }

    /**
     * Any exception is caught and printed, which leaves ivWallpaper unchanged; a null drawable
     * just clears the image.
     */
    private fun initWallpaper() {
        try {
            val wallpaperManager = WallpaperManager.getInstance(applicationContext)
            val wallpaperDrawable: Drawable? = wallpaperManager.drawable
            findViewById<ImageView>(R.id.ivWallpaper).setImageDrawable(wallpaperDrawable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var curType = TYPE_0

    override fun initData() {
        // A missing intent or extra gives 0, so the default frame is shown.
        curType = intent?.getIntExtra("type", 0) ?: 0
        when(curType) {
            TYPE_1 -> findViewById<View>(R.id.flWidget1).visible()
            TYPE_2 -> findViewById<View>(R.id.flWidget2).visible()
            TYPE_3 -> findViewById<View>(R.id.flWidget3).visible()
            else -> findViewById<View>(R.id.flWidget0).visible()
        }
    }

    override fun initUI() {

        findViewById<FrameLayout>(R.id.flBack).noDoubleClick {
            finish()
        }

        initWallpaper()
        // The listener is registered before the saved progress is applied below, so that
        // assignment can also pass through it. Each change rewrites the label, reapplies alpha to
        // llWidget and stores the progress.
        findViewById<SeekBar>(R.id.mSeekBar).setOnSeekBarChangeListener(object:
            SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.pbText).text = "$progress%"
                PublicUtils.changeWidgetAlpha(findViewById<LinearLayout>(R.id.llWidget), progress)
                SpManager.save("app_seekbar_pb_0", progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }


        })
        // On first run this reads 50, from the same key the listener writes.
        val alpha = SpManager.getInt("app_seekbar_pb_0", 50)
        PublicUtils.changeWidgetAlpha(findViewById<LinearLayout>(R.id.llWidget), alpha)
        findViewById<SeekBar>(R.id.mSeekBar).progress = alpha
        findViewById<TextView>(R.id.pbText).text = "$alpha%"
        // Maps 0 to 100 percent onto 0 to 255; for example, 50 gives 127.5, which is truncated to
        // 127.
        findViewById<ImageView>(R.id.ivBg).imageAlpha = (alpha * 2.55f).toInt()

        //auto add for widget
        val instance = WidgetUtils.hasInstances(this, Widget0::class.java)
        LogUtils.showLog("WidgetSetupActivity","hasInstances: $instance")
        // Reopening this screen after a Widget0 has been placed makes no new request.
        if (!instance) {
            WidgetUtils.requestAddAppWidget(mActivity, Widget0::class.java)
        }

    }

}
