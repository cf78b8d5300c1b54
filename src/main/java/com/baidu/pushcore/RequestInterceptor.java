package com.baidu.pushcore;

import com.jy.common.Tools;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptors of the OkGo client: this one logs each request with its answer code and time,
 * and createHeaderInterceptor adds the app's common headers.
 */
public class RequestInterceptor implements Interceptor {
    public static final String TAG = "---RequestInterceptor---";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        LogUtils.showLog(TAG, request.method() + " " + request.url() + " -> " + response.code()
                + " " + (System.currentTimeMillis() - start) + "ms");
        return response;
    }

    public static Interceptor createHeaderInterceptor() {
        return chain -> {
            String token = CacheManager.getToken();
            Request request = chain.request().newBuilder()
                    .addHeader("charset", "UTF-8")
                    .addHeader("Authorization", "Bearer " + (token == null ? "" : token))
                    .addHeader("channel", String.valueOf(PhoneUtils.getChannel()))
                    .addHeader("version", String.valueOf(PhoneUtils.getAppVersion()))
                    .addHeader("package", Tools.getPkgName())
                    .addHeader("currtime", String.valueOf(System.currentTimeMillis()))
                    .addHeader("systemVersion", android.os.Build.VERSION.RELEASE)
                    .addHeader("manufacturer", android.os.Build.BRAND)
                    .addHeader("model", android.os.Build.MODEL)
                    .addHeader("uid", String.valueOf(CacheManager.getUserId()))
                    .build();
            return chain.proceed(request);
        };
    }
}
