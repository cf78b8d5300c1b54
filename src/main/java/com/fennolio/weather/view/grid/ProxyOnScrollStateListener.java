/*
 * Wraps another scroll listener to add page snapping for an ExHorizontalScrollView whose page
 * width is the screen width in pixels, fixed at construction. Scroll changes record the last
 * direction before being passed on; when scrolling stops between pages, the view is smoothly
 * scrolled to a page edge chosen from the fling speed and that direction, and the stop event is
 * then forwarded unchanged.
 */
package com.fennolio.weather.view.grid;

import android.util.Log;
import android.util.TypedValue;

public class ProxyOnScrollStateListener implements OnScrollStateListener {

    public int leftOrRight = 0;
    public int TORIGHT = 1;
    public int TOLEFT = 2;
    public int width = 0;
    public ExHorizontalScrollView horizontalScrollView;
    public OnScrollStateListener onScrollStateListener;

    public ProxyOnScrollStateListener(ExHorizontalScrollView horizontalScrollView, OnScrollStateListener onScrollStateListener) {
        this.horizontalScrollView = horizontalScrollView;
        this.onScrollStateListener = onScrollStateListener;
        width = horizontalScrollView.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onScrollChangedX(int l, int t, int oldl, int oldt) {
        // Any move that is not rightward, including no change, counts as leftward.
        if (l > oldl) {
            leftOrRight = TORIGHT;
        } else {
            leftOrRight = TOLEFT;
        }
        onScrollStateListener.onScrollChangedX(l, t, oldl, oldt);
    }

    @Override
    public void onScrollStopped(int velocityX) {

        //拿到当前ScrollView滚动的x值
        int x = horizontalScrollView.getScrollX();
        // x / width is integer division, so current holds the whole page index and xiabiao the
        // pixel offset into it. Example: width 1080, x 1500 gives page 1, offset 420; a slow stop
        // goes to 1080, a fast one to 2160 rightward or 1080 leftward.
        float current = x / width;
        float xiabiao = x % width;
        int state = current > 0 ? 1 : current == 0 ? 0 : -1;
        // At offset 0 the view already sits on a page edge, so no scroll is issued.
        if (xiabiao != 0) {

            //速度小于50dp时回到当前页，否则按滑动方向翻一页
            if (Math.abs(velocityX) < dp2px(50)) {
                int fastToPage = (int) current;
                int scrollToX = fastToPage * width;
                horizontalScrollView.smoothScrollTo(scrollToX, 0);
                if (fastToPage == 0) {
                    horizontalScrollView.clearOldScrollX();
                }
                Log.e("TAG_current", 1 + current + "页 下标=" + current);
            } else {
                int fastToPage = (int) current;
                int scrollToX = 0;
                if (leftOrRight == TOLEFT) {
                    scrollToX = fastToPage * width;
                } else {
                    scrollToX = fastToPage * width + width;
                }
                horizontalScrollView.smoothScrollTo(scrollToX, 0);
                Log.e("TAG_current", 2 + current + "页 下标= " + (current + 1));
            }
        }
        onScrollStateListener.onScrollStopped(velocityX);
    }

    public int sp2px(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, horizontalScrollView.getResources().getDisplayMetrics());
    }

    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, horizontalScrollView.getResources().getDisplayMetrics());
    }
}
