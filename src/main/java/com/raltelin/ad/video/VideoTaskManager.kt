/*
 * Waits a random delay read from SpManager settings, then offers a cached reward video to each
 * registered VideoTaskCall whose isCanCall is true. It can also play a chosen cached video on an
 * Activity. checkSuperIds must first flip the first-check flag, or delayTask does nothing.
 * taskDisposable holds the one pending timer and is replaced on each schedule. The timer
 * reschedules itself when no cache is found, no call accepts, or an error occurs. register and
 * unRegister keep callList free of duplicates, and release stops the timer and empties the list.
 */
package com.raltelin.ad.video

import android.app.Activity
import android.text.TextUtils

import androidx.annotation.Keep

import com.baidu.pushcore.CacheRewardVideo
import com.baidu.pushcore.NoCachedVideo
import com.baidu.pushcore.VideoCacheManager
import com.raltelin.ad.AdUtils
import com.raltelin.ad.video.cache.OneCacheVideoBean
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.LogUtils
import com.jy.utils.utils.Toast

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

@Keep
class VideoTaskManager {

    companion object {
        internal const val TAG = "---VideoTaskManager---"

        /**
         * A single shared instance, created on first access; lazy's default mode synchronizes that
         * creation.
         */
        @JvmStatic
        val instance: VideoTaskManager by lazy { VideoTaskManager() }
    }

    /**
     * Each new schedule disposes the previous timer, so at most one is pending.
     */
    private var taskDisposable: Disposable? = null
    private val callList = mutableListOf<VideoTaskCall>()

    /**
     * The lookup runs once: the first call flips the flag and returns the cache match for the
     * super id list, and every later call returns null.
     */
    fun checkSuperIds(): Any? {
        val first = SpManager.getBoolean("is_first_check_luck_super_id", true)
        if (!first) return null
        SpManager.save("is_first_check_luck_super_id", false)
        val superBidIds = SpManager.getString("lucky_data_super_ids", null)
        return VideoCacheManager.getCacheVideoByAdIds(superBidIds)
    }

    /**
     * 开始计时
     */
    fun delayTask() {
        // No timer starts until checkSuperIds has set the first-check flag to false.
        val first = SpManager.getBoolean("is_first_check_luck_super_id", true)
        if (first) return
        val luckDataMin = SpManager.getInt("lucky_data_min", 0)
        val luckDataMax = SpManager.getInt("lucky_data_max", 0)
        // A positive range with max above min is required, because nextInt needs a positive bound.
        if (luckDataMin <= 0 || luckDataMax <= 0 || luckDataMax <= luckDataMin) {
            return
        }
        // The delay in seconds falls in [min, max). For example, min 30 and max 90 give 30 plus
        // 0..59, so 30 to 89.
        val delayTime = luckDataMin + kotlin.random.Random.nextInt(luckDataMax - luckDataMin)
        val luckyDataId = SpManager.getString("lucky_data_ids", "")
        val onlyTimer = SpManager.getBoolean("onlyTimer", false)
        // When there is no ad id list and onlyTimer is set, the timer fires without any cache
        // lookup.
        if (TextUtils.isEmpty(luckyDataId) && onlyTimer) {
            onlyTimer(delayTime)
            return
        }
        LogUtils.showLog(TAG, "delayTask 延时时间：${delayTime}s")
        taskDisposable?.dispose()
        taskDisposable = Observable.timer((delayTime) * 1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                var oneCacheVideoBean: OneCacheVideoBean? = null
                // The ids are reread when the timer fires, so changes saved during the wait are
                // used.
                val luckyDataIds = SpManager.getString("lucky_data_ids", null)
                oneCacheVideoBean = VideoCacheManager.getCacheVideoByAdIds(luckyDataIds)
                if (oneCacheVideoBean != null) {
                    var callCount = 0
                    // Every accepting call gets the same bean; the count only decides whether to
                    // reschedule.
                    callList.forEach { call ->
                        if (call.isCanCall()) {
                            callCount++
                            call.back(oneCacheVideoBean!!)
                        }
                    }
                    // At least one call took the video, so no new timer starts until delayTask is
                    // called again.
                    if (callCount != 0) return@subscribe
                    LogUtils.showLog(TAG, "delayTask 没有符合的事件 重新计时")
                } else
                    LogUtils.showLog(TAG, "未检测到指定缓存 重新计时")
                // With no cache or no taker, a fresh random delay starts.
                delayTask()
            }, {
                it.printStackTrace()
                LogUtils.showLog(TAG, "delayTask 异常 重新计时")
                delayTask()
            })
    }

    /**
     * 只用计时器触发
     */
    private fun onlyTimer(i: Int) {
        LogUtils.showLog(TAG, "delayTask 延时时间：${i}s")
        taskDisposable?.dispose()
        taskDisposable = Observable.timer((i) * 1000L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // This path fires once with a NoCachedVideo. Success does not reschedule; only the
                // error path does, through delayTask.
                callList.forEach { call ->
                    if (call.isCanCall()) {
                        call.back(NoCachedVideo())
                    }
                }
            }, {
                it.printStackTrace()
                LogUtils.showLog(TAG, "delayTask 异常 重新计时")
                delayTask()
            })
    }


    @Keep
    fun play(
        activity: Activity, adPosition: String, one: OneCacheVideoBean,
        blockClose: (String) -> Unit, blockError: () -> Unit
    ) {
        try {
            // A finishing or destroyed activity cannot host the ad, so the method returns early.
            if (activity.isFinishing || activity.isDestroyed) return
            // The bean is removed from every cache before showing, so it is not offered again.
            VideoCacheManager.removeFromAllCaches(one)
            val cacheRewardVideo = CacheRewardVideo(activity, adPosition)
            cacheRewardVideo.setCallback(Call {
                Toast.show("视频加载失败，请稍后再试~")
                blockError()
            })
            cacheRewardVideo.setCloseCall<CacheRewardVideo>(Call {
                // On close, the caller receives the shown ad's id from cacheRewardVideo.
                blockClose(cacheRewardVideo.adId)
            })
            cacheRewardVideo.setErrorCall<CacheRewardVideo>(Call {
                Toast.show("视频加载失败，请稍后再试~")
                blockError()
            })
            cacheRewardVideo.setShowCall<CacheRewardVideo>(Call {
                LogUtils.showLog(TAG, "setShowCall ${one.adSource} ${one.adId}")
                // On show, the display count is recorded under this source and id, then the cache
                // manager is asked to refill using the activity.
                AdUtils.updateShowNum(one.adSource, "shipin", one.adId)
                VideoCacheManager.getInstance().requestCacheBidding(activity)
            })
            // Playback starts only after all callbacks are attached.
            cacheRewardVideo.dispatchCache(one)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun register(call: VideoTaskCall) {
        // Duplicates are skipped, as judged by equals.
        if (!callList.contains(call)) {
            callList.add(call)
        }
    }


    @Synchronized
    fun unRegister(call: VideoTaskCall) {
        if (callList.contains(call)) {
            callList.remove(call)
        }
    }

    /**
     * After release, delayTask can schedule again, but nothing is notified until calls register
     * anew.
     */
    fun release() {
        taskDisposable?.dispose()
        callList.clear()
    }

}
