package com.zd.kltq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fennolio.weather.db.AppRepo;
import com.fennolio.weather.ui.activity.CitySelectActivity;
import com.fennolio.weather.ui.activity.MainActivity;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.Screens;
import com.zd.hltq.TestApp;
import com.zd.kltq.bean.CityInfoBean;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The city step of a new user: the province grid, "locate me", and the nine-city limit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AddAndSearchCityActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noCities() {
        AppRepo.getInstance().addCitySync(new ArrayList<>());
    }

    private final Screens screens = new Screens();

    @After
    public void closeScreens() {
        System.clearProperty("stub.amap.location");
        screens.closeAll();
    }

    private Activity newUserScreen() {
        Intent intent = new Intent(app, AddAndSearchCityActivity.class).putExtra("from", "newUser");
        return screens.open(AddAndSearchCityActivity.class, intent);
    }

    private static View withText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i) instanceof TextView t ? t : find(list.getChildAt(i));
            if (tv != null && text.contentEquals(tv.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static TextView find(View v) {
        if (v instanceof TextView t) return t;
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) {
            TextView t = find(g.getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    private static void tap(RecyclerView list, String text) {
        assertTrue(text, Idle.until(() -> withText(list, text) != null));
        View v = find(withText(list, text));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void provinceGridLeadsDownToAStreetAndOnToTheMainScreen() {
        Activity screen = newUserScreen();
        tap(screen.findViewById(R.id.province), "广东");
        Intent select = screens.started(CitySelectActivity.class);
        Activity picker = screens.open(CitySelectActivity.class, select);
        RecyclerView list = picker.findViewById(R.id.rvCity);
        tap(list, "广州市");
        tap(list, "天河区");
        tap(list, "石牌街道");
        assertTrue(Idle.until(picker::isFinishing));
        assertEquals(1000, shadowOf(picker).getResultCode());

        shadowOf(screen).receiveResult(select, 1000, null);
        screens.started(MainActivity.class);
        assertTrue(screen.isFinishing());
        CityInfoBean city = AppRepo.getInstance().getCitiesSync().get(0);
        assertEquals("440106001", city.getCode());
        assertEquals("广州市", city.getCitycn());
        assertEquals("广东省", city.getProcn());
    }

    @Test
    public void locateMeAddsTheLocatedCity() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        System.setProperty("stub.amap.location",
                "23.1291,113.3644,广东省,广州市,天河区,440106,广州市天河区林和西路,林和西路,天河城");
        Activity screen = newUserScreen();
        screen.findViewById(R.id.llAddLoc).performClick();
        screens.started(MainActivity.class);
        List<CityInfoBean> cities = AppRepo.getInstance().getCitiesSync();
        assertEquals(1, cities.size());
        assertTrue(cities.get(0).isLocal);
        assertEquals("440106", cities.get(0).getCode());
    }

    @Test
    public void theTenthCityIsRefused() {
        List<CityInfoBean> nine = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            nine.add(new CityInfoBean("城" + i, "", "", "市", "市", "90000" + i, "省", "省", 2, false, "", 0.0, 0.0, false));
        }
        AppRepo.getInstance().addCitySync(nine);
        Activity screen = newUserScreen();
        tap(screen.findViewById(R.id.rvSearch), "北京");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最多添加9个", ShadowToast.getTextOfLatestToast());
        assertEquals(9, AppRepo.getInstance().getCitiesSync().size());
        assertFalse(screen.isFinishing());
    }
}
