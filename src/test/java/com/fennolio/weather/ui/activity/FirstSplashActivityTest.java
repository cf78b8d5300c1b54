package com.fennolio.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fennolio.weather.db.AppRepo;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A first run: launcher, privacy consent, device login, the city step, a city found by search, the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FirstSplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newDevice() {
        CacheManager.clearToken();
        SpManager.save("is_first_show_ys_diaolog", true);
        SpManager.save("app_is_reduce", false);
        AppRepo.getInstance().addCitySync(new ArrayList<>());
        TestApp.server.clearReceived();
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    private Intent started(Class<?> cls) {
        List<Intent> seen = new ArrayList<>();
        Idle.until(() -> {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) seen.add(next);
            return seen.stream().anyMatch(i -> i.getComponent().getClassName().equals(cls.getName()));
        });
        return seen.stream().filter(i -> i.getComponent().getClassName().equals(cls.getName())).findFirst()
                .orElseThrow(() -> new AssertionError(cls.getSimpleName() + " not started, only " + seen));
    }

    @Test
    public void consentLoginAndASearchedCityLeadToTheMainScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        open(FirstSplashActivity.class, launcher);
        Activity explain = open(ExplainActivity.class, started(ExplainActivity.class));
        assertTrue("nothing before consent", TestApp.server.received("/vv/user/login").isEmpty());

        explain.findViewById(R.id.btn_ok).performClick();
        Activity cityStep = open(AddCityByIpActivity.class, started(AddCityByIpActivity.class));
        assertFalse("token stored", CacheManager.getToken().isEmpty());
        assertFalse(CacheManager.getUserId().isEmpty());
        assertEquals(1, TestApp.server.received("/vv/uu").size());

        cityStep.findViewById(R.id.tvSearch).performClick();
        Activity search = open(AddAndSearchCityChildActivity.class, started(AddAndSearchCityChildActivity.class));
        ((TextView) search.findViewById(R.id.etSearch)).setText("林和");
        RecyclerView results = search.findViewById(R.id.rvSearch);
        assertTrue(Idle.until(() -> results.getChildCount() == 1));
        results.getChildAt(0).findViewById(R.id.tv).performClick();

        assertNotNull(started(MainActivity.class));
        assertTrue(search.isFinishing());
        List<CityInfoBean> cities = AppRepo.getInstance().getCitiesSync();
        assertEquals(1, cities.size());
        assertEquals("440106003", cities.get(0).getCode());
        assertTrue(cities.get(0).isSelected);
    }
}
