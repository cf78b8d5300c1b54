/*
 * Runs a foreground service that renders the default notify city's weather into the ongoing
 * notification with id 999 and into every Widget0 home-screen widget. Start commands and the
 * "REfresh_notice_date" broadcast re-render from the QueryBean cached under "now_<code>". Network
 * availability goes through updateRemote, which fetches fresh data through MyApp.api and renders
 * it the same way. Both load paths build a NoticeBean from the realtime and daily sections, store
 * the bean in queryBean, then call NotificationUtil.updateNotification and updateWidget0.
 * intervalJob is the shared gate that starts at most one fetch per stretch of connectivity.
 * onCreate sets connManager and registers the listeners that onDestroy removes.
 */
package com.fennolio.weather.service

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.Contents
import com.fennolio.weather.MyApp
import com.fennolio.weather.R
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.ui.activity.SplashActivity
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.NotificationUtil
import com.fennolio.weather.utils.RomUtil
import com.fennolio.weather.utils.WeatherSkyUtils
import com.fennolio.weather.utils.WeatherUtils
import com.fennolio.weather.widget.JobService
import com.jy.utils.AppGlobals
import com.jy.utils.cache.SpManager
import com.wsj.commonlib.utils.LogUtil
import com.zd.kltq.bean.NoticeBean
import com.zd.kltq.widget.Widget0
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WidgetService : LifecycleService() {

    /**
     * Set true in onCreate and cleared by the first start command.
     */
    private var isFirst=true
    /**
     * Holds the "refrsh" extra of the latest start command; updateWidget0 reads it to decide
     * whether to show the refresh toast.
     */
    var isRefresh=false
    /**
     * Set true in onCreate right after startForeground; the load paths call startForeground again
     * only when this flag has been set false.
     */
    var isCreateSuccess=false
    /**
     * Stays non-null from the moment updateRemote launches until the network is reported lost,
     * even after the coroutine finishes, so repeated availability events start at most one fetch.
     */
    private var intervalJob: Job? = null

    /**
     * Last QueryBean rendered by either load path; loadDataCache shadows it with a local of the
     * same name and reaches the field through this@WidgetService.
     */
    var queryBean: QueryBean? = null//缓存数据
    /**
     * Assigned in onCreate before the receiver and callback are registered, so both can read it.
     */
    lateinit var connManager: ConnectivityManager//连接管理者

    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    override fun onCreate() {
        super.onCreate()
        isFirst=true
        isCreateSuccess=true
        // Runs before any rendering; the load paths pass the same id 999 to
        // NotificationUtil.updateNotification.
        startForeground(999, NotificationUtil.createNotification(this,999))
        connManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        //版本判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the receiver only listens for the in-app refresh action; connectivity
            // changes arrive through callback instead of CONNECTIVITY_ACTION.
            val intentFilter = IntentFilter()
            intentFilter.addAction("REfresh_notice_date")
            // The refresh broadcast comes from the app itself; from API 33 an app-only receiver must say so.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(netWorkStateReceiver, intentFilter, RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(netWorkStateReceiver, intentFilter)
            }
            // Delivers onAvailable for the default network, including one already connected at
            // registration, so the first fetch does not wait for a change.
            connManager.registerDefaultNetworkCallback(callback)
        } else {
            // Below API 24 one receiver handles both the connectivity broadcast and the refresh
            // action, which is why onReceive checks the action first.
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            intentFilter.addAction("REfresh_notice_date")
            registerReceiver(netWorkStateReceiver, intentFilter)
        }
    }

    private val netWorkStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // The refresh action only re-renders cached data and must return here, otherwise it
            // would fall through to the network check.
            if (action == "REfresh_notice_date") {
                loadDataCache()
                return
            }
            // Reached only for CONNECTIVITY_ACTION, which this receiver registers only below API
            // 24.
            val networkInfo = connManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isAvailable) {
                LogUtil.d("network available。。。。")
                //定时更新
                updateRemote()
            } else {
                LogUtil.d("network unavailable。。。。")
                // Clearing the field is what lets the next availability event start a new fetch
                // through updateRemote.
                intervalJob?.cancel()
                intervalJob = null
            }
        }
    }

    /**
     * 网络状态回调：
     *      有网络 -> 开始更新
     *      无网络 -> 取消更新任务
     */
    val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            LogUtil.d("network available。。。。")
            // While intervalJob is set, repeated calls return without fetching.
            updateRemote()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            LogUtil.d("network unavailable。。。。")
            intervalJob?.cancel()
            intervalJob = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Follows the same version split as onCreate, because the callback is only registered from
        // API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connManager.unregisterNetworkCallback(callback)
        }
        // The receiver is registered on every version, so it is removed unconditionally.
        unregisterReceiver(netWorkStateReceiver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra counts as false.
        isRefresh=intent?.getBooleanExtra("refrsh",false)?:false
        LogUtil.e("onstartComment=${intent?.getBooleanExtra("refrsh",false)}")
        intent?.apply {
            isRefresh=getBooleanExtra("refrsh",false)
        }
        // Every start command re-renders from the cache; only the first one also clears isFirst.
        if(isFirst){
            isFirst=false
            loadDataCache()
        }else {
            loadDataCache()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Subscribes on the Rx io scheduler; on a successful response it renders inside a
     * lifecycleScope coroutine on Dispatchers.IO whose handler swallows every exception, so a
     * malformed response ends rendering silently.
     */
    private fun loadData() {
        // Falls back to empty strings when no default notify city is stored; isLocal then stays
        // null and is treated as not local.
        val defaultNotifyCity = AppRepo.getInstance().defaultNotifyCitySync
        val isLocal = defaultNotifyCity?.isLocal
        val code = defaultNotifyCity?.code ?: ""
        val cityName = defaultNotifyCity?.areacn ?: ""

        MyApp.api.homeDataNew(code)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                if (it.success()) {
                    // lifecycleScope is cancelled when the service is destroyed, which also stops
                    // a render still pending here.
                    lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
                        // The result passes through WeatherSkyUtils for this city code before it
                        // is stored and rendered.
                        it.data?.weatherData?.result?.apply {
                            WeatherSkyUtils.weatherChange(code, daily)
                            WeatherSkyUtils.filterIcons(code, this)
                        }
                        queryBean = it.data.weatherData
                        val bean = NoticeBean()
                        queryBean?.result?.realtime?.apply {
                            bean.weaherIcon = IconUtils.getDrawableRes(AppGlobals.getApplication(), res, R.drawable.icon_100d)
                            // The same aqi.chn value picks the air text, the air background and
                            // the air icon.
                            bean.airTxt = WeatherUtil.airText(air_quality.aqi.chn.toDouble())
                            bean.temp = temperature + "°C"
                            bean.airQuitlyBg = IconUtils.getDrawableRes(AppGlobals.getApplication(), WeatherUtil.airResText(air_quality.aqi.chn.toDouble()) + "_bg", R.drawable.icon_100d)
                            bean.airIcon = IconUtils.getDrawableRes(AppGlobals.getApplication(), WeatherUtil.airResNotifyText(air_quality.aqi.chn.toDouble()), R.drawable.tq_notify_air_1)

                            //解析查询出的数据
                            Contents.server_time = queryBean!!.server_time
                            // Finds today's entry by date prefix; if several match the last one
                            // wins, and if none match tempJiange stays unset. For min "12.7" and
                            // max "21.3" the range reads "12-21°", since toInt truncates.
                            queryBean?.result?.daily?.apply {
                                val toToday = DateFUtils.getToday()
                                temperature?.forEachIndexed { index, t ->
                                    if (t.date.startsWith(toToday)) {
                                        bean.tempJiange = "${t.min.toFloat().toInt()}-${t.max.toFloat().toInt()}°"
                                    }
                                }
                            }
                            bean.weatherChange = WeatherUtil.convertToText(skycon)

                            // onCreate already set the flag, so this branch runs only after it has
                            // been set false.
                            if(!isCreateSuccess){
                                isCreateSuccess = true
                                startForeground(999, NotificationUtil.createNotification(this@WidgetService,999))
                            }
                            // The notification is updated before the widget, and both receive the
                            // same city name and bean.
                            NotificationUtil.updateNotification(this@WidgetService, 999, cityName, queryBean, bean)
                            updateWidget0(code, cityName, queryBean!!, isLocal == true)
                        }

                        try {
                            // Uses the key that loadDataCache reads, but writes only when the
                            // notify city is not the currently selected city; the try keeps a
                            // failure here from escaping the coroutine.
                            val date = "now_$code"
                            val isCurrentSelect = CityUtils.getCurrentSelect()?.adCode.equals(code)
                            if (!isCurrentSelect) WeatherUtils.saveQueryBean(System.identityHashCode(it.data).toString(), date)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                }
            }, {
                // Request errors are only printed; intervalJob stays set, so no new fetch starts
                // until the network is lost and regained.
                it.printStackTrace()
            })
    }

    /**
     * Renders like loadData but from the cache, with no network call and on the caller's thread;
     * if nothing is cached, neither the notification nor the widget changes.
     */
    private fun loadDataCache() {
        val defaultNotifyCity = AppRepo.getInstance().defaultNotifyCitySync
        val isLocal = defaultNotifyCity?.isLocal
        val code = defaultNotifyCity?.code ?: ""
        val cityName = defaultNotifyCity?.areacn ?: ""

        val queryBean = WeatherUtils.getQueryBean("now_$code")

        if (queryBean != null) {

            queryBean.result?.apply {
                WeatherSkyUtils.weatherChange(code, daily)
                WeatherSkyUtils.filterIcons(code, this)
            }
            this@WidgetService.queryBean = queryBean
            val bean = NoticeBean()
            this@WidgetService.queryBean?.result?.realtime?.apply {
                bean.weaherIcon = IconUtils.getDrawableRes(AppGlobals.getApplication(), res, R.drawable.icon_100d)
                bean.airTxt = WeatherUtil.airText(air_quality.aqi.chn.toDouble())
                bean.temp = temperature + "°C"
                bean.airQuitlyBg = IconUtils.getDrawableRes(AppGlobals.getApplication(), WeatherUtil.airResText(air_quality.aqi.chn.toDouble()) + "_bg", R.drawable.icon_100d)
                bean.airIcon = IconUtils.getDrawableRes(AppGlobals.getApplication(), WeatherUtil.airResNotifyText(air_quality.aqi.chn.toDouble()), R.drawable.tq_notify_air_1)

                //解析查询出的数据
                Contents.server_time = this@WidgetService.queryBean!!.server_time
                this@WidgetService.queryBean?.result?.daily?.apply {
                    val toToday = DateFUtils.getToday()
                    temperature?.forEachIndexed { index, t ->
                        if (t.date.startsWith(toToday)) {
                            // Same lookup as in loadData, but for min "12.7" and max "21.3" the
                            // range reads "12~ 21°".
                            bean.tempJiange = "${t.min.toFloat().toInt()}~ ${t.max.toFloat().toInt()}°"
                        }
                    }
                }
                bean.weatherChange = WeatherUtil.convertToText(skycon)

                if(!isCreateSuccess){
                    isCreateSuccess = true
                    startForeground(999, NotificationUtil.createNotification(this@WidgetService,999))
                }
                NotificationUtil.updateNotification(this@WidgetService, 999, cityName, this@WidgetService.queryBean, bean)
                updateWidget0(code, cityName, this@WidgetService.queryBean!!, isLocal == true)
            }

        }
    }

    private fun updateRemote() {
        // A non-null job, running or finished, means a fetch already started during this
        // connection.
        if (intervalJob != null) return
        // The coroutine only subscribes to the Rx request and returns, so it finishes at once; the
        // rest happens in the Rx callbacks and in loadData's own coroutine.
        intervalJob = lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
            loadData()
        }
    }

    /**
     * Builds the complete widget_4_1 layout and pushes it to every Widget0 instance through their
     * shared ComponentName.
     */
    private fun updateWidget0(cityId:String,cityName:String,now: QueryBean,isLocal:Boolean) {
        // The toast shows only when the start intent asked for a refresh and the preference is
        // set; clearing the preference keeps later renders from toasting again.
        if(isRefresh && SpManager.getBoolean("app_is_widget_refresh",false)){
            SpManager.save("app_is_widget_refresh",false)
            Toast.makeText(this,"刷新成功",Toast.LENGTH_SHORT).show()
        }
        val mRemoteView = RemoteViews(packageName, R.layout.widget_4_1)
        // Keeps the part after the first dash: "North-Lake" shows "Lake", and "A-B-C" shows "B".
        mRemoteView.setTextViewText(R.id.tvLocation, if (cityName.contains("-")) cityName.split("-")[1] else cityName)
        mRemoteView.setViewVisibility(R.id.ivLoc, if (isLocal) View.VISIBLE else View.GONE)

        // The !! throws if no day icon resource is returned for the realtime code.
        val ivPlug = IconUtils.getDayIconRes(this , now.result.realtime.res)!!
        mRemoteView.setImageViewResource(R.id.ivPlug, ivPlug)


        // Reads the daily entry at index 1 directly rather than matching today's date, and shows
        // the raw min and max strings without truncation.
        val temperature = now.result.daily.temperature[1]
        mRemoteView.setTextViewText(R.id.tvTemperature, "${temperature.min}-${temperature.max}°")

        clickEvent(mRemoteView, R.id.tvTime, intArrayOf(R.id.tcDate1, R.id.tcDate2), com.zd.hltq.R.id.llWidget)
        // Shows the refresh button and hides the loading frame, the same idle state that
        // updateWidgetLoadingState sets when isStartAnim is false.
        mRemoteView.setViewVisibility(R.id.flRefresh, View.GONE)
        mRemoteView.setViewVisibility(R.id.refresh, View.VISIBLE)
        // setImageAlpha takes 0 to 255: a stored 100 gives 255, 40 gives 102, and the default 0
        // makes the background fully transparent.
        mRemoteView.setInt(com.zd.hltq.R.id.ivBg,"setImageAlpha", (SpManager.getInt("app_seekbar_pb_0",0) * 2.55f).toInt())
        val componentName = ComponentName(this@WidgetService, Widget0::class.java)
        val instance = AppWidgetManager.getInstance(this@WidgetService)
        instance.updateAppWidget(componentName, mRemoteView)
    }


    /**
     * With isStartAnim true it shows the flRefresh loading frame and hides the refresh button,
     * otherwise the reverse; it sends only these two visibility changes to every Widget0 instance.
     */
    private fun updateWidgetLoadingState(widgetLayoutId: Int,isStartAnim:Boolean = false) {
        val mRemoteView = RemoteViews(packageName,widgetLayoutId)

        if(isStartAnim){
            mRemoteView.setViewVisibility(R.id.flRefresh, View.VISIBLE)
            mRemoteView.setViewVisibility(R.id.refresh, View.GONE)
        }else {
            mRemoteView.setViewVisibility(R.id.flRefresh, View.GONE)
            mRemoteView.setViewVisibility(R.id.refresh, View.VISIBLE)
        }

        val componentName = ComponentName(this@WidgetService,Widget0::class.java)
        AppWidgetManager.getInstance(this).updateAppWidget(componentName, mRemoteView)
    }

    private fun getCalendarCls(): Pair<String, String> {
        // Checks run in order, so a ROM that passes several tests gets the first pair; each pair
        // is the package and activity class of the calendar opened from the widget.
        return when {
            RomUtil.isMiui() -> "com.android.calendar" to "com.android.calendar.homepage.AllInOneActivity"
            RomUtil.isOppo() -> "com.coloros.calendar" to "com.android.calendar.AllInOneActivity"
            else -> "com.android.calendar" to "com.android.calendar.LaunchActivity"
        }
    }

    private fun getClockComponent(): Pair<String, String> {
        // EMUI is checked before MIUI and OPPO; each pair is the package and activity class of the
        // clock opened from the widget.
        return when {
            RomUtil.isEmui() -> "com.android.deskclock" to "com.android.deskclock.AlarmsMainActivity"
            RomUtil.isMiui() -> "com.android.deskclock" to "com.android.deskclock.DeskClockTabActivity"
            RomUtil.isOppo() -> "com.coloros.alarmclock" to "com.coloros.alarmclock.AlarmClock"
            else -> "com.android.deskclock" to "com.android.deskclock.DeskClock"
        }
    }

    /**
     * 事件处理
     */
    private fun clickEvent(views: RemoteViews, clockId: Int, calendarId: IntArray, jumpId: Int) {
        // 点击日历进入系统日历
        val intent = Intent()
        // Opens the ROM-specific calendar chosen by getCalendarCls.
        val calendarCls = getCalendarCls()
        intent.component = ComponentName(calendarCls.first, calendarCls.second)
        // The PendingIntents here use request code 0, except the voice one (1). The calendar and
        // clock ones stay distinct because their components differ, while intents that differ only
        // in extras are matched as the same PendingIntent.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE) // 设置点击操作
        // Every calendar view id gets the same PendingIntent.
        calendarId.forEach {
            views.setOnClickPendingIntent(it, pendingIntent) // 跳转到日历
        }

        // 点击时间进入系统闹钟
        val intent3 = Intent()
        val clockComponent = getClockComponent()
        intent3.component = ComponentName(clockComponent.first, clockComponent.second)
        // Reuses request code 0 but targets a different component, so it stays separate from the
        // calendar intent.
        val pendingIntent3 = PendingIntent.getActivity(this, 0, intent3,
                PendingIntent.FLAG_IMMUTABLE)
        views.setOnClickPendingIntent(clockId, pendingIntent3) // 跳转到闹钟


        // The "from" extra marks this launch as coming from the voice button.
        val startIntent = Intent(this, SplashActivity::class.java)
        startIntent.putExtra("from", "NOTICE_CLICK_VOICE")
        // Its own request code: the plain SplashActivity intent below differs only in extras.
        val pending = PendingIntent.getActivity(this, 1, startIntent,
                PendingIntent.FLAG_MUTABLE)

        views.setOnClickPendingIntent(R.id.ivAudio, pending)//语音  没有实现 跳首页

        views.setOnClickPendingIntent(jumpId, PendingIntent.getActivity(this, 0, Intent(this, SplashActivity::class.java),
                PendingIntent.FLAG_MUTABLE))


        //点击刷新
        val intent4 = Intent(this, JobService::class.java)
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent that matches this intent take these
        // latest "from" and "type" extras.
        intent4.putExtra("from", "widgetService")
        intent4.putExtra("type", "refresh")
        views.setOnClickPendingIntent(R.id.refresh, PendingIntent.getActivity(this, 0, intent4,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }
}
