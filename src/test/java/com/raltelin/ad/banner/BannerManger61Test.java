package com.raltelin.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.CacheManager;
import com.raltelin.ad.AdUtils;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MainActivity's top banner: BannerManger61 on "dingbu-banner" puts the ad in its container and calls back once shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BannerManger61Test {

    @Test
    public void bannerShowsInItsContainer() {
        BaseApplication.getBaseApplication().beforePermissionAfterDialog();
        CacheManager.updateToken("stub0token0000000000000000010001", "10001");
        assertTrue(Idle.until(() -> AdUtils.getAdInfos() != null && AdUtils.isPlatformInit("toutiao")));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        AtomicBoolean shown = new AtomicBoolean();
        BannerManger61 banner = new BannerManger61(activity, container, "dingbu-banner", 600, 100, () -> shown.set(true));
        try {
            banner.load();
            assertTrue(Idle.until(shown::get));
            assertEquals(1, container.getChildCount());
            assertEquals("ad pangle", String.valueOf(container.getChildAt(0).getContentDescription()));
            assertEquals(100, container.getChildAt(0).getLayoutParams().height);
        } finally {
            banner.destory();
        }
    }
}
