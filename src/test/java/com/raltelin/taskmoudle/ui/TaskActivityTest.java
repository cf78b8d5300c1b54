package com.raltelin.taskmoudle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.jy.utils.cache.CacheManager;
import com.raltelin.taskmoudle.R;
import com.raltelin.taskmoudle.dialog.ComplateTargetDialog;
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

/** The task page lists the server's tasks; taking a done task's reward raises the balance and its dialog leads to withdrawal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TaskActivityTest {
    private final String apiToken = com.jy.common.net.ApiService.getApiToken();
    public static final String TOKEN = "stub0token0000000000000000010001";

    @Before
    public void login() {
        CacheManager.updateToken(TOKEN, "10001");
        com.jy.common.net.ApiService.setApiToken(TOKEN);
        TestApp.server.state().tasks.reset("10001");
    }

    @After
    public void restore() {
        com.jy.common.net.ApiService.setApiToken(apiToken);
        TestApp.server.state().tasks.reset("10001");
    }

    /** The popup of a class laid over the activity's window, or null. */
    public static <T> T popup(Activity activity, Class<T> cls) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) if (cls.isInstance(decor.getChildAt(i))) return cls.cast(decor.getChildAt(i));
        return null;
    }

    /** The laid-out row of a list. */
    public static View row(RecyclerView rv, int position) {
        Idle.until(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTasksAndTakenRewardReachesBalance() {
        TestApp.server.state().tasks.account("10001").videos = 3;
        Activity activity = Robolectric.buildActivity(TaskActivity.class, new Intent().putExtra("json", "")).setup().get();
        TextView balance = activity.findViewById(R.id.balanceTv);
        RecyclerView rv = activity.findViewById(R.id.taskRv);
        assertTrue(Idle.until(() -> "0.50".contentEquals(balance.getText()) && rv.getAdapter().getItemCount() == 3));

        View video = row(rv, 1);
        assertEquals("观看视频", ((TextView) video.findViewById(R.id.titleTv)).getText().toString());
        TextView go = video.findViewById(R.id.goTv);
        assertEquals("领取", go.getText().toString());
        go.performClick();
        assertTrue(Idle.until(() -> "0.80".contentEquals(balance.getText())));
        assertEquals(80, TestApp.server.state().tasks.account("10001").balance);
        assertEquals("已领取", ((TextView) row(rv, 1).findViewById(R.id.goTv)).getText().toString());

        ComplateTargetDialog dialog = popup(activity, ComplateTargetDialog.class);
        assertNotNull("reward dialog", dialog);
        assertEquals("恭喜获得0.30元", ((TextView) dialog.findViewById(R.id.msg_tv)).getText().toString());
        dialog.findViewById(R.id.to_cash_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("type", 0));
    }

    @Test
    public void unfinishedTaskOnlyTellsAndServerRefusesItsReward() {
        Activity activity = Robolectric.buildActivity(TaskActivity.class, new Intent().putExtra("json", "")).setup().get();
        RecyclerView rv = activity.findViewById(R.id.taskRv);
        assertTrue(Idle.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3));
        TextView go = row(rv, 0).findViewById(R.id.goTv);
        assertEquals("未完成", go.getText().toString());
        TestApp.server.clearReceived();
        go.performClick();
        assertEquals("任务未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.server.received("/api_v2/task/receive").isEmpty());
        assertEquals(50, TestApp.server.state().tasks.account("10001").balance);
    }
}
