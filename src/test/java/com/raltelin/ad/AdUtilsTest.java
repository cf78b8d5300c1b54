package com.raltelin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jy.common.Tools;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.Received;

/** The ad config: fetched from /vv/ad/configs, stored as jy_ad_config, and read for weights, daily caps and the city blacklist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AdUtilsTest {
    private JsonObject savedAds;

    @Before
    public void forgetTheConfig() throws Exception {
        savedAds = TestApp.server.state().ads().deepCopy();
        resetAdUtils();
    }

    @After
    public void restore() throws Exception {
        JsonObject ads = TestApp.server.state().ads();
        synchronized (TestApp.server.state()) {
            for (String key : savedAds.keySet()) ads.add(key, savedAds.get(key));
        }
        CacheManager.updateCityName("北京市");
        resetAdUtils();
    }

    /** AdUtils keeps the config, the show caps and its fetch count per process: start from none. */
    private static void resetAdUtils() throws Exception {
        SpManager.remove("jy_ad_config");
        set("adResp", null);
        set("showNumArray", null);
        ((AtomicBoolean) get("isLoading")).set(false);
        ((AtomicInteger) get("requestNum")).set(0);
    }

    private static Field field(String name) throws Exception {
        Field f = AdUtils.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object get(String name) throws Exception {
        return field(name).get(null);
    }

    private static void set(String name, Object value) throws Exception {
        field(name).set(null, value);
    }

    @Test
    public void configIsFetchedStoredAndReadForWeightsCapsAndCityBlacklist() throws Exception {
        synchronized (TestApp.server.state()) {
            JsonObject info = TestApp.server.state().ads().getAsJsonObject("new_adInfo");
            // chaping: toutiao weight 0, kuaishou 50
            info.getAsJsonObject("chaping").getAsJsonArray("platform").get(0).getAsJsonObject().addProperty("gailv", 0);
            info.add("show_num", JsonParser.parseString("[{\"name\":\"toutiao\",\"type\":\"datu\",\"num\":1}]"));
            info.add("show_num_type", JsonParser.parseString("[{\"type\":\"chaping\",\"num\":2}]"));
            info.addProperty("city", "上海市,广州市");
            info.addProperty("ad_source", "gdt,baidu");
        }
        SpManager.remove(AdUtils.getShowNumKey("toutiao", "datu"));
        SpManager.remove(Tools.today() + "show_num_typechaping");
        CacheManager.updateCityName("上海市");
        TestApp.server.clearReceived();

        CacheManager.updateToken("stub0token0000000000000000010001", "10001");
        assertTrue("stored", Idle.until(() -> !TextUtils.isEmpty(SpManager.getString("jy_ad_config", null))));
        Received got = TestApp.server.received("/vv/ad/configs").get(0);
        assertEquals("com.zd.hltq", got.param("package"));

        // weights: a platform of weight 0 is never picked
        for (int i = 0; i < 20; i++) assertEquals("kuaishou", AdUtils.getAdByAdPosition("chaping").getName());
        // daily caps: per platform (show_num) and per ad type (show_num_type)
        assertTrue(AdUtils.isCanUseByShowNum("toutiao", "datu"));
        AdUtils.updateShowNum("toutiao", "datu", "946000001");
        assertFalse("toutiao datu capped at 1 a day", AdUtils.isCanUseByShowNum("toutiao", "datu"));
        assertTrue(AdUtils.isCanUseByShowNum("gdt", "datu"));
        AdUtils.updateShowNum("kuaishou", "chaping", "6000000001");
        assertTrue(AdUtils.isCanUseByShowNum("kuaishou", "chaping"));
        AdUtils.updateShowNum("kuaishou", "chaping", "6000000001");
        assertFalse("chaping capped at 2 a day", AdUtils.isCanUseByShowNum("toutiao", "chaping"));
        // city blacklist: gdt and baidu get no ads in the listed cities
        assertTrue(AdUtils.isBlack("gdt"));
        assertFalse(AdUtils.isBlack("toutiao"));
        AdUtils.resetWhiteList("10001");
        assertFalse("a white-listed user is never blacklisted", AdUtils.isBlack("gdt"));
        AdUtils.resetWhiteList("");
        CacheManager.updateCityName("北京市");
        assertFalse(AdUtils.isBlack("gdt"));
    }
}
