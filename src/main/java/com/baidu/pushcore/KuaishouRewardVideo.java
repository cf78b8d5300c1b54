/*
 * Preloads one rewarded video through the KsAdSDK load manager into the OneCacheVideoBean it
 * extends; this class does not show ads. loadAd checks KsManager, optionally sends the request
 * event, builds a KsScene from adId and registers itself as the listener. The callbacks set status
 * to 1 on success and to 2 on every failure path, and they also update isLoadSuccess and
 * expireTime and notify iRewardAdCache when one is set.
 */
package com.baidu.pushcore;

import androidx.annotation.Nullable;

import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.ks.KsManager;
import com.raltelin.ad.video.cache.OneCacheVideoBean;
import com.jy.utils.utils.LogUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

// 同包中存在同名类，需显式导入
import java.lang.String;
import java.util.List;

public class KuaishouRewardVideo extends OneCacheVideoBean implements KsLoadManager.RewardVideoAdListener {

    public static final String LOG_TAG = "--- 视频分层 kuaishou ---";



    @Override
    public String getAdSource() {
        return "kuaishou";
    }

    /**
     * Holds only the first ad of a successful load; a later failed load leaves the previous ad
     * here.
     */
    public KsRewardVideoAd ksRewardVideoAd;

    public void loadAd() {
        if (KsManager.isCanUse()) {
            // The request event goes out before adId is parsed, so an invalid id yields a request
            // event with no request_failed event.
            if (ADPageUtils.isRequest()) {
                pointUploadNew("request", "");
            }
            // Long.parseLong throws NumberFormatException on a non-numeric adId; it is
            // reported as a failed load.
            KsScene scene;
            try {
                scene = new KsScene.Builder(Long.parseLong(adId)).build();
            } catch (NumberFormatException e) {
                isLoadSuccess = false;
                status = 2;
                if(iRewardAdCache!=null){
                    iRewardAdCache.error("kuaishou invalid ad id");
                }
                return;
            }
            KsLoadManager manager = KsAdSDK.getLoadManager();
            // Passing this routes the result to onError or onRewardVideoAdLoad below.
            manager.loadRewardVideoAd(scene, this);
        } else {

            // The SDK-unavailable path sends no request or request_failed event.
            isLoadSuccess = false;
            status = 2;

            if(iRewardAdCache!=null){
                iRewardAdCache.error("kuaishou sdk not init");
            }
        }
    }


    @Override
    public void onError(int code, String msg) {
        String reqMsg = code + ": " + msg;
        LogUtils.showLog(LOG_TAG, "onError: " + reqMsg);

        if (ADPageUtils.isRequesttFailed()) {
            pointUploadNew("request_failed", reqMsg);

        }

        isLoadSuccess = false;
        status = 2;

        if(iRewardAdCache!=null){
            iRewardAdCache.error(reqMsg);
        }

    }

    @Override
    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
        // Sent for any load callback, so an empty or null list produces request_success followed
        // by the "no data back" error.
        if (ADPageUtils.isRequestSuccess()) {
            pointUploadNew("request_success", "");


        }
        if (list != null && list.size() > 0) {
            status = 1;
            isLoadSuccess = true;
            // The ad counts as fresh until now plus timeout; for example, a timeout of 600000
            // would make it expire ten minutes after loading.
            expireTime = System.currentTimeMillis() + timeout;

            if(iRewardAdCache!=null){
                iRewardAdCache.success();
            }

            ksRewardVideoAd = list.get(0);

        } else {
            isLoadSuccess = false;

            status = 2;

            if(iRewardAdCache!=null){
                iRewardAdCache.error("kuaishou no data back");
            }
        }
    }

    @Override
    public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

        LogUtils.showLog(LOG_TAG, "onRewardVideoResult 激励视频⾯告数据请求成功");

    }


}
