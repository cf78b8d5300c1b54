package com.fennolio.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.fennolio.weather.adapter.RealTimeLiveAdapter;
import com.fennolio.weather.bean.QueryBean;
import com.fennolio.weather.bean.Temperature;
import com.fennolio.weather.ui.fragment.vm.WeatherViewModel;
import com.fennolio.weather.utils.CityUtils;
import com.fennolio.weather.utils.WeatherUtils;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A day's detail page: opened for a day of the lists, and for the realtime cells' own sections. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WeatherDetailActivityTest {
    private static final String CITY = "110100";

    /** The city's weather as the home page loads and caches it. */
    static QueryBean weatherOf(String city) {
        CityUtils.saveCurrentCityID(city);
        new WeatherViewModel(RuntimeEnvironment.getApplication()).loadDataNew2(city, false);
        assertTrue(Idle.until(() -> WeatherUtils.getQueryBean("now_" + city) != null));
        return WeatherUtils.getQueryBean("now_" + city);
    }

    private static boolean settles(java.util.function.BooleanSupplier condition) {
        return Idle.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static WeatherDetailActivity open(AppCompatActivity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aDayOfTheListShowsThatDaysValues() {
        QueryBean weather = weatherOf(CITY);
        String tomorrow = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(1).toString();
        Temperature day = null;
        for (Temperature t : weather.getResult().getDaily().getTemperature()) if (t.getDate().startsWith(tomorrow)) day = t;
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // as the 3-day list passes it: the day's daily date
        WeatherDetailActivity.Companion.startActivity(home, CITY, day.getDate());
        WeatherDetailActivity detail = open(home);

        TextView min = detail.findViewById(R.id.minTemp);
        String expectedMin = day.getMin();
        assertTrue(settles(() -> expectedMin.equals(min.getText().toString())));
        assertEquals(day.getMax(), ((TextView) detail.findViewById(R.id.maxTemp)).getText().toString());
        // the ultraviolet card is today's only
        assertEquals(View.GONE, detail.findViewById(R.id.ultraviolet_rays).getVisibility());
    }

    @Test
    public void realtimeCellsOpenTheirOwnSection() {
        QueryBean weather = weatherOf(CITY);
        WeatherViewModel model = new WeatherViewModel(RuntimeEnvironment.getApplication());
        model.showRealTimeLives(weather.getResult());
        assertTrue(Idle.until(() -> model.getRealWeatherIndex().getValue() != null));
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RealTimeLiveAdapter adapter = new RealTimeLiveAdapter(model.getRealWeatherIndex().getValue());
        RealTimeLiveAdapter.ViewHolder holder = adapter.onCreateViewHolder(new RecyclerView(home), 0);
        adapter.onBindViewHolder(holder, 0);
        ViewGroup row = (ViewGroup) holder.itemView; // humidity, ultraviolet, visibility

        row.getChildAt(2).performClick();
        WeatherDetailActivity visibility = open(home);
        assertEquals("visibility", visibility.getIntent().getStringExtra("type"));
        // the 24-hour chart switched to visibility
        assertTrue(settles(() -> "RIGHT".equals(visibility.findViewById(R.id.switchBtn).getTag())));

        row.getChildAt(1).performClick();
        WeatherDetailActivity ultraviolet = open(home);
        assertEquals("ultraviolet", ultraviolet.getIntent().getStringExtra("type"));
        assertTrue(settles(() -> ultraviolet.findViewById(R.id.ultraviolet_rays).getVisibility() == View.VISIBLE));

        row.getChildAt(0).performClick();
        WeatherDetailActivity humidity = open(home);
        assertEquals("humidity", humidity.getIntent().getStringExtra("type"));
        assertTrue(settles(() -> humidity.findViewById(R.id.hour24lifeLayout).getVisibility() == View.VISIBLE));
        // the 24-hour chart stays on humidity
        assertEquals("LEFT", humidity.findViewById(R.id.switchBtn).getTag());
    }
}
