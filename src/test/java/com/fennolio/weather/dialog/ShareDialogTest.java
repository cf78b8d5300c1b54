package com.fennolio.weather.dialog;

import static com.fennolio.weather.ui.fragment.HomeFragmentTest.city;
import static com.fennolio.weather.ui.fragment.HomeFragmentTest.openHome;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.fennolio.weather.R;
import com.fennolio.weather.ui.fragment.HomeFragment;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The home share: the share button's dialog hands a screenshot of the home screen to the share SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ShareDialogTest {

    private static boolean shared() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareAction"))
            if (item.msg.startsWith("share to WEIXIN ") && item.msg.contains("UMImage(")) return true;
        return false;
    }

    @Test
    public void sharingTheHomeScreenHandsAScreenshotToTheShareSdk() {
        HomeFragment home = openHome(city("110100", "北京", true));
        home.requireView().findViewById(R.id.im_share).performClick();
        View decor = home.requireActivity().getWindow().getDecorView();
        assertTrue(Idle.until(() -> decor.findViewById(R.id.wxBtn) != null));
        decor.findViewById(R.id.wxBtn).performClick();
        assertTrue(Idle.until(ShareDialogTest::shared));
    }
}
