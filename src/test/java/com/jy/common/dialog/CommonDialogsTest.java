package com.jy.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import com.lxj.xpopup.XPopup;
import com.raltelin.base.R;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The common dialogs show their texts and call back on their buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hintDialogShowsHtmlAndClosesBeforeCallingBack() {
        AtomicInteger calls = new AtomicInteger();
        HintBaseDialog dialog = new HintBaseDialog(activity, "<b>Hello</b> there", "OK", calls::incrementAndGet);
        new XPopup.Builder(activity).asCustom(dialog).show();
        idle();
        assertEquals("Hello there", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        TextView ok = dialog.findViewById(R.id.ok_tv);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        idle();
        assertEquals(1, calls.get());
        assertNull("dismissed", dialog.getParent());
    }

    @Test
    public void videoErrorDialogPicksItsImageAndRunsTheBlockOnClose() {
        AtomicInteger closed = new AtomicInteger();
        VideoPlayErrorDialog limited = new VideoPlayErrorDialog(activity, true, () -> {
            closed.incrementAndGet();
            return Unit.INSTANCE;
        });
        new XPopup.Builder(activity).asCustom(limited).show();
        idle();
        ImageView image = limited.findViewById(R.id.ivImg);
        assertEquals(R.drawable.dialog_video_load_error_bg_1, shadowOf(image.getDrawable()).getCreatedFromResId());
        limited.findViewById(R.id.ivClose).performClick();
        idle();
        assertEquals(1, closed.get());

        VideoPlayErrorDialog plain = new VideoPlayErrorDialog(activity, false, null);
        new XPopup.Builder(activity).asCustom(plain).show();
        idle();
        ImageView plainImage = plain.findViewById(R.id.ivImg);
        assertEquals(R.drawable.dialog_video_load_error_bg, shadowOf(plainImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loadingDialogBlocksBackButStillReportsIt() {
        AtomicInteger backs = new AtomicInteger();
        LoadProgressDialog dialog = new LoadProgressDialog(activity, null);
        dialog.setLoadPbBackPressed(backs::incrementAndGet);
        dialog.show();
        idle();
        assertEquals("加载中，请稍后...", dialog.tipTextView.getText().toString());
        dialog.onBackPressed();
        assertEquals(1, backs.get());
        assertTrue("back is blocked until the timeout", dialog.isShowing());
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
