package com.jy.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import com.jy.utils.cache.CacheManager;
import com.fennolio.weather.bean.LocBean;
import com.fennolio.weather.event.LocationResult;
import com.google.gson.Gson;
import com.jy.utils.cache.SpManager;
import com.zd.kltq.ui.AMapLocationProxyListener;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.zd.hltq.TestApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** LocationTool takes one fix through the AMap stand-in and stores it; AMapLocationProxyListener posts the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LocationToolTest {

    @After
    public void clearLocation() {
        System.clearProperty("stub.amap.location");
    }

    /** Location works once per process (LocationTool.start), so the steps run in one test, in order. */
    @Test
    public void aFixIsStoredAndTheProxyAnnouncesIt() {
        Application app = RuntimeEnvironment.getApplication();
        Results results = new Results();
        System.setProperty("stub.amap.location",
                "31.2304,121.4737,上海市,上海市,黄浦区,310101,上海市黄浦区人民大道,人民大道,人民广场");
        LocationTool.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no permission, no fix", "", SpManager.getString("lat", ""));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationTool.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海市", CacheManager.getCityName());
        assertEquals("310101", CacheManager.getCityCode());
        assertEquals("31.2304", SpManager.getString("lat", ""));
        assertEquals("121.4737", SpManager.getString("lng", ""));
        assertTrue(SpManager.getString("location_des", "").contains("人民大道"));

        // the proxy AMapLocationProxyListener puts in front of a tool's listener
        EventBus.getDefault().register(results);
        try {
            System.setProperty("stub.amap.location",
                    "39.9087,116.3975,北京市,北京市,东城区,110101,北京市东城区东长安街,东长安街,天安门广场,广场");
            LocationTool tool = new LocationTool(RuntimeEnvironment.getApplication());
            AMapLocationProxyListener.proxy(tool, true);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            LocBean saved = new Gson().fromJson(SpManager.getString("curentLoc", ""), LocBean.class);
            assertEquals("110101", saved.adCode);
            assertEquals("the shorter of AOI and POI names the place", "广场", saved.area);
            assertEquals(1, results.got.size());
            assertTrue(results.got.get(0).getResult());

            System.setProperty("stub.amap.location", "");
            AMapLocationProxyListener.proxy(new LocationTool(RuntimeEnvironment.getApplication()), true);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, results.got.size());
            assertFalse(results.got.get(1).getResult());
            assertEquals("a failed fix keeps the saved one", "110101",
                    new Gson().fromJson(SpManager.getString("curentLoc", ""), LocBean.class).adCode);
        } finally {
            EventBus.getDefault().unregister(results);
        }
    }

    public static class Results {
        final List<LocationResult> got = new ArrayList<>();

        @Subscribe
        public void on(LocationResult result) {
            got.add(result);
        }
    }
}
