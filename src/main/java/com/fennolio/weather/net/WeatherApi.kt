package com.fennolio.weather.net

import com.fennolio.weather.bean.HomeData40Bean
import com.fennolio.weather.bean.HomeDataBean
import com.fennolio.weather.bean.HomeLivingBean
import com.fennolio.weather.bean.QueryBean
import com.fennolio.weather.bean.WanNianLiResp
import com.fennolio.weather.resp.AdSettDataResp
import com.jy.utils.bean.RespJson
import com.zd.kltq.bean.IPLocationResp
import io.reactivex.Observable
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The weather server's API (MyApp.api). MyApp.newapi is the same interface on the direct
 * weather host, used only for homeData2.
 */
interface WeatherApi {

    /**
     * 首页天气（实况、分钟级、小时级、逐日、预警、生活指数）
     */
    @GET("/vv/weather/home")
    fun homeDataNew(@Query("city_id") cityId: String): Observable<RespJson<HomeDataBean>>

    /**
     * 首页天气，协程版（小部件）
     */
    @GET("/vv/weather/index")
    suspend fun index(@Query("city_id") cityId: String): RespJson<HomeDataBean>

    /**
     * 按经纬度直接查天气，location 为 "经度,纬度"
     */
    @GET("/vv/weather/caiyun")
    fun homeData2(@Query("location") location: String, @Query("token") token: String): Observable<QueryBean>

    /**
     * 40天趋势
     */
    @GET("/vv/weather/forty")
    fun homeData40(@Query("city_id") cityId: String): Observable<RespJson<HomeData40Bean>>

    /**
     * 万年历，date 为 yyyy-MM-dd，code 为 1 表示成功
     */
    @GET("/vv/weather/wannianli")
    fun wannianli(@Query("date") date: String): Observable<RespJson<WanNianLiResp>>

    /**
     * 生活指数详情
     */
    @GET("/vv/weather/living")
    fun homeLivingdataFromServers(@Query("city_id") cityId: String): Observable<RespJson<HomeLivingBean>>

    /**
     * IP 定位城市
     */
    @GET("/vv/weather/ip_city")
    suspend fun getIpCity(): RespJson<IPLocationResp>

    /**
     * 广告与天气设置
     */
    @GET("/vv/weather/sett")
    fun sett(@Query("type") type: String): Observable<RespJson<AdSettDataResp>>

    /**
     * 新版本信息（label、versionCode、content、url）
     */
    @GET("/vv/weather/update")
    suspend fun update(@Query("package") packageName: String): JSONObject

    /**
     * 留言反馈
     */
    @FormUrlEncoded
    @POST("/vv/weather/feedback")
    suspend fun feedBack(@Field("content") content: String): RespJson<Any>
}
