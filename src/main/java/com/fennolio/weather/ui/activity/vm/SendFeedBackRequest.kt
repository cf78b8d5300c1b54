package com.fennolio.weather.ui.activity.vm

import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * FeedBackViewModel's request: posts params as a JSON body to url and hands the server's message to
 * feedBackResult. A failed call throws, which the ViewModel's launch reports as an Error state.
 */
class SendFeedBackRequest(
    private val url: String,
    private val params: HashMap<String, Any?>,
    private val vm: FeedBackViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val json = JSONObject()
        params.forEach { (key, value) -> json.put(key, value) }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        val request = Request.Builder().url(url).post(body).build()
        OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("feedback failed: HTTP ${response.code()}")
            val answer = JSONObject(response.body()?.string() ?: "")
            if (answer.optInt("code") != 200) throw IllegalStateException(answer.optString("message"))
            vm.feedBackResult.postValue(answer.optString("message"))
        }
    }
}
