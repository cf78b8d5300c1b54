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
import android.view.ViewGroup;
import com.fennolio.weather.ui.activity.NewBaseSplashActivity;
import com.jy.common.i.ICallBack;
import com.jy.common.BaseApplication;
import com.jy.common.Tools;
import com.jy.utils.cache.SpManager;
import com.lxj.xpopup.XPopup;
import com.raltelin.base.R;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.zd.hltq.TestApp;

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
    public void okAndConfirmDialogsCallBackOnlyOnOk() {
        AtomicInteger oks = new AtomicInteger();
        OKDialog ok = new OKDialog(activity, "Saved", "Fine", oks::incrementAndGet, false, -1);
        new XPopup.Builder(activity).asCustom(ok).show();
        idle();
        assertEquals("Saved", ((TextView) ok.findViewById(R.id.content_tv)).getText().toString());
        assertEquals(android.view.View.GONE, ok.findViewById(R.id.close_v).getVisibility());
        ok.findViewById(R.id.ok_tv).performClick();
        idle();
        assertEquals(1, oks.get());

        CommonDialog confirm = new CommonDialog(activity, "Delete?", oks::incrementAndGet);
        new XPopup.Builder(activity).asCustom(confirm).show();
        idle();
        assertEquals("Delete?", ((TextView) confirm.findViewById(R.id.content_tv)).getText().toString());
        confirm.findViewById(R.id.cancel_tv).performClick();
        idle();
        assertEquals("cancel calls nothing back", 1, oks.get());
        assertNull(confirm.getParent());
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

    /** The splash the privacy dialogs stand on, recording what they ask of it. */
    public static class Splash extends NewBaseSplashActivity {
        int permissionRequests;
        Boolean agreementOpened;

        @Override public ViewGroup adViewGroup() { return null; }
        @Override public Class<?> getMainClass() { return Activity.class; }
        @Override public void showPrivacyDialog(ICallBack callBack) {}
        @Override public String getSmAppId() { return ""; }
        @Override public int adResId() { return 0; }
        @Override public int layoutId() { return 0; }
        @Override public void initUI() {}
        @Override public void initData() {}

        @Override
        public void requestPermission() {
            permissionRequests++;
        }

        @Override
        public void openYonghuxieyi(boolean userAgreement) {
            agreementOpened = userAgreement;
        }
    }

    @Test
    @Config(application = TestApp.class)
    public void privacyDialogAgreesOrFallsBackToTheDeclineDialog() {
        Splash splash = Robolectric.buildActivity(Splash.class).get();
        String appName = BaseApplication.getBaseApplication().getAppName();
        Tools.showCommonDialog(splash, new YinsiDialog(splash), true);
        idle();
        android.view.View decor = splash.getWindow().getDecorView();
        assertTrue(((TextView) decor.findViewById(R.id.tv_1)).getText().toString().contains(appName));
        assertEquals("您点击\"同意\"，即表示您已阅读并同意更新后的《服务协议》及《隐私政策》",
                ((TextView) decor.findViewById(R.id.tv_2)).getText().toString());
        decor.findViewById(R.id.tv_yinsizhengce).performClick();
        assertEquals(Boolean.FALSE, splash.agreementOpened);

        decor.findViewById(R.id.tv_no).performClick();
        idle();
        assertNull("the privacy dialog went", decor.findViewById(R.id.tv_1));
        assertEquals("您需要同意本隐私政策才能继续使用" + appName,
                ((TextView) decor.findViewById(R.id.tv_title)).getText().toString());
        decor.findViewById(R.id.tv_yes).performClick();
        idle();
        assertNull("the decline dialog went", decor.findViewById(R.id.tv_title));

        SpManager.save("is_agree_yinsi", false);
        decor.findViewById(R.id.tv_yes).performClick();
        idle();
        assertTrue(SpManager.getBoolean("is_agree_yinsi", false));
        assertEquals(1, splash.permissionRequests);
        assertNull(decor.findViewById(R.id.tv_1));
    }

    @Test
    @Config(application = TestApp.class)
    public void declineDialogExitClosesTheSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).get();
        Tools.showCommonDialog(splash, new YinsiNoDialog(splash), true);
        idle();
        splash.getWindow().getDecorView().findViewById(R.id.tv_no).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertEquals(0, splash.permissionRequests);
    }
}
