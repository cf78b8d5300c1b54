package com.raltelin.taskmoudle.ui;

import static com.raltelin.taskmoudle.ui.TaskActivityTest.popup;
import static com.raltelin.taskmoudle.ui.TaskActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jy.common.BaseApplication;
import com.jy.utils.cache.CacheManager;
import com.raltelin.ad.AdUtils;
import com.raltelin.taskmoudle.R;
import com.raltelin.taskmoudle.dialog.CashVideoDialog;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubs.server.TaskState;

/** Withdrawal: an option whose condition is met is paid from the balance and leads to the record; an unmet one is refused and its video dialog counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CashActivityTest {
    private final String apiToken = com.jy.common.net.ApiService.getApiToken();

    @Before
    public void login() {
        CacheManager.updateToken(TaskActivityTest.TOKEN, "10001");
        com.jy.common.net.ApiService.setApiToken(TaskActivityTest.TOKEN);
        TestApp.server.state().tasks.reset("10001");
    }

    @After
    public void restore() {
        com.jy.common.net.ApiService.setApiToken(apiToken);
        TestApp.server.state().tasks.reset("10001");
    }

    private static CashActivity open() {
        CashActivity activity = Robolectric.buildActivity(CashActivity.class, new Intent().putExtra("json", "")).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        assertTrue(Idle.until(() -> rv.getAdapter().getItemCount() == 4));
        return activity;
    }

    @Test
    public void metConditionIsPaidAndLeadsToRecord() {
        TaskState.Account account = TestApp.server.state().tasks.account("10001");
        account.videos = 5;
        account.balance = 150;
        CashActivity activity = open();
        View option = row(activity.findViewById(R.id.recyclerView), 1);
        assertEquals("1.00元", ((TextView) option.findViewById(R.id.money)).getText().toString());
        option.performClick();
        assertTrue(activity.getAdapterData().get(1).getSelected());
        assertEquals("已完成", ((TextView) activity.findViewById(R.id.go_complate_tv)).getText().toString());
        assertEquals("5/5", ((TextView) activity.findViewById(R.id.statusTv)).getText().toString());

        activity.findViewById(R.id.cashTv).performClick();
        assertTrue(Idle.until(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(CashRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(50, account.balance);
        assertEquals("1.00", account.records.get(0).get("money").getAsString());
    }

    @Test
    public void unmetConditionIsRefusedAndVideoDialogReportsWatched() {
        BaseApplication.getBaseApplication().beforePermissionAfterDialog();
        CacheManager.updateToken(TaskActivityTest.TOKEN, "10001");
        com.jy.common.net.ApiService.setApiToken(TaskActivityTest.TOKEN);
        assertTrue(Idle.until(() -> AdUtils.getAdInfos() != null && AdUtils.isPlatformInit("gdt")
                && AdUtils.isPlatformInit("kuaishou") && AdUtils.isPlatformInit("toutiao")));
        TaskState.Account account = TestApp.server.state().tasks.account("10001");
        account.balance = 150;
        CashActivity activity = open();
        row(activity.findViewById(R.id.recyclerView), 1).performClick();
        activity.findViewById(R.id.cashTv).performClick();
        assertTrue(Idle.until(() -> "未达到提现条件".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(150, account.balance);

        TextView go = activity.findViewById(R.id.go_complate_tv);
        assertEquals("去完成", go.getText().toString());
        go.performClick();
        CashVideoDialog dialog = popup(activity, CashVideoDialog.class);
        assertNotNull("video dialog", dialog);
        assertEquals("条件未完成，观看5个视频即可提现", ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());
        dialog.findViewById(R.id.iv_play).performClick();
        assertTrue(Idle.until(() -> ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString().contains("再观看4个")));
        dialog.dismiss();
        assertTrue("watched video reported", Idle.until(() -> account.videos == 1));
        assertTrue(Idle.until(() -> activity.getAdapterData().size() == 4 && activity.getAdapterData().get(1).getDone_num() == 1));
    }
}
