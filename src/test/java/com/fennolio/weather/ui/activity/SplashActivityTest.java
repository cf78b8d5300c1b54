package com.fennolio.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.fennolio.weather.db.AppRepo;
import com.fennolio.weather.ui.fragment.FortyDayFragment;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.Screens;
import com.zd.hltq.TestApp;
import com.zd.kltq.bean.CityInfoBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A returning user: the launcher hands over to SplashActivity, which shows the splash ad and goes on to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SplashActivityTest {

    @Before
    public void returningUser() {
        CacheManager.updateToken("token-1", "1001");
        SpManager.save("is_first_show_ys_diaolog", false);
        List<CityInfoBean> cities = new ArrayList<>();
        cities.add(new CityInfoBean("天河区", "天河区", "440106", "广州市", "广州市", "440106", "广东省", "广东省", 3, false, "", 0.0, 0.0, false));
        AppRepo.getInstance().addCitySync(cities);
        TestApp.server.clearReceived();
    }

    private final Screens screens = new Screens();

    @After
    public void closeScreens() {
        screens.closeAll();
    }

    private Intent mainAfterSplash(Intent launch) {
        screens.open(FirstSplashActivity.class, launch);
        screens.open(SplashActivity.class, screens.started(SplashActivity.class));
        return screens.started(MainActivity.class);
    }

    @Test
    public void aReturningUserGoesStraightToTheMainScreen() {
        Intent main = mainAfterSplash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue("no login, no consent", TestApp.server.received("/vv/user/login").isEmpty());
        screens.open(MainActivity.class, main);
    }

    @Test
    public void aFortyDayNoticeOpensTheFortyDayPage() {
        Intent main = mainAfterSplash(new Intent().putExtra("from", "NOTICE_CLICK_Forty"));
        assertEquals("NOTICE_CLICK_Forty", main.getStringExtra("from"));
        screens.open(MainActivity.class, main);
        Intent page = screens.started(FrameLayoutActivity.class);
        FragmentActivity frame = screens.open(FrameLayoutActivity.class, page);
        assertTrue(frame.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof FortyDayFragment);
    }

    @Test
    public void theSplashAdIsShownBeforeTheMainScreen() {
        // A user who passed the real-name check keeps the login (without it the start clears it and loads no ad).
        SpManager.save("k_age_check_login_succ", true);
        try {
            mainAfterSplash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
            assertTrue("the ad config is fetched", !TestApp.server.received("/vv/ad/configs").isEmpty());
            assertTrue("the splash ad is shown", Idle.until(() -> TestApp.server.received("/api_v2/video_advert_events_v3").stream()
                    .anyMatch(r -> "kaiping".equals(r.param("ad_type")) && "1".equals(r.param("ad_action")))));
        } finally {
            SpManager.remove("k_age_check_login_succ");
            CacheManager.clearToken(); // the kept login would otherwise sign later tests' requests
        }
    }
}
