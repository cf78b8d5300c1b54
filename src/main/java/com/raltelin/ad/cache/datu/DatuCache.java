/*
 * Lazily creates one shared instance on the first getInstance call. It checks, locks and checks
 * again, so concurrent first calls build only one object, and the private constructor blocks other
 * construction.
 */
package com.raltelin.ad.cache.datu;

import com.raltelin.ad.cache.CacheBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 大图缓存 */
public class DatuCache {

    private static DatuCache instance;
    public static DatuCache getInstance() {
        if(instance == null) {
            synchronized (DatuCache.class) {
                if(instance == null) {
                    instance = new DatuCache();
                }
            }
        }
        return instance;
    }

    private static final Map<String, List<CacheBean>> cacheMaps = new HashMap<>();

    private DatuCache() { }

}
