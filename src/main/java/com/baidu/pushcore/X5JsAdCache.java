/*
 * Per-activity preload cache for X5Js ad views, kept as a map from each activity to a list holding
 * at most one view per kind (datu or chaping). cacheAd drops state-2 views of the requested kind
 * and returns if another of that kind remains. Otherwise it creates a view, starts it with show3
 * and, for lifecycle-aware activities, removes the activity's entry on destroy. takeCachedAd hands
 * out and removes a matching view, but only for the main activity class. Both methods synchronize
 * on the singleton.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.raltelin.ad.AdUtils;
import com.raltelin.ad.x5js.X5JsAdView;
import com.jy.common.BaseApplication;
import com.jy.utils.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class X5JsAdCache {
    public static final String TAG = "---X5jsCache---";
    /**
     * Keys are activity instances compared by identity, since Activity does not override equals.
     */
    private final Map<Activity, List<X5JsAdView>> activityCaches = new HashMap<>();

    private static volatile X5JsAdCache instance;
    public static X5JsAdCache getInstance() {
        if (instance == null) {
            synchronized (X5JsAdCache.class) {
                if (instance == null) {
                    instance = new X5JsAdCache();
                }
            }
        }
        return instance;
    }

    public synchronized void cacheAd(final Activity activity, final boolean isDatu) {
        // With an empty id, nothing is cached and no observer is added.
        String adId = AdUtils.getX5JsAdId(activity, isDatu ? "datu" : "chaping", true);
        LogUtils.showLog(TAG, "cache: " + adId + ", isDatu: " + isDatu);
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        List<X5JsAdView> list = activityCaches.get(activity);
        if (list != null && list.size() > 0) {
            Iterator<X5JsAdView> iterator = list.iterator();
            while (iterator.hasNext()) {
                X5JsAdView view = iterator.next();
                // 状态2的已失效缓存先移除
                if (isDatu == view.isDatuView() && view.getState() == 2) {
                    iterator.remove();
                }
            }
            // Any view of the same kind that is still in the list, whatever its state, stops a
            // second one from being created.
            for (X5JsAdView view : list) {
                if (view.isDatuView() == isDatu) {
                    return;
                }
            }
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        X5JsAdView view = new X5JsAdView(activity, null, adId, isDatu);
        view.setImmediate(true);
        view.show3();
        list.add(view);

        // A new observer is added on every call that creates a view, so an activity can carry one
        // per kind, and any of them clears the whole list on destroy.
        if (activity instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) activity;
            lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        activityCaches.remove(activity);
                        LogUtils.showLog(TAG, "cache: 页面关闭 移除缓存, isDatu: " + isDatu);
                    }
                }
            });
        }

        // Also stores a newly created list; for an existing list, this puts back the same object.
        activityCaches.put(activity, list);
        LogUtils.showLog(TAG, "cache: " + adId + " 开始缓存, isDatu: " + isDatu);
    }

    public synchronized X5JsAdView takeCachedAd(Activity activity, boolean isDatu) {
        // Compares class names, so any instance of the main activity class qualifies and every
        // other activity gets null even if it has cached views.
        if (!activity.getClass().getName().equals(BaseApplication.getBaseApplication().getMainActivity().getName())) {
            // 作用范围仅限主界面，其他页面不使用预加载广告
            return null;
        }
        List<X5JsAdView> list = activityCaches.get(activity);
        if (list != null) {
            for (X5JsAdView view : list) {
                if (isDatu == view.isDatuView()) {
                    // The return right after removing means the for-each iterator never advances
                    // past the change, so no ConcurrentModificationException is thrown. The caller
                    // now owns the view, and the next cacheAd call may create a new one.
                    list.remove(view);
                    return view;
                }
            }
        }
        return null;
    }
}
