package com.pelvonia.ad.bean.kaiping;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.pelvonia.ad.BiddingResult;
import com.pelvonia.ad.bean.KaipingInfoBean;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.raltelin.ad.gdt.GDTADManagerHolder;

/**
 * Splash ad for the "gdt" platform: fetched first, shown later in the container.
 */
@Keep
public class SplashGdt extends KaipingInfoBean {
    private SplashAD splashAD;
    private boolean isLoaded;

    @Override
    public void _showAd(ViewGroup viewGroup) {
        biddingSuccess(getPrice());
        splashAD.showAd(viewGroup);
    }

    @Override
    public void biddingSuccess(int price) {
        if (!isBidding) return;
        BiddingResult.gdtBiddingSuccess(splashAD, price, lossPrice);
    }

    @Override
    public void biddingFail(int price) {
        if (!isBidding) return;
        BiddingResult.gdtBiddingFail(splashAD, winPrice);
    }

    @Override
    public void biddingTimeout() {
        if (!isBidding) return;
        BiddingResult.gdtBiddingTimeout(splashAD);
    }

    @Override
    public int getPrice() {
        return isBidding && splashAD != null ? splashAD.getECPM() : super.getPrice();
    }

    @Override
    public void destory() {
        splashAD = null;
    }

    @Override
    public String getPlatform() {
        return "gdt";
    }

    @Override
    public void loadAd(Activity activity) {
        log("loadAd " + isBidding);
        if (!GDTADManagerHolder.isCanUse()) {
            loadError("gdt not init");
            return;
        }
        pointUpload("request");
        splashAD = new SplashAD(activity, adId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                onBaseAdClose();
            }

            @Override
            public void onNoAD(AdError adError) {
                String error = adError.getErrorCode() + ":" + adError.getErrorMsg();
                if (isLoaded) {
                    onBaseAdShowFail();
                } else {
                    loadError(error);
                }
            }

            @Override
            public void onADPresent() {
                onBaseAdShow();
            }

            @Override
            public void onADClicked() {
                onBaseAdClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                isLoaded = true;
                loadSuccess();
            }
        }, 0);
        GDTADManagerHolder.setDownloadConfirmListener(splashAD);
        splashAD.fetchAdOnly();
    }
}
