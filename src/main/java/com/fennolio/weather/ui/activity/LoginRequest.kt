package com.fennolio.weather.ui.activity

import com.fennolio.weather.resp.TokenResp
import com.jy.common.net.ApiVvService
import com.jy.utils.bean.RespJson
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The device login on the app's own server. */
interface LoginApi {
    /**
     * The account of this device (params package, equipment, channel, version, authCode, cuncu,
     * dingwei, device, lat, lng, smId, mac, oaid, androidid), made on first login.
     */
    @FormUrlEncoded
    @POST("/vv/user/login")
    suspend fun login(@FieldMap map: HashMap<String, String>): RespJson<TokenResp>
}

private val loginApi: LoginApi by lazy { ApiVvService.getInstance().createApi(LoginApi::class.java) }

/** FirstSplashActivity's login: signed like the other calls to the app's server. */
suspend fun loginRequest(params: HashMap<String, String>): RespJson<TokenResp> = loginApi.login(params)
