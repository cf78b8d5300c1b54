package com.pelvonia.ad.bean.kaiping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.baidu.pushcore.BaseAdInfoBean;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.CacheManager;
import com.pelvonia.ad.bean.KaipingInfoBean;
import com.pelvonia.ad.i.IAdSplashListener;
import com.pelvonia.ad.manager.BiddingKaipingManager;
import com.raltelin.ad.AdUtils;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.ads.StubAds;

/** KaipingManager preloads the splash ads (bidding on "kaiping"); the best one shows in the splash container and dismisses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class KaipingManagerTest {

    @After
    public void clear() {
        System.clearProperty("stub.ad.price.kuaishou");
        BiddingKaipingManager.getInstance().biddingFailAll(0);
        StubAds.NOTICES.clear();
    }

    @Test
    public void splashShowsAndDismisses() {
        BaseApplication.getBaseApplication().beforePermissionAfterDialog();
        CacheManager.updateToken("stub0token0000000000000000010001", "10001");
        assertTrue(Idle.until(() -> AdUtils.getAdInfos() != null
                && AdUtils.isPlatformInit("gdt") && AdUtils.isPlatformInit("kuaishou")));
        System.setProperty("stub.ad.price.kuaishou", "700");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        AtomicBoolean loaded = new AtomicBoolean();
        KaipingManager.getInstance().loadAdCache(activity, () -> loaded.set(true));
        assertTrue(Idle.until(loaded::get));
        BaseAdInfoBean best = BiddingKaipingManager.getInstance().getMaxOne();
        assertNotNull(best);
        assertEquals("kuaishou", best.getPlatform());

        AtomicBoolean shown = new AtomicBoolean();
        AtomicBoolean closed = new AtomicBoolean();
        KaipingInfoBean splash = (KaipingInfoBean) best;
        splash.setAdSplashListener(new IAdSplashListener() {
            @Override public void onAdShow() { shown.set(true); }
            @Override public void onAdClick() {}
            @Override public void onAdClosed() { closed.set(true); }
            @Override public void onAdShowFail() {}
        });
        splash.showAd(container);
        BiddingKaipingManager.getInstance().notifyUseStatus(best, best.getWinPrice());
        assertTrue(Idle.until(closed::get));
        assertTrue(shown.get());
        String notices = String.join("\n", StubAds.NOTICES);
        assertTrue(notices, notices.contains("kuaishou KsSplashScreenAd setBidEcpm 100"));
        assertTrue("the gdt splash (100) lost to 700", notices.contains("gdt SplashAD sendLossNotification {adnId=2, lossReason=1, winPrice=700}"));
    }
}
