/*
 * Builds one shared OkHttpClient and Retrofit setup that signs every request, adds device and user
 * headers, and rewrites non-GET form bodies as JSON. Each call runs through the interceptors in
 * the order they are added: the unknown-host and host-switch interceptors, then dealResponse
 * (headers and signature), then jsonPostInterceptor (body rewrite), then logging. Because signing
 * runs before the body rewrite, the signature is taken over the form fields, not the final JSON
 * text. The token lives in the companion object, so it is shared by every instance and is loaded
 * lazily from CacheManager.
 */
package com.jy.common.net

import android.text.TextUtils
import com.baidu.pushcore.DebugUtils
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.raltelin.CommonHost
import com.jy.common.Tools
import com.jy.utils.cache.CacheManager
import com.jy.utils.utils.LogUtils
import com.jy.utils.utils.MD5
import com.jy.utils.utils.PhoneUtils
import java.lang.reflect.Field
import java.net.Proxy
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class ApiService {

    /**
     * Added after the signing interceptor, so it only changes the body once the sign header is
     * already computed.
     */
    private val jsonPostInterceptor =
        Interceptor { chain -> deljsonRequest(chain) }

    private fun deljsonRequest(chain: Interceptor.Chain):Response {
        val oldRequest: Request = chain.request()
        // GET requests pass through unchanged because they have no body to convert.
        if(METHOD_GET == oldRequest.method()){
            return  chain.proceed(chain.request())
        }

        val newReqeust = setupRequestBody(oldRequest)
        try {

            return chain.proceed(newReqeust)
        }catch (e:Exception){
            e.printStackTrace()
            throw  e
        }
    }

    // 把表单参数转成 JSON 请求体
    private fun setupRequestBody(oldRequests: Request): Request {
        var obj = JSONObject()
        // Only FormBody fields are copied; for any other body the JSON object stays empty.
        if (oldRequests.body() != null && oldRequests.body() is FormBody) {
            val formBody = oldRequests.body()  as (FormBody)
            for (i in 0 until formBody.size()) {
                // A null value or the literal text "null" is sent as an empty string; a repeated
                // name keeps only its last value, because put overwrites.
                if (formBody.value(i) != null && "null" != formBody.value(i)) {
                    obj.put (formBody.name(i), formBody.value(i))
                } else {
                    obj.put (formBody.name(i), "")
                }
            }
        }

        val requestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString())

        // Headers and URL are copied as they are; only the body and its content type change.
        return oldRequests.newBuilder().headers(oldRequests.headers()).url(oldRequests.url())
            .method(oldRequests.method(), requestBody).post(requestBody)
            .build()
    }


    private val httpLoggingInterceptor: HttpLoggingInterceptor

    private val interceptor: Interceptor

    private val unkownHostInterceptor: UnkownHostInterceptor


    /**
     * Public so other callers can reuse the same interceptor chain and timeouts.
     */
    val okHttpClient: OkHttpClient
    private val retrofit: Retrofit


    private fun dealResponse(chain: Interceptor.Chain): Response {
        var request = chain.request().newBuilder().build()
        var field: Field

        val url = request.url().newBuilder().build()
        var apiToken2 = ""

        // A token set elsewhere takes priority; the cache is read only while the field is empty,
        // and the result is kept for later calls.
        if (TextUtils.isEmpty(apiToken)) {
            apiToken = CacheManager.getToken()
        }
        // Example: for the token "abcdefghijkl", apiToken2 = md5("abcdef" + "abcdefghij"); a token
        // of 10 characters or fewer adds nothing.
        if (!TextUtils.isEmpty(apiToken) && apiToken!!.length > 10) {
            apiToken2 = MD5.md5((apiToken?.substring(0, 6) ?: "") + (apiToken?.substring(0, 10) ?: ""))
        }
        var jsonObject = JSONObject()
        if (METHOD_GET == request.method()) {
            // For a repeated query name only the first value is used, since queryParameter returns
            // the first match.
            url.queryParameterNames().forEach {
                jsonObject.put(it, url.queryParameter(it))
            }
        } else if (METHOD_POST == request.method()) {
            val formBody: FormBody? = request.body() as? FormBody
            if (formBody != null) {
                for (i in 0 until formBody.size()) {
                    if (formBody.value(i) != null && "null" != formBody.value(i)) {
                        jsonObject.put(formBody.name(i), formBody.value(i))
                    } else {
                        jsonObject.put(formBody.name(i), "")
                    }
                }
            }
        }
        LogUtils.showLog("sort", "参数： $jsonObject")
        val path = request.url().encodedPath()
        // Example: a GET with ?a=1 signs the string {"a":"1"} with apiToken2 appended; with no
        // parameters only apiToken2 is signed.
        val sign = getSign(path, (if (jsonObject.length() < 1) "" else jsonObject.toString()) + apiToken2)
        LogUtils.showLog("sort", "参数加密： $sign")
        LogUtils.showLog("apiToken", if (apiToken != null) "***" else "null")
        var channel = PhoneUtils.getChannel()
        var cityName = ""
        try {
            // If encoding fails, cityName stays empty but the header is still added.
            cityName = URLEncoder.encode(CacheManager.getCityName(), "utf-8")
        } catch (e: Exception) {
        }
        // Built from the original chain request, so the headers are added to the same URL and body
        // that were read above.
        request =
            chain.request().newBuilder().addHeader("charset", "UTF-8").addHeader("Authorization", "Bearer " + apiToken).addHeader("sign", sign)
                .addHeader("channel", "$channel").addHeader("version", PhoneUtils.getAppVersion())
                .addHeader("package", Tools.getPkgName()).addHeader("currtime", System.currentTimeMillis().toString())
                .addHeader("systemVersion", android.os.Build.VERSION.RELEASE).addHeader("manufacturer", android.os.Build.BRAND)
                .addHeader("model", android.os.Build.MODEL).addHeader("swp", VPN.isWifiProxy().toString()).addHeader("svp", VPN.isVpnUsed().toString())
                .addHeader("versionName", PhoneUtils.getAppVersion()).addHeader("packageName", Tools.getPkgName()).addHeader("uid", CacheManager.getUserId().toString()).addHeader("cityName", cityName).build()


        val mediaType = request.body()?.contentType()
        if (mediaType != null){

                // 通过反射把请求体的媒体类型改为 application/json
                try {
                    LogUtils.showLog("mediaType","application/json")

                    // Any reflection failure is only printed, and the request goes on with its
                    // content type unchanged.
                    field = mediaType.javaClass.getDeclaredField("mediaType")
                    field!!.isAccessible = true
                    field!!.set(mediaType,"application/json")

                }catch ( e : Exception) {
                    e.printStackTrace()
                }


        }
        return chain.proceed(request)
    }


    constructor() {

        // Logging shows full bodies only in debug builds; otherwise the logger is still in the
        // chain but records nothing.
        if (CommonHost.isDebug()) {
            httpLoggingInterceptor =
                HttpLoggingInterceptor(HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY)
        } else {
            httpLoggingInterceptor =
                HttpLoggingInterceptor(HttpLogger()).setLevel(HttpLoggingInterceptor.Level.NONE)
        }
        LogUtils.showLog("---ApiService---","constructor: ${CommonHost.isDebug()}")
        interceptor = Interceptor { chain -> dealResponse(chain) }

        unkownHostInterceptor = UnkownHostInterceptor()
        var builder: OkHttpClient.Builder
        // Outside debug, Proxy.NO_PROXY makes the client ignore the system proxy.
        if (DebugUtils.isDebug()) {
            builder = OkHttpClient.Builder().addInterceptor(unkownHostInterceptor)
        } else {
            builder =
                OkHttpClient.Builder().proxy(Proxy.NO_PROXY).addInterceptor(unkownHostInterceptor)
        }
        val cocosSwitchHostInterceptor = CocosSwitchHostHostInterceptor()
        // The order of addInterceptor calls sets the order in which each request passes through
        // them.
        okHttpClient = builder.addInterceptor(cocosSwitchHostInterceptor)
            .addInterceptor(interceptor).addInterceptor(jsonPostInterceptor).addInterceptor(httpLoggingInterceptor)
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS).readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS).build()

        // Converters are tried in the order they are registered.
        retrofit = Retrofit.Builder().baseUrl(CommonHost.host)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory()).client(okHttpClient).build()

    }


    companion object {
        // 单例
        val instance: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Created once, on first access; the synchronized lazy mode means concurrent first
            // callers share one instance.
            ApiService()
        }

        /**
         * In seconds, applied separately to connect, read and write.
         */
        private const val TIME_OUT = 10L
        private const val METHOD_POST = "POST"
        private const val METHOD_GET = "GET"
        /**
         * JvmStatic lets Java code read and set the token directly.
         */
        @JvmStatic
        var apiToken: String? = ""
    }


    /**
     * Each call builds a new Retrofit on the shared okHttpClient, so every API made here gets the
     * same signing and headers.
     */
    fun <T> createApi(cls: Class<T>, url: String = CommonHost.host): T {
        // A fixed host name inside url is replaced with CommonHost.host_online_no_http; other URLs
        // are left as they are.
        val  baseUrlSsl = url.replace("www.kttread.com", CommonHost.host_online_no_http)
        return Retrofit.Builder().baseUrl(baseUrlSsl)
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(JSONObjectConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(okHttpClient).build().create<T>(cls)
    }
    /**
     * The base version ignores urlPath and returns the MD5 of param; subclasses can override it to
     * include the path.
     */
    open fun getSign(urlPath: String, param: String): String {
        return MD5.md5(param)
    }
}
