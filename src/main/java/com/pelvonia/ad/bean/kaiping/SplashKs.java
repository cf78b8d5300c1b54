/*
 * Wraps a KsSplashScreenAd as a splash bean. loadAd builds a KsScene from the numeric adId, and
 * keeps the ad when the load callback delivers it. _showAd asks that ad for a view and adds it
 * full-size to the container, routing its events to the base hooks. In bidding mode getPrice reads
 * the ad's ECPM. The win and loss results go back to the ad through setBidEcpm and
 * reportAdExposureFailed.
 */
package com.pelvonia.ad.bean.kaiping;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.pelvonia.ad.bean.KaipingInfoBean;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

@Keep
public class SplashKs extends KaipingInfoBean {
    /**
     * Null until onSplashScreenAdLoad delivers an ad; every method that uses it catches
     * exceptions.
     */
    private KsSplashScreenAd mKsSplashScreenAd;

    @Override
    public void _showAd(ViewGroup viewGroup) {
        try {
            // Building the view and adding it to the container are all inside the try, so a
            // missing ad or any exception ends in onBaseAdShowFail.
            View view =  mKsSplashScreenAd.getView(viewGroup.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    onBaseAdClick();

                }

                @Override
                public void onAdShowEnd() {
                    log("onAdShowEnd");
                    onBaseAdClose();
                }

                // Show errors take the same route as a null view, onBaseAdShowFail.
                @Override
                public void onAdShowError(int i, String s) {
                    log("onAdShowError "+i+","+s);
                    onBaseAdShowFail();
                }

                @Override
                public void onAdShowStart() {
                    log("onAdShowStart");
                    onBaseAdShow();
                }

                @Override
                public void onDownloadTipsDialogCancel() {
                    log("onDownloadTipsDialogCancel");
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    log("onDownloadTipsDialogDismiss");
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    log("onDownloadTipsDialogShow");
                }

                // Skip and normal end both close through onBaseAdClose.
                @Override
                public void onSkippedAd() {
                    log("onSkippedAd");
                    onBaseAdClose();
                }
            });
            if(view==null){
                onBaseAdShowFail();
            }else{
                // Reports a bid win as soon as a view exists; for non-bidding beans the call
                // returns at once.
                biddingSuccess(getPrice());
                // MATCH_PARENT in both directions makes the splash fill the container.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
                viewGroup.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onBaseAdShowFail();
        }
    }

    /**
     * Reports a loss with reason code 2 and winPrice as the winning ECPM; the adStrength argument
     * is not passed on.
     */
    @Override
    public void biddingFail(int adStrength) {
        if (!isBidding) return;
        log("biddingFail " + winPrice + " " + lossPrice);
        try {
            AdExposureFailedReason adExposureFailedReason=new AdExposureFailedReason();
            adExposureFailedReason.winEcpm = winPrice;
            mKsSplashScreenAd.reportAdExposureFailed(2,adExposureFailedReason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A win passes lossPrice to setBidEcpm.
     */
    @Override
    public void biddingSuccess(int adStrength) {
        if (!isBidding) return;
        log("biddingSuccess " + winPrice + " " + lossPrice);
        try {
            mKsSplashScreenAd.setBidEcpm(lossPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timeout reports reason code 0 with an empty reason object.
     */
    @Override
    public void biddingTimeout() {
        if (!isBidding) return;
        log("biddingTimeout");
        try {
            AdExposureFailedReason adExposureFailedReason=new AdExposureFailedReason();
            mKsSplashScreenAd.reportAdExposureFailed(0,adExposureFailedReason);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void destory() {

    }

    @Override
    public String getPlatform() {
        return "kuaishou";
    }
    
    /**
     * In bidding mode, returns the loaded ad's live ECPM. The configured price is used when no ad
     * has loaded yet, when the call throws, or when the bean is not bidding.
     */
    @Override
    public int getPrice() {

        if(isBidding){
            try {
                if(mKsSplashScreenAd!=null)return mKsSplashScreenAd.getECPM();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return price;
    }

    @Override
    public void loadAd(Activity activity) {
        log("loadAd " + isBidding);
        pointUpload("request");
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // A null load manager is reported as a load error, so a chaining caller still moves on.
        if (loadManager == null) {
            loadError("loadManager == null");
            return;
        }

        // adId must be a decimal number, since Long.parseLong throws NumberFormatException on
        // anything else.
        KsScene scene = new KsScene.Builder(Long.parseLong(adId))
                .needShowMiniWindow(false) // 设置是否需要在信息流和视频创意中自动动态插入小视图卡片
                .build();
        loadManager.loadSplashScreenAd(scene,new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                String error = i + ":" + s;
                log("onError " + error);
                loadError(error);
            }

            // Request results are only logged; success or failure comes through the other two
            // callbacks.
            @Override
            public void onRequestResult(int i) {
                log("onRequestResult "+i);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                log("onSplashScreenAdLoad");
                // A null ad counts as a load error rather than a success, so a later _showAd never
                // sees a half-loaded bean.
                if (ksSplashScreenAd == null) {
                    loadError("ksSplashScreenAd == null");
                    return;
                }
                mKsSplashScreenAd=ksSplashScreenAd;
                loadSuccess();
            }
        });
    }
}
