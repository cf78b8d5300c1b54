package com.umeng.pluginx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import com.fennolio.weather.MyApp;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.CacheManager;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.ServerState;

/** After login the app binds the inviter of an invite copied on the clipboard ("<package>:<code>") and clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ClipboardInviteCheckerTest {
    private final String apiToken = com.jy.common.net.ApiService.getApiToken();

    @Test
    public void copiedInviteBindsInviter() {
        ServerState state = TestApp.server.state();
        ServerState.User friend = state.addUser("10002", "stub0token0000000000000000010002", "stub-device-10002");
        try {
            CacheManager.updateToken(friend.token, "10002");
            com.jy.common.net.ApiService.setApiToken(friend.token);
            MyApp app = (MyApp) BaseApplication.getBaseApplication();
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("invite", "com.zd.hltq:10001"));
            app.initOtherTask();
            assertTrue(Idle.until(() -> "10001".equals(state.tasks.account("10002").parent)));
            assertTrue(Idle.until(() -> clipboard.getPrimaryClip().getItemAt(0).getText().length() == 0));
            assertEquals("10001", TestApp.server.received("/api_v2/commonInvite/addInvite").get(0).param("invite_id"));
        } finally {
            CacheManager.updateToken("stub0token0000000000000000010001", "10001");
            com.jy.common.net.ApiService.setApiToken(apiToken);
            state.removeUser(friend);
            state.tasks.reset("10002");
            state.tasks.reset("10001");
        }
    }
}
