package com.fennolio.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.fennolio.weather.R;
import com.fennolio.weather.db.AppRepo;
import com.fennolio.weather.ui.activity.MainActivity;
import com.fennolio.weather.utils.WeatherUtils;
import com.jy.utils.cache.SpManager;
import com.zd.hltq.DeviceHost;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import com.zd.kltq.bean.CityInfoBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** WidgetService: the resident notification of the notify city, redrawn from the weather the home page caches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WidgetServiceTest {

    public static CityInfoBean notifyCity(String code, String name) {
        CityInfoBean city = new CityInfoBean();
        city.setCode(code);
        city.setAreacn(name);
        city.setCitycn(name);
        city.isSelected = true;
        city.setNotify(true);
        AppRepo.getInstance().addCitySync(new ArrayList<>(List.of(city)));
        return city;
    }

    /** Opens the main screen for the city and waits until its weather is cached; returns the service it started. */
    public static ServiceController<WidgetService> startApp(String code, String name) {
        DeviceHost.prepare();
        SpManager.spSave("now_" + code, "");
        notifyCity(code, name);
        com.jy.common.BaseApplication.getBaseApplication().beforePermissionAfterDialog(); // consent given, as before any MainActivity
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue("weather cached", Idle.until(() -> WeatherUtils.getQueryBean("now_" + code) != null));
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null)
            if (WidgetService.class.getName().equals(started.getComponent().getClassName()))
                return Robolectric.buildService(WidgetService.class, started).create().startCommand(0, 1);
        throw new AssertionError("WidgetService not started");
    }

    public static View notification(int id) {
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(id);
        return n == null ? null : n.contentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startingTheAppPostsTheNotifyCitysWeatherAndTheRefreshBroadcastRedrawsIt() {
        startApp("310100", "上海");
        View shown = notification(999);
        assertNotNull(shown);
        assertEquals("上海", text(shown, R.id.tvNotifyCity));
        assertTrue(text(shown, R.id.tvNotifyTemp).endsWith("°C"));
        assertTrue(text(shown, R.id.tvNotifyRange).endsWith("°"));

        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("REfresh_notice_date"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海", text(notification(999), R.id.tvNotifyCity));
    }

    @Test
    public void withNotificationsOffTheMainScreenLeavesTheServiceAlone() {
        DeviceHost.prepare();
        notifyCity("310100", "上海");
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(nm).setNotificationsEnabled(false);
        com.jy.common.BaseApplication.getBaseApplication().beforePermissionAfterDialog(); // consent given, as before any MainActivity
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            assertTrue(!WidgetService.class.getName().equals(started.getComponent().getClassName()));
        assertNull(shadowOf(nm).getNotification(999));
    }
}
