package com.jy.common.net;

import com.raltelin.CommonHost;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests made for the app server's host to CommonHost.host as it is now, so that a host
 * changed after the API services were built still applies. Requests to other hosts pass unchanged.
 */
public class CocosSwitchHostHostInterceptor implements Interceptor {

    private final HttpUrl startHost = HttpUrl.parse(CommonHost.host);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl current = HttpUrl.parse(CommonHost.host);
        HttpUrl url = request.url();
        if (startHost != null && current != null && url.host().equals(startHost.host()) && url.port() == startHost.port()
                && !(current.host().equals(startHost.host()) && current.port() == startHost.port() && current.scheme().equals(startHost.scheme()))) {
            HttpUrl newUrl = url.newBuilder().scheme(current.scheme()).host(current.host()).port(current.port()).build();
            request = request.newBuilder().url(newUrl).build();
        }
        return chain.proceed(request);
    }
}
