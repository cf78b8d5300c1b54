package com.fennolio.weather.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.fennolio.lib.specialeffects.EffectRainDrawable;
import com.fennolio.lib.specialeffects.EffectSnow2Drawable;
import com.fennolio.weather.MyApp;
import com.fennolio.weather.R;
import com.fennolio.weather.db.AppRepo;
import com.fennolio.weather.ui.activity.MainActivity;
import com.fennolio.weather.utils.CityUtils;
import com.jy.utils.cache.CacheManager;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.datu.DatuManagerTest;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import com.zd.kltq.bean.CityInfoBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The home screen: one weather page per saved city, the title and the sky following the page on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HomeFragmentTest {

    public static CityInfoBean city(String code, String name, boolean selected) {
        CityInfoBean city = new CityInfoBean();
        city.setCode(code);
        city.setAreacn(name);
        city.setCitycn(name);
        city.isSelected = selected;
        return city;
    }

    /** Saves the cities and opens the main screen; returns its home page once the first city's weather is in. */
    public static HomeFragment openHome(CityInfoBean... cities) {
        return openHome(new ActivityController<?>[1], cities);
    }

    /** The same, handing back the main screen's controller in main[0]. */
    public static HomeFragment openHome(ActivityController<?>[] main, CityInfoBean... cities) {
        List<CityInfoBean> list = new ArrayList<>(List.of(cities));
        AppRepo.getInstance().addCitySync(list);
        com.jy.common.BaseApplication.getBaseApplication().beforePermissionAfterDialog(); // consent given, as before any MainActivity
        main[0] = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = (MainActivity) main[0].get();
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        Idle.until(() -> pages(home).size() == cities.length
                && pages(home).stream().allMatch(p -> p.viewModel.getWeatherNow().getValue() != null));
        return home;
    }

    public static List<WeatherFragment2> pages(HomeFragment home) {
        List<WeatherFragment2> pages = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : home.getChildFragmentManager().getFragments())
            if (f instanceof WeatherFragment2 && f.isResumed()) pages.add((WeatherFragment2) f);
        return pages;
    }

    @Test
    public void onePagePerCitySwipingChangesCityTitleAndSky() {
        HomeFragment home = openHome(city("310100", "上海", true), city("230100", "哈尔滨", false));
        ViewPager pager = home.mBinding.viewPager;
        TextView title = home.requireView().findViewById(R.id.tv_location);
        android.widget.ImageView effect = home.mBinding.ivEffect;
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("上海", title.getText().toString());
        assertEquals("310100", home.getCurrentCode().getCityCode());
        assertTrue(effect.getDrawable() instanceof EffectRainDrawable);

        pager.setCurrentItem(1);
        Idle.until(() -> "230100".equals(home.getCurrentCode().getCityCode()));
        assertEquals("哈尔滨", title.getText().toString());
        assertEquals("230100", home.getCurrentCode().getCityCode());
        assertTrue(effect.getDrawable() instanceof EffectSnow2Drawable);
        assertTrue(AppRepo.getInstance().getCitiesSync().get(1).isSelected());
    }

    /** The main screen starts the ad caches: the title's one-line slot shows a line ad, kept until the server's refresh time. */
    @Test
    public void theTitlesLineSlotShowsALineAdUntilItsRefreshTime() {
        CacheManager.updateToken("stub0token0000000000000000010001", "10001");
        CityUtils.saveSettData(MyApp.getApi().sett("123").blockingFirst().data); // as the splash does
        assertTrue(Idle.until(() -> AdUtils.getAdInfos() != null && AdUtils.isPlatformInit("gdt")));
        HomeFragment home = openHome(city("310100", "上海", true));
        View slot = home.requireView().findViewById(R.id.ad_fram_top);
        assertTrue(Idle.until(() -> DatuManagerTest.adIn(slot) != null));
        View ad = DatuManagerTest.adIn(slot);
        long shown = System.nanoTime();
        Idle.until(() -> System.nanoTime() - shown > 2_000_000_000L);
        assertSame("not reloaded within the refresh time", ad, DatuManagerTest.adIn(slot));
        CacheManager.clearToken();
    }
}
