package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.Request;

import okhttp3.OkHttpClient;

/**
 * Stand-in for lzy OkGo (com.lzy.net:okgo is not served): get/post requests run on the OkHttpClient given to
 * setOkHttpClient (a plain OkHttp 3 client until then), and their StringCallback is called on the main thread.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private volatile OkHttpClient okHttpClient;
    private Application context;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /** The client requests run on; read by Request.execute. */
    public OkHttpClient getOkHttpClient() {
        if (context == null) {
            throw new IllegalStateException("OkGo: call OkGo.getInstance().init(app) first");
        }
        return okHttpClient;
    }

    public static <T> Request<T> get(String url) {
        return new Request<>("GET", url);
    }

    public static <T> Request<T> post(String url) {
        return new Request<>("POST", url);
    }
}
