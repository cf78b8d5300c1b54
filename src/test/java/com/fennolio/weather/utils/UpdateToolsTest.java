package com.fennolio.weather.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.jy.common.tool.UpdateTool;
import com.jy.utils.cache.SpManager;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import com.zd.kltq.ui.ShezhiActivity;
import com.jy.utils.AppGlobals;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The update check of the settings screen: a newer version is offered, downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class UpdateToolsTest {

    private static void offer(String label) {
        synchronized (TestApp.server.state()) {
            TestApp.server.state().config("update").addProperty("label", label);
        }
    }

    /** AppGlobals keeps the first Application it saw; a test's download folder is its own Application's. */
    @Before
    public void currentApplication() throws Exception {
        Field app = AppGlobals.class.getDeclaredField("sApplication");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void restore() {
        offer("");
        UpdateTool.INSTANCE.setDownLoading(false);
    }

    private static View dialogVersion(ShezhiActivity settings) {
        return settings.getWindow().getDecorView().findViewById(R.id.tv_version);
    }

    private static ShezhiActivity check() {
        ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        settings.findViewById(R.id.updateLayout).performClick();
        return settings;
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        SpManager.save("is_first_open2", false);
        offer("99.0.0");
        ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        assertEquals("v1.1.1 >", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
        settings.findViewById(R.id.updateLayout).performClick();
        assertTrue(Idle.until(() -> dialogVersion(settings) != null));
        assertEquals("v99.0.0", ((TextView) dialogVersion(settings)).getText().toString());

        settings.getWindow().getDecorView().findViewById(R.id.tv_ok).performClick();
        assertTrue(Idle.until(() -> shadowOf(settings.getApplication()).peekNextStartedActivity() != null));
        Intent install = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(1, TestApp.server.state().counter("download:weather-update.apk"));
    }

    @Test
    public void noNewerVersionOrFirstCheckShowsNoDialog() throws Exception {
        SpManager.save("is_first_open2", true);
        offer("99.0.0");
        TestApp.server.clearReceived();
        ShezhiActivity first = check();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the first call only clears the flag", TestApp.server.received("/vv/weather/update").isEmpty());
        assertNull(dialogVersion(first));

        offer("");
        ShezhiActivity none = check();
        TestApp.server.awaitReceived("/vv/weather/update", 1, 10_000);
        offer("0.9");
        ShezhiActivity older = check();
        TestApp.server.awaitReceived("/vv/weather/update", 2, 10_000);
        Idle.until(() -> false);
        assertNull(dialogVersion(none));
        assertNull(dialogVersion(older));
    }
}
