/*
 * Builds request ids by joining the cached user id, the current millisecond time with its first
 * five digits removed, and a random four-digit number, and logs each id to file.
 */
package com.baidu.pushcore;

import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.LogToFile;

import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

public class ReqIdGenerator {
    public static final String REQ_ID_KEY = "req_id_incrament_key";
    private static volatile ReqIdGenerator instance;
    /**
     * Seeded from the value stored under REQ_ID_KEY when the instance is built.
     */
    private final AtomicLong reqIdCounter;

    public ReqIdGenerator() {
        reqIdCounter = new AtomicLong(SpManager.getLong(REQ_ID_KEY, 0L));
    }

    public static ReqIdGenerator getInstance() {
        if (instance == null) {
            synchronized (ReqIdGenerator.class) {
                if (instance == null) {
                    instance = new ReqIdGenerator();
                }
            }
        }
        return instance;
    }

    public synchronized String generateReqId() {
        String time = System.currentTimeMillis() + "";
        // For a 13-digit millisecond time, substring(5) keeps the last eight digits, which wrap
        // about every 27.8 hours.
        time = time.substring(5);
        Random random = new Random();
        // nextInt(9000) gives 0 to 8999, so the suffix is always between 1000 and 9999.
        int i = random.nextInt(9000) + 1000;
        String req_id = CacheManager.getUserId() + time + i;
        LogToFile.cacheAdLog("getReqId() = " + req_id);
        return req_id;
    }
}
