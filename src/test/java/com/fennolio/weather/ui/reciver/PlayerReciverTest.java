package com.fennolio.weather.ui.reciver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.fennolio.weather.ui.activity.FrameLayoutActivity;
import com.fennolio.weather.ui.activity.SplashActivity;
import com.fennolio.weather.ui.fragment.FortyDayFragment;
import com.zd.kltq.utils.AudioManager;
import org.robolectric.RuntimeEnvironment;
import androidx.fragment.app.Fragment;
import com.fennolio.weather.R;
import com.fennolio.weather.service.WidgetServiceTest;
import com.fennolio.weather.ui.activity.MainActivity;
import com.fennolio.weather.ui.fragment.HomeFragment;
import com.fennolio.weather.ui.fragment.WeatherFragment2;
import com.fennolio.weather.view.FrImageView;
import com.jy.utils.cache.SpManager;
import com.zd.hltq.DeviceHost;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import java.io.File;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The voice broadcast: the city page's play button plays the city's broadcast and pulses while it plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PlayerReciverTest {

    static WeatherFragment2 page(MainActivity activity) {
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        if (home == null) return null;
        for (Fragment f : home.getChildFragmentManager().getFragments())
            if (f instanceof WeatherFragment2 && f.isResumed()) return (WeatherFragment2) f;
        return null;
    }

    static boolean radioSaved(String code) {
        String url = SpManager.getString("play_media_url" + code, "");
        return !url.isEmpty() && new File(SpManager.getString("FILE_URL" + url, "")).length() > 0;
    }

    /** Playback state is static: a broadcast left playing by another test would pass for this one's. */
    @Before
    public void nothingPlaying() {
        PlayerReciver.isPlayIng = false;
        PlayerReciver.clearFrImage();
    }

    /** The app running for 上海 (notify city) with its broadcast saved; the screens it started are taken. */
    private static Application appRunningForShanghai() {
        Application app = RuntimeEnvironment.getApplication();
        WidgetServiceTest.startApp("310100", "上海");
        assertTrue(Idle.until(() -> radioSaved("310100")));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return app;
    }

    /** The notification's voice button opens the splash, which hands over to the main screen for the notify city. */
    @Test
    public void theNotificationsVoiceActionPlaysTheNotifyCitysBroadcast() {
        Application app = appRunningForShanghai();
        WidgetServiceTest.notification(999).findViewById(R.id.ivNotifyVoice).performClick();
        Intent voice = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals("NOTICE_CLICK_VOICE", voice.getStringExtra("from"));

        Robolectric.buildActivity(SplashActivity.class, voice).setup();
        Intent[] main = new Intent[1];
        assertTrue(Idle.until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) main[0] = next;
            return main[0] != null;
        }));
        Robolectric.buildActivity(MainActivity.class, main[0]).setup();
        assertTrue(Idle.until(() -> PlayerReciver.isPlayIng));
        assertEquals("310100", AudioManager.INSTANCE.getCityIdx());
    }

    /** With the app running, a notification button's splash lands on top of its task and handles the button there. */
    @Test
    public void withTheAppRunningTheNotificationsButtonsOpenTheFortyDayPageAndPlay() {
        Application app = appRunningForShanghai();
        Intent page = hotSplash(R.id.tvNotifyForty);
        assertEquals(FrameLayoutActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(FortyDayFragment.class.getName(), page.getStringExtra("cls"));

        hotSplash(R.id.ivNotifyVoice);
        assertTrue(Idle.until(() -> PlayerReciver.isPlayIng));
        assertEquals("310100", AudioManager.INSTANCE.getCityIdx());
        assertNull("no second main screen", shadowOf(app).getNextStartedActivity());
    }

    /** Taps the notification's button and opens the splash it starts as a screen above the running ones; returns what the splash starts. */
    private static Intent hotSplash(int button) {
        Application app = RuntimeEnvironment.getApplication();
        WidgetServiceTest.notification(999).findViewById(button).performClick();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity());
        shadowOf(splash.get()).setIsTaskRoot(false);
        splash.setup();
        assertTrue(Idle.until(() -> splash.get().isFinishing()));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pressingPlayPlaysTheCitysBroadcastAndThePlayButtonPulsesUntilItEnds() {
        DeviceHost.prepare();
        TestApp.server.clearReceived();
        WidgetServiceTest.notifyCity("230100", "哈尔滨");
        com.jy.common.BaseApplication.getBaseApplication().beforePermissionAfterDialog(); // consent given, as before any MainActivity
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Idle.until(() -> page(activity) != null && radioSaved("230100")));
        assertFalse(TestApp.server.received("/vv/radio").isEmpty());
        FrImageView play = page(activity).requireView().findViewById(R.id.playMusic);

        play.performClick();
        assertTrue(Idle.until(() -> PlayerReciver.isPlayIng));
        assertNotNull(play.getAnimation());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DeviceHost.MEDIA_MILLIS + 100));
        assertTrue(Idle.until(() -> !PlayerReciver.isPlayIng));
        assertNull(play.getAnimation());
    }
}
