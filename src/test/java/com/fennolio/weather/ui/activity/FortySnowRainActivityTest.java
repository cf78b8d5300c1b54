package com.fennolio.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.fennolio.weather.utils.CityUtils;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rain-and-snow page of the 40-day forecast: only the wet days, or its no-data mark when there are none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FortySnowRainActivityTest {

    private static FortySnowRainActivity open(String city) {
        CityUtils.saveCurrentCityID(city);
        AppCompatActivity forty = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FortySnowRainActivity.Companion.startActivity(forty);
        return Robolectric.buildActivity(FortySnowRainActivity.class, shadowOf(forty).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsTheWetDaysOnly() {
        // a rainy city: some days, each of them wet
        FortySnowRainActivity rainy = open("310100");
        RecyclerView list = rainy.findViewById(R.id.recyclerView);
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getChildCount() > 0));
        int days = list.getAdapter().getItemCount();
        assertTrue(days > 0 && days < 40);
        for (int i = 0; i < list.getChildCount(); i++) {
            String weather = ((TextView) list.getChildAt(i).findViewById(R.id.weatherChange)).getText().toString();
            assertTrue(weather, weather.contains("雨") || weather.contains("雪"));
        }

        // a dry city: the no-data mark
        FortySnowRainActivity dry = open("110100");
        assertTrue(Idle.until(() -> dry.findViewById(R.id.noDataFlag).getVisibility() == View.VISIBLE));
        assertEquals(null, ((RecyclerView) dry.findViewById(R.id.recyclerView)).getAdapter());
    }
}
