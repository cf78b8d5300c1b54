package com.raltelin.apiad.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.baidu.pushcore.KuaishouInterstitialAd;
import com.google.gson.JsonObject;
import com.jy.common.BaseApplication;
import com.jy.common.InitCommonData;
import com.jy.utils.cache.SpManager;
import com.raltelin.ad.ks.KsManager;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.Received;

/** Ad events go to /api_v2/video_advert_events_v3 (bidding ads: _v5), each only while its bury_data switch is on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HTTPTest {

    private static List<String> actions(String path) {
        return TestApp.server.received(path).stream().map(r -> r.param("ad_action")).collect(Collectors.toList());
    }

    @Test
    public void eventsAreReportedFilteredByTheirSwitches() throws Exception {
        JsonObject bury = TestApp.server.state().config("cooling").getAsJsonObject("bury_data");
        try {
            synchronized (TestApp.server.state()) {
                bury.addProperty("close", 0);
            }
            // the network part of the start, after the privacy consent
            BaseApplication.getBaseApplication().beforePermissionAfterDialog();
            InitCommonData.fetchCoolTime();
            assertTrue(Idle.until(() -> SpManager.getInt("close_", 1) == 0));
            TestApp.server.clearReceived();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            KsManager.init("600001");

            KuaishouInterstitialAd plain = new KuaishouInterstitialAd();
            plain.setAdId("6000000001");
            plain.isBidding(false);
            plain.loadAd(activity);
            shadowOf(Looper.getMainLooper()).idle();
            plain.showAd(activity);
            shadowOf(Looper.getMainLooper()).idle();
            KuaishouInterstitialAd bidding = new KuaishouInterstitialAd();
            bidding.setAdId("6000000001");
            bidding.loadAd(activity);
            shadowOf(Looper.getMainLooper()).idle();

            List<Received> v5 = TestApp.server.awaitReceived("/api_v2/video_advert_events_v5", 2, 5000);
            assertEquals(List.of("request", "request_success"), actions("/api_v2/video_advert_events_v5").stream().sorted().collect(Collectors.toList()));
            assertEquals("6000000001", v5.get(0).param("ad_id"));
            TestApp.server.awaitReceived("/api_v2/video_advert_events_v3", 3, 5000);
            okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
            assertTrue("every report sent", Idle.until(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0));
            // the close of the shown ad is switched off
            assertEquals(List.of("1", "request", "request_success"), actions("/api_v2/video_advert_events_v3").stream().sorted().collect(Collectors.toList()));
            assertEquals("kuaishou", TestApp.server.received("/api_v2/video_advert_events_v3").get(0).param("ad_source"));
        } finally {
            synchronized (TestApp.server.state()) {
                bury.addProperty("close", 1);
            }
            SpManager.save("close_", 1);
        }
    }
}
