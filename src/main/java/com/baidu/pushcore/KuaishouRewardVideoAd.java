/*
 * Kuaishou reward video bean for the bidding rounds. loadAd parses adId as the slot id and asks
 * the KsAdSDK load manager for a reward video, keeping the first ad returned and calling
 * loadSuccess, or loadError when the manager is missing, the list is empty or the SDK reports an
 * error. showAd first reports the bid, then wires the SDK's interaction callbacks to the base
 * class's show, click, close and reward handlers and plays the ad. getPrice reads the ad's ECPM,
 * and the bidding callbacks pass win and loss data back to the SDK.
 */
package com.baidu.pushcore;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

/**
 * 快手激励视频广告
 */
public class KuaishouRewardVideoAd extends RewardVideoAd3 {

    /**
     * Stays null until a load succeeds; showAd and the bidding reports call it inside try blocks,
     * so a null only prints a stack trace.
     */
    private KsRewardVideoAd rewardVideoAd;

    @Override
    public String getPlatform() {
        return "kuaishou";
    }

    @Override
    public void loadAd(Activity activity) {
        log("loadAd");
        pointUpload("request");
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if(loadManager == null) {
            loadError("KsAdSDK.getLoadManager() == null");
            return;
        }
        long id;
        try {
            // A non-numeric adId falls back to slot id 0, and the request is still sent.
            id = Long.parseLong(adId);
        } catch (Exception e) {
            id = 0;
            e.printStackTrace();
        }
        loadManager.loadRewardVideoAd(new KsScene.Builder(
                id)
                .build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                log("onRewardVideoAdLoad");
                if(list != null && list.size() > 0) {
                    // Only the first ad of the list is kept, and loadSuccess lets the bidding
                    // round count this bean as loaded.
                    rewardVideoAd = list.get(0);
                    loadSuccess();
                    return;
                }
                // A null or empty list counts as no fill and goes to loadError, which lets the
                // round move on.
                loadError("无填充");
            }

            @Override
            public void onError(int i, String s) {
                String msg = i + ":" + s;
                log("onError " + msg);
                loadError(msg);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {
                log("onRewardVideoResult");
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        try {
            log("showAd " + rewardVideoAd.getECPM());
            // biddingSuccess runs before the ad plays, so the lossPrice that getMaxOne set must
            // already be in place.
            biddingSuccess(rewardVideoAd.getECPM());
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    handleClick();
                }

                @Override
                public void onPageDismiss() {
                    log("onPageDismiss");
                    handleClose();
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    log("onVideoPlayError");
                }

                @Override
                public void onVideoPlayEnd() {
                    log("onVideoPlayEnd");
                }

                @Override
                public void onVideoPlayStart() {
                    log("onVideoPlayStart");
                    // The show is recorded when video playback starts.
                    handleShow();
                }

                @Override
                public void onVideoSkipToEnd(long l) {
                    log("onVideoSkipToEnd");
                }

                @Override
                public void onRewardVerify() {
                    log("onRewardVerify");
                    // The reward is marked only when the SDK verifies it.
                    markRewarded();
                }

                @Override
                public void onExtraRewardVerify(int i) {

                }

                @Override
                public void onRewardStepVerify(int i, int i1) {
                    log("onRewardStepVerify");
                }
            });
            rewardVideoAd.showRewardVideoAd(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPrice() {
        try {
            if(rewardVideoAd != null) {
                // Returns 0 until an ad is loaded, and getMaxPrice treats 0 as no bid.
                return rewardVideoAd.getECPM();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void destory() {
        log("destory");
    }



    @Override
    public void biddingFail(int price) {
        // The price argument is not used; the reported winning ECPM is winPrice, as set by
        // getMaxOne or biddingFailAll.
        log("biddingFail " + winPrice + " " + lossPrice);
        try {
            AdExposureFailedReason reason = new AdExposureFailedReason();
            reason.winEcpm = winPrice;
            rewardVideoAd.reportAdExposureFailed(2, reason);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void biddingSuccess(int price) {
        log("biddingSuccess " + winPrice + " " + lossPrice);
        try {
            // The SDK is given lossPrice, which is the runner-up or floated price from getMaxOne,
            // not this ad's own ECPM.
            rewardVideoAd.setBidEcpm(lossPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingTimeout() {
        log("biddingTimeout");
        try {
            AdExposureFailedReason reason = new AdExposureFailedReason();
            // The timeout report sends a reason object with no fields set.
            rewardVideoAd.reportAdExposureFailed(0, reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
