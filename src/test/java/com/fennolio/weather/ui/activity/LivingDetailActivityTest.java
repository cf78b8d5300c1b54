package com.fennolio.weather.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.fennolio.weather.bean.LivingBean;
import com.fennolio.weather.ui.activity.vm.LivingDetailModel;
import com.jy.common.Tools;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A life index of today opens its detail page with the sub-view of its kind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LivingDetailActivityTest {
    private static final String CITY = "440100";

    private static LivingDetailActivity open(LivingBean bean) {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LivingDetailActivity.Companion.startActivity(home, bean);
        return Robolectric.buildActivity(LivingDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void eachIndexOpensItsOwnSubView() {
        WeatherDetailActivityTest.weatherOf(CITY);
        LivingDetailModel model = new LivingDetailModel(RuntimeEnvironment.getApplication());
        model.loadlivingDataformServer(CITY, Tools.today());
        assertTrue(Idle.until(() -> model.getLivinglistData().getValue() != null));
        Map<String, LivingBean> today = new HashMap<>();
        for (LivingBean b : model.getLivinglistData().getValue()) today.put(b.getType(), b);

        LivingDetailActivity fishing = open(today.get("anglingindex"));
        assertTrue(Idle.until(() -> fishing.findViewById(R.id.weatherTv) != null));
        assertTrue(((TextView) fishing.findViewById(R.id.tempTv)).getText().toString().endsWith("°C"));
        assertEquals("钓鱼指数", ((TextView) fishing.findViewById(R.id.typeName)).getText().toString());

        LivingDetailActivity ultraviolet = open(today.get("ultravioletindex"));
        assertTrue(Idle.until(() -> ultraviolet.findViewById(R.id.detail) != null));
        assertNull(ultraviolet.findViewById(R.id.weatherTv));

        // today's clothing: yesterday beside today
        LivingDetailActivity clothing = open(today.get("dressingindex"));
        assertTrue(Idle.until(() -> clothing.findViewById(R.id.tvWeekYesterday) != null));
        assertEquals("昨天", ((TextView) clothing.findViewById(R.id.tvWeekYesterday)).getText().toString());
        assertEquals(today.get("dressingindex").getDetail(), ((TextView) clothing.findViewById(R.id.detail)).getText().toString());
        assertNotNull(clothing.findViewById(R.id.tvTemp));
    }
}
