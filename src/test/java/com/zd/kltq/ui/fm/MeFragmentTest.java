package com.zd.kltq.ui.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.fennolio.weather.ui.activity.MainActivity;
import com.jy.common.BaseApplication;
import com.jy.common.ui.H5Activity;
import com.raltelin.CommonHost;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import com.zd.kltq.ui.AboutActivity;
import com.zd.kltq.ui.MessageBoardsActivity;
import com.zd.kltq.ui.NewSetupActivity;
import com.zd.kltq.ui.ShezhiActivity;
import com.zd.kltq.ui.YinsizhongxinActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MainActivity's third page opens each of its entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MeFragmentTest {

    @Test
    public void meTabOpensEachEntry() {
        BaseApplication.getBaseApplication().beforePermissionAfterDialog();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MeFragment me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MeFragment) me = (MeFragment) f;
        assertNotNull("the third page is MeFragment", me);
        while (shadowOf(main).getNextStartedActivity() != null) { }

        me.requireView().findViewById(R.id.flShezhi).performClick();
        assertEquals(ShezhiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        RecyclerView menu = me.requireView().findViewById(R.id.recycler_view);
        Class<?>[] opens = {NewSetupActivity.class, com.raltelin.taskmoudle.ui.TaskActivity.class,
                com.fennolio.sharelib.YaoqingActivity.class, MessageBoardsActivity.class, null, YinsizhongxinActivity.class,
                H5Activity.class, H5Activity.class, AboutActivity.class};
        for (int i = 0; i < opens.length; i++) {
            menu.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = menu.getLayoutManager().findViewByPosition(i);
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (opens[i] == null) {
                assertTrue("contact dialog shown", main.getWindow().getDecorView().findViewById(R.id.tvCopy) != null);
            } else {
                assertEquals(opens[i].getName(), next.getComponent().getClassName());
            }
        }
    }
}
