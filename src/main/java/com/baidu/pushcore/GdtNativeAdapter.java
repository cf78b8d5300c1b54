package com.baidu.pushcore;

import android.app.Activity;
import android.view.ViewGroup;

import com.pelvonia.ad.BiddingResult;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * GDT native express ad for the one-line "datu_line" slot. Bidding outcomes go to the SDK through
 * BiddingResult.
 */
public class GdtNativeAdapter extends DatuLineAd {
    private NativeExpressADView adView;

    @Override
    public void biddingFail(int price) {
        log("biddingFail " + winPrice + " " + lossPrice);
        try {
            BiddingResult.gdtBiddingFail(adView, winPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingSuccess(int price) {
        log("biddingSuccess " + price + " " + lossPrice);
        try {
            BiddingResult.gdtBiddingSuccess(adView, price, lossPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingTimeout() {
        log("biddingTimeout");
        try {
            BiddingResult.gdtBiddingTimeout(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destory() {
        super.destory();
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPrice() {
        try {
            if (isBidding && adView != null) {
                return adView.getECPM();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    @Override
    public void showAd(Activity activity, ViewGroup container) {
        try {
            biddingSuccess(getPrice());
            container.removeAllViews();
            container.addView(adView);
            adView.render();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd(Activity activity) {
        log("loadAd");
        pointUpload("request");
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), adId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                String msg = adError.getErrorCode() + ":" + adError.getErrorMsg();
                log("onNoAD " + msg);
                loadError(msg);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                log("onADLoaded");
                if (list != null && list.size() > 0) {
                    adView = list.get(0);
                    loadSuccess();
                } else {
                    loadError("无填充");
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                handleRenderFail(view, "render fail", 0);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                handleRenderSuccess(view.getWidth(), view.getHeight());
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                handleShow(view);
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                handleClick();
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                try {
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleClose();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
            }
        });
        nativeExpressAD.setVideoOption(GdtDatuAd.createVideoOption());
        nativeExpressAD.loadAD(1);
    }

    @Override
    public String getPlatform() {
        return "gdt";
    }
}
