/*
 * Configuration screen for placing a home-screen widget and choosing its background transparency.
 * initUI first reads the widget id from the launch intent and gives that widget its bare layout.
 * It then shows the wallpaper behind a preview and binds the slider, which previews the alpha and
 * stores a percentage per type. initData shows the preview frame for the type and the two city
 * names. System back is ignored, so flBack is the way out: it sets RESULT_OK for a valid id and
 * pushes the alpha to placed widgets.
 */
package com.zd.kltq.widget.act

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.SeekBar
import android.widget.TextView
import com.fennolio.weather.R
import com.fennolio.weather.db.AppRepo
import com.jy.common.base.BaseActivity
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.visible
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.LogUtils
import com.zd.kltq.utils.PublicUtils
import com.zd.kltq.widget.BaseWidget

/** widget配置页 */
// 4x1
// 4x2-1
// 4x2-2
// 4x3
@SuppressLint("SetTextI18n")
abstract class BaseWidgetSetupActivity : BaseActivity() {

    /**
     * Stays INVALID_APPWIDGET_ID when the activity is opened through start, which sends no widget
     * id.
     */
    private var appWidgetId: Int = 0

    override fun initUI() {
        // Runs first because onCompletedConfigure, reached through flBack, reads the appWidgetId
        // set here.
        cancelWidget()
        findViewById<FrameLayout>(R.id.flBack).noDoubleClick {
            onCompletedConfigure()
            finish()
        }
        // 设置壁纸
        initWallpaper()

        // 设置滑条
        findViewById<SeekBar>(R.id.mSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.pbText).text = "$progress%"
                PublicUtils.changeWidgetAlpha(findViewById<LinearLayout>(R.id.llWidget), progress)
                // The key depends on the type, e.g. "app_seekbar_pb_2", while BaseWidget reads
                // only the type 0 key.
                SpManager.save("app_seekbar_pb_${getType()}", progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // The default is 50%, which becomes alpha 127 after the 2.55 scaling.
        val progress = SpManager.getInt("app_seekbar_pb_${getType()}", 50)
        // This is set after the listener is attached. If the value differs from the current
        // progress, the listener fires with fromUser false, which updates the text and preview and
        // saves the value again.
        findViewById<SeekBar>(R.id.mSeekBar).progress = progress
        findViewById<TextView>(R.id.pbText).text = "$progress%"
        findViewById<ImageView>(R.id.ivBg).imageAlpha = (progress * 2.55f).toInt()
    }


    /** 取消 */
    private fun cancelWidget() {
        // Missing extras and a missing key both give INVALID_APPWIDGET_ID.
        appWidgetId = this.intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            // The pushed views are the type's layout with no text, images or click intents set.
            val views = RemoteViews(packageName, getTypeLayout())
            AppWidgetManager.getInstance(mActivity).updateAppWidget(appWidgetId, views)
        }
    }

    /**
     * Uses the same mapping as BaseWidget.getWidgetLayoutId, so unknown types get the 4x1 layout.
     */
    fun getTypeLayout(): Int {
        return when (getType()) {
            TYPE_1 -> com.zd.hltq.R.layout.widget_4_2_1
            TYPE_2 -> com.zd.hltq.R.layout.widget_4_2_2
            TYPE_3 -> com.zd.hltq.R.layout.widget_4_3
            else -> com.zd.hltq.R.layout.widget_4_1
        }
    }

    /** 设置壁纸 */
    private fun initWallpaper() {
        // Any exception is printed and the preview keeps the image from the layout.
        try {
            val wallpaper = WallpaperManager.getInstance(applicationContext).drawable
            findViewById<ImageView>(R.id.ivWallpaper).setImageDrawable(wallpaper)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * RESULT_OK with the widget id tells the host that configuration succeeded. It is only sent
     * for a valid id; the placed widgets take the new transparency either way.
     */
    private fun onCompletedConfigure() {
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            val intent = Intent()
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(RESULT_OK, intent)

            LogUtils.showLog("WidgetSetupActivity", "OK")
        }
        BaseWidget.updateAlpha(this, getTypeLayout())
    }

    override fun initData() {
        // One preview frame is made visible, chosen by type; unknown types show flWidget0.
        when (getType()) {
            TYPE_1 -> findViewById<View>(R.id.flWidget1).visible()
            TYPE_2 -> findViewById<View>(R.id.flWidget2).visible()
            TYPE_3 -> findViewById<View>(R.id.flWidget3).visible()
            else -> findViewById<View>(R.id.flWidget0).visible()
        }

        val defaultNotifyCity = AppRepo.getInstance().getDefaultNotifyCitySync()
        // Each label falls back to a fixed text when the repository returns null.
        if (defaultNotifyCity == null) {
            findViewById<TextView>(R.id.tvArea1).text = "我的位置"
        } else {
            findViewById<TextView>(R.id.tvArea1).text = defaultNotifyCity.areacn
        }
        val city2Bean = AppRepo.getInstance().getCity2Bean()
        if (city2Bean == null) {
            findViewById<TextView>(R.id.tvArea2).text = "我的位置"
        } else {
            findViewById<TextView>(R.id.tvArea2).text = city2Bean.areacn
        }
    }

    abstract fun getType(): Int

    override fun layoutId(): Int {
        return com.zd.hltq.R.layout.act_widget_setup
    }

    /** 禁用onBackPressed */
    override fun onBackPressed() {}

    companion object {

        const val TYPE_0 = 0
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3

        /**
         * Opens the setup screen of the type. The intent carries only "type", not
         * EXTRA_APPWIDGET_ID, so appWidgetId stays invalid.
         */
        fun start(context: Context, type: Int) {
            // Types outside 1..3 open WidgetSetup0Activity.
            val intent = Intent(context, when (type) {
                TYPE_1 -> WidgetSetup1Activity::class.java
                TYPE_2 -> WidgetSetup2Activity::class.java
                TYPE_3 -> WidgetSetup3Activity::class.java
                else -> WidgetSetup0Activity::class.java
            })
            // The activities shown here take their type from getType, not from this extra.
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
