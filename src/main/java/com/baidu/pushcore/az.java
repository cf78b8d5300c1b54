package com.baidu.pushcore;

/**
 * Obfuscated name still used by com.jy.http.OkGo for its debug-build request log: the logging
 * RequestInterceptor (the tag and body flag are not used by it).
 */
public class az extends RequestInterceptor {
    public az(String tag, boolean printBody) {
    }
}
