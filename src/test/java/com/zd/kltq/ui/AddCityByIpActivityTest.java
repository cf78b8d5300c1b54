package com.zd.kltq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.fennolio.weather.MyApp;
import com.fennolio.weather.db.AppRepo;
import com.fennolio.weather.ui.activity.MainActivity;
import com.jy.utils.bean.RespJson;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import com.zd.kltq.bean.CityInfoBean;
import com.zd.kltq.bean.IPLocationResp;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The city step after an IP lookup: the IP city is offered and one tap adds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AddCityByIpActivityTest {

    @After
    public void forgetIpCity() {
        MyApp.mIPLocationResp = null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theIpCityIsAddedAndTheMainScreenOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRepo.getInstance().addCitySync(new ArrayList<>());
        RespJson<IPLocationResp> ip = (RespJson<IPLocationResp>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> MyApp.api.getIpCity((Continuation<? super RespJson<IPLocationResp>>) cont));
        MyApp.mIPLocationResp = ip.getData();
        IPLocationResp.AdInfo area = ip.getData().getAdInfo();

        Activity screen = Robolectric.buildActivity(AddCityByIpActivity.class).setup().get();
        assertEquals("点击进入：" + area.getProvince() + "-" + area.getDistrict(),
                ((TextView) screen.findViewById(R.id.ivLocationAdd)).getText().toString());
        screen.findViewById(R.id.llLocationAddPar).performClick();

        Intent main = shadowOf(app).getNextStartedActivity();
        while (main != null && !main.getComponent().getClassName().equals(MainActivity.class.getName())) {
            main = shadowOf(app).getNextStartedActivity();
        }
        assertTrue("MainActivity started", main != null);
        assertTrue(screen.isFinishing());
        List<CityInfoBean> cities = AppRepo.getInstance().getCitiesSync();
        assertEquals(1, cities.size());
        assertEquals(area.getAdcode(), cities.get(0).getCode());
        assertEquals(area.getDistrict(), cities.get(0).getAreacn());
    }

    @Test
    public void aCityOnlyIpAnswerIsAddedUnderTheCitysName() {
        AppRepo.getInstance().addCitySync(new ArrayList<>());
        MyApp.mIPLocationResp = new IPLocationResp(new IPLocationResp.AdInfo("440100", "广东省", "广州市", ""),
                new IPLocationResp.Location(23.13, 113.26));
        Activity screen = Robolectric.buildActivity(AddCityByIpActivity.class).setup().get();
        screen.findViewById(R.id.llLocationAddPar).performClick();
        assertEquals("广州市", AppRepo.getInstance().getCitiesSync().get(0).getAreacn());
    }
}
