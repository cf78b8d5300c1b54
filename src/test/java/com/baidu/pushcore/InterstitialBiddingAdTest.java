package com.baidu.pushcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import com.jy.common.BaseApplication;
import com.jy.common.InitCommonData;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.cache.OneCacheBean;
import com.raltelin.ad.cache.chaping.ChapingCacheManager;
import com.raltelin.ad.chaping.ChapingManager;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.ads.StubAds;

/** Bidding takes the highest SDK price, the tiered cache requests only tiers above it, and the losers are told. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class InterstitialBiddingAdTest {

    @Before
    public void fetchConfig() {
        BaseApplication.getBaseApplication().beforePermissionAfterDialog();
        // Logging in fetches the screen config too: it lands here, not over the test's own fetch below.
        SpManager.save("chaping_gailv", -1);
        CacheManager.updateToken("stub0token0000000000000000010001", "10001");
        assertTrue(Idle.until(() -> SpManager.getInt("chaping_gailv", -1) != -1 && AdUtils.getAdInfos() != null
                && AdUtils.isPlatformInit("gdt") && AdUtils.isPlatformInit("kuaishou") && AdUtils.isPlatformInit("toutiao")));
    }

    @After
    public void clear() {
        System.clearProperty("stub.ad.price.gdt");
        System.clearProperty("stub.ad.price.kuaishou");
        InterstitialBiddingAd.getInstance().biddingFailAll(0);
        while (ChapingCacheManager.getInstance().getCache(true, "") != null) { }
        StubAds.NOTICES.clear();
    }

    @Test
    public void highestBidAgainstPriceTiers() {
        System.setProperty("stub.ad.price.gdt", "300");
        System.setProperty("stub.ad.price.kuaishou", "500");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InterstitialBiddingAd.getInstance().biddingFailAll(0);
        while (ChapingCacheManager.getInstance().getCache(true, "") != null) { }
        StubAds.NOTICES.clear();

        ChapingCacheManager.getInstance().cache(activity);
        assertTrue(Idle.until(() -> ChapingCacheManager.getInstance().getCacheNotRemove() != null));

        BaseAdInfoBean best = InterstitialBiddingAd.getInstance().getMaxOne();
        assertNotNull(best);
        assertEquals("kuaishou", best.getPlatform());
        assertEquals(500, best.getPrice());
        assertEquals("the loss price is the second bid", 300, best.getLossPrice());
        OneCacheBean tier = ChapingCacheManager.getInstance().getCache(false, "");
        assertEquals("the tier above the bid (8 yuan) is pooled, not the one below", 8, tier.price);

        com.google.gson.JsonObject chance = TestApp.server.state().config("xscreen").getAsJsonObject("chapingResp");
        chance.addProperty("chance", 100);
        try {
            InitCommonData.getXScreenConfig();
            assertTrue(Idle.until(() -> SpManager.getInt("chaping_gailv", 0) == 100));
        } finally {
            chance.addProperty("chance", 30);
        }
        ChapingManager.showChaping(activity);
        assertTrue(Idle.until(() -> StubAds.NOTICES.size() >= 2));
        String notices = String.join("\n", StubAds.NOTICES);
        assertTrue("the tier beat both bids, each told the winning price",
                notices.contains("gdt UnifiedInterstitialAD sendLossNotification {adnId=2, lossReason=1, winPrice=800}"));
        assertTrue(notices, notices.contains("kuaishou KsInterstitialAd reportAdExposureFailed 2 {winEcpm=800}"));
    }
}
