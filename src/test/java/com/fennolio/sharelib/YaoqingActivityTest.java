package com.fennolio.sharelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.jy.common.ui.H5Activity;
import com.jy.klgy.dialog.ShareLinkDialog;
import com.jy.share.ShareDetailInfo;
import com.jy.utils.cache.CacheManager;
import com.umeng.pluginx.InviterBindDialog;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubs.server.ServerState;

/** The invite page shows the invite code, link and friends; an inviter is bound by code, and wrong codes are refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class YaoqingActivityTest {
    static final String TOKEN = "stub0token0000000000000000010001";
    static final String FRIEND_TOKEN = "stub0token0000000000000000010002";
    private ServerState.User friend;
    private final String apiToken = com.jy.common.net.ApiService.getApiToken();

    @Before
    public void users() {
        ServerState state = TestApp.server.state();
        friend = state.addUser("10002", FRIEND_TOKEN, "stub-device-10002");
        friend.nickname = "用户10002";
        state.tasks.reset("10001");
        state.tasks.reset("10002");
        ShareDetailInfo.INSTANCE.clearData();
    }

    @After
    public void restore() {
        CacheManager.updateToken(TOKEN, "10001");
        com.jy.common.net.ApiService.setApiToken(apiToken);
        ServerState state = TestApp.server.state();
        state.removeUser(friend);
        state.tasks.reset("10001");
        state.tasks.reset("10002");
        ShareDetailInfo.INSTANCE.clearData();
    }

    static <T> T popup(Activity activity, Class<T> cls) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) if (cls.isInstance(decor.getChildAt(i))) return cls.cast(decor.getChildAt(i));
        return null;
    }

    @Test
    public void showsCodeLinkAndFriends() {
        TestApp.server.state().tasks.account("10002").parent = "10001";
        CacheManager.updateToken(TOKEN, "10001");
        com.jy.common.net.ApiService.setApiToken(TOKEN);
        YaoqingActivity activity = Robolectric.buildActivity(YaoqingActivity.class).setup().get();
        TextView friends = activity.findViewById(R.id.tv_friend_num);
        assertTrue(Idle.until(() -> "好友数：1".contentEquals(friends.getText())));
        assertEquals("我的邀请码：10001", ((TextView) activity.findViewById(R.id.tv_verify_code)).getText().toString());

        activity.findViewById(R.id.tv_yaoqinghaoyou).performClick();
        assertTrue(Idle.until(() -> popup(activity, ShareLinkDialog.class) != null));
        popup(activity, ShareLinkDialog.class).findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.endsWith(TestApp.server.url() + "/pages/invite.html?invite_id=10001"));
    }

    /** 收益说明 opens the page that the application gives, on the app's host. */
    @Test
    public void theIncomeNoteOpensItsPageOnTheHost() throws Exception {
        YaoqingActivity activity = Robolectric.buildActivity(YaoqingActivity.class).setup().get();
        activity.findViewById(R.id.ll_profile_explain).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith(TestApp.server.url() + "/"));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    private static InviterBindDialog openBindDialog(YaoqingActivity activity) {
        TextView hint = activity.findViewById(R.id.tv_shifu_hint);
        assertTrue(Idle.until(() -> "暂无师傅".contentEquals(hint.getText())));
        activity.findViewById(R.id.ll_shifu).performClick();
        InviterBindDialog dialog = popup(activity, InviterBindDialog.class);
        assertNotNull(dialog);
        return dialog;
    }

    private static void submit(InviterBindDialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.et_code)).setText(code);
        pastDoubleClick();
        dialog.findViewById(R.id.tv_submit).performClick();
    }

    /** Lets the half second pass in which a second tap on the same button is taken for a double tap. */
    private static void pastDoubleClick() {
        long start = System.nanoTime();
        Idle.until(() -> System.nanoTime() - start > 600_000_000L);
    }

    @Test
    public void bindsInviterByCode() {
        CacheManager.updateToken(FRIEND_TOKEN, "10002");
        com.jy.common.net.ApiService.setApiToken(FRIEND_TOKEN);
        YaoqingActivity activity = Robolectric.buildActivity(YaoqingActivity.class).setup().get();
        InviterBindDialog dialog = openBindDialog(activity);
        submit(dialog, "10001");
        TextView nickname = dialog.findViewById(R.id.tv_nickname);
        assertTrue(Idle.until(() -> "用户10001".contentEquals(nickname.getText())));
        pastDoubleClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        assertTrue(Idle.until(() -> "10001".equals(TestApp.server.state().tasks.account("10002").parent)));
        assertTrue(Idle.until(() -> "我的师傅".contentEquals(((TextView) activity.findViewById(R.id.tv_shifu_hint)).getText())));
        assertEquals(100, TestApp.server.state().tasks.account("10001").profit);
    }

    @Test
    public void wrongCodesAreRefused() {
        CacheManager.updateToken(FRIEND_TOKEN, "10002");
        com.jy.common.net.ApiService.setApiToken(FRIEND_TOKEN);
        YaoqingActivity activity = Robolectric.buildActivity(YaoqingActivity.class).setup().get();
        InviterBindDialog dialog = openBindDialog(activity);
        TestApp.server.clearReceived();
        submit(dialog, "abc");
        assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());
        submit(dialog, "10002");
        assertEquals("不能填写自己的邀请码", ShadowToast.getTextOfLatestToast());
        assertTrue("refused before asking", TestApp.server.received("/api_v2/commonInvite/detail").isEmpty());
        submit(dialog, "99999");
        assertTrue(Idle.until(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(TestApp.server.state().tasks.account("10002").parent);
    }
}
