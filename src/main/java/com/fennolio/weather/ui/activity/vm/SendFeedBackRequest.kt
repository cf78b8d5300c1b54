package com.fennolio.weather.ui.activity.vm

import kotlinx.coroutines.CoroutineScope
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * FeedBackViewModel's request: posts params as a form to url and hands the server's message to
 * feedBackResult. A failed call throws, which the ViewModel's launch reports as an Error state.
 */
class SendFeedBackRequest(
    private val url: String,
    private val params: HashMap<String, Any?>,
    private val vm: FeedBackViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val form = FormBody.Builder()
        params.forEach { (key, value) -> form.add(key, value?.toString() ?: "") }
        val request = Request.Builder().url(url).post(form.build()).build()
        OkHttpClient().newCall(request).execute().use { response ->
            val body = response.body()?.string() ?: ""
            if (!response.isSuccessful) throw IllegalStateException("feedback failed: HTTP ${response.code()}")
            val json = JSONObject(body)
            if (json.optInt("code") != 200) throw IllegalStateException(json.optString("message"))
            vm.feedBackResult.postValue(json.optString("message"))
        }
    }
}
