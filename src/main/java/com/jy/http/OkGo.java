/*
 * Wraps one shared OkHttpClient that sends GET and JSON POST requests and hands parsed results to
 * JsonCallBack callbacks on the main thread. The public get and post variants build a
 * Request.Builder and a string to sign, then pass both to sendRequest. In release builds
 * sendRequest refuses to send while a system HTTP proxy is set; otherwise it adds auth, signature
 * and device headers and enqueues the call. The body is read on the OkHttp worker thread, then
 * posted to the main Handler, where Gson parses it into the callback's type argument. The proxy
 * check result is cached in two instance fields shared by all requests.
 */
package com.jy.http;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.am.jy.AmJy;
import com.google.gson.Gson;
import com.raltelin.CommonHost;
import com.jy.common.InitCommonData;
import com.jy.common.Tools;
import com.jy.common.exception.AppException;
import com.jy.common.net.HttpLogger;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.MD5;
import com.jy.utils.utils.PhoneUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求封装类
 */
public class OkGo {
    /**
     * Ten seconds, used for the connect, read and write timeouts alike.
     */
    public final static long TIMEOUT_MS = 10 * 1000L;
    public final static String TAG = "---OkGo---";
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static volatile OkGo sInstance;
    private final OkHttpClient okHttpClient;
    private final Handler mainHandler;
    private final Gson gson;
    // 缓存代理检查结果，减少系统调用
    private boolean isProxySet = false;
    /**
     * Time of the last real proxy lookup in epoch milliseconds; its starting value of zero forces
     * a lookup on the first request.
     */
    private long lastProxyCheckTime = 0;

