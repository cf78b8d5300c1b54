package com.fennolio.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.jy.utils.cache.CacheManager;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A logged-in start: after the permissions the splash fetches the ad config, shows a splash ad, then leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SplashActivityTest {

    @Test
    public void startShowsTheSplashAdThenLeaves() {
        // A server that asks for no real-name check (with real_type 1 the start clears the login and shows no ad).
        JsonObject uu = TestApp.server.state().config("uu");
        int realType = uu.get("real_type").getAsInt();
        uu.addProperty("real_type", 0);
        try {
            CacheManager.updateToken("stub0token0000000000000000010001", "10001");
            TestApp.server.clearReceived();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

            assertTrue("the splash ad is shown", Idle.until(() -> TestApp.server.received("/api_v2/video_advert_events_v3").stream()
                    .anyMatch(r -> "kaiping".equals(r.param("ad_type")) && "1".equals(r.param("ad_action")))));
            assertTrue(Idle.until(splash::isFinishing));
            assertTrue("the ad config is fetched", !TestApp.server.received("/vv/ad/configs").isEmpty());
            assertEquals(com.zd.kltq.ui.AddAndSearchCityActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            uu.addProperty("real_type", realType);
        }
    }
}
