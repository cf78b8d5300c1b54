/*
 * Sends the user's feedback text to the server by putting it in a params map and handing a
 * SendFeedBackRequest to the base class's launch.
 */
package com.fennolio.weather.ui.activity.vm

import android.app.Application

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData

import com.fennolio.weather.ui.base.BaseViewModel
import com.fennolio.weather.utils.ContentUtil

import java.util.HashMap

@Keep
class FeedBackViewModel(val app: Application) : BaseViewModel(app) {

    val feedBackResult = MutableLiveData<String>()

    fun sendFeedBack(content: String) {
        val params = HashMap<String, Any?>()
        // The text goes under the single key content; the request also gets the endpoint built
        // from BASE_URL and this view model.
        params["content"] = content
        launch(
            SendFeedBackRequest(
                ContentUtil.BASE_URL + "api/feedback",
                params,
                this
            )
        )
    }
}
