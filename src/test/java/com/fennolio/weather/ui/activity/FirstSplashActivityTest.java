package com.fennolio.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fennolio.weather.db.AppRepo;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.Screens;
import com.zd.hltq.TestApp;
import com.zd.kltq.bean.CityInfoBean;
import com.zd.kltq.ui.AddAndSearchCityChildActivity;
import com.zd.kltq.ui.AddCityByIpActivity;
import com.zd.kltq.ui.ExplainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A first run: launcher, privacy consent, device login, the city step, a city found by search, the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FirstSplashActivityTest {

    @Before
    public void newDevice() {
        CacheManager.clearToken();
        SpManager.save("is_first_show_ys_diaolog", true);
        SpManager.save("app_is_reduce", false);
        AppRepo.getInstance().addCitySync(new ArrayList<>());
        TestApp.server.clearReceived();
    }

    private final Screens screens = new Screens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    @Test
    public void consentLoginAndASearchedCityLeadToTheMainScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        screens.open(FirstSplashActivity.class, launcher);
        Activity explain = screens.open(ExplainActivity.class, screens.started(ExplainActivity.class));
        assertTrue("nothing before consent", TestApp.server.received("/vv/user/login").isEmpty());

        explain.findViewById(R.id.btn_ok).performClick();
        Activity cityStep = screens.open(AddCityByIpActivity.class, screens.started(AddCityByIpActivity.class));
        assertFalse("token stored", CacheManager.getToken().isEmpty());
        assertFalse(CacheManager.getUserId().isEmpty());
        assertEquals(1, TestApp.server.received("/vv/uu").size());

        cityStep.findViewById(R.id.tvSearch).performClick();
        Activity search = screens.open(AddAndSearchCityChildActivity.class, screens.started(AddAndSearchCityChildActivity.class));
        ((TextView) search.findViewById(R.id.etSearch)).setText("林和");
        RecyclerView results = search.findViewById(R.id.rvSearch);
        assertTrue(Idle.until(() -> results.getChildCount() == 1));
        results.getChildAt(0).findViewById(R.id.tv).performClick();

        assertNotNull(screens.started(MainActivity.class));
        assertTrue(search.isFinishing());
        List<CityInfoBean> cities = AppRepo.getInstance().getCitiesSync();
        assertEquals(1, cities.size());
        assertEquals("440106003", cities.get(0).getCode());
        assertTrue(cities.get(0).isSelected);
    }
}
