package com.baidu.pushcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;

/**
 * Kuaishou config feed ad for the "datu" slot, with the same bidding notices as KuaishouNativeAd.
 */
public class KsFeedAdapter extends DatuAd {
    private KsFeedAd feedAd;

    @Override
    public void biddingFail(int price) {
        try {
            if (isBidding) {
                log("biddingFail " + winPrice + " " + lossPrice);
                if (feedAd != null) {
                    AdExposureFailedReason reason = new AdExposureFailedReason();
                    reason.winEcpm = winPrice;
                    feedAd.reportAdExposureFailed(2, reason);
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
                if (feedAd != null) {
                    feedAd.setBidEcpm(lossPrice);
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
                if (feedAd != null) {
                    feedAd.reportAdExposureFailed(0, new AdExposureFailedReason());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPrice() {
        try {
            if (isBidding && feedAd != null) {
                return feedAd.getECPM();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    @Override
    public void showAd(final Activity activity, ViewGroup container) {
        try {
            biddingSuccess(getPrice());
            feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    handleClick();
                }

                @Override
                public void onAdShow() {
                    handleShow(null);
                }

                @Override
                public void onDislikeClicked() {
                    try {
                        container.removeAllViews();
                        container.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handleClose();
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }
            });
            View view = feedAd.getFeedView(activity);
            container.removeAllViews();
            container.setVisibility(View.VISIBLE);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd(Activity activity) {
        log("loadAd");
        pointUpload("request");
        long ksId = 0;
        try {
            ksId = Long.parseLong(adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null || ksId == 0) {
            loadError("KsAdSDK.getLoadManager() == null " + ksId);
            return;
        }
        loadManager.loadConfigFeedAd(new KsScene.Builder(ksId).adNum(1).build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                String text = code + ":" + msg;
                log("onError " + text);
                loadError(text);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                log("onFeedAdLoad");
                if (list != null && list.size() > 0) {
                    feedAd = list.get(0);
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
