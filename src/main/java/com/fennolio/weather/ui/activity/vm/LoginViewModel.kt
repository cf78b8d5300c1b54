/*
 * Handles login through the Tencent SDK session. loadUserInfo asks the SDK for the profile, turns
 * the JSON into a UserInfoBean with Gson, adds the session's token and openId, and saves the
 * nickname, avatar and token through SpUtil. It then posts a success flag with the bean, or false
 * with null, to userInfo. register sends a bean to the register endpoint through launch.
 */
package com.fennolio.weather.ui.activity.vm

import android.app.Application

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData

import com.fennolio.lib.utils.SpUtil
import com.fennolio.weather.bean.UserInfoBean
import com.fennolio.weather.ui.activity.BaseUiListener
import com.fennolio.weather.ui.base.BaseViewModel
import com.fennolio.weather.utils.ContentUtil
import com.fennolio.weather.utils.TencentUtil
import com.google.gson.Gson
import com.tencent.connect.UserInfo
import com.tencent.tauth.UiError

import kotlin.Pair

import org.json.JSONObject

@Keep
class LoginViewModel(private val app: Application) : BaseViewModel(app) {
    val userInfo = MutableLiveData<Pair<Boolean, UserInfoBean?>>()
    /**
     * Always reports true, and returns a fresh LiveData on every call, so observers of one call
     * never see another call's value.
     */
    fun checkLogin(): MutableLiveData<Boolean> {
        val login = MutableLiveData<Boolean>()
        login.postValue(true)
        return login
    }

    fun register(userInfo: UserInfoBean) {
        launch(
            LoginRegisterRequest(
                ContentUtil.BASE_URL + "api/register",
                userInfo
            )
        )
    }

    fun loadUserInfo() {
        // With no valid session nothing is posted, so userInfo observers get no value at all.
        if (TencentUtil.sTencent.isSessionValid) {
            UserInfo(app, TencentUtil.sTencent.qqToken).getUserInfo(object : BaseUiListener() {
                override fun doComplete(jsonObject: JSONObject) {
                    // A response without nickname is treated as a failed lookup.
                    if (jsonObject.has("nickname")) {
                        val gson = Gson()
                        val userInfoBean: UserInfoBean = gson.fromJson(
                            jsonObject.toString(),
                            UserInfoBean::class.java
                        )
                        // The token and open_id come from the live session rather than the JSON,
                        // and overwrite whatever Gson filled in.
                        userInfoBean.token = TencentUtil.sTencent.qqToken.accessToken
                        userInfoBean.open_id = TencentUtil.sTencent.qqToken.openId
                        // These values are stored before the post, so code that reads SpUtil when
                        // the observer fires already sees them.
                        SpUtil.setAccount(app, userInfoBean.nickname)
                        SpUtil.setAvatar(app, userInfoBean.figureurl_qq)
                        SpUtil.setToken(app, userInfoBean.token)
                        userInfo.postValue(Pair(true, userInfoBean))
                    } else {
                        userInfo.postValue(Pair(false, null))
                    }
                }

                override fun onError(e: UiError) {
                    // The base handling runs first, then failure is posted so the observer still
                    // gets an answer.
                    super.onError(e)
                    userInfo.postValue(Pair(false, null))
                }

            })
        }
    }
}
