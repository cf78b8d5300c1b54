/*
 * A vertical scroll container for the home screen that, on each scroll, passes positions to two
 * chart views, to a ScrollViewManager that tracks registered ad views, and to the static
 * HomeScrollManager, and sends one-time analytics reports through AliLogEvent when certain cards
 * or the bottom come into view. The manager is built in every constructor, views are registered
 * with it in onFinishInflate, and onLayout and each scroll refresh its base Y. Most scroll
 * handling runs only after setVisibleOnWindow(true). Reported cards are remembered in
 * integerHashSet, so each card instance reports at most once.
 */
package com.fennolio.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.fennolio.weather.R;
import com.fennolio.weather.utils.AliLogEvent;
import com.fennolio.weather.view.childViewlifeForScrollView.ScrollViewManager;
import com.fennolio.weather.view.horizonview.Chart15DaySimpleView;
import com.fennolio.weather.view.horizonview.Chart24SimpleView;
import com.fennolio.weather.view.nested.HomeScrollManager;

import java.util.HashSet;

/**
 * 带具体逻辑处理的ScrollView
 */
public class MyNestedScrollView extends NestedScrollView implements NestedScrollView.OnScrollChangeListener {
    /**
     * Container whose Y offset is passed to the manager as its base Y and added to a child's own Y
     * in isVisibleLocal, so child positions become positions in the scrolled content.
     */
    public View linearLayout;
    public View hour24Layout;
    public Chart24SimpleView chart24SimpleView;
    public Chart15DaySimpleView chart15Day;
    public View chart15Day1;
    public View liveCardView;
    public View fortyCardView;
    public View realTimeCard;
    /**
     * Holds System.identityHashCode values of cards that were already reported; the show* methods
     * check it first, so each card instance reports once for the life of this view.
     */
    public HashSet<Integer> integerHashSet = new HashSet<>();
    public View StickyLinearLayout;
    public ScrollViewManager scrollViewManager;

