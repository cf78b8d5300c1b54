package com.fennolio.sharelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jy.utils.cache.CacheManager;
import com.raltelin.taskmoudle.ui.TaskActivityTest;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import org.junit.After;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.ServerState;

/** The withdrawal config lists the server's options; the verify records list the friends with their state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TixianActivityTest {
    private final String apiToken = com.jy.common.net.ApiService.getApiToken();

    @After
    public void restore() {
        com.jy.common.net.ApiService.setApiToken(apiToken);
    }

    @Test
    public void listsWithdrawalConfig() {
        CacheManager.updateToken(YaoqingActivityTest.TOKEN, "10001");
        com.jy.common.net.ApiService.setApiToken(YaoqingActivityTest.TOKEN);
        TixianActivity activity = Robolectric.buildActivity(TixianActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv);
        assertTrue(Idle.until(() -> rv.getAdapter().getItemCount() == 4));
        assertEquals("1元", ((TextView) TaskActivityTest.row(rv, 0).findViewById(R.id.money)).getText().toString());
        assertEquals("50元", ((TextView) TaskActivityTest.row(rv, 3).findViewById(R.id.money)).getText().toString());
    }

    @Test
    public void verifyRecordsListFriends() {
        ServerState state = TestApp.server.state();
        ServerState.User friend = state.addUser("10002", YaoqingActivityTest.FRIEND_TOKEN, "stub-device-10002");
        friend.nickname = "用户10002";
        try {
            state.tasks.account("10002").parent = "10001";
            state.tasks.account("10002").rewarded.add(1);
            CacheManager.updateToken(YaoqingActivityTest.TOKEN, "10001");
            com.jy.common.net.ApiService.setApiToken(YaoqingActivityTest.TOKEN);
            VerifyRecordActivity activity = Robolectric.buildActivity(VerifyRecordActivity.class).setup().get();
            RecyclerView rv = activity.findViewById(R.id.rv);
            assertTrue(Idle.until(() -> rv.getAdapter().getItemCount() == 1));
            View row = TaskActivityTest.row(rv, 0);
            assertEquals("用户10002", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
            assertEquals("已激活", ((TextView) row.findViewById(R.id.tv_jihuo_status)).getText().toString());
        } finally {
            state.removeUser(friend);
            state.tasks.reset("10002");
        }
    }
}
