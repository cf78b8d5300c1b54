package com.pelvonia.agecheck.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import com.jy.common.Tools;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.raltelin.base.R;
import com.zd.hltq.Idle;
import com.zd.hltq.TestApp;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubs.server.Received;
import stubs.server.ServerState;

/** The real-name check: name and ID number go to /vv/user/realMember; a minor (253) is logged out, an adult passes, a wrong number is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AgeCheckDialogTest {
    private static final String TOKEN = "stub0token0000000000000000010001";

    @After
    public void restore() {
        ServerState.User user = TestApp.server.state().userByToken(TOKEN);
        synchronized (TestApp.server.state()) {
            user.real = false;
        }
        SpManager.remove("k_age_check_invalid");
    }

    /** A well-formed 18-digit ID number of someone born years ago today. */
    private static String idNumber(int years) {
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        LocalDate birth = LocalDate.now(ZoneId.of("Asia/Shanghai")).minusYears(years).minusDays(1);
        String body = "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * weights[i];
        return body + "10X98765432".charAt(sum % 11);
    }

    private static AgeCheckDialog submit(AppCompatActivity activity, String id, AtomicInteger passed) {
        AgeCheckDialog dialog = new AgeCheckDialog(activity, () -> {
            passed.incrementAndGet();
            return Unit.INSTANCE;
        });
        Tools.showCommonDialog(activity, dialog, true);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.etName)).setText("张三");
        ((EditText) dialog.findViewById(R.id.etCode)).setText(id.toLowerCase());
        dialog.findViewById(R.id.ivOk).performClick();
        return dialog;
    }

    @Test
    public void minorIsLoggedOutAndAdultPasses() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger passed = new AtomicInteger();
        CacheManager.updateToken(TOKEN, "10001");
        TestApp.server.clearReceived();

        // a malformed number: the server's message, still logged in
        submit(activity, "11010120100101123", passed);
        assertTrue(Idle.until(() -> "请输入正确的身份证号码".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(TOKEN, CacheManager.getToken());

        String minor = idNumber(12);
        submit(activity, minor, passed);
        assertTrue("token cleared", Idle.until(() -> CacheManager.getToken().isEmpty()));
        Received sent = TestApp.server.received("/vv/user/realMember").get(1);
        assertEquals("张三", sent.param("m_name"));
        assertEquals(minor, sent.param("code"));
        assertEquals(253, sent.code());
        assertTrue(SpManager.getBoolean("k_age_check_invalid", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, passed.get());

        CacheManager.updateToken(TOKEN, "10001");
        submit(activity, idNumber(30), passed);
        assertTrue(Idle.until(() -> TestApp.server.state().userByToken(TOKEN).real));
        Idle.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return passed.get() > 0;
        });
        assertEquals("the adult passes once", 1, passed.get());
        assertFalse(CacheManager.getToken().isEmpty());
    }
}
