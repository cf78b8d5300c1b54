package com.fennolio.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.fennolio.weather.db.AppRepo;
import com.fennolio.weather.ui.fragment.FortyDayFragment;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import com.zd.kltq.bean.CityInfoBean;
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

/** A returning user: the launcher hands over to SplashActivity, which goes straight to the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void returningUser() {
        CacheManager.updateToken("token-1", "1001");
        SpManager.save("is_first_show_ys_diaolog", false);
        List<CityInfoBean> cities = new ArrayList<>();
        cities.add(new CityInfoBean("天河区", "天河区", "440106", "广州市", "广州市", "440106", "广东省", "广东省", 3, false, "", 0.0, 0.0, false));
        AppRepo.getInstance().addCitySync(cities);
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

    private Intent mainAfterSplash(Intent launch) {
        open(FirstSplashActivity.class, launch);
        open(SplashActivity.class, started(SplashActivity.class));
        return started(MainActivity.class);
    }

    @Test
    public void aReturningUserGoesStraightToTheMainScreen() {
        Intent main = mainAfterSplash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue("no login, no consent", TestApp.server.received("/vv/user/login").isEmpty());
        open(MainActivity.class, main);
    }

    @Test
    public void aFortyDayNoticeOpensTheFortyDayPage() {
        Intent main = mainAfterSplash(new Intent().putExtra("from", "NOTICE_CLICK_Forty"));
        assertEquals("NOTICE_CLICK_Forty", main.getStringExtra("from"));
        open(MainActivity.class, main);
        Intent page = started(FrameLayoutActivity.class);
        FragmentActivity frame = open(FrameLayoutActivity.class, page);
        assertTrue(frame.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof FortyDayFragment);
    }
}
