package com.baidu.pushcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.JsonElement;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.CacheManager;
import com.raltelin.ad.ownweb.OwnwebActivity;
import com.raltelin.ad.uc.UcDatuManager;
import com.raltelin.ziyou_ad.fm.ZiyouVideoActivity;
import com.raltelin.ziyou_ad.fm.ZiyouWebActivity;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import okhttp3.Dispatcher;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.Received;

/** The own ads (ownweb web ad, ziyou video ad) and the UC ad load from the server and show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OwnAdsTest {
    private AppCompatActivity activity;

    @Before
    public void start() {
        // the network part of the start, after the privacy consent
        BaseApplication.getBaseApplication().beforePermissionAfterDialog();
        CacheManager.updateToken("stub0token0000000000000000010001", "10001");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.server.clearReceived();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent awaitStarted() {
        assertTrue(Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> actions(String source) {
        return TestApp.server.received("/api_v2/video_advert_events_v3").stream()
                .filter(r -> r.param("ad_source").equals(source)).map(r -> r.param("ad_action")).collect(Collectors.toList());
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || (root instanceof TextView && text.contentEquals(((TextView) root).getText())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void ownwebAdOpensItsPageAndCompletesAfterItsTime() {
        AtomicInteger shown = new AtomicInteger();
        AtomicInteger closed = new AtomicInteger();
        new OwnwebAd(activity, "ownweb-1", "shipin").setSuccessCall(shown::incrementAndGet)
                .setCloseCall(closed::incrementAndGet).loadAndShow();
        Intent intent = awaitStarted();
        assertEquals(OwnwebActivity.class.getName(), intent.getComponent().getClassName());
        Received asked = TestApp.server.received("/vv/webAdvert").get(0);
        assertEquals("ownweb-1", asked.param("ad_id"));

        OwnwebActivity page = Robolectric.buildActivity(OwnwebActivity.class, intent).setup().get();
        assertEquals(1, shown.get());
        WebView web = find(page.getWindow().getDecorView(), WebView.class, null);
        assertEquals(TestApp.server.url() + "/pages/ownweb-1.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("the page's time is up", 1, closed.get());
    }

    @Test
    public void ziyouVideoAdPlaysReportsAndCloses() throws Exception {
        AtomicInteger shown = new AtomicInteger();
        AtomicInteger closed = new AtomicInteger();
        new ZiyouRewardVideo(activity, "ziyou-1", "shipin", true).setSuccessCall(shown::incrementAndGet)
                .setCloseCall(closed::incrementAndGet).loadAndShow();
        Intent intent = awaitStarted();
        assertEquals(ZiyouVideoActivity.class.getName(), intent.getComponent().getClassName());

        ZiyouVideoActivity page = Robolectric.buildActivity(ZiyouVideoActivity.class, intent).setup().get();
        assertEquals(1, shown.get());
        assertNotNull(find(page.getWindow().getDecorView(), TextView.class, "自有视频"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        page.finish();
        assertEquals(1, closed.get());
        TestApp.server.awaitReceived("/api_v2/video_advert_events_v3", 3, 5000);
        assertEquals(List.of("close", "exposure", "request_success"), actions("ownad").stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void ucAdIsFetchedForItsPlatformAndShownInAPopup() throws Exception {
        JsonElement uc = null;
        for (JsonElement p : TestApp.server.state().ads().getAsJsonObject("new_adInfo").getAsJsonArray("adPlatformInfos")) {
            if (p.getAsJsonObject().get("name").getAsString().equals("uc")) uc = p.getAsJsonObject().get("data");
        }
        UcDatuManager.getInstance().loadPlatforms(new JSONArray(uc.toString()));
        UcDatuManager.getInstance().fetchAd(true, null);
        Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        assertTrue(Idle.until(() -> !TestApp.server.received("/nativead").isEmpty() && calls.runningCallsCount() == 0));
        idle();
        assertEquals("uc-wid-1", TestApp.server.received("/nativead").get(0).params()
                .getAsJsonArray("ad_pos_info").get(0).getAsJsonObject().get("wid").getAsString());

        new UcDatuPopup(activity).show();
        idle();
        TextView ad = find(activity.getWindow().getDecorView(), TextView.class, "UC 大图广告");
        assertNotNull("shown", ad);
        ad.performClick();
        idle();
        Intent landing = awaitStarted();
        assertEquals(ZiyouWebActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(TestApp.server.url() + "/pages/uc-ad-1.html", landing.getStringExtra("url"));
        ZiyouWebActivity web = Robolectric.buildActivity(ZiyouWebActivity.class, landing).setup().get();
        assertEquals(landing.getStringExtra("url"), shadowOf(find(web.getWindow().getDecorView(), WebView.class, null)).getLastLoadedUrl());
        TestApp.server.awaitReceived("/nativead/track", 2, 5000);
        assertEquals(List.of("click", "show"), TestApp.server.received("/nativead/track").stream()
                .map(r -> r.param("type")).sorted().collect(Collectors.toList()));
        TestApp.server.awaitReceived("/api_v2/video_advert_events_v3", 2, 5000);
        assertEquals(List.of("1", "2"), actions("uc").stream().sorted().collect(Collectors.toList()));
    }
}
