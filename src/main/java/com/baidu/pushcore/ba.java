package com.baidu.pushcore;

/**
 * Obfuscated name still used by com.zz.lib.ZZSNC after the permission result: DebugGuard.init.
 */
public class ba {
    public static void ll() {
        DebugGuard.init();
    }
}
