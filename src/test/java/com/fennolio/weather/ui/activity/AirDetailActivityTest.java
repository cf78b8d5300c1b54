package com.fennolio.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.fennolio.lib.utils.WeatherUtil;
import com.fennolio.weather.bean.QueryBean;
import com.fennolio.weather.dialog.AirTipsDialog;
import com.fennolio.weather.ui.activity.vm.AirDetailViewModel;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The air-quality page of a city: its AQI, the charts and advice, and a pollutant tile opening its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AirDetailActivityTest {

    @Test
    public void showsTheCitysAirAndOpensAPollutant() {
        QueryBean weather = WeatherDetailActivityTest.weatherOf("310100");
        String aqi = weather.getResult().getRealtime().getAir_quality().getAqi().getChn();
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AirDetailActivity.Companion.startActivity(home, "310100");
        Intent intent = shadowOf(home).getNextStartedActivity();
        AirDetailActivity air = Robolectric.buildActivity(AirDetailActivity.class, intent).setup().get();
        Idle.until(() -> true);

        assertEquals(WeatherUtil.INSTANCE.airTipsText(Double.parseDouble(aqi)), ((TextView) air.findViewById(R.id.tipsTV)).getText().toString());
        AirDetailViewModel model = new ViewModelProvider(air).get(AirDetailViewModel.class);
        assertEquals(24, model.getAir24Bean().getValue().size());
        assertEquals(15, model.getAir15dayBean().getValue().size());
        assertEquals(4, ((RecyclerView) air.findViewById(R.id.jiankang)).getAdapter().getItemCount());
        air.findViewById(R.id.airTips).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AirTipsDialog);

        // six pollutant tiles; the last is PM2.5
        RecyclerView tiles = air.findViewById(R.id.recyclerView);
        assertEquals(6, tiles.getAdapter().getItemCount());
        tiles.getChildAt(5).findViewById(R.id.clickView).performClick();
        Intent pm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PmDetailActivity detail = Robolectric.buildActivity(PmDetailActivity.class, pm).setup().get();
        Idle.until(() -> true);
        assertEquals("细颗粒物 PM2.5", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
    }
}
