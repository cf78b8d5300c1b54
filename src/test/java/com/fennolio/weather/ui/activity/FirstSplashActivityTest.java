package com.fennolio.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A first run: launcher, privacy consent, device login with the real-name check the server asks for, the city step,
 * a city found by search, the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FirstSplashActivityTest {

    @Before
    public void newDevice() {
        CacheManager.clearToken();
        SpManager.save("is_first_show_ys_diaolog", true);
        SpManager.save("app_is_reduce", false);
        SpManager.remove("k_age_check_login_succ");
        AppRepo.getInstance().addCitySync(new ArrayList<>());
        TestApp.server.clearReceived();
    }

    private final Screens screens = new Screens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    /** Taps OK on the real-name popup that XPopup lays over the splash. */
    private static void tapOk(View splash) {
        assertTrue(Idle.until(() -> splash.findViewById(R.id.ivOk) != null));
        splash.findViewById(R.id.ivOk).performClick();
    }

    @Test
    public void consentLoginAndASearchedCityLeadToTheMainScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        View splash = screens.open(FirstSplashActivity.class, launcher).getWindow().getDecorView();
        Activity explain = screens.open(ExplainActivity.class, screens.started(ExplainActivity.class));
        assertTrue("nothing before consent", TestApp.server.received("/vv/user/login").isEmpty());

        explain.findViewById(R.id.btn_ok).performClick();
        tapOk(splash); // the hint: 16 and over only
        assertTrue(Idle.until(() -> splash.findViewById(R.id.etName) != null));
        ((TextView) splash.findViewById(R.id.etName)).setText("张三");
        ((TextView) splash.findViewById(R.id.etCode)).setText("110101199001011237");
        tapOk(splash);
        assertTrue(Idle.until(() -> TestApp.server.state().userByToken(CacheManager.getToken()).real));
        assertNull("no next screen before the check is passed", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertTrue("passed after the 3 s OK", Idle.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return SpManager.getBoolean("k_age_check_login_succ", false);
        }));
        Activity cityStep = screens.open(AddCityByIpActivity.class, screens.started(AddCityByIpActivity.class));
        assertFalse("token stored", CacheManager.getToken().isEmpty());
        assertFalse(CacheManager.getUserId().isEmpty());
        assertEquals(1, TestApp.server.received("/vv/uu").size());
        assertEquals("张三", TestApp.server.received("/vv/user/realMember").get(0).param("m_name"));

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
