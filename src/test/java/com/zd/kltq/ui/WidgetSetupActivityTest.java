package com.zd.kltq.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.fennolio.weather.service.WidgetServiceTest;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import com.zd.kltq.widget.Widget0;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The transparency screen: the chosen value reaches the placed widget at the service's next redraw. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WidgetSetupActivityTest {

    @Test
    public void theTransparencySettingChangesTheWidget() {
        AppWidgetManager awm = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(awm).createWidget(Widget0.class, R.layout.widget_4_1);
        WidgetServiceTest.startApp("310100", "上海");
        WidgetSetupActivity setup = Robolectric.buildActivity(WidgetSetupActivity.class).setup().get();
        ((SeekBar) setup.findViewById(R.id.mSeekBar)).setProgress(30);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("REfresh_notice_date"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(76, ((ImageView) shadowOf(awm).getViewFor(id).findViewById(R.id.ivBg)).getImageAlpha());
    }
}
