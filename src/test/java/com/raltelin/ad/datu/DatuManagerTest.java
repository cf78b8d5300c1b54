package com.raltelin.ad.datu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.baidu.pushcore.FullScreenBiddingAd;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.CacheManager;
import com.pelvonia.ad.bean.datu.render.LineManager;
import com.pelvonia.ad.manager.BiddingDatuManager;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.cache.datu.DatuCacheManager;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.ads.StubAds;

/** A feed ad (DatuManager, after DatuCacheManager.cache) and a datu-line ad (LineManager) fill their containers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DatuManagerTest {

    @Before
    public void fetchConfig() {
        BaseApplication.getBaseApplication().beforePermissionAfterDialog();
        CacheManager.updateToken("stub0token0000000000000000010001", "10001");
        assertTrue(Idle.until(() -> AdUtils.getAdInfos() != null
                && AdUtils.isPlatformInit("gdt") && AdUtils.isPlatformInit("kuaishou") && AdUtils.isPlatformInit("toutiao")));
    }

    @After
    public void clear() {
        BiddingDatuManager.getInstance().biddingFailAll(0);
        FullScreenBiddingAd.getInstance().biddingFailAll(0);
        while (DatuCacheManager.getInstance().getCache(true) != null) { }
        StubAds.NOTICES.clear();
    }

    @Test
    public void feedAndLineAdsFillTheirContainers() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        FrameLayout datu = new FrameLayout(activity);
        FrameLayout line = new FrameLayout(activity);
        page.addView(datu);
        page.addView(line);
        activity.setContentView(page);

        DatuCacheManager.getInstance().cache(activity);
        assertTrue(Idle.until(() -> DatuCacheManager.getInstance().getCache(false) != null));
        AtomicBoolean shown = new AtomicBoolean();
        new DatuManager(activity, datu, "datu", new com.pelvonia.ad.i.IDatuStateCall() {
            @Override public void onAdClick() {}
            @Override public void onAdShow() { shown.set(true); }
            @Override public void onAdClose() {}
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the feed ad is in its container", Idle.until(() -> adIn(datu) != null));
        assertTrue("and reports its show", shown.get());

        AtomicBoolean loaded = new AtomicBoolean();
        LineManager.getInstance().loadAdCache(activity, () -> loaded.set(true));
        assertTrue(Idle.until(loaded::get));
        LineManager.getInstance().showAd(activity, line, "datu_line");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the line ad is in its container", Idle.until(() -> adIn(line) != null));
    }

    /** The stand-in SDKs' ad view in view, or null. */
    public static View adIn(View view) {
        if (view.getContentDescription() != null && view.getContentDescription().toString().startsWith("ad ")) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View ad = adIn(group.getChildAt(i));
                if (ad != null) return ad;
            }
        }
        return null;
    }
}
