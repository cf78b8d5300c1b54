package com.fennolio.weather.ui.activity

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import org.json.JSONObject

/**
 * A QQ request's answer: a JSON object goes to doComplete; anything else, and errors, are only
 * logged. Callers override what they need.
 */
open class BaseUiListener : IUiListener {

    override fun onComplete(response: Any?) {
        if (response is JSONObject) {
            doComplete(response)
        } else {
            android.util.Log.e("BaseUiListener", "onComplete: $response")
        }
    }

    open fun doComplete(jsonObject: JSONObject) {
    }

    override fun onError(e: UiError) {
        android.util.Log.e("BaseUiListener", "onError: $e")
    }

    override fun onCancel() {
    }
}
