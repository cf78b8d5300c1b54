package com.raltelin.ad.video;

import androidx.annotation.Keep;

/**
 * 幸运视频任务的回调：缓存好的视频（OneCacheVideoBean）或空标记（NoCachedVideo）
 */
@Keep
public interface VideoTaskCall {
    boolean isCanCall();

    void back(Object data);
}
