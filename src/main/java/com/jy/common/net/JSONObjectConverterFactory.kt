package com.jy.common.net

import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads a response body into an org.json JSONObject for API methods that return one (the weather
 * update check); every other type is left to the next converter (Gson).
 */
class JSONObjectConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        if (type != JSONObject::class.java) return null
        return Converter<ResponseBody, JSONObject> { body -> body.use { JSONObject(it.string()) } }
    }
}
