package com.jy.utils.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;
import com.zd.hltq.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** SpManager and CacheManager over the MMKV stand-in and SharedPreferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StoresTest {

    @Test
    public void loginStateLivesInBothStoresUntilCleared() {
        CacheManager.updateToken("stub0token0000000000000000010001", "10001");
        assertEquals("stub0token0000000000000000010001", CacheManager.getToken());
        assertEquals("10001", CacheManager.getUserId());
        // the SharedPreferences copy answers when MMKV has lost it
        SpManager.remove("token");
        assertEquals("stub0token0000000000000000010001", CacheManager.getToken());
        CacheManager.clearToken();
        assertEquals("", CacheManager.getToken());
        assertEquals("", CacheManager.getUserId());
    }

    @Test
    public void cityAndCountersKeepTheirDefaultsAndValues() {
        assertEquals("北京市", CacheManager.getCityName());
        CacheManager.updateCityName("上海市");
        CacheManager.updateCityCode("310101");
        assertEquals("上海市", CacheManager.getCityName());
        assertEquals("310101", CacheManager.getCityCode());
        CacheManager.updateDatuWidth(80);
        assertEquals("a width under 100 falls back", 320, CacheManager.getDatuWidth());
        SpManager.save("counter", 3);
        assertEquals(3, SpManager.getInt("counter", 0));
        assertEquals(3, MMKV.mmkvWithID("NORMAL", MMKV.MULTI_PROCESS_MODE).getInt("counter", 0));
    }

    @Test
    public void anAdUnitThatRarelyFillsIsDroppedForTheDay() {
        for (int i = 0; i < 3; i++) {
            assertTrue(CacheManager.isCanRequsetFenceng("datu", "gdt", "unit1", 3, 1));
            CacheManager.updateCacheInfoFenceng("datu", 1, "gdt", "unit1");
        }
        CacheManager.updateCacheInfoFenceng("datu", 2, "gdt", "unit1");
        assertFalse("3 requests, 1 success", CacheManager.isCanRequsetFenceng("datu", "gdt", "unit1", 3, 1));
        assertFalse(CacheManager.isCanRequsetFenceng("datu", "gdt", "unit1", 3, 1));

        for (int i = 0; i < 3; i++) CacheManager.updateCacheInfoFenceng("datu", 1, "gdt", "unit2");
        CacheManager.updateCacheInfoFenceng("datu", 2, "gdt", "unit2");
        CacheManager.updateCacheInfoFenceng("datu", 2, "gdt", "unit2");
        assertTrue("2 successes: the counters restart", CacheManager.isCanRequsetFenceng("datu", "gdt", "unit2", 3, 1));
    }
}
