package com.zd.kltq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.fennolio.weather.ui.activity.FirstSplashActivity;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.Screens;
import com.zd.hltq.TestApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Declining the privacy consent shows WanliuDialog; exit closes the app, guest and accept go on as consent does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ExplainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity splash;

    @Before
    public void firstRun() {
        CacheManager.clearToken();
        TestApp.server.clearReceived();
    }

    private final Screens screens = new Screens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    /** The first-run splash under the consent screen, and the consent screen declined. */
    private Activity declined() {
        SpManager.save("is_first_show_ys_diaolog", true);
        splash = screens.open(FirstSplashActivity.class, null);
        Intent explain;
        do {
            explain = shadowOf(app).getNextStartedActivity();
        } while (!explain.getComponent().getClassName().equals(ExplainActivity.class.getName()));
        Activity activity = screens.open(ExplainActivity.class, explain);
        assertNull(activity.findViewById(R.id.tvOut));
        activity.findViewById(R.id.btn_cancel).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("xinystcno", SpManager.getString("yinshiBtnStr", ""));
        assertNotNull("WanliuDialog shows", activity.findViewById(R.id.tvOut));
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void exitClosesTheConsentScreenAndTheSplash() {
        Activity explain = declined();
        explain.findViewById(R.id.tvOut).performClick();
        assertEquals("yswltc", SpManager.getString("wanliutcStr", ""));
        assertTrue(explain.isFinishing());
        assertTrue("every activity closes", splash.isFinishing());
        assertTrue(TestApp.server.received("/vv/weather/ip_city").isEmpty());
    }

    @Test
    public void guestAndAcceptBothLetTheSplashGoOn() {
        for (int button : new int[] {R.id.tvYouke, R.id.tvOk}) {
            TestApp.server.clearReceived();
            Activity explain = declined();
            explain.findViewById(button).performClick();
            assertEquals(button == R.id.tvOk ? "yswlyes" : "yswlno", SpManager.getString("wanliutcStr", ""));
            assertTrue(explain.isFinishing());
            assertTrue("the splash asks for the IP city",
                    Idle.until(() -> !TestApp.server.received("/vv/weather/ip_city").isEmpty()));
            splash.finish();
        }
    }
}
