package com.baidu.pushcore;

import okhttp3.Interceptor;

/**
 * Obfuscated name still used by com.jy.common.base.InitActivity: RequestInterceptor, with ll as
 * its common-header interceptor.
 */
public class ad extends RequestInterceptor {
    public static Interceptor ll() {
        return RequestInterceptor.createHeaderInterceptor();
    }
}