    public OkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        // Debug builds log full request and response bodies and honour any system proxy. Release
        // builds bypass proxies in the client and also reject requests in sendRequest when one is
        // set.
        if (CommonHost.isDebug()) {
            builder.addInterceptor(new HttpLoggingInterceptor(new HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY));
        } else {
            builder.proxy(Proxy.NO_PROXY);  // 正常环境禁用代理
        }
        this.okHttpClient = builder.build();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.gson = new Gson();
    }

    @Keep
    public static OkGo instance() {
        // Double-checked locking on the volatile field, so concurrent first callers end up sharing
        // one instance and one connection pool.
        if (sInstance == null) {
            synchronized (OkGo.class) {
                if (sInstance == null) {
                    sInstance = new OkGo();
                }
            }
        }
        return sInstance;
    }

    /**
     * Static accessors that the anonymous Callback in sendRequest uses to reach this instance's
     * handler and parser.
     */
    public static Handler getHandler(OkGo okGo) {
        return okGo.mainHandler;
    }

    public static Object parseBody(OkGo okGo, String responseBody, JsonCallBack callBack) {
        return okGo.parseJson(responseBody, callBack);
    }

    /**
     * bodyStr is only signed here, never sent; any POST body is already attached to the builder by
     * the caller.
     */
    private <T> void sendRequest(String bodyStr, Request.Builder builder, JsonCallBack<T> callback) {
        // 安全检查：仅在非 DEBUG 模式且检测到系统代理时终止请求
        if (!CommonHost.isDebug() && hasSystemProxy()) {
            // Unlike every other outcome, this rejection calls error synchronously on the caller's
            // thread rather than posting it to the main thread.
            if (callback != null) {
                callback.error(new AppException("操作失败"));
            }
            return;
        }
        String token = CacheManager.getToken();
        String linkToken = "";
        // The link token needs more than ten characters. For the token "abcdefghijk" it is the MD5
        // of "abcdef" + "abcdefghij"; shorter or empty tokens leave it empty.
        if (!TextUtils.isEmpty(token) && token.length() > 10) {
            linkToken = MD5.md5(token.substring(0, 6) + token.substring(0, 10));
        }
        // The sign header is the MD5 of the signed string followed by the link token, so a GET
        // without parameters signs "" plus the link token.
        String sign = MD5.md5(bodyStr + linkToken);
        String cityName = "";
        // The city name is URL-encoded to keep the header value ASCII; if encoding fails the
        // header is sent empty.
        try {
            cityName = URLEncoder.encode(CacheManager.getCityName(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // currtime and timestamp come from two separate clock reads. version/versionName and
        // package/packageName each carry the same value under two names.
        builder.addHeader("Authorization", "Bearer " + token)
                .addHeader("channel", PhoneUtils.getChannel())
                .addHeader("sign", sign)
                .addHeader("version", PhoneUtils.getAppVersion())
                .addHeader("package", Tools.getPkgName())
                .addHeader("currtime", System.currentTimeMillis() + "")
                .addHeader("timestamp", System.currentTimeMillis() + "")
                .addHeader("systemVersion", Build.VERSION.RELEASE)
                .addHeader("versionName", PhoneUtils.getAppVersion())
                .addHeader("packageName", Tools.getPkgName())
                .addHeader("uid", CacheManager.getUserId())
                .addHeader("cityName", cityName)
                .addHeader("charset", "UTF-8");
        Request req = builder.build();
        // The call is asynchronous: the methods below run on an OkHttp dispatcher thread, not the
        // main thread.
        okHttpClient.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    e.printStackTrace();
                    // Failures whose text contains "closed" are dropped without calling the
                    // callback; all others become a generic error posted to the main thread.
                    if (callback != null && !e.toString().contains("closed")) {
                        OkGo.getHandler(OkGo.this).post(() -> notifyFailure(callback));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            private static void notifyFailure(JsonCallBack callback) {
                callback.error(new Exception("操作失败～"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read here, off the main thread, because string() does network
                    // I/O and consumes the response; it is read even when there is no callback.
                    String body = response.body().string();
                    if (callback != null) {
                        // The response object is captured only for isSuccessful(), which checks
                        // the status code already received.
                        OkGo.getHandler(OkGo.this).post(() -> {
                            dispatchResponse(response, body, callback);
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        OkGo.getHandler(OkGo.this).post(() -> {
                            notifyError(callback, e);
                        });
                    }
                }
            }

            private static void notifyError(JsonCallBack callback, Exception e) {
                callback.error(e);
            }

            private void dispatchResponse(Response response, String body, JsonCallBack callback) {
                // Non-2xx statuses end in an error without parsing. A 2xx body that parses to
                // null, such as an empty body, gives (-1), and any parse exception gives (-2).
                if (response.isSuccessful()) {
                    try {
                        Object t = OkGo.parseBody(OkGo.this, body, callback);
                        if (t != null) {
                            callback.success(t);
                        } else {
                            callback.error(new Exception("操作失败(-1)"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.error(new Exception("操作失败(-2)"));
                    }
                } else {
                    callback.error(new Exception("操作失败~"));
                }
            }
        });
    }

    /**
     * 检查是否设置了系统代理（带缓存，减少系统调用）
     */
    private boolean hasSystemProxy() {
        // 缓存检查结果5秒，避免频繁调用System.getProperty
        if (System.currentTimeMillis() - lastProxyCheckTime < 5000) {
            // Within five seconds of the last lookup the cached answer is returned, so a proxy set
            // or cleared in that window is noticed only by a later request.
            return isProxySet;
        }

        // The time is stamped before the lookup, so a failed lookup still waits five seconds
        // before it is retried.
        lastProxyCheckTime = System.currentTimeMillis();
        try {
            String proxyHost = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");
            // A missing port counts as -1, meaning no proxy. A non-numeric port throws, and the
            // catch keeps the previous cached answer.
            int port = Integer.parseInt(proxyPort == null ? "-1" : proxyPort);
            // Both a non-empty host and a port are required: a host with port "8888" counts as a
            // proxy, but the host alone does not.
            isProxySet = !TextUtils.isEmpty(proxyHost) && port != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isProxySet;
    }

    private <T> T parseJson(String jsonData, JsonCallBack callBack) {
        // The target type comes from the callback's generic superclass, so the callback must be a
        // subclass that fixes T, as in new JsonCallBack<RespJson<X>>() {}. A raw subclass makes
        // this cast throw, which dispatchResponse reports as (-2).
        Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        LogUtils.showLog(TAG, "ParameterizedType: " + type.toString());
        return gson.fromJson(jsonData, type);
    }

    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        // Tags are matched with equals in both the waiting queue and the running set, so a tag
        // shared by several requests cancels all of them.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public <T> void get(Object tag, String url, JsonCallBack<T> callback) {
        getWithParams(tag, url, null, callback);
    }

    /**
     * The signed string is a JSON object of the raw parameter values, while the URL carries
     * URL-encoded values. Without parameters the signed string is empty and the URL is used as
     * given.
     */
    public <T> void getWithParams(Object object, String url, Map<String, Object> params, JsonCallBack<T> jsonCallBack) {
        String d = "";
        Request.Builder requestBuilder = new Request.Builder();
        if (object != null) {
            requestBuilder.tag(object);
        }
        if (params != null && !params.isEmpty()) {
            StringBuilder requestBuilder1 = new StringBuilder(url);
            requestBuilder1.append("?");
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Object> m : params.entrySet()) {
                // Values pass through String.valueOf, so a null value is sent as the text "null".
                String value = String.valueOf(m.getValue());
                try {
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // For url "/a" and params {q: "a b"}, the loop builds "/a?q=a+b&".
                requestBuilder1.append(m.getKey()).append("=").append(value).append("&");
                try {
                    // The JSON copy keeps the original, unencoded value object.
                    jsonObject.put(m.getKey(), m.getValue());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            url = requestBuilder1.toString();
            // Drops the trailing "&"; this works because the map is non-empty, so at least one
            // pair was appended.
            url = url.substring(0, url.length() - 1);
            d = jsonObject.toString();
        }
        requestBuilder.url(url);
        sendRequest(d, requestBuilder, jsonCallBack);
    }

    public <T> void postJson(Object object, String url, JSONObject jsonObject, JsonCallBack<T> jsonCallBack) {
        // The timestamp field comes from InitCommonData rather than the device clock.
        long locTimeStamp = InitCommonData.getTime();
        String j1 = "";
        if (jsonObject != null) {
            String iv1 = AmJy.getIvParam();
            try {
                // These two keys are written into the caller's own JSONObject, so the caller sees
                // them added after the call.
                jsonObject.put("timestamp", locTimeStamp);
                jsonObject.put("si", iv1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            j1 = jsonObject.toString();
            JSONObject data = new JSONObject();
            try {
                data.put("si", iv1);
                try {
                    // The sent body is {"si": iv1, "pm": result}, where result is AmJy.result of
                    // the full JSON (timestamp and si included) with iv1. If that throws, pm falls
                    // back to the plain JSON text and the failure is reported.
                    String iv2 = AmJy.result(j1, iv1);
                    data.put("pm", iv2);
                } catch (Exception e) {
                    e.printStackTrace();
                    Report.reportError("pm error： " + e.getMessage());
                    data.put("pm", j1);
                }
                j1 = data.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With a null jsonObject, both the body and the signed string are empty.
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, j1);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(requestBody);
        if (object != null) {
            requestBuilder.tag(object);
        }
        // The exact wrapped text that is sent is also the text that is signed.
        sendRequest(j1, requestBuilder, jsonCallBack);
    }

    public void getNoCallback(String url) {
        getWithParams(null, url, null, null);
    }

    public <T> void getWithCallback(String url, JsonCallBack<T> jsonCallBack) {
        getWithParams(null, url, null, jsonCallBack);
    }

    public void postNoCallback(String url, JSONObject jsonObject) {
        postJson(null, url, jsonObject, null);
    }

    @Keep
    public <T> void post(String url, JSONObject jsonObject, JsonCallBack<T> jsonCallBack) {
        postJson(null, url, jsonObject, jsonCallBack);
    }
}
