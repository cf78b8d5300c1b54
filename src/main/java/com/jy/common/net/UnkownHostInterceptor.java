/*
 * Replaces the real response with a synthetic HTTP 200 reply carrying a fixed JSON body with code
 * 6 in two cases. The first is when debug is off and a system HTTP proxy is configured, in which
 * case the request is never sent. The second is when proceeding with the request throws, in which
 * case the failure is first reported to Umeng. Callers therefore see these conditions as an
 * ordinary 200 JSON body rather than an exception.
 */
package com.jy.common.net;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.baidu.pushcore.DebugUtils;
import com.jy.common.BaseApplication;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import java.nio.charset.StandardCharsets;

@Keep
public class UnkownHostInterceptor implements Interceptor {

    //返回一个未联网的json格式数据
    private Response getNoInternetRespose(Chain chain) {
        final Request request = chain.request();
        // The same fixed string serves as both the status message and the body.
        String method = "{\"code\":6,\"message\":\"\u7f51\u7edc\u94fe\u63a5\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5~\",\"data\":null}";
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .handshake(null)
                .headers(request.headers())
                .message(method)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .sentRequestAtMillis(System.currentTimeMillis() - 10000)
                .body(new ResponseBody() {
                    @Override
                    public MediaType contentType() {
                        return MediaType.parse("application/json; charset=utf-8");
                    }

                    @Override
                    public long contentLength() {
                        // The length is counted in UTF-8 bytes, matching what source writes. The
                        // non-ASCII characters in the body take several bytes each, so this is
                        // more than the character count.
                        return method.getBytes(StandardCharsets.UTF_8).length;
                    }

                    @Override
                    public BufferedSource source() {
                        // A new Buffer is made on each call, so every call to source yields the
                        // full body again.
                        Buffer buffer = new Buffer();
                        buffer.write(method.getBytes(StandardCharsets.UTF_8));
                        return buffer;
                    }
                })
                .build();
    }

    private boolean isWifiProxy() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        // A missing port property maps to -1. A non-numeric value throws NumberFormatException out
        // of intercept.
        int port = Integer.parseInt(proxyPort != null ? proxyPort : "-1");

        // Both conditions are needed: for example, a host that is set with no port gives -1 and so
        // false.
        boolean isProxy = !TextUtils.isEmpty(proxyHost) && (port != -1);
        Log.i("madlib", "isP=" + isProxy);
        return isProxy;
    }

    @Override
    public Response intercept(Chain chain) {
        // When DebugUtils.isDebug() is false and a system proxy is set, the request is never sent and the fixed
        // reply is returned instead.
        if (!DebugUtils.isDebug() && isWifiProxy()) {
            return getNoInternetRespose(chain);
        }


        Request.Builder builder = chain.request().newBuilder();
        Response response;

        Request request = builder.build();
        try {
            response = chain.proceed(request);
            return response;
        } catch (Exception e) {
            e.printStackTrace();

            // Reporting is wrapped in its own try, so a reporting failure cannot stop the
            // synthetic reply from being returned.
            try {
                //上报
                MobclickAgent.reportError(BaseApplication.getBaseApplication(), "net_err:" + e.getMessage());
            } catch (Exception e1) {
            }

            return getNoInternetRespose(chain);
        }
    }
}
