package com.baidu.pushcore;

/**
 * Obfuscated name still used by com.jy.common.net (ApiService, UnkownHostInterceptor): the debug
 * test, DebugUtils.isDebug.
 */
public class ac {
    public static boolean ll() {
        return DebugUtils.isDebug();
    }
}