    public MyNestedScrollView(@NonNull Context context) {
        super(context);
        init();
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCityId(String cityId) {
        scrollViewManager.setmCityId(cityId);
    }

    /**
     * Runs from every constructor, so scrollViewManager exists before onFinishInflate or setCityId
     * use it; this view listens to its own scrolls so that onScrollChange reaches the charts.
     */
    private void init() {
        scrollViewManager = new ScrollViewManager(this);
        setOnScrollChangeListener(this);
    }

    /**
     * Latched to true when the bottom report is sent; nothing in this class sets it back to false.
     */
    public boolean scrollBottomShow = false;

    //判断是否滑到底部
    private void checkScrollToBottom() {
        if (scrollBottomShow) {
            return;
        }
        int scrollY = this.getScrollY(); //滑动距离
        // Reads the first child, so this needs the content child to be attached. Example: content
        // 2000, viewport 800, scrollY 1200 gives 2000 <= 2000, so the report is sent.
        int contentHeight = this.getChildAt(0).getHeight();//scrollview的childview高度
        int scrollviewHeight = this.getHeight(); //scrollview的显示可用的高度
        if (contentHeight <= (scrollviewHeight + scrollY) && !scrollBottomShow) {
            scrollBottomShow = true;
            AliLogEvent.report("sydb");
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These lookups fill the fields that the scroll handlers read later.
        chart15Day1 = findViewById(R.id.qqall);
        linearLayout = findViewById(R.id.linxxxxx);
        chart15Day = findViewById(R.id.chart15Day);
        chart24SimpleView = findViewById(R.id.hourly);
        hour24Layout = findViewById(R.id.hour24Layout);
        liveCardView = findViewById(R.id.liveCardView);
        fortyCardView = findViewById(R.id.fortyCardView);
        realTimeCard = findViewById(R.id.realTimeCard);

        // Registers six ad views, each with its own label string; the last two pass the ID of a
        // neighbouring card and 1 where the first four pass 0 and 2.
        scrollViewManager.registerAdLifeView(R.id.datujinming, 0, 2, "datu-jinming", true);
        scrollViewManager.registerAdLifeView(R.id.datu24xiaoshi, 0, 2, "datu-24xiaoshi", true);
        scrollViewManager.registerAdLifeView(R.id.datu15yubao, 0, 2, "datu-15yubao", true);
        scrollViewManager.registerAdLifeView(R.id.datushenghuo, 0, 2, "datu-shenghuo", true);
        scrollViewManager.registerAdLifeView(R.id.datuline15tian, R.id.day15yubao, 1, "datuline_15tian", true);
        scrollViewManager.registerAdLifeView(R.id.datulineshenghuo, R.id.liveCardView, 1, "datuline_shenghuo", true);

        // Called after all six registrations, and called again each time setVisibleOnWindow(true)
        // runs.
        scrollViewManager.startCheckADCacheOnMactivityOnCreate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The base Y is refreshed on each layout pass. StickyLinearLayout is looked up here and
        // not in onFinishInflate, so it stays null until the first layout.
        scrollViewManager.setBaseY(linearLayout.getY());
        StickyLinearLayout = findViewById(R.id.StickyLinearLayout);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Over-scrolls are forwarded as well, with 0 passed for both old positions.
        HomeScrollManager.noticeScroll(this, scrollX, scrollY, 0, 0);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only chart24SimpleView is null-checked here; chart15Day is called directly.
        chart15Day.onScrollVerticalChanged();
        if (chart24SimpleView != null) {
            chart24SimpleView.onScrollVerticalChanged();
        }
    }

    /**
     * True once the scroll distance reaches the child's top position. Example: child Y 120 at
     * scrollY 120 gives true.
     */
    private boolean isOnTop(final View child) {
        int scrollY = getScrollY();
        int height = getHeight();
        int top = (int) child.getY();
        return scrollY >= top;
    }

    /**
     * True once the child's bottom edge in content coordinates is inside the viewport. Example:
     * container Y 300, child Y 500, height 200 gives a bottom of 1000; with scrollY 200 and view
     * height 800 the viewport ends at 1000, so this returns true.
     */
    private boolean isVisibleLocal(View child) {
        int i = getScrollY() + getHeight();
        float v = linearLayout.getY() + child.getY();
        return i >= child.getMeasuredHeight() + v;
    }

    /**
     * Gates everything in onScrollChanged after the height capture. Only setVisibleOnWindow sets
     * it, and it starts false.
     */
    public boolean isVisible;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The first scroll posts a single read of the measured height, so it runs after the
        // current pass. isToGetHeight keeps it from being posted again.
        if (!isToGetHeight) {
            isToGetHeight = true;
            post(new Runnable() {
                @Override
                public void run() {
                    height = getMeasuredHeight();
                }
            });
        }
        if (!isVisible) {
            return;
        }
        if (HomeScrollManager.isOPEN) {
            // The city ID is handed over before each notice. newsShow receives whether the scroll
            // has reached the sticky block.
            HomeScrollManager.setCityId(scrollViewManager.mCityId);
            HomeScrollManager.noticeScroll(this, l, t, oldl, oldt);
            if (isOnTop(StickyLinearLayout)) {
                HomeScrollManager.newsShow(true);
            } else {
                HomeScrollManager.newsShow(false);
            }
        }

        if (onScrollToBannerListener != null && StickyLinearLayout != null) {
            boolean reached = isOnTop(StickyLinearLayout);
            // Fires only on a change from not reached to reached. Because bannerReached is stored
            // on every event, scrolling back above the block lets the listener fire again.
            // Example: false, true, true, false, true gives two calls.
            if (reached && !bannerReached) {
                onScrollToBannerListener.onScrollToBanner();
            }
            bannerReached = reached;
        }
        // The base Y is refreshed before the manager checks its views on this scroll.
        scrollViewManager.setBaseY(linearLayout.getY());
        scrollViewManager.onScrollChanged();
        // These checks run on every scroll, and each one does nothing once its card or the bottom
        // has been reported.
        show15Day();
        showLiving();
        showforty();
        showrealTimeCard();
        checkScrollToBottom();

    }

    public int height = 0;
    public boolean isToGetHeight = false;

    /**
     * Told once each time the sticky block reaches the top while scrolling; null stops the reports.
     */
    public interface OnScrollToBannerListener {
        void onScrollToBanner();
    }

    /**
     * Null means no banner reports, because the check above skips when either the listener or the
     * sticky view is null.
     */
    private OnScrollToBannerListener onScrollToBannerListener;
    private boolean bannerReached = false;

    public void setOnScrollToBannerListener(OnScrollToBannerListener listener) {
        onScrollToBannerListener = listener;
    }

    /**
     * Keeps isVisible and the manager's visibility in step. Showing restarts the ad cache check,
     * and hiding cancels it.
     */
    public void setVisibleOnWindow(boolean b) {
        isVisible = b;
        scrollViewManager.setVisibleOnWindow(b);
        if (b == true) {
            scrollViewManager.startCheckADCacheOnMactivityOnCreate();
        } else {
            scrollViewManager.cancelCheckADCache();
        }
    }


    private void showrealTimeCard() {
        // The identity hash of this exact view instance is the key, so a new card instance would
        // be reported again.
        final int hashCode = System.identityHashCode(realTimeCard);

        if (!integerHashSet.contains(hashCode)) {
            //没有统计过
            if (isVisibleLocal(realTimeCard)) {
                //有不为0的位置，说明展现到界面上了
                integerHashSet.add(hashCode);
                AliLogEvent.report("sstqzs");

            }
        }
    }

    private void showforty() {
        final int hashCode = System.identityHashCode(fortyCardView);

        if (!integerHashSet.contains(hashCode)) {
            //没有统计过
            if (isVisibleLocal(fortyCardView)) {
                //有不为0的位置，说明展现到界面上了
                integerHashSet.add(hashCode);
                AliLogEvent.report("40qszs");

            }
        }
    }

    private void showLiving() {
        final int hashCode = System.identityHashCode(liveCardView);

        if (!integerHashSet.contains(hashCode)) {
            //没有统计过
            if (isVisibleLocal(liveCardView)) {
                //有不为0的位置，说明展现到界面上了
                integerHashSet.add(hashCode);
                AliLogEvent.report("syshzszs");
            }
        }
    }

    private void show15Day() {
        // The set is keyed by chart15Day1, but visibility is measured on its parent view.
        final int hashCode = System.identityHashCode(chart15Day1);

        if (!integerHashSet.contains(hashCode)) {
            //没有统计过
            if (isVisibleLocal((View) chart15Day1.getParent())) {
                integerHashSet.add(hashCode);
                AliLogEvent.report("sy15zhanshi");
            }
        }
    }

}
