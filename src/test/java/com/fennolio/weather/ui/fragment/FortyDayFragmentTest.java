package com.fennolio.weather.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.fennolio.weather.ui.activity.FrameLayoutActivity;
import com.fennolio.weather.ui.fragment.vm.FortyDayViewModel;
import com.fennolio.weather.utils.CityUtils;
import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 40-day page as a notification or the home's 40-day card opens it (FrameLayoutActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FortyDayFragmentTest {

    private static FrameLayoutActivity open() {
        CityUtils.saveCurrentCityID("310100");
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayoutActivity.Companion.startActivity(from, FortyDayFragment.class);
        return Robolectric.buildActivity(FrameLayoutActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The calendar's last cell of this month that has a forecast ("day\nweather\nmin~max°"). */
    private static TextView forecastCell(RecyclerView calendar) {
        TextView found = null;
        ViewGroup page = (ViewGroup) calendar.getChildAt(0);
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(page);
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof TextView t && t.getText().toString().endsWith("°")) found = t;
            if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) views.add(g.getChildAt(i));
        }
        return found;
    }

    @Test
    public void calendarTrendAndAPickedDay() {
        FrameLayoutActivity activity = open();
        FortyDayFragment fragment = (FortyDayFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        FortyDayViewModel model = new ViewModelProvider(fragment).get(FortyDayViewModel.class);
        assertTrue(Idle.until(() -> model.getFortyListBean().getValue() != null));
        assertEquals(40, model.getFortyListBean().getValue().size());
        // the calendar pages sit just above their page indicator
        View indicator = fragment.getView().findViewById(R.id.tv_pager_indicator);
        ViewGroup column = (ViewGroup) indicator.getParent();
        RecyclerView calendar = (RecyclerView) column.getChildAt(column.indexOfChild(indicator) - 1);
        assertTrue(Idle.until(() -> forecastCell(calendar) != null));

        TextView cell = forecastCell(calendar);
        String[] lines = cell.getText().toString().split("\n");
        TextView lunar = activity.findViewById(R.id.todayDate);
        lunar.setText("");
        cell.performClick();
        assertTrue(Idle.until(() -> lunar.getText().length() > 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wannianlilayout).getVisibility());
        assertEquals(lines[2], ((TextView) activity.findViewById(R.id.tempTv)).getText().toString());
        assertEquals(lines[1], ((TextView) activity.findViewById(R.id.weatherText)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.rightTV)).getText().length() > 0);
    }

    @Test
    public void openedOnItsOwnItHasABackButton() {
        FrameLayoutActivity activity = open();
        View back = activity.findViewById(R.id.leftback);
        assertNotNull(back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
