/*
 * Polls the reward video cache every 20 seconds while the hosting activity is resumed. Each poll
 * takes the highest-priced cached entry that is at or above minPrice and not in failedAdIds, and
 * asks the server whether it may be used; an approval is passed to the Call callback. Lifecycle
 * ON_RESUME restarts polling and ON_PAUSE halts it, stopPolling and resumePolling act as a manual
 * switch, and a 231 server reply ends checking for good. show plays a chosen entry after taking it
 * out of the caches, and a reported show triggers a new cache bidding request.
 */
package com.raltelin.ad.video;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.pushcore.CacheRewardVideo;
import com.baidu.pushcore.VideoCacheManager;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.video.cache.OneCacheVideoBean;
import com.jy.common.net.CommonApiService;
import com.jy.utils.call.CallBack;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoEcpmCheckManager {

    public static final String LOG_TAG = "---VideoEcpmCheckManager---";
    private AppCompatActivity activity;
    private Call callback;
    /**
     * Ad ids the server answered with 232; they are passed to getMaxCacheByCpm so later polls skip
     * them, and an id is never added twice.
     */
    private final List<String>failedAdIds;
    /**
     * Set true by startPolling and false on ON_PAUSE; it gates both callback delivery in
     * serverCheck and playback in show.
     */
    private boolean resumed;
    private Disposable checkDisposable;
    /**
     * A candidate's price must be greater than or equal to this, so with the default a price of
     * 500 qualifies and 499 does not.
     */
    private int minPrice = 500;
    /**
     * Set only by a 231 reply and never reset, so startPolling returns early for the rest of this
     * instance's life.
     */
    private boolean stopped;
    private boolean pollEnabled = true;
    /**
     * Time of the last server request that was actually sent, used for the 5 second throttle in
     * serverCheck.
     */
    private long lastServerCheckTime = 0;

    public VideoEcpmCheckManager(AppCompatActivity activity, Call callback) {
        checkEnabled = true;
        this.activity = activity;
        this.callback = callback;
        failedAdIds = new ArrayList<>();
        // With a null activity no observer is registered, so polling starts only through
        // resumePolling or an explicit startPolling call.
        if (activity != null){
            activity.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    try {
                        if (event == Lifecycle.Event.ON_RESUME) {

                            startPolling();
                        } else if (event == Lifecycle.Event.ON_PAUSE) {

                            resumed = false;
                            if (checkDisposable != null) {
                                checkDisposable.dispose();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void stopPolling() {
        pollEnabled = false;
        if (checkDisposable != null) {
            checkDisposable.dispose();
        }
    }

    public void resumePolling() {
        pollEnabled = true;
        // Polling restarts at once only if the activity is already resumed or absent; otherwise
        // the next ON_RESUME starts it.
        if (activity == null || activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            startPolling();
        }
    }

    private void stopCheck() {
        stopped = true;
        if (checkDisposable != null) {
            checkDisposable.dispose();
        }
    }

    private boolean checkEnabled;

    /**
     * Calls within 5000 ms of the last accepted one are dropped; with a 20 s interval every tick
     * normally passes. The timestamp is updated before the request, so even a failed request
     * blocks the next 5 s.
     */
    private synchronized void serverCheck(final OneCacheVideoBean bean) {
        if (System.currentTimeMillis() - lastServerCheckTime < 5000L) {
            return;
        }
        lastServerCheckTime = System.currentTimeMillis();
        LogUtils.showLog(LOG_TAG, "serverCheck");

        CommonApiService.getApi()
                .getCacheValue(bean.adId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respJson -> {
                    try {
                        // 200: usable, 231: stop checking, 232: skip this ad id from now on
                        if (respJson.getCode() == 200) {
                            // A reply that arrives after ON_PAUSE is discarded, because resumed is
                            // then false.
                            if (resumed && callback != null){
                                callback.back(bean);
                            }
                        } else if (respJson.getCode() == 231) {
                            stopCheck();
                        } else if (respJson.getCode() == 232) {

                            if (!failedAdIds.contains(bean.adId)) failedAdIds.add(bean.adId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace);

    }

    /**
     * The price test repeats the minPrice filter on the returned bean; a null result means nothing
     * is sent this tick.
     */
    private void checkEcpm() {
        OneCacheVideoBean videoBean = VideoCacheManager.getInstance().getMaxCacheByCpm(failedAdIds, minPrice);
        LogUtils.showLog(LOG_TAG, "checkEcpm " + videoBean);
        if (videoBean != null && videoBean.price >= minPrice) {
            serverCheck(videoBean);
        }
    }


    /**
     * resumed is set before the early returns, so show works even when polling is disabled or
     * stopped. The old interval is disposed first so repeated resumes never leave two running, and
     * the first tick comes 20 s after the start, not at once.
     */
    public synchronized void startPolling() {

        resumed = true;
        if (checkDisposable != null) {
            checkDisposable.dispose();
        }
        if (!pollEnabled) {
            return;
        }
        if (stopped) {
            return;
        }
        checkDisposable = Observable
                .interval(20000L, 20000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        checkEcpm();
                    }
                }, Throwable::printStackTrace);
    }

    public void setMinPrice(int price) {
        this.minPrice = price;
    }

    public void setCallback(Call callback) {
        this.callback = callback;
    }

    /**
     * The bean is removed from all caches before playback so a later poll cannot offer it again.
     */
    public void show(OneCacheVideoBean oneCacheVideoBean, String pageTag, CallBack closeCb, CallBack errorCb) {
        if(!resumed){
            return;
        }

        if (oneCacheVideoBean == null){
            return;
        }
        VideoCacheManager.removeFromAllCaches(oneCacheVideoBean);
        CacheRewardVideo cacheRewardVideo = new CacheRewardVideo(activity, oneCacheVideoBean, null, oneCacheVideoBean.adId
                , pageTag);

        // Both this hook and the error hook show the load-failure toast and then run errorCb if it
        // is not null.
        cacheRewardVideo.setCallback(() -> notifyLoadFailedWithToast(errorCb));
        cacheRewardVideo.setCloseCall(() -> callBack(closeCb));
        cacheRewardVideo.setErrorCall(() -> notifyLoadFailed(errorCb));
        cacheRewardVideo.setShowCall(() -> reportShow(cacheRewardVideo));

        cacheRewardVideo.dispatchCache(oneCacheVideoBean);
    }

    private static void notifyLoadFailed(CallBack failCallback) {
        Toast.show("视频加载失败，请稍后再试~");
        if (failCallback != null)
            failCallback.back();
    }

    private static void notifyLoadFailedWithToast(CallBack failCallback) {
        Toast.show("视频加载失败，请稍后再试~");
        if (failCallback != null)
            failCallback.back();
    }

    private static void callBack(CallBack cb) {
        if (cb != null) {
            cb.back();
        }
    }

    /**
     * Counts the show under the "shipin" type for the ad's platform, then requests new cache
     * bidding to refill the cache.
     */
    private void reportShow(CacheRewardVideo c){
        LogUtils.showLog(LOG_TAG, "setShowCall " + c.adPosition + " " + c.adId);
        AdUtils.updateShowNum(c.platform, "shipin",c.adId);
        VideoCacheManager.getInstance().requestCacheBidding(activity);
    }

    /**
     * Receives a cached bean the server approved for use.
     */
    public interface Call {
        void back(OneCacheVideoBean bean);
    }
}
