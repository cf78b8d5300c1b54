/*
 * Tracks ad frame views placed inside a NestedScrollView and tells each one whether it overlaps
 * the visible scroll window. Views are added by id through registerAdLifeView, and onScrollChanged
 * recomputes visibility for each of them, handing the shared BaseY to those that ask for it.
 * startCheckADCacheOnMactivityOnCreate starts a main-thread timer that waits until either ad cache
 * holds data, then stops itself and runs the same pass. A scroll cancels that timer, since the
 * scroll has already pushed fresh visibility.
 */
package com.fennolio.weather.view.childViewlifeForScrollView;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.widget.NestedScrollView;

import com.fennolio.weather.resp.AdSettDataResp;
import com.fennolio.weather.utils.CityUtils;
import com.pelvonia.ad.bean.datu.render.LineManager;
import com.raltelin.ad.cache.datu.DatuCacheManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ScrollViewManager {
    public static final String TAG = "ScrollViewManager";
    private static int startMainNumber = 0;
    /**
     * Filled only by registerAdLifeView, in registration order; both visibility passes walk it in
     * that order.
     */
    private List<AdLifeInterface> adLifeFrameViews = new ArrayList<>();
    private float BaseY = 0;//相对于该view父控件的y轴
    /**
     * Set from outside; it gates only the timer-driven pass in checkAdViewHaveAd, not
     * onScrollChanged.
     */
    public boolean isVisibleOnWindow;
    public NestedScrollView nestedScrollView;
    /**
     * Handle of the running cache-polling timer, or null when none runs; replaced on each start
     * and cleared by cancelCheckADCache.
     */
    private Disposable intervalDisposable;
    public String mCityId;

    public ScrollViewManager(NestedScrollView nestedScrollView) {
        this.nestedScrollView = nestedScrollView;
    }

    private boolean DatuNormalHaveData() {
        return DatuCacheManager.getInstance().getCache(false) != null;
    }

    /**
     * Timer-driven counterpart of onScrollChanged: BaseY is still handed out, but visibility is
     * pushed only while the manager is marked visible on the window.
     */
    private void checkAdViewHaveAd() {
        for (int i = 0; i < adLifeFrameViews.size(); i++) {
            AdLifeInterface ali = adLifeFrameViews.get(i);

            if (ali.isNeedBaseY()) {
                ali.setBaseY(BaseY);
            }
            boolean visibleLocal = isVisibleLocal(ali);
            if (isVisibleOnWindow) {
                ali.setVisibleOnWindow(visibleLocal);
            }

        }
    }

    private boolean datuLineHaveData() {
        return LineManager.getInstance().getMaxOne() != null;
    }

    /**
     * Tests vertical overlap of the view with the viewport; the second clause reduces to
     * viewBottom >= scrollY. Example: scrollY 500, height 1000, proxyY 1200, measured height 300
     * gives 1500 >= 1200 and 2500 >= 1500, so visible; with proxyY 1600 the first clause fails.
     */
    private boolean isVisibleLocal(AdLifeInterface aliInterface) {
        int scrollY = nestedScrollView.getScrollY(); // For  ScrollView 距顶部距离
        int height = nestedScrollView.getHeight(); // ScrollView 的高度
        float proxyY = aliInterface.getProxyY(); //该view 相对于 父控件的y
        float viewBottom = proxyY + aliInterface.getMeasuredHeight();// 该view 相对于 父控件的y + 自身的高度
        //判断是否显示在屏幕 scrollY+height指的是滑动底部到父控件顶部的距离
        return scrollY + height >= proxyY && viewBottom + height >= scrollY + height;
    }

    public void cancelCheckADCache() {

        if (intervalDisposable != null) {
            Log.e(TAG, "cancelCheckADCache " + this + "  " + this.mCityId);
            intervalDisposable.dispose();
            intervalDisposable = null;
        }

    }

    public void onScrollChanged() {

        cancelCheckADCache();
        for (int i = 0; i < adLifeFrameViews.size(); i++) {
            AdLifeInterface ali = adLifeFrameViews.get(i);

            if (ali.isNeedBaseY()) {
                ali.setBaseY(BaseY);
            }
            ali.setVisibleOnWindow(isVisibleLocal(ali));
        }
    }

    /**
     * The id must name a view under the scroll view, or setAdType is called on null; a
     * parentViewId of 0 leaves the parent unset.
     */
    public void registerAdLifeView(int viewId, int parentViewId, int adType, String adPostion, boolean isneedBaseY) {

        AdLifeFrameView adLifeFrameView = nestedScrollView.findViewById(viewId);
        adLifeFrameView.setAdType(adType);
        adLifeFrameView.setNeedBaseY(isneedBaseY);
        adLifeFrameView.setAdPostion(adPostion);
        if (parentViewId != 0) {
            adLifeFrameView.setParentView(nestedScrollView.findViewById(parentViewId));
        }

        adLifeFrameViews.add(adLifeFrameView);
    }

    public void setBaseY(float baseY) {
        this.BaseY = baseY;
    }

    public void setVisibleOnWindow(boolean visibleOnWindow) {
        isVisibleOnWindow = visibleOnWindow;
    }

    public void setmCityId(String mCityId) {
        this.mCityId = mCityId;
    }

    public AdSettDataResp.AdSettDataBean adSettDataBean;
    public void startCheckADCacheOnMactivityOnCreate() {
        if (TextUtils.isEmpty(this.mCityId)) {
            return;
        }
        Log.e(TAG, "startCheckADCacheOnMactivityOnCreate " + this + "  " + this.mCityId);
        // The ad settings are fetched once and kept; a bean assigned from outside is used as is.
        if (adSettDataBean == null){
            adSettDataBean = CityUtils.getSettDataResp().ad_data;
        }
        // Keeps at most one poll alive per manager.
        if (intervalDisposable != null) {
            intervalDisposable.dispose();
        }
        // Observable.interval waits one full period before the first tick and then repeats at that
        // period; ticks move to the main thread so views can be touched.
        intervalDisposable =
                Observable.interval(adSettDataBean.page_stay_millisecond, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                                       @Override
                                       public void accept(Long aLong) throws Exception {
                                           //获取到数据关闭定时器
                                           if (DatuNormalHaveData() || datuLineHaveData()) {
                                               // Disposing stops later ticks, but the rest of this
                                               // tick still runs, so the pass below happens once
                                               // with the data present.
                                               intervalDisposable.dispose();
                                           }
                                           if (DatuNormalHaveData() || datuLineHaveData()) {
                                               checkAdViewHaveAd();
                                           }
                                       }
                                   }
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                    }
                                });
    }
}
