package com.raltelin.ad.chaping;

import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import com.baidu.pushcore.InterstitialBiddingAd;
import com.jy.common.BaseApplication;
import com.jy.common.InitCommonData;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.cache.chaping.ChapingCacheManager;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.ads.StubAds;

/** The app caches an interstitial (MainActivity's ChapingCacheManager.cache) and shows it (ChapingManager.showChaping). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChapingManagerTest {

    @Before
    public void fetchConfig() {
        BaseApplication.getBaseApplication().beforePermissionAfterDialog();
        // Logging in fetches the screen config too: it lands here, not over the test's own fetch below.
        SpManager.save("chaping_gailv", -1);
        CacheManager.updateToken("stub0token0000000000000000010001", "10001");
        assertTrue(Idle.until(() -> SpManager.getInt("chaping_gailv", -1) != -1 && AdUtils.getAdInfos() != null
                && AdUtils.isPlatformInit("gdt") && AdUtils.isPlatformInit("kuaishou") && AdUtils.isPlatformInit("toutiao")));
        InterstitialBiddingAd.getInstance().biddingFailAll(0);
        while (ChapingCacheManager.getInstance().getCache(true, "") != null) { }
        StubAds.NOTICES.clear();
    }

    @After
    public void clear() {
        System.clearProperty("stub.ad.price.gdt");
        InterstitialBiddingAd.getInstance().biddingFailAll(0);
        while (ChapingCacheManager.getInstance().getCache(true, "") != null) { }
        StubAds.NOTICES.clear();
    }

    @Test
    public void cachedInterstitialShowsAndCloses() {
        System.setProperty("stub.ad.price.gdt", "900");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChapingCacheManager.getInstance().cache(activity);
        assertTrue(Idle.until(() -> InterstitialBiddingAd.getInstance().getMaxPrice() == 900));

        com.google.gson.JsonObject chance = TestApp.server.state().config("xscreen").getAsJsonObject("chapingResp");
        chance.addProperty("chance", 100);
        try {
            InitCommonData.getXScreenConfig();
            assertTrue(Idle.until(() -> SpManager.getInt("chaping_gailv", 0) == 100));
        } finally {
            chance.addProperty("chance", 30);
        }
        AtomicBoolean closed = new AtomicBoolean();
        TestApp.server.clearReceived();
        ChapingManager.showChaping(activity, () -> closed.set(true));
        assertTrue("shown and closed", Idle.until(closed::get));
        String notices = String.join("\n", StubAds.NOTICES);
        assertTrue(notices, notices.contains("gdt UnifiedInterstitialAD sendWinNotification"));
        assertTrue(notices, notices.contains("kuaishou KsInterstitialAd reportAdExposureFailed 2 {winEcpm=900}"));
        assertTrue("the exposure is reported", Idle.until(() -> TestApp.server.received("/api_v2/video_advert_events_v5").stream()
                .anyMatch(r -> "1".equals(r.param("ad_action")) && "gdt".equals(r.param("ad_source")) && "chaping".equals(r.param("ad_type")))));
    }
}
