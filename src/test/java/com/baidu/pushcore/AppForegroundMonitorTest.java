package com.baidu.pushcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.jy.common.InitCommonData;
import com.jy.common.ui.H5Activity;
import com.jy.utils.cache.CacheKeys;
import com.jy.utils.cache.CacheManager;
import com.raltelin.ad.a4.A4;
import com.raltelin.ad.sdk.A4Manager;
import com.zd.hltq.TestApp;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * AppForegroundMonitor, registered by BaseApplication.onCreate, watches the app come back to the foreground. The
 * monitor's package is instrumented so that its System.currentTimeMillis() is Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, instrumentedPackages = {"com.baidu.pushcore", "com.raltelin.ad.a4"})
public class AppForegroundMonitorTest {
    private static final String TOKEN = "stub0token0000000000000000010001";

    /** The A4 risk SDK (an empty wrapper that always answers "not risky") answering "risky". */
    @Implements(A4.class)
    public static class RiskyA4 {
        @Implementation
        public static void isRiskUser(A4.RiskUserCallback callback) {
            callback.callback(true);
        }
    }

    @Test
    public void longBackgroundOpensTheHotSplash() {
        CacheManager.updateToken(TOKEN, "10001");
        InitCommonData.saveAdConfigIntervalData("{\"kaiping\":{\"hotstart\":5000}}");
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();

        page.pause();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        page.resume();
        assertNull("4 s in the background is short of the 5 s hot-start time", shadowOf(page.get()).getNextStartedActivity());

        page.pause();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        page.resume();
        Intent splash = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(com.fennolio.weather.ui.activity.SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra(CacheKeys.is_hot_open, false));
    }

    @Test
    @Config(shadows = RiskyA4.class)
    public void riskUserIsLoggedOut() {
        CacheManager.updateToken(TOKEN, "10001");
        A4Manager.initA4SDKDefault("a4-app");
        try {
            ActivityController<H5Activity> controller = Robolectric.buildActivity(H5Activity.class,
                    new Intent().putExtra("url", TestApp.server.url() + "/vv/uu")).setup();
            H5Activity page = controller.get();
            controller.pause();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
            controller.resume();
            assertTrue(page.isFinishing());
            assertEquals("", CacheManager.getToken());
            Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(com.fennolio.weather.ui.activity.NewLoginActivity.class.getName(), login.getComponent().getClassName());
            int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            assertEquals(newTask, login.getFlags() & newTask);
        } finally {
            A4Manager.Companion.setInited(false);
        }
    }
}
