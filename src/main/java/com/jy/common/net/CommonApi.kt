/*
 * Declares the Retrofit endpoints the app uses to fetch ad, cooling-time, user-type and SDK
 * configuration from its backend, and to report events, activation, orders and locations. Every
 * call except getXScreenConfig is a form-encoded POST, so each argument travels as a named form
 * field. Every reply is parsed into RespJson wrapping the payload type. Methods returning
 * Observable do nothing until subscribed, and each subscription sends its own request; suspend
 * methods send the request when called from a coroutine. activation and activation2 hit the same
 * path and differ only in which of these two calling styles they use. Callers reach these methods
 * through CommonApiService.api rather than building the interface themselves.
 */
package com.jy.common.net

import com.raltelin.ad.ADGetData
import com.jy.common.Tools
import com.jy.common.net.resp.A4SdkInfoResp
import com.jy.common.net.resp.AdArpuResp
import com.jy.common.net.resp.ArpuResp
import com.jy.common.net.resp.CollTimeResp
import com.jy.common.net.resp.IsCanTouristResp
import com.jy.common.net.resp.ReportOnceResp
import com.jy.common.net.resp.UuResp
import com.jy.common.point.AlipointTokenClass
import com.jy.utils.bean.RespJson
import com.jy.wechat.BindWeChatResp
import io.reactivex.Observable
import java.util.HashMap
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface CommonApi {

    /**
     * 用户类型、隐私与实名配置
     */
    @FormUrlEncoded
    @POST("/vv/uu")
    fun uu(@Field("channel") channel: String): Observable<RespJson<UuResp>>

    /**
     * 向后台请求uu码
     */
    @FormUrlEncoded
    @POST("/vv/ac/dvv")
    fun dvv(@FieldMap map: HashMap<String, Any>): Observable<RespJson<UuResp>>


    /**
     * 上报第一次启动
     */
    @FormUrlEncoded
    @POST("/vv/sett/firstStart")
    fun firstStart(@FieldMap map: HashMap<String, Any>): Observable<RespJson<Any>>


    /**
     * 获取广告信息
     */
    @FormUrlEncoded
    @POST("/vv/ad/configs")
    fun getAd(@Field("package") packageName: String): Observable<RespJson<ADGetData>>

    /**
     * 埋点
     */
    @FormUrlEncoded
    @POST("/vv/video_advert_events_V2")
    fun point(@FieldMap map: HashMap<String, String>): Observable<RespJson<ADGetData>>


    /**
     * 激活接口
     */
    @FormUrlEncoded
    @POST("/vv/member/activation")
    fun activation2(@FieldMap map: HashMap<String, Any>): Observable<RespJson<Any>>


    /**
     * 激活接口
     */
    @FormUrlEncoded
    @POST("/vv/member/activation")
    suspend fun activation(@FieldMap map: HashMap<String, Any>): RespJson<Any>

    /**
     * 注销账号
     */
    @FormUrlEncoded
    @POST("/vv/user/cancel")
    suspend fun zhuxiao(@Field("package") packageName: String = Tools.getPkgName(),): RespJson<Any>


    /**
     * 获取第几分钟该做什么的广告
     */
    @FormUrlEncoded
    @POST("/vv/ad/timingAdConfig2")
    suspend fun getAdConfigInterval(@Field("package") packageName: String): RespJson<ADGetData>

    /**
     * 获取各种广告的权重和补量
     */
    @FormUrlEncoded
    @POST("/vv/sd/adDetail")
    suspend fun getAdPrice(@Field("package") packageName: String): RespJson<List<ArpuResp>>

    /**
     * 获取各种广告的权重和补量 新的
     */
    @FormUrlEncoded
    @POST("/vv/sd/adDetailAr")
    suspend fun adDetailAr(@Field("package") packageName: String): RespJson<AdArpuResp>


    /**
     * 获取冷却时间
     */
    @FormUrlEncoded
    @POST("/vv/getCoolingTimes")
    suspend fun getCoolingTime(@Field("package") packageName: String): RespJson<CollTimeResp>


    /**
     * 获取XScreen配置
     */
    @GET("/vv/getXScreenConfig")
    suspend fun getXScreenConfig(): RespJson<CollTimeResp>

    /**
     * 获取cacheValue
     */
    @FormUrlEncoded
    @POST("/vv/idiomActivity/getCacheValue")
    fun getCacheValue(@Field("v_id") v_id: String): Observable<RespJson<Any>>

    /**
     *绑定微信
     */

    @FormUrlEncoded
    @POST("/vv/bindWechat")
    fun bindWeChat(@Field("authCode") authCode: String): Observable<RespJson<BindWeChatResp>>

    /**
     * 阿里云日志服务授权码
     */

    @FormUrlEncoded
    @POST("/vv/getLogServiceToken")
    fun AliyunPoint(@Field("package") packageName: String): Observable<RespJson<AlipointTokenClass>>

    /**
     * 是否能够游客模式
     */

    @FormUrlEncoded
    @POST("/vv/isCanTourist")
    suspend fun isCanTourist(
        @Field("tt") tt: Int = 1
    ): RespJson<IsCanTouristResp>

    /**
     * 上报一次
     */

    @FormUrlEncoded
    @POST("/vv/reportOnce")
    suspend fun reportOnce(
        @Field("tt") type: Int = 1
    ): RespJson<ReportOnceResp>


    /**
     * 上报接口
     */
    @FormUrlEncoded
    @POST("/api_v2/video_advert_events_v3")
    suspend fun video_advert_events_v3(
        @FieldMap map: Map<String, Any>
    ): RespJson<Any>


    /**
     * 第一次一次广告请求成功的时候
     */
    @FormUrlEncoded
    @POST("/vv/idiomWinner/firstAdRequest")
    suspend fun firstAdReqSuccess(
        @Field("ad_id") adId: String,
        @Field("ad_type") adType: String
    ): RespJson<Any>


    /**
     * a4方案：获取是否已经初始化广告SDK
     */
    @FormUrlEncoded
    @POST("/vv/activationA4/isInitSDK")
    suspend fun isInitSDK(
        @Field("imei") imei: String
    ): RespJson<A4SdkInfoResp>


    /**
     * Posts m_name, code and package to /vv/user/realMember and returns only the RespJson wrapper
     * with no typed payload, so callers read the outcome from that wrapper. Unlike most methods
     * here, package need not be passed, since it falls back to Tools.getPkgName() on each call.
     */
    @FormUrlEncoded
    @POST("/vv/user/realMember")
    suspend fun ageCheck(
        @Field("m_name") name: String,
        @Field("code") code: String,
        @Field("package") packageName: String = Tools.getPkgName(),
    ): RespJson<Any>

    /**
     * 订单信息上报
     */
    @FormUrlEncoded
    @POST("/vv/sd/xw")
    suspend fun orderInfoReport(
        @Field("balance") balance: Float,
        @Field("order_id") order_id: String,
    ): RespJson<Any>


    /**
     * TD上传视频播放开始时的经纬度
     */
    @FormUrlEncoded
    @POST("/vv/td/vi")
    suspend fun tdVideo(
        @Field("td_id") tdId: String,
        @Field("lon") lng: String,
        @Field("lat") lat: String,
    ): RespJson<Any>

}
