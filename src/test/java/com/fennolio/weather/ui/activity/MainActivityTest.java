package com.fennolio.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.fennolio.weather.db.AppRepo;
import com.fennolio.weather.ui.fragment.FortyDayFragment;
import com.fennolio.weather.utils.Base64ToMp3Utils;
import com.fennolio.weather.utils.CityUtils;
import com.jy.common.event.ChangeTabEvent;
import com.jy.utils.cache.SpManager;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import com.zd.kltq.bean.CityInfoBean;
import com.zd.kltq.ui.fm.MeFragment;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The main screen's pages switch from the bottom bar, by ChangeTabEvent and back, and the bar follows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MainActivityTest {

    private ViewGroup bar;

    private TextView name(int tab) {
        return (TextView) ((ViewGroup) bar.getChildAt(tab)).getChildAt(1);
    }

    /** The tab shown active by the bar (its name in the active colour). */
    private int activeTab(MainActivity activity) {
        int active = activity.getResources().getColor(R.color.home_active_color);
        int found = -1;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (name(i).getCurrentTextColor() == active) {
                assertEquals("one active tab", -1, found);
                found = i;
            }
        }
        return found;
    }

    private static ActivityController<MainActivity> start() {
        com.jy.common.BaseApplication.getBaseApplication().beforePermissionAfterDialog(); // consent given, as before any MainActivity
        com.jy.common.BaseApplication.getBaseApplication().afterPermissionInit();
        List<CityInfoBean> cities = new ArrayList<>();
        cities.add(new CityInfoBean("天河区", "天河区", "440106", "广州市", "广州市", "440106", "广东省", "广东省", 3, false, "", 0.0, 0.0, false));
        AppRepo.getInstance().addCitySync(cities);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void tabsSwitchPagesAndTheBarFollows() {
        MainActivity activity = start().get();
        ViewPager2 pager = activity.findViewById(R.id.vp2);
        bar = activity.findViewById(R.id.bottom_bar);
        assertEquals("首页", name(0).getText().toString());
        assertEquals(0, activeTab(activity));

        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f1") instanceof FortyDayFragment);
        assertEquals(1, activeTab(activity));

        EventBus.getDefault().post(new ChangeTabEvent(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f2") instanceof MeFragment);
        assertEquals("the bar follows the pager", 2, activeTab(activity));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, activeTab(activity));
        assertTrue("back on another tab returns to home, not out", !activity.isFinishing());
    }

    @Test
    public void backOnHomeWithACachedAnswerWithoutWeatherCloses() {
        MainActivity activity = start().get();
        SpManager.spSave("now_440106", "{\"status\":\"failed\",\"server_time\":1}");
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVoiceTapReachingTheRunningScreenPlaysOnceTheAudioIsReady() {
        ActivityController<MainActivity> controller = start();
        controller.newIntent(new Intent().putExtra("from", "NOTICE_CLICK_VOICE"));
        CityUtils.saveCurrentCityID("440106");
        Base64ToMp3Utils.send2("440106");
        boolean played = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            played |= "NotificationReciver_click".equals(sent.getAction());
        }
        assertTrue(played);
    }
}
