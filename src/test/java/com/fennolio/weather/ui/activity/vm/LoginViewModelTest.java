package com.fennolio.weather.ui.activity.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.fennolio.lib.utils.SpUtil;
import com.fennolio.weather.utils.TencentUtil;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** QQ login: the user of the QQ session (TencentUtil, BaseUiListener) is stored as the account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoginViewModelTest {

    @After
    public void restore() {
        System.clearProperty("stub.qq.session");
        TencentUtil.INSTANCE.getSTencent().logout(RuntimeEnvironment.getApplication());
        SpUtil.INSTANCE.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void qqLoginStoresTheUser() {
        System.setProperty("stub.qq.session", "openid-1,qq-token-1,小明,");
        Application app = RuntimeEnvironment.getApplication();
        TencentUtil.INSTANCE.getSTencent().getQQToken().setSession("openid-1", "qq-token-1");
        LoginViewModel vm = new LoginViewModel(app);
        vm.loadUserInfo();
        assertTrue(Idle.until(() -> vm.getUserInfo().getValue() != null));
        assertTrue(vm.getUserInfo().getValue().getFirst());
        assertEquals("小明", SpUtil.INSTANCE.getAccount(app));
        assertEquals("qq-token-1", vm.getUserInfo().getValue().getSecond().getToken());
    }
}
