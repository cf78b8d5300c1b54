/*
 * Wraps a GMSplashAd as a splash bean. loadAd creates the ad and attaches a show-time listener
 * that routes click, show, show failure, dismiss and skip to the base hooks. It then requests a
 * full-screen slot and reports the result through loadSuccess or loadError. _showAd renders the
 * loaded ad into the given container, and the price is always the configured one.
 */
package com.pelvonia.ad.bean.kaiping;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pelvonia.ad.bean.KaipingInfoBean;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.raltelin.ad.csj.TTAdManagerHolder;
import com.jy.utils.utils.UI;

@Keep
public class SplashGromore extends KaipingInfoBean {
  private GMSplashAd gmSplashAd;

    /**
     * Does nothing until loadAd has created the ad object.
     */
    @Override
    public void _showAd(ViewGroup viewGroup) {
        if(gmSplashAd!=null){
            gmSplashAd.showAd(viewGroup);
        }
    }

    /**
     * The bidding callbacks only log, and they return early for non-bidding beans, such as those
     * built by the cache loader.
     */
    @Override
    public void biddingFail(int adStrength) {
        if (!isBidding) return;
        log("biddingFail " + adStrength);

    }

    @Override
    public void biddingSuccess(int adStrength) {
        if (!isBidding) return;
        log("biddingSuccess " + adStrength);

    }

    @Override
    public void biddingTimeout() {
        if (!isBidding) return;
        log("biddingTimeout");

    }

    @Override
    public void destory() {
        if(gmSplashAd!=null){
            gmSplashAd.destroy();
        }
    }

    @Override
    public String getPlatform() {
        return "gromore";
    }

    /**
     * Returns the configured price in both bidding and non-bidding mode.
     */
    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public void loadAd(Activity activity) {
        log("loadAd " + isBidding);
        pointUpload("request");
      gmSplashAd=new GMSplashAd(activity,adId);
        gmSplashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                log("onADClicked");
                onBaseAdClick();
            }

            // Dismiss and skip both end in onBaseAdClose, so either one finishes the splash for
            // the caller.
            @Override
            public void onAdDismiss() {
              onBaseAdClose();
            }

            @Override
            public void onAdShow() {
                log("onAdShow");
                onBaseAdShow();
            }

            @Override
            public void onAdShowFail(@NonNull AdError adError) {
                onBaseAdShowFail();
            }

            @Override
            public void onAdSkip() {
              onBaseAdClose();
            }
        });

        // Slot uses the full screen size and a 5000 ms load timeout, and is marked for splash
        // preload.
        GMAdSlotSplash gmAdSplash1 = new GMAdSlotSplash.Builder()
                .setImageAdSize(UI.getScreenWidth(), UI.getScreenHeight())
                .setSplashPreLoad(true)
                .setMuted(false)
                .setVolume(1.0F)
                .setTimeOut(5000)
                .setSplashButtonType(1)
                .setDownloadType(TTAdManagerHolder.getDownloadType())
                .build();

        // Timeout and load failure both go to loadError, so a caller chaining loads, such as
        // loadCacheAd, moves to its next candidate either way.
        gmSplashAd.loadAd(gmAdSplash1,new GMSplashAdLoadCallback() {
            @Override
            public void onAdLoadTimeout() {
                log("onSplashAdLoadFail " + "onAdLoadTimeout");
                loadError("onAdLoadTimeout");
            }

            @Override
            public void onSplashAdLoadFail(@NonNull AdError adError) {
                String error = adError.code + ":" + adError.message;
                log("onSplashAdLoadFail " + error);
                loadError(error);
            }

            @Override
            public void onSplashAdLoadSuccess() {
                log("onSplashAdLoadSuccess ");
                loadSuccess();
            }
        });

    }
}
