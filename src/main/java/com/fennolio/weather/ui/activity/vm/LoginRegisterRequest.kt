package com.fennolio.weather.ui.activity.vm

import com.fennolio.weather.bean.UserInfoBean
import com.jy.common.net.ApiVvService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request

/**
 * LoginViewModel.register's request: posts the QQ user (nickname, avatar, token, open id) to url
 * through the app's signed client. The answer is not used.
 */
class LoginRegisterRequest(private val url: String, private val userInfo: UserInfoBean) :
    suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val body = FormBody.Builder()
            .add("nickname", userInfo.nickname ?: "")
            .add("figureurl_qq", userInfo.figureurl_qq ?: "")
            .add("token", userInfo.token ?: "")
            .add("open_id", userInfo.open_id ?: "")
            .build()
        val request = Request.Builder().url(url).post(body).build()
        withContext(Dispatchers.IO) {
            ApiVvService.getInstance().okHttpClient.newCall(request).execute().close()
        }
    }
}
