package com.raltelin.ad.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import com.baidu.pushcore.AdPriceConfig;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.CacheManager;
import com.raltelin.ad.AdUtils;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.ads.StubAds;

/** A reward video plays to its close, which is the reward (MyBaseFragment.playVideo's block(true)); a full-screen video plays too; each reports its show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AdVideoTest {

    @After
    public void clear() {
        AdPriceConfig.getInstance().biddingFailAll(0);
        StubAds.NOTICES.clear();
    }

    @Test
    public void rewardAndFullScreenVideosPlay() {
        BaseApplication.getBaseApplication().beforePermissionAfterDialog();
        CacheManager.updateToken("stub0token0000000000000000010001", "10001");
        assertTrue(Idle.until(() -> AdUtils.getAdInfos() != null
                && AdUtils.isPlatformInit("gdt") && AdUtils.isPlatformInit("kuaishou") && AdUtils.isPlatformInit("toutiao")));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        TestApp.server.clearReceived();
        for (boolean fullScreen : new boolean[] {false, true}) {
            String adType = fullScreen ? "full screen" : "reward";
            List<String> reportedTypes = fullScreen ? Arrays.asList("全屏视频", "quanping") : Arrays.asList("激励视频");
            AtomicBoolean rewarded = new AtomicBoolean();
            AtomicBoolean failed = new AtomicBoolean();
            new AdVideo(activity, "shipin", fullScreen)
                    .setErrorCallback(() -> failed.set(true))
                    .setCloseCallback(() -> rewarded.set(true))
                    .playVideo();
            assertTrue(adType, Idle.until(() -> rewarded.get() || failed.get()));
            assertFalse(adType, failed.get());
            assertTrue(adType + " shown", Idle.until(() -> TestApp.server.received().stream()
                    .anyMatch(r -> r.path().startsWith("/api_v2/video_advert_events_v") && reportedTypes.contains(r.param("ad_type"))
                            && ("exposure".equals(r.param("ad_action")) || "1".equals(r.param("ad_action"))))));
        }
    }
}
