/*
 * A ViewPager whose swipe paging can be switched off at runtime. Both constructors start it as
 * scrollable, and the flag is read on every touch event.
 */
package com.fennolio.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    // true if we can scroll (are in a scrollable state), false otherwise
    private boolean scrollble;

    public boolean isScrollble() {
        return scrollble;
    }

    public NoScrollViewPager(Context context) {
        super(context);
        this.scrollble = true;
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollble = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves every gesture to the child pages, so no swipe can start.
        if (!scrollble) return false;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes the touch without calling super, so no paging happens and the event goes no
        // further up.
        if (!scrollble) return true;
        return super.onTouchEvent(event);
    }
    /**
     * 设置是否可以滚动
     *
     * @param scrollble true代表能滚动，false代表不能滚动
     */
    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
