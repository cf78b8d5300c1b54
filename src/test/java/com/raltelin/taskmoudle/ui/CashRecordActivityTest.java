package com.raltelin.taskmoudle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.jy.utils.cache.CacheManager;
import com.raltelin.taskmoudle.R;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.server.TaskState;

/** The withdrawal record asks page by page while the list is scrolled to its end, and stops after a short page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CashRecordActivityTest {
    private final String apiToken = com.jy.common.net.ApiService.getApiToken();

    @After
    public void restore() {
        com.jy.common.net.ApiService.setApiToken(apiToken);
        TestApp.server.state().tasks.reset("10001");
    }

    /** A finger drags the list up by most of its height and lets go. */
    private static void drag(RecyclerView rv) {
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, rv.getHeight() - 10, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 10, rv.getHeight() - 10 - i * rv.getHeight() / 12f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, rv.getHeight() / 6f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pagesThroughRecords() {
        CacheManager.updateToken(TaskActivityTest.TOKEN, "10001");
        com.jy.common.net.ApiService.setApiToken(TaskActivityTest.TOKEN);
        TestApp.server.state().tasks.reset("10001");
        TaskState.Account account = TestApp.server.state().tasks.account("10001");
        for (int i = 1; i <= 12; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("money", i + ".00");
            record.addProperty("status_desc", "审核中");
            record.addProperty("created_at", "2026-01-" + (10 + i) + " 10:00");
            account.records.add(record);
        }
        TestApp.server.clearReceived();
        CashRecordActivity activity = Robolectric.buildActivity(CashRecordActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.mRecyclerView);
        assertTrue(Idle.until(() -> rv.getAdapter().getItemCount() == 10));
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.noDataFl).getVisibility());

        for (int scroll = 0; scroll < 2; scroll++) {
            drag(rv);
            Idle.until(() -> rv.getAdapter().getItemCount() == 13);
        }
        List<String> pages = TestApp.server.received("/api_v2/cash/record").stream().map(r -> r.param("page")).collect(Collectors.toList());
        assertEquals(List.of("1", "2"), pages);
        assertEquals("12 records and the footer", 13, rv.getAdapter().getItemCount());
        assertEquals("1.00元", ((android.widget.TextView) TaskActivityTest.row(rv, 11).findViewById(R.id.moneyTv)).getText().toString());
    }
}
