package com.zd.kltq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.fennolio.weather.ui.activity.FirstSplashActivity;
import com.fennolio.weather.ui.activity.NewLoginActivity;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubs.server.ServerState;

/** The privacy centre's log out and account cancel (ZhuxiaoDialog, /vv/user/cancel). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class YinsizhongxinActivityTest {
    private static final String TOKEN = "stub0token0000000000000000010001";

    @After
    public void restore() {
        ServerState state = TestApp.server.state();
        if (state.userByToken(TOKEN) == null) {
            ServerState.User user = state.addUser("10001", TOKEN, "stub-device-10001");
            user.nickname = "用户10001";
        }
        SpManager.remove("zhuxiaozhanghao");
        SpManager.remove("loginOut");
        CacheManager.clearToken();
    }

    private static NewLoginActivity follow(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewLoginActivity.class, next).setup().get();
    }

    @Test
    public void logOutOpensALoginThatCannotBeClosed() {
        CacheManager.updateToken(TOKEN, "10001");
        YinsizhongxinActivity privacy = Robolectric.buildActivity(YinsizhongxinActivity.class).setup().get();
        privacy.findViewById(R.id.tuichudenglu).performClick();
        assertTrue(SpManager.getBoolean("loginOut", false));
        assertTrue(privacy.isFinishing());
        NewLoginActivity login = follow(privacy);
        assertEquals(View.GONE, login.findViewById(R.id.close).getVisibility());
    }

    @Test
    public void accountCancelRemovesTheAccountAndTheNextStartAsksToLogIn() {
        CacheManager.updateToken(TOKEN, "10001");
        YinsizhongxinActivity privacy = Robolectric.buildActivity(YinsizhongxinActivity.class).setup().get();
        privacy.findViewById(R.id.zuixiaozhanghao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        privacy.getWindow().getDecorView().findViewById(R.id.tv_ok).performClick();
        assertTrue(Idle.until(privacy::isFinishing));
        assertNull("the server dropped the account", TestApp.server.state().userByToken(TOKEN));
        assertTrue(SpManager.getBoolean("zhuxiaozhanghao", false));
        assertEquals("", CacheManager.getToken());
        follow(privacy);

        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        NewLoginActivity login = follow(splash);
        login.findViewById(R.id.v_wx_login).performClick();
        assertEquals("您已注销该账号，请切换账号登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedCancelKeepsTheAccountFlagOffAndTheDialogOpen() {
        CacheManager.clearToken();
        YinsizhongxinActivity privacy = Robolectric.buildActivity(YinsizhongxinActivity.class).setup().get();
        privacy.findViewById(R.id.zuixiaozhanghao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View ok = privacy.getWindow().getDecorView().findViewById(R.id.tv_ok);
        ok.performClick();
        assertTrue(Idle.until(() -> ShadowToast.getLatestToast() != null));
        assertFalse(SpManager.getBoolean("zhuxiaozhanghao", false));
        assertFalse(privacy.isFinishing());
        assertTrue(ok.isAttachedToWindow());
    }
}
