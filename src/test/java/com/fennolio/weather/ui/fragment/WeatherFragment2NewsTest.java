package com.fennolio.weather.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.bytedance.sdk.dp.DPSdk;
import com.fennolio.weather.ui.activity.MainActivity;
import com.fennolio.weather.ui.fragment.cpu.NewFrament;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.CacheManager;
import com.raltelin.ad.AdUtils;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The city page's news: the Baidu news tabs (NewsFMManager, NewFrament) and the DP news widget (NewsFMTool). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WeatherFragment2NewsTest {

    private static WeatherFragment2 find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof WeatherFragment2 && f.getView() != null) return (WeatherFragment2) f;
            WeatherFragment2 inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    @After
    public void restore() {
        CacheManager.clearToken();
    }

    @Test
    public void newsTabsAndDpNewsLoadFromTheStandIns() {
        BaseApplication.getBaseApplication().beforePermissionAfterDialog();
        BaseApplication.getBaseApplication().afterPermissionInit();
        CacheManager.updateToken("stub0token0000000000000000010001", "10001");
        assertTrue("the ad configuration names the Baidu app id", Idle.until(() -> AdUtils.getAdInfos() != null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Idle.until(() -> find(main.getSupportFragmentManager()) != null));
        WeatherFragment2 page = find(main.getSupportFragmentManager());

        RecyclerView tabs = page.requireView().findViewById(R.id.rvNewsTab);
        ViewPager pager = page.requireView().findViewById(R.id.vpNews);
        assertEquals(10, tabs.getAdapter().getItemCount());
        assertEquals(10, pager.getAdapter().getCount());
        NewFrament first = (NewFrament) page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewFrament).findFirst().get();
        ViewGroup feed = first.rootView.findViewById(R.id.frameLayout);
        assertTrue("the Baidu feed view is in the first tab", feed.getChildAt(0) instanceof CpuAdView);

        assertTrue(Idle.until(() -> page.getChildFragmentManager().findFragmentById(R.id.flNews) instanceof DPSdk.ContentFragment));
    }
}
