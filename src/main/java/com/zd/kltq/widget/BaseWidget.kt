/*
 * Renders the app's weather home-screen widgets and wires up their taps. The provider callbacks
 * only log, and all drawing goes through the companion. update builds a RemoteViews from the
 * type's layout and fills in location, icon and temperature from a QueryBean and CityInfoBean. It
 * then attaches click intents through clickEvent, applies the stored background alpha and replaces
 * the content for the class from getWidgetClass. updateAlpha and updateWidgetLoadingState make
 * partial updates that change only the background alpha or the refresh/loading views. The alpha
 * percentage is shared through SpManager with the setup screens, which write it.
 */
package com.zd.kltq.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.fennolio.lib.utils.IconUtils
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.bean.Temperature
import com.fennolio.weather.ui.activity.FirstSplashActivity
import com.fennolio.weather.ui.activity.SplashActivity
import com.fennolio.weather.utils.RomUtil
import com.fennolio.weather.widget.JobService
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.LogUtils
import com.zd.hltq.R
import com.zd.kltq.bean.CityInfoBean

abstract class BaseWidget : AppWidgetProvider() {

    /** 当widget被删除时调用 */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        LogUtils.showLog(TAG, "onDeleted")
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        LogUtils.showLog(TAG, "onDisabled")
    }

    /** 当widget被第一次添加到手机桌面时调用 */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        LogUtils.showLog(TAG, "onEnabled")
    }

    /** 在widget被添加和每次更新时会被调用 */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Nothing is redrawn here; widget content changes only when the companion's update is
        // called.
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        LogUtils.showLog(TAG, "onUpdate")
    }

    abstract fun getType(): Int

    companion object {
        private const val TAG = "BaseWidget"

        const val TYPE_0 = 0
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3

        /** 系统日历 */
        private fun getCalendarCls(): Pair<String, String> {
            // MIUI is checked before OPPO, so a device matching both gets the MIUI calendar
            // activity; any other ROM gets the stock LaunchActivity.
            return when {
                RomUtil.isMiui() -> "com.android.calendar" to "com.android.calendar.homepage.AllInOneActivity"
                RomUtil.isOppo() -> "com.coloros.calendar" to "com.android.calendar.AllInOneActivity"
                else -> "com.android.calendar" to "com.android.calendar.LaunchActivity"
            }
        }

        /** 系统闹钟 */
        private fun getClockComponent(): Pair<String, String> {
            // The checks run in the order EMUI, MIUI, OPPO and the first match picks the alarm
            // activity; otherwise the stock DeskClock is used.
            return when {
                RomUtil.isEmui() -> "com.android.deskclock" to "com.android.deskclock.AlarmsMainActivity"
                RomUtil.isMiui() -> "com.android.deskclock" to "com.android.deskclock.DeskClockTabActivity"
                RomUtil.isOppo() -> "com.coloros.alarmclock" to "com.coloros.alarmclock.AlarmClock"
                else -> "com.android.deskclock" to "com.android.deskclock.DeskClock"
            }
        }


        private fun getWidgetClass(type: Int): Class<out BaseWidget> {
            // Each type, including unknown ones, resolves to Widget0, so every update targets the
            // instances of the Widget0 provider.
            return when (type) {
                TYPE_1 -> Widget0::class.java
                TYPE_2 -> Widget0::class.java
                TYPE_3 -> Widget0::class.java
                else -> Widget0::class.java
            }
        }

        fun clickEvent(context: Context, widgetType: Int, views: RemoteViews, clockId: Int, calendarId: IntArray, jumpId: Int) {
            var intent = Intent()
            getCalendarCls().apply { intent.component = ComponentName(first, second) }
            // Every PendingIntent here uses request code 0; they stay distinct because each intent
            // names a different component. The same calendar intent is bound to every id in
            // calendarId, and an empty array leaves no calendar click.
            var pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            for (id in calendarId) {
                views.setOnClickPendingIntent(id, pendingIntent)
            }

            intent = Intent()
            getClockComponent().apply { intent.component = ComponentName(first, second) }
            views.setOnClickPendingIntent(clockId, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE))

            // The voice button and the jump view open different splash activities with different
            // "from" extras.
            intent = Intent(context, FirstSplashActivity::class.java)
            intent.putExtra("from", "NOTICE_CLICK_VOICE")
            views.setOnClickPendingIntent(R.id.ivAudio, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE))

            intent = Intent(context, SplashActivity::class.java)
            intent.putExtra("from", "SplashActivity")
            views.setOnClickPendingIntent(jumpId, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE))

            intent = Intent(context, JobService::class.java)
            intent.putExtra("from", "widgetService")
            intent.putExtra("type", "refresh")
            intent.putExtra("widgetType", widgetType)
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
            // the latest widgetType is the one that gets sent.
            views.setOnClickPendingIntent(R.id.refresh, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }

        fun update(context: Context, widgetType: Int, now: QueryBean, city: CityInfoBean) {
            // The package name is a fixed string here, whereas updateWidgetLoadingState uses
            // context.packageName.
            val views = RemoteViews("com.zd.hltq", getWidgetLayoutId(widgetType))
            val areacn = city.areacn
            // Only the second dash-separated part is shown, so "X-Y" and "X-Y-Z" both give "Y"; a
            // name without a dash is shown whole.
            val address = if (areacn.contains("-")) areacn.split("-")[1] else areacn
            views.setTextViewText(R.id.tvLocation, address)
            views.setViewVisibility(R.id.ivLoc, if (city.isLocal) View.VISIBLE else View.GONE)


            val dayIconRes = IconUtils.getDayIconRes(context, now.result.realtime.res)
            // getDayIconRes may return null, and the !! then throws NullPointerException, so the
            // widget is not updated.
            views.setImageViewResource(R.id.ivPlug, dayIconRes!!)

            // Index 1 of the daily temperature list is read, so the list needs at least two
            // entries or this throws. The text becomes "min-max°", e.g. "18-26°".
            val temperature = (now.result.daily.temperature[1] as Temperature)
            views.setTextViewText(R.id.tvTemperature, "${temperature.min}-${temperature.max}°")
            clickEvent(context, widgetType, views, R.id.tvTime, intArrayOf(R.id.tcDate1, R.id.tcDate2), R.id.llWidget)
            // Sets the same idle state as updateWidgetLoadingState(false), so a finished update
            // ends any loading indicator.
            views.setViewVisibility(R.id.flRefresh, View.GONE)
            views.setViewVisibility(R.id.refresh, View.VISIBLE)
            // The stored percentage comes from the type 0 slider, and 2.55 scales it to image
            // alpha 0..255: 50 gives 127.5, which becomes 127, and 100 gives 255. With nothing
            // stored, the default 0 makes the background fully transparent.
            val alpha = (SpManager.getInt("app_seekbar_pb_0", 0) * 2.55f).toInt()
            views.setInt(R.id.ivBg, "setImageAlpha", alpha)
            val cn = ComponentName(context, getWidgetClass(widgetType))
            AppWidgetManager.getInstance(context).updateAppWidget(cn, views)
        }

        fun updateAlpha(context: Context, widgetLayoutId: Int) {
            val views = RemoteViews("com.zd.hltq", widgetLayoutId)
            val alpha = (SpManager.getInt("app_seekbar_pb_0", 0) * 2.55f).toInt()
            views.setInt(R.id.ivBg, "setImageAlpha", alpha)
            val cn = ComponentName(context, getWidgetClass(widgetLayoutId))
            // partiallyUpdateAppWidget applies only the alpha call on top of each instance's
            // current views, keeping the text and click intents set by update.
            AppWidgetManager.getInstance(context).let { it.partiallyUpdateAppWidget(it.getAppWidgetIds(cn), views) }
        }

        /**
         * isStartAnim true shows the flRefresh frame and hides the refresh button; the default
         * false swaps them back. Only Widget0 instances are changed.
         */
        fun updateWidgetLoadingState(context: Context, widgetLayoutId: Int, isStartAnim: Boolean = false) {
            val views = RemoteViews(context.packageName, widgetLayoutId)
            if (isStartAnim) {
                views.setViewVisibility(R.id.flRefresh, View.VISIBLE)
                views.setViewVisibility(R.id.refresh, View.GONE)
            } else {
                views.setViewVisibility(R.id.flRefresh, View.GONE)
                views.setViewVisibility(R.id.refresh, View.VISIBLE)
            }
            val cn = ComponentName(context, Widget0::class.java)
            AppWidgetManager.getInstance(context).let { it.partiallyUpdateAppWidget(it.getAppWidgetIds(cn), views) }
        }


        /**
         * Types outside 1..3, including TYPE_0, get the 4x1 layout.
         */
        fun getWidgetLayoutId(type: Int): Int {
            return when (type) {
                TYPE_1 -> R.layout.widget_4_2_1
                TYPE_2 -> R.layout.widget_4_2_2
                TYPE_3 -> R.layout.widget_4_3
                else -> R.layout.widget_4_1
            }
        }

    }
}
