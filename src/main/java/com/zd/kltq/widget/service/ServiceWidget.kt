/*
 * Refreshes the home-screen weather widget each time the service is started. loadData reads the
 * default notification city from the repository on the IO dispatcher, fetches its home data
 * through the API and passes the response to dealData. For successful responses only, dealData
 * caches daily weather changes and filtered icons, stores the weather data in queryBean, fills a
 * NoticeBean from the realtime block and today's temperature range, and hands the data to
 * BaseWidget.update. A refresh flag in SpManager, when set, is cleared and answered with a toast.
 */
package com.zd.kltq.widget.service

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.fennolio.lib.utils.IconUtils
import com.fennolio.lib.utils.WeatherUtil
import com.fennolio.weather.Contents
import com.fennolio.weather.MyApp
import com.fennolio.weather.bean.HomeDataBean
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.db.AppRepo
import com.fennolio.weather.utils.CityUtils
import com.fennolio.weather.utils.DateFUtils
import com.fennolio.weather.utils.WeatherSkyUtils
import com.fennolio.weather.utils.WeatherUtils
import com.jy.utils.AppGlobals
import com.jy.utils.bean.RespJson
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.UI
import com.zd.hltq.R
import com.zd.kltq.bean.CityInfoBean
import com.zd.kltq.bean.NoticeBean
import com.zd.kltq.widget.BaseWidget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServiceWidget :LifecycleService(){
    /**
     * Holds the weather data from the last successful response; dealData reads it back when
     * filling the notice and the server time.
     */
    var queryBean: QueryBean?=null
    private fun dealData(cityInfoBean: CityInfoBean, cityID:String, resp: RespJson<HomeDataBean>){
        // Failed responses are ignored, so the widget keeps whatever it last showed.
        if(resp.success()){
            //增加天气变化的缓存数据
            resp.data?.weatherData?.result?.let {
                WeatherSkyUtils.weatherChange(cityID,it.daily)
                //过滤指数数据
                WeatherSkyUtils.filterIcons(cityID,it)
            }
            this.queryBean=resp.data.weatherData

            val bean= NoticeBean()
            queryBean?.let {
                it.result?.realtime?.let {
                    bean.weaherIcon= IconUtils.getDrawableRes(AppGlobals.getApplication(),it.res,
                        R.drawable.icon_100d)
                    //空气质量
                    bean.airTxt=
                        WeatherUtil.airText(it.air_quality.aqi.chn.toDouble())

                    bean.temp=it.temperature+"°C"
                    // The background drawable is looked up by appending _bg to the name airResText
                    // gives for the same AQI value.
                    bean.airQuitlyBg=IconUtils.getDrawableRes(AppGlobals.getApplication(),
                        WeatherUtil.airResText(it.air_quality.aqi.chn.toDouble())+"_bg",
                        R.drawable.icon_100d)
                    bean.airIcon=IconUtils.getDrawableRes(AppGlobals.getApplication(),
                        WeatherUtil.airResNotifyText(it.air_quality.aqi.chn.toDouble()),R.drawable.tq_notify_air_1)
                    Contents.server_time=this.queryBean!!.server_time
                    this.queryBean?.result?.daily?.apply {
                        val date = DateFUtils.getToday()
                        // Every daily entry whose date starts with today's date overwrites
                        // tempJiange, so the last match wins; min "12.6" and max "20.3" give
                        // "12-20°".
                        temperature.forEachIndexed { index, temperatureData ->
                            if(temperatureData.date.startsWith(date)){
                                bean.tempJiange=temperatureData.min.toFloat().toInt().toString()+"-"+
                                        temperatureData.max.toFloat().toInt()+"°"
                            }

                        }
                    }
                    bean.weatherChange=WeatherUtil.convertToText(it.skycon)
                }

            }
            // The identity hash of this response object gives each response its own cache key.
            val cacheKey= System.identityHashCode(resp.data).toString()
            val bufferKey= "now_$cityID"
            val itemNow = CityUtils.getCurrentSelect()
            // The query is saved only when no city is selected or this city's code differs from
            // the selected adCode.
            if (itemNow == null || cityID != itemNow.adCode){
                WeatherUtils.saveQueryBean(cacheKey,bufferKey)
            }
            val homeDataBean = resp.data.weatherData
            BaseWidget.update(this,BaseWidget.TYPE_0, homeDataBean,cityInfoBean)
            // The flag is cleared before the toast is posted, so one refresh request yields one
            // toast.
            if(SpManager.getBoolean("app_is_widget_refresh",false)){
                SpManager.save("app_is_widget_refresh",false)
                // This code runs on the IO dispatcher, so the toast is posted to the UI thread.
                UI.runOnUIThread {
                    Toast.makeText( this, "刷新成功", 0).show()
                }
            }
        }

    }

    private fun loadData() {
        // Work launched in lifecycleScope is cancelled when the service is destroyed.
        lifecycleScope.launch(Dispatchers.IO){
            val item = AppRepo.getInstance().defaultNotifyCitySync
            // With no default notification city, nothing is fetched and the widget is left
            // unchanged.
            if (item != null) {
                val local=item.isLocal
                val cityID=item.code
                val cityName=item.areacn
                val resp = MyApp.api.index( cityID)
                dealData(item,cityID,resp)
            }
        }
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        loadData()
        return super.onStartCommand(intent, flags, startId)
    }
}
