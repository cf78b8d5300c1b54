package com.fennolio.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.jy.utils.cache.CacheManager;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import com.zd.kltq.ui.fm.MeFragment;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubs.server.Received;
import stubs.server.ServerState;

/** The login screen's WeChat button binds the signed-in user once the agreement is ticked, and the Me page names the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NewLoginActivityTest {
    private static final String TOKEN = "stub0token0000000000000000010001";

    @After
    public void restore() {
        synchronized (TestApp.server.state()) {
            TestApp.server.state().userByToken(TOKEN).wechatBound = false;
        }
        CacheManager.clearToken();
    }

    @Test
    public void wechatBindStoresTheUserOnceTheAgreementIsTicked() throws Exception {
        CacheManager.updateToken(TOKEN, "10001");
        com.jy.common.net.ApiService.Companion.setApiToken(""); // the client keeps the first token it read; an earlier test logged in
        TestApp.server.clearReceived();
        NewLoginActivity unticked = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        if (unticked.findViewById(R.id.v_check).getVisibility() == View.VISIBLE) unticked.findViewById(R.id.fl_check).performClick();
        unticked.findViewById(R.id.v_wx_login).performClick();
        assertEquals("请先勾选用户协议与隐私政策~", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestApp.server.received("/vv/bindWechat").isEmpty());

        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        View check = login.findViewById(R.id.v_check);
        if (check.getVisibility() == View.VISIBLE) login.findViewById(R.id.fl_check).performClick();

        login.findViewById(R.id.fl_check).performClick();
        assertEquals(View.VISIBLE, check.getVisibility());
        login.findViewById(R.id.v_wx_login).performClick();
        List<Received> got = TestApp.server.awaitReceived("/vv/bindWechat", 1, 10_000);
        assertFalse(got.get(0).param("authCode").isEmpty());
        assertTrue(Idle.until(login::isFinishing));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        ServerState.User user = TestApp.server.state().userByToken(TOKEN);
        assertTrue(user.wechatBound);

        // The Me page's header now names the bound account.
        com.jy.common.BaseApplication.getBaseApplication().beforePermissionAfterDialog(); // consent given, as before any MainActivity
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("f2");
        assertEquals(user.nickname, ((TextView) me.requireView().findViewById(R.id.tvName)).getText().toString());
    }
}
