package com.jy.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.jy.common.ui.H5Activity;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.GetAppInfo;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** SmManager asks the server whether to start the SDK and for the member level; level 3 closes the app's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SmManagerTest {

    @Test
    public void levelThreeFinishesTheActivities() throws Exception {
        CacheManager.updateToken("stub0token0000000000000000010001", "10001");
        String device = GetAppInfo.getPhoneId();
        TestApp.server.state().setMemberLevel(device, 3);
        try {
            H5Activity page = Robolectric.buildActivity(H5Activity.class,
                    new Intent().putExtra("url", TestApp.server.url() + "/vv/uu")).setup().get();
            SmManager.init("sm-app");
            assertEquals(1, TestApp.server.awaitReceived("/api_v2/checkDevice", 1, 5000).size());
            assertTrue(Idle.until(() -> SmManager.getLevel() == 3));
            assertEquals("the device check's answer is kept", 2, SpManager.getInt("sm_init_status", 0));
            assertEquals(device, TestApp.server.received("/api_v2/encryptedNew/checkMemberLevel").get(0).param("imei"));
            assertTrue(page.isFinishing());
        } finally {
            TestApp.server.state().setMemberLevel(device, 1);
        }
    }
}
