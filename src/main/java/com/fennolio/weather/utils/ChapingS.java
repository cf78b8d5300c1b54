/*
 * Polls the interstitial ad cache on the main thread. On the first tick that finds a cached ad, it
 * stops polling and shows the ad on the main activity if that activity is neither destroyed nor
 * finishing.
 */
package com.fennolio.weather.utils;

import android.app.Activity;

import com.fennolio.weather.Contents;
import com.raltelin.ad.cache.chaping.ChapingCacheManager;
import com.raltelin.ad.chaping.ChapingManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ChapingS {
   public static Disposable disposable;
    //每2秒检查一次插屏缓存，有缓存时在首页展示插屏
    public static void show() {
        // Disposing the previous subscription keeps a single poll running.
        if (disposable!=null)disposable.dispose();
        disposable = Observable.interval(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (ChapingCacheManager.getInstance().getCacheNotRemove() != null) {
                    // Polling stops even when the activity is gone, so no later tick shows the ad
                    // unless show is called again.
                    disposable.dispose();
                    Activity mainActivity = Contents.getMainActivity();
                    if (mainActivity != null && !mainActivity.isDestroyed() && !mainActivity.isFinishing()) {
                        ChapingManager.showChaping(mainActivity);
                    }
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable it) throws Exception {
            }
        });

    }


}
