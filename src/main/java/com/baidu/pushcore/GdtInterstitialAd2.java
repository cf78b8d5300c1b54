/*
 * Interstitial ad built on the SDK's UnifiedInterstitialAD. loadAd uploads a "request" point,
 * creates the ad for adId with a listener, and starts loading. The SDK callbacks map to
 * loadSuccess or loadError and to the base handlers markShown, handleClick and handleClose.
 * Bidding results are passed to BiddingResult together with the ad object. Each of those calls
 * sits in a try block, so one made before loadAd only prints a stack trace.
 */
package com.baidu.pushcore;

import android.app.Activity;

import com.pelvonia.ad.BiddingResult;
import com.raltelin.ad.gdt.GDTADManagerHolder;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GdtInterstitialAd2 extends ChapingAd {
    /**
     * Null until loadAd runs; the methods that read it either check it or catch the exception.
     */
    private UnifiedInterstitialAD gdtAd;

    @Override
    public void biddingFail(int price) {
        log("biddingFail "+winPrice+" "+lossPrice);
        try {
            BiddingResult.gdtBiddingFail(gdtAd,winPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingSuccess(int price) {
        log("biddingSuccess "+price+" "+lossPrice);
        try {
            BiddingResult.gdtBiddingSuccess(gdtAd,price, lossPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingTimeout() {
        log("biddingTimeout");
        try {
            BiddingResult.gdtBiddingTimeout(gdtAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destory() {
        try {
            if (gdtAd != null) {
                gdtAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPlatform() {
        return "gdt";
    }

    @Override
    public int getPrice() {
        try {
            if (gdtAd != null)
                return gdtAd.getECPM();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void showAd(Activity activity) {
        try {
            log("showAd "+gdtAd.getECPM());
            biddingSuccess(gdtAd.getECPM());
            GDTADManagerHolder.setDownloadConfirmListener(gdtAd);
            gdtAd.show(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd(Activity activity) {
        log("loadAd");
        pointUpload("request");
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                log("onADReceive");
                loadSuccess();
            }

            @Override
            public void onVideoCached() {
                log("onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                // Error code 10 with message "x" gives the reason "10:x", which is passed on to
                // loadError.
                String reason = adError.getErrorCode() + ":" + adError.getErrorMsg();
                log("onNoAD " + reason);
                try {
                    // The report needs the ad object, so it is skipped if the ad was never
                    // assigned.
                    if (gdtAd != null) {
                        BiddingResult.gdtBiddingNoAd(gdtAd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadError(reason);
            }

            @Override
            public void onADOpened() {
                log("onADOpened");
            }

            @Override
            public void onADExposure() {
                log("onADExposure");
                // Exposure is what counts as shown: markShown stamps showTime, which the later
                // close report relies on.
                markShown();
            }

            @Override
            public void onADClicked() {
                log("onADClicked");
                handleClick();
            }

            @Override
            public void onADLeftApplication() {
                log("onADLeftApplication");

            }

            @Override
            public void onADClosed() {
                log("onADClosed");
                handleClose();
            }

            @Override
            public void onRenderFail() {
                log("onRenderFail");

            }

            @Override
            public void onRenderSuccess() {
                log("onRenderSuccess");

            }
        };

        // gdtAd is assigned before loadAD starts, so the callbacks and the bidding methods can use
        // it.
        gdtAd = new UnifiedInterstitialAD(activity, adId
                , listener);
        gdtAd.loadAD();
    }


}
