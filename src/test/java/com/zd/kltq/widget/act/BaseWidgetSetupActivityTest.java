package com.zd.kltq.widget.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import com.zd.kltq.widget.Widget0;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The widget's configure screen: its back button completes the configuration and pushes the chosen transparency. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BaseWidgetSetupActivityTest {

    @Test
    public void configuringReturnsOkWithTheWidgetIdAndItsBackground() {
        AppWidgetManager awm = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(awm).createWidget(Widget0.class, R.layout.widget_4_1);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        WidgetSetup0Activity setup = Robolectric.buildActivity(WidgetSetup0Activity.class, configure).setup().get();
        ((SeekBar) setup.findViewById(R.id.mSeekBar)).setProgress(80);
        setup.findViewById(R.id.flBack).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertEquals(id, shadowOf(setup).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(204, ((ImageView) shadowOf(awm).getViewFor(id).findViewById(R.id.ivBg)).getImageAlpha());
    }

    @Test
    public void openedFromTheAppWithoutAWidgetIdTheBackButtonStillUpdatesPlacedWidgets() {
        AppWidgetManager awm = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(awm).createWidget(Widget0.class, R.layout.widget_4_1);
        Intent fromTheList = new Intent(RuntimeEnvironment.getApplication(), WidgetSetup0Activity.class).putExtra("type", 0);
        WidgetSetup0Activity setup = Robolectric.buildActivity(WidgetSetup0Activity.class, fromTheList).setup().get();
        ((SeekBar) setup.findViewById(R.id.mSeekBar)).setProgress(40);
        setup.findViewById(R.id.flBack).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(102, ((ImageView) shadowOf(awm).getViewFor(id).findViewById(R.id.ivBg)).getImageAlpha());
    }
}
