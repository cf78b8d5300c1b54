/*
 * Scroll view for a weather detail page that sends each card's analytics event once, when the
 * card's bottom edge has scrolled into view. It also passes scroll, layout and visibility changes
 * on to a ScrollViewManager. onFinishInflate finds the cards and the switch by id, so they must
 * sit inside the inflated content before any scroll. On every scroll the manager first gets the
 * current y of linearlayoutxxx, then each show method tests its card with isVisibleLocal and
 * records a key in integerHashSet so the event is not sent twice. The variant reported for
 * hour24lifeLayout follows the side last chosen in the embedded SwitchCardView2.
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

import java.util.HashSet;

public class WeatherNestedScrollView extends NestedScrollView implements NestedScrollView.OnScrollChangeListener {

    public View hour24Layout, liveCardView, hour24lifeLayout, ultraviolet_rays, linearlayoutxxx;
    public SwitchCardView2 switchBtn;
    public ScrollViewManager scrollViewManager;
    public int height;
    /**
     * Keys of cards already reported: a view's identity hash, plus 100 or 200 for the two
     * hour24lifeLayout variants. Nothing in this class removes entries, so each key reports at
     * most once per instance.
     */
    public HashSet<Integer> integerHashSet = new HashSet<>();
    /**
     * Set once the bottom has been reported, so that event is sent only once.
     */
    public boolean scrollBottomShow = false;
    public boolean isToGetHeight = false;

    public WeatherNestedScrollView(@NonNull Context context) {
        super(context);
        init();

    }

    public WeatherNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        scrollViewManager = new ScrollViewManager(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        hour24Layout = findViewById(R.id.hour24Layout);
        hour24lifeLayout = findViewById(R.id.hour24lifeLayout);
        switchBtn = findViewById(R.id.switchBtn);
        liveCardView = findViewById(R.id.liveCardView);
        ultraviolet_rays = findViewById(R.id.ultraviolet_rays);
        linearlayoutxxx = findViewById(R.id.linearlayoutxxx);
        // Runs after the children exist, since the manager is given a child view id.
        scrollViewManager.registerAdLifeView(R.id.adlifeFrameView, 0, 2, "datu-tianqixiangqing", true);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout can move linearlayoutxxx, so its y is passed on after every layout as well as on
        // scroll.
        scrollViewManager.setBaseY(linearlayoutxxx.getY());
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the first scroll posts a task, which records the measured height after the current
        // frame; the flag stops later scrolls from posting again.
        if (!isToGetHeight) {
            isToGetHeight = true;
            post(new Runnable() {
                @Override
                public void run() {
                    height = getMeasuredHeight();

                }
            });
        }
        // The base y is refreshed before the manager is told of the scroll.
        scrollViewManager.setBaseY(linearlayoutxxx.getY());
        scrollViewManager.onScrollChanged();
        show24hour();
        showLiving();
        showforty();
        showrealTimeCard();

    }

    /**
     * Bottom counts as reached when the first child's height is no more than scroll position plus
     * viewport height. Example: child 3000, viewport 1000, scrollY 2000.
     */
    private void checkScrollToBottom() {
        if (scrollBottomShow) {
            return;
        }
        int scrollY = getScrollY();
        View child = getChildAt(0);
        if (child.getHeight() <= scrollY + this.getHeight()) {//滚到底部
            if (!scrollBottomShow) {
                scrollBottomShow = true;
                AliLogEvent.report("sydb");
            }
        }
    }

    public void setCityId(String cityId) {
        scrollViewManager.setmCityId(cityId);
    }

    /**
     * Showing the view starts the manager's cache check and hiding it cancels that check.
     */
    public void setVisibleOnWindow(boolean visibleOnWindow) {
        scrollViewManager.setVisibleOnWindow(visibleOnWindow);
        if (visibleOnWindow) {
            scrollViewManager.startCheckADCacheOnMactivityOnCreate();
        }else {
            scrollViewManager.cancelCheckADCache();
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    // 24小时预报
    private void show24hour() {
        // The identity hash tells this card apart from the other cards in the shared set.
        int key = System.identityHashCode(hour24Layout);
        if (integerHashSet.contains(key)) {
            return;
        }

        if (isVisibleLocal(hour24Layout)) {
            integerHashSet.add(key);
            AliLogEvent.report("tqxq24yb");
        }

    }

    private void showLiving() {
        // The side read from switchBtn.lastSIDU selects the key and event. The card reports once
        // for LEFT (or no side yet, which shows the default left side) and once for any other value.
        if (switchBtn.lastSIDU == null || switchBtn.lastSIDU == SwitchCardView2.SIDUORNENGJIANDU.LEFT) {
            // Adding 100 here and 200 below keeps the two variants apart, so each side of the same
            // view reports once.
            int key = 100 + System.identityHashCode(hour24lifeLayout);
            if (integerHashSet.contains(key)) {
                return;
            }
            if (isVisibleLocal(hour24lifeLayout)) {
                integerHashSet.add(key);
                AliLogEvent.report("tqxq24zs");

            }
        } else {
            int key = 200 + System.identityHashCode(hour24lifeLayout);
            if (integerHashSet.contains(key)) {
                return;
            }
            if (isVisibleLocal(hour24lifeLayout)) {
                integerHashSet.add(key);
                AliLogEvent.report("tqxq24njd");
            }
        }


    }

    // 紫外线卡片
    private void showforty() {
        int key = System.identityHashCode(ultraviolet_rays);
        if (integerHashSet.contains(key)) {
            return;
        }
        if (isVisibleLocal(ultraviolet_rays)) {
            integerHashSet.add(key);
            AliLogEvent.report("tqxqzwx");
        }
    }

    //实时质量卡片
    private void showrealTimeCard() {
        int key = System.identityHashCode(liveCardView);
        if (integerHashSet.contains(key)) {
            return;
        }
        if (isVisibleLocal(liveCardView)) {
            integerHashSet.add(key);
            AliLogEvent.report("tqxqshzs");
        }
    }

    /**
     * A view counts as visible once its bottom edge is within scrolled distance plus viewport
     * height; its top is not checked. Example: viewport 1000, scrollY 500, view y 1200, height 250
     * gives 1450 ≤ 1500, so it is visible. The view's y is relative to its own parent.
     */
    private boolean isVisibleLocal(View v) {
        int headerHeight = getHeight() + getScrollY();
        float viewY = v.getY();
        return headerHeight >= v.getMeasuredHeight() + viewY;
    }


}
