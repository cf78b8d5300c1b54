package com.fennolio.weather.ui.fragment;

import static com.fennolio.weather.ui.fragment.HomeFragmentTest.city;
import static com.fennolio.weather.ui.fragment.HomeFragmentTest.openHome;
import static com.fennolio.weather.ui.fragment.HomeFragmentTest.pages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.fennolio.weather.MyApp;
import com.fennolio.weather.R;
import com.fennolio.weather.bean.LivingBean;
import com.fennolio.weather.bean.TempUnit;
import com.fennolio.weather.net.WeatherApi;
import com.fennolio.weather.ui.activity.SettingsActivity;
import com.fennolio.weather.utils.ContentUtil;
import com.jy.utils.cache.SpManager;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** A city page: every section from the server replacement, from the cache when it is down, refresh and the unit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WeatherFragment2Test {

    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int items(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void showsEverySectionAndSwitchesTheFifteenDaysBetweenChartAndList() {
        HomeFragment home = openHome(city("310100", "上海", true));
        WeatherFragment2 page = pages(home).get(0);
        View root = page.requireView();
        Idle.until(() -> !text(root, R.id.weatherChangexx).isEmpty() && !text(root, R.id.rightTV).isEmpty()
                && !text(root, R.id.daishanTV).isEmpty());
        assertFalse(text(root, R.id.tvTodayTmp).isEmpty());                 // realtime
        assertTrue(text(root, R.id.tvAirCondition).matches(".*\\d+.*"));   // air quality
        assertTrue(items(root, R.id.rvForecast3) >= 2);                      // 3 days
        assertTrue(items(root, R.id.hourly24Rv) >= 24);                     // 24 hours
        // life indices follow the day (85% rain, 7~12 °C), and a row's detail page says what the row says
        Idle.until(() -> text(root, R.id.closthTitle).startsWith("今天"));
        assertEquals("必须", text(root, R.id.daishanTV));
        assertTrue(text(root, R.id.closthTitle).startsWith("今天很冷最低气温7"));
        assertEquals("不适宜旅游", text(root, R.id.lvxingTV));
        ((View) root.findViewById(R.id.lvxingTV).getParent()).performClick();
        Intent detail = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertEquals("不适宜", ((LivingBean) detail.getSerializableExtra("bean")).getDesc());
        assertFalse(text(root, R.id.rightTV).isEmpty());                    // almanac
        assertFalse(text(root, R.id.weatherChangexx).isEmpty());            // 40 days
        assertTrue(texts(root.findViewById(R.id.wainingLayout)).contains("暴雨预警"));   // warnings, colour word dropped

        View chart = root.findViewById(R.id.horizontalScrollView2);
        View list = root.findViewById(R.id.stub);
        assertEquals(View.VISIBLE, chart.getVisibility());
        root.findViewById(R.id.liebiao).performClick();
        assertEquals(View.GONE, chart.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(15, items(root, R.id.recyclerView15Daylist));
        assertEquals("listView", SpManager.getString("15dayView310100", ""));
        root.findViewById(R.id.imageQuxian).performClick();
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** A pull reloads the page: from the cache while the server's expiry time has not passed, else from the server. */
    @Test
    public void pullToRefreshReloadsTheCity() throws Exception {
        HomeFragment home = openHome(city("440100", "广州", true));
        WeatherFragment2 page = pages(home).get(0);
        SwipeRefreshLayout swipe = page.requireView().findViewById(R.id.swipeLayout);
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) field.get(swipe);
        Object shown = page.viewModel.getWeatherNow().getValue();
        TestApp.server.clearReceived();
        pull.onRefresh();
        assertTrue(Idle.until(() -> page.viewModel.getWeatherNow().getValue() != shown));
        assertTrue(TestApp.server.received("/vv/weather/home").isEmpty());

        SpManager.save("expire_time_data440100", "2000-01-01 00:00:00");
        pull.onRefresh();
        assertEquals("440100", TestApp.server.awaitReceived("/vv/weather/home", 1, 5000).get(0).param("city_id"));
    }

    @Test
    public void showsTheCachedWeatherWhenTheServerIsDown() {
        HomeFragment first = openHome(city("230100", "哈尔滨", true));
        String temp = text(pages(first).get(0).requireView(), R.id.tvTodayTmp);
        WeatherApi up = MyApp.api;
        stubs.server.StubServer gone = stubs.server.StubServer.start(0);
        gone.stop();
        try {
            MyApp.api = new Retrofit.Builder().baseUrl(gone.url()).addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(WeatherApi.class);
            SpManager.save("expire_time_data230100", "");   // the cache has expired: the page asks the server
            HomeFragment home = openHome(city("230100", "哈尔滨", true));
            WeatherFragment2 page = pages(home).get(0);
            SwipeRefreshLayout swipe = page.requireView().findViewById(R.id.swipeLayout);
            Idle.until(() -> !swipe.isRefreshing());
            assertEquals(temp, text(page.requireView(), R.id.tvTodayTmp));
            assertTrue(items(page.requireView(), R.id.hourly24Rv) > 0);
        } finally {
            MyApp.api = up;
        }
    }

    @Test
    public void switchingTheUnitChangesTheShownTemperatures() {
        ActivityController<?>[] main = new ActivityController<?>[1];
        HomeFragment home = HomeFragmentTest.openHome(main, city("110100", "北京", true));
        View root = pages(home).get(0).requireView();
        String celsius = text(root, R.id.tvTodayTmp);
        try {
            main[0].pause();
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            ((CheckBox) settings.findViewById(R.id.settings_unit)).performClick();
            main[0].resume();
            Idle.until(() -> texts(root.findViewById(R.id.rvForecast3)).contains("°F"));
            assertEquals("°F", text(root, R.id.tvUnit));
            assertEquals(String.valueOf(Math.round(Integer.parseInt(celsius) * 1.8 + 32)), text(root, R.id.tvTodayTmp));
            assertFalse(texts(root.findViewById(R.id.rvForecast3)).contains("°C"));
        } finally {
            ContentUtil.APP_SETTING_UNIT = TempUnit.SHE.getTag();
        }
    }
}
