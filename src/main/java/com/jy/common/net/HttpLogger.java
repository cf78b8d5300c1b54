package com.jy.common.net;

import com.jy.utils.utils.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

/** Writes OkHttp's request/response log lines through LogUtils. */
public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        LogUtils.showLog("---http---", message);
    }
}
