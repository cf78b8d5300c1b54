/*
 * Interstitial ad built on the SDK's KsInterstitialAd. loadAd requests one ad for a scene built
 * from the numeric adId and keeps the first ad returned. showAd first reports a bidding success
 * and then sets an interaction listener, which maps onAdShow to markShown, onAdClicked to
 * handleClick and onPageDismiss to handleClose, before showing with sound off. The bidding methods
 * report through ksAd inside try blocks, so calls made before a load only print a stack trace.
 */
package com.baidu.pushcore;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

public class KuaishouInterstitialAd extends ChapingAd {
    /**
     * Null until onInterstitialAdLoad gets a non-empty list.
     */
    private KsInterstitialAd ksAd;

    @Override
    public void biddingFail(int price) {
        log("biddingFail "+winPrice+" "+lossPrice);
        try {
             AdExposureFailedReason fa = new AdExposureFailedReason();
             fa.winEcpm = winPrice;
             ksAd.reportAdExposureFailed(2,fa);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingSuccess(int price) {
        log("biddingSuccess "+winPrice+" "+lossPrice);
        try {
            ksAd.setBidEcpm(lossPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingTimeout() {
        log("biddingTimeout");
        try {
            AdExposureFailedReason fa = new AdExposureFailedReason();
            ksAd.reportAdExposureFailed(0,fa);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds nothing to release here.
     */
    @Override
    public void destory() {

    }

    @Override
    public String getPlatform() {
        return "kuaishou";
    }

    @Override
    public int getPrice() {
        try{
            if(ksAd!=null)
                return ksAd.getECPM();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void showAd(Activity activity) {
        // Any exception, such as ksAd still being null, is caught, so nothing is shown and no
        // listener is set.
        try {
            log("showAd "+ksAd.getECPM());
            biddingSuccess(ksAd.getECPM());
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(false)
                    .build();
            ksAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    handleClick();
                }

                @Override
                public void onAdShow() {
                    log("onAdShow");
                    markShown();
                }

                // Left empty because the close is reported from onPageDismiss.
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onPageDismiss() {
                    log("onPageDismiss");
                    handleClose();
                }

                @Override
                public void onSkippedAd() {

                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    log("onVideoPlayError " + i + ":" + i1);
                }

                @Override
                public void onVideoPlayEnd() {

                }

                @Override
                public void onVideoPlayStart() {

                }
            });
            ksAd.showInterstitialAd(activity,config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd(Activity activity) {
        log("loadAd");
        pointUpload("request");
        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        // Without a load manager no request is made and the failure goes straight to loadError.
        if(ksLoadManager==null){
            loadError( "KsAdSDK.getLoadManager() == null");
            return;
        }
        // adId must be numeric; a NumberFormatException from Long.parseLong is not caught here and
        // reaches the caller.
        KsScene scene = new KsScene.Builder(Long.parseLong(adId)).adNum(1).build();
        ksLoadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int i, String msg) {
                // Code 10 with message "x" gives the reason "10:x".
                String reason = i + ":" + msg;
                log("onError " + reason);
                loadError(reason);
            }

            @Override
            public void onRequestResult(int i) {
                log("onRequestResult " + i);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                log("onInterstitialAdLoad");
                // A null or empty list is reported to loadError with a fixed message; otherwise
                // only the first ad is kept, matching adNum(1).
                if (list != null && list.size() > 0) {
                    ksAd = list.get(0);
                    loadSuccess();
                } else {
                    loadError("无填充");
                }
            }
        });
    }
}
