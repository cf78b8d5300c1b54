package com.jy.common.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.zd.hltq.TestApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** LocationTool takes one fix through the AMap stand-in and stores it; without permission it does nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LocationToolTest {

    @After
    public void clearLocation() {
        System.clearProperty("stub.amap.location");
    }

    @Test
    public void aFixIsStoredAsTheCurrentCity() {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("stub.amap.location",
                "31.2304,121.4737,上海市,上海市,黄浦区,310101,上海市黄浦区人民大道,人民大道,人民广场");
        LocationTool.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no permission, no fix", LocationTool.getaMapLocations());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationTool.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海市", CacheManager.getCityName());
        assertEquals("310101", CacheManager.getCityCode());
        assertEquals("31.2304", SpManager.getString("lat", ""));
        assertEquals("121.4737", SpManager.getString("lng", ""));
        assertTrue(SpManager.getString("location_des", "").contains("人民大道"));
    }
}
