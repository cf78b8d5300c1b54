package com.fennolio.weather.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.zd.hltq.Idle;
import com.zd.hltq.R;
import com.zd.hltq.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AltWidgetActivityTest {

    @Test
    public void opensWithItsPreview() {
        AltWidgetActivity widget = Robolectric.buildActivity(AltWidgetActivity.class).setup().get();
        Idle.until(() -> true);
        assertFalse(widget.isFinishing());
        assertNotNull(widget.findViewById(R.id.bg));
    }
}
