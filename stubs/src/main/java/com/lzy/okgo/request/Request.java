package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stand-in for lzy OkGo's GET/POST request (com.lzy.net:okgo is not served): execute() enqueues the call on OkGo's
 * OkHttpClient and reports the body text to the StringCallback on the main thread: onSuccess for a 2xx answer,
 * onError for any other status or a failure.
 */
public class Request<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String method;
    private final String url;
    private RequestBody body;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Request<T> upString(String string, MediaType mediaType) {
        body = RequestBody.create(mediaType, string);
        return this;
    }

    public void execute(final StringCallback callback) {
        okhttp3.Request request;
        try {
            RequestBody requestBody = body;
            if (requestBody == null && "POST".equals(method)) {
                requestBody = RequestBody.create(null, new byte[0]);
            }
            request = new okhttp3.Request.Builder().url(url).method(method, requestBody).build();
        } catch (Exception e) {
            deliver(callback, false, null);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    String text = response.body() != null ? response.body().string() : null;
                    deliver(callback, response.isSuccessful(), text);
                } catch (IOException e) {
                    deliver(callback, false, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final StringCallback callback, final boolean success, final String text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Response<String> response = new Response<>(text);
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
