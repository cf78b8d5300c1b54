/*
 * Wraps a Kuaishou native ad as a one-line datu banner. loadAd parses the ad id, requests one
 * native ad and keeps the first result. showAd reports the win and then renders that ad through
 * LineKsView, whose click, close and show callbacks go to the inherited handlers. Bidding reports
 * and the SDK price lookup act only when the inherited isBidding flag is set; otherwise the fixed
 * price field is used.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelvonia.ad.bean.datu.render.view.LineDatuCall;
import com.pelvonia.ad.bean.datu.render.view.LineKsView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

public class KuaishouNativeAd extends DatuLineAd {
    private KsNativeAd ksNativeAd;

    @Override
    public void biddingFail(int price) {
        try {
            if (isBidding) {
                log("biddingFail " + winPrice + " " +lossPrice);
                if (ksNativeAd != null) {
                    AdExposureFailedReason reason = new AdExposureFailedReason();
                    reason.winEcpm = winPrice;
                    ksNativeAd.reportAdExposureFailed(2, reason);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingSuccess(int price) {
        try {
            if (isBidding) {
                log("biddingSuccess " + winPrice + " " + lossPrice);
                if (ksNativeAd != null) {
                    // The bid eCPM set on the ad is the inherited lossPrice, not winPrice or the
                    // argument.
                    ksNativeAd.setBidEcpm(lossPrice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingTimeout() {
        try {
            if (isBidding) {
                log("biddingTimeout");
                if (ksNativeAd != null) {
                    AdExposureFailedReason reason = new AdExposureFailedReason();
                    // A timeout is reported with code 0 and an empty reason.
                    ksNativeAd.reportAdExposureFailed(0, reason);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPrice() {
        try {
            if (isBidding && ksNativeAd != null) {
                return ksNativeAd.getECPM();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    @Override
    public void showAd(
            final Activity activity,
            ViewGroup container
    ) {
        try {
            // The win is reported before the view is built, using the same value that getPrice
            // gives.
            biddingSuccess(getPrice());
            LineKsView ksView = new LineKsView(activity);
            ksView.setLineDatuCall(new LineDatuCall() {
                @Override
                public void click() {
                    handleClick();
                }

                @Override
                public void close() {
                    handleClose();
                }

                @Override
                public void show() {
                    handleShow(null);
                }
            });
            // refreshUIByData places the ad into the container; exceptions from it or from the
            // callback setup are caught and only printed.
            ksView.refreshUIByData(activity, container, ksNativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd(Activity activity) {
        log("loadAd");

        pointUpload("request");

        // A non-numeric adId leaves ksId at 0; for example, "abc" fails to parse, and the check
        // below then reports an error without making a request.
        long ksId = 0;
        try {
            ksId = Long.parseLong(adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        // Both causes use the same error text with ksId appended, so a bad id gives a message
        // ending in "null 0".
        if (loadManager == null || ksId == 0) {
            loadError("KsAdSDK.getLoadManager() == null " + ksId);
            return;
        }
        KsScene.Builder builder = new KsScene.Builder(ksId);
        builder.adNum(1);
        loadManager.loadNativeAd(builder.build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                String text = code + ":" + msg;
                log("onError " + text);
                loadError(text);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> ksNativeAds) {
                log("onNativeAdLoad");
                // A null or empty list counts as no fill; only the first ad is kept.
                if (ksNativeAds != null && ksNativeAds.size() > 0) {
                    ksNativeAd = ksNativeAds.get(0);
                    loadSuccess();
                } else {
                    loadError("无填充");
                }
            }
        });
    }

    @Override
    public String getPlatform() {
        return "kuaishou";
    }
}
