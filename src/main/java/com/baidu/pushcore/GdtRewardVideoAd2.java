/*
 * Wraps a GDT rewarded video as a RewardVideoAd3. loadAd creates the SDK ad with a listener that
 * passes load, exposure, reward, click, close and error events to the inherited handlers, and then
 * starts loading. showAd must follow a successful load: it reports the ad's own eCPM as the
 * winning bid and then shows the video. Bidding results go through BiddingResult, and each call
 * catches exceptions, so an SDK failure only prints a stack trace.
 */
package com.baidu.pushcore;

import android.app.Activity;

import com.pelvonia.ad.BiddingResult;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardVideoAd2 extends RewardVideoAd3 {
    private RewardVideoAD rewardVideoAd;

    @Override
    public void biddingFail(int price) {
        log("biddingFail " + winPrice + " " + lossPrice);
        try {
            BiddingResult.gdtBiddingFail(rewardVideoAd, winPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingSuccess(int price) {
        log("biddingSuccess "+ price + " " + lossPrice);
        try {
            BiddingResult.gdtBiddingSuccess(rewardVideoAd, price, lossPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingTimeout() {
        log("biddingTimeout");
        try {
            BiddingResult.gdtBiddingTimeout(rewardVideoAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destory() {
        log("destory");
    }

    @Override
    public int getPrice() {
        try {
            if (rewardVideoAd != null) {
                return rewardVideoAd.getECPM();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void showAd(Activity activity) {
        try {
            log("showAd "+ rewardVideoAd.getECPM());
            biddingSuccess(rewardVideoAd.getECPM());
            rewardVideoAd.showAD(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd(Activity activity) {
        log("loadAd");

        pointUpload("request");

        rewardVideoAd = new RewardVideoAD(
                activity, adId, new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                log("onADLoad");
                loadSuccess();
            }

            @Override
            public void onVideoCached() {
                log("onVideoCached");
            }

            @Override
            public void onADShow() {
                log("onADShow");
            }

            // Impressions are counted on exposure, not on onADShow, so handleShow runs only when
            // the SDK reports the ad as exposed.
            @Override
            public void onADExpose() {
                log("onADExpose");
                handleShow();
            }

            @Override
            public void onReward(Map<String, Object> map) {
                log("onReward");
                markRewarded();
            }

            @Override
            public void onADClick() {
                log("onADClick");
                handleClick();
            }

            @Override
            public void onVideoComplete() {
                log("onVideoComplete");
            }

            @Override
            public void onADClose() {
                log("onADClose");
                handleClose();
            }

            @Override
            public void onError(AdError adError) {
                // Errors reach loadError as "code:message"; for example, code 100 with message "x"
                // gives "100:x".
                String msg = adError.getErrorCode() + ":" + adError.getErrorMsg();
                log("onError " + msg);
                loadError(msg);
            }
        });
        // Loading starts only after the listener is attached, so load results arrive through the
        // callbacks above.
        rewardVideoAd.loadAD();
    }

    @Override
    public String getPlatform() {
        return "gdt";
    }
}
