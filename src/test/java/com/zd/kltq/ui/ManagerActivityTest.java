package com.zd.kltq.ui;

import static com.fennolio.weather.ui.fragment.HomeFragmentTest.city;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.fennolio.weather.db.AppRepo;
import com.fennolio.weather.utils.ContentUtil;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import com.zd.kltq.bean.CityInfoBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The city manager: reorder, delete, notify city, add and locate now, each kept in the saved city list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ManagerActivityTest {

    @After
    public void clearLocation() {
        System.clearProperty("stub.amap.location");
    }

    private static ManagerActivity open(CityInfoBean... cities) {
        AppRepo.getInstance().addCitySync(new ArrayList<>(List.of(cities)));
        ManagerActivity activity = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        RecyclerView rv1 = activity.findViewById(R.id.rv1);
        Idle.until(() -> rv1.getAdapter().getItemCount() > 0 && rv1.getChildCount() > 0);
        return activity;
    }

    private static List<String> saved() {
        List<String> codes = new ArrayList<>();
        for (CityInfoBean c : AppRepo.getInstance().getCitiesSync()) codes.add(c.getCode());
        return codes;
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void editReordersDeletesAndSetsTheNotifyCity() throws Exception {
        ManagerActivity activity = open(city("110100", "北京", true), city("310100", "上海", false), city("440100", "广州", false));
        activity.findViewById(R.id.tvEdit).performClick();
        RecyclerView rv2 = activity.findViewById(R.id.rv2);
        assertEquals(View.VISIBLE, rv2.getVisibility());

        // drag 上海 above 北京, then let go
        java.lang.reflect.Field f = ManagerActivity.class.getDeclaredField("mRvDragHelper");
        f.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) f.get(activity);
        row(rv2, 0);
        drag.onMove(rv2, rv2.findViewHolderForAdapterPosition(1), rv2.findViewHolderForAdapterPosition(0));
        drag.clearView(rv2, rv2.findViewHolderForAdapterPosition(0));
        Idle.until(() -> saved().get(0).equals("310100"));
        assertEquals(List.of("310100", "110100", "440100"), saved());
        assertTrue(ContentUtil.CITY_CHANGE);

        row(rv2, 2).findViewById(R.id.ivNotifyHint).performClick();
        assertEquals("440100", AppRepo.getInstance().getDefaultNotifyCitySync().getCode());

        row(rv2, 1).findViewById(R.id.ivDelete).performClick();
        assertEquals(List.of("310100", "440100"), saved());
        // deleting another city leaves the notify city where it was
        assertEquals("440100", AppRepo.getInstance().getDefaultNotifyCitySync().getCode());
    }

    @Test
    public void addOpensTheAddCityScreen() {
        ManagerActivity activity = open(city("110100", "北京", true));
        activity.findViewById(R.id.llRvBottom).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddAndSearchCityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("page", 0));
    }

    @Test
    public void locateNowPutsTheLocatedCityFirst() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty("stub.amap.location",
                "31.2304,121.4737,上海市,上海市,黄浦区,310101,上海市黄浦区人民大道,人民大道,人民广场");
        ManagerActivity activity = open(city("110100", "北京", true));
        RecyclerView rv1 = activity.findViewById(R.id.rv1);
        View first = row(rv1, 0);
        assertEquals("立即定位", ((TextView) first.findViewById(R.id.tvItemCity)).getText().toString());
        first.findViewById(R.id.llRoot).performClick();
        // the location poll runs every 500 ms of the main clock
        assertTrue(Idle.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return AppRepo.getInstance().getCitiesSync().size() == 2;
        }));
        CityInfoBean located = AppRepo.getInstance().getCitiesSync().get(0);
        assertTrue(located.isLocal());
        assertEquals("310101", located.getCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }
}
