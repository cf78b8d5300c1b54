package com.zd.kltq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubs.server.Received;

/** Feedback: a question row of MessageBoardsActivity opens the form, which sends "<contact>_<message>". */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LiuyanbanActivityTest {

    private static LiuyanbanActivity openForm() {
        MessageBoardsActivity boards = Robolectric.buildActivity(MessageBoardsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = boards.findViewById(R.id.rv);
        rv.getLayoutManager().findViewByPosition(1).performClick();
        Intent next = shadowOf(boards).getNextStartedActivity();
        return Robolectric.buildActivity(LiuyanbanActivity.class, next).setup().get();
    }

    @Test
    public void messageAndContactReachTheServer() throws Exception {
        TestApp.server.clearReceived();
        LiuyanbanActivity form = openForm();
        ((EditText) form.findViewById(R.id.et)).setText("  温度和实际差很多  ");
        ((EditText) form.findViewById(R.id.etPhone)).setText("13800000000");
        form.findViewById(R.id.btnPost).performClick();
        List<Received> got = TestApp.server.awaitReceived("/vv/weather/feedback", 1, 10_000);
        assertEquals("13800000000_温度和实际差很多", got.get(0).param("content"));
        Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("留言成功~", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(form.isFinishing());
    }

    @Test
    public void emptyOrShortMessageIsRefusedWithoutARequest() {
        TestApp.server.clearReceived();
        LiuyanbanActivity form = openForm();
        ((EditText) form.findViewById(R.id.et)).setText("   ");
        form.findViewById(R.id.btnPost).performClick();
        assertEquals("您还未输入问题描述哦！", ShadowToast.getTextOfLatestToast());
        form = openForm();
        ((EditText) form.findViewById(R.id.et)).setText("好 ");
        form.findViewById(R.id.btnPost).performClick();
        assertEquals("请输入最少3个字的反馈内容！", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestApp.server.received("/vv/weather/feedback").isEmpty());
    }
}
