package com.baidu.pushcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jy.common.Tools;
import com.jy.utils.cache.SpManager;
import com.jy.utils.utils.GetAppInfo;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The device goes to the activation endpoint: its profile once a day, its activation (after login) once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DeviceInfoUploaderTest {

    @Test
    public void deviceInfoIsUploadedOnceADay() throws Exception {
        SpManager.save(DeviceInfoUploader.KEY, "");
        TestApp.server.clearReceived();
        DeviceInfoUploader.uploadOncePerDay();
        assertEquals(1, TestApp.server.awaitReceived("/vv/member/activation", 1, 5000).size());
        assertTrue(Idle.until(() -> Tools.today().equals(SpManager.getString(DeviceInfoUploader.KEY, ""))));

        DeviceInfoUploader.uploadOncePerDay();
        assertEquals("a second call the same day sends nothing", 1, TestApp.server.awaitReceived("/vv/member/activation", 2, 1000).size());
    }

    @Test
    public void activationIsSentOnce() throws Exception {
        SpManager.save("vv_activation", true);
        SpManager.save("oaid", "");
        DeviceInfoUploader2.uploaded.set(false);
        TestApp.server.clearReceived();
        Tools.ttInfoBack();
        assertTrue(Idle.until(() -> !TestApp.server.received("/vv/member/activation").isEmpty()));
        assertEquals(GetAppInfo.getPhoneId(), TestApp.server.received("/vv/member/activation").get(0).param("imei"));

        Tools.ttInfoBack();
        assertEquals("the oaid answer, its 1 s fallback and a second call send once", 1,
                TestApp.server.awaitReceived("/vv/member/activation", 2, 2000).size());
    }
}
