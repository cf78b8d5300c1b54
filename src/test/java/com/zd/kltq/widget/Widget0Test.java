package com.zd.kltq.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;
import com.fennolio.weather.service.WidgetService;
import com.fennolio.weather.service.WidgetServiceTest;
import com.fennolio.weather.widget.JobService;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget: WidgetService draws the notify city into it; its refresh button goes through JobService. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Widget0Test {

    @Test
    public void aWidgetShowsTheCitysWeatherAndTimeAndItsRefreshReachesTheService() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager awm = AppWidgetManager.getInstance(app);
        int id = shadowOf(awm).createWidget(Widget0.class, R.layout.widget_4_1);
        ServiceController<WidgetService> service = WidgetServiceTest.startApp("310100", "上海");
        View widget = shadowOf(awm).getViewFor(id);
        assertEquals("上海", ((TextView) widget.findViewById(R.id.tvLocation)).getText().toString());
        assertTrue(((TextView) widget.findViewById(R.id.tvTemperature)).getText().toString().matches("-?[\\d.]+--?[\\d.]+°"));
        assertTrue(widget.findViewById(R.id.tvTime) instanceof TextClock);

        widget.findViewById(R.id.refresh).performClick();
        Intent trampoline = shadowOf(app).getNextStartedActivity();
        assertEquals(JobService.class.getName(), trampoline.getComponent().getClassName());
        Robolectric.buildActivity(JobService.class, trampoline).setup();
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(WidgetService.class.getName(), refresh.getComponent().getClassName());
        assertTrue(refresh.getBooleanExtra("refrsh", false));
        service.get().onStartCommand(refresh, 0, 2);
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
    }
}
