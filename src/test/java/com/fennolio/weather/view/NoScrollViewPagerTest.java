package com.fennolio.weather.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's Android host and resource table: a first-commit view on Robolectric, and the R classes aapt made. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoScrollViewPagerTest {

    @Test
    public void pagingSwitchedOffConsumesTouchesWithoutInterceptingThem() {
        NoScrollViewPager pager = new NoScrollViewPager(RuntimeEnvironment.getApplication());
        assertTrue(pager.isScrollble());
        pager.setScrollble(false);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertTrue(pager.onTouchEvent(down));
        // one merged resource table: every R package the code imports carries the same ids
        assertEquals(com.zd.hltq.R.string.app_name, com.fennolio.weather.R.string.app_name);
        assertEquals(com.zd.hltq.R.string.app_name, com.raltelin.base.R.string.app_name);
        assertEquals(androidx.viewpager.R.attr.font, com.zd.hltq.R.attr.font);
    }
}
