/*
 * Wraps a GroMore express native ad as a one-line datu banner. loadAd requests a single ad sized
 * to the screen width and 40 high, and keeps the first result. showAd then attaches dislike and
 * interaction listeners and calls render. The view is inserted into the container only from the
 * render-success callback. The bidding callbacks do nothing for this platform.
 */
package com.baidu.pushcore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.raltelin.ad.datu.DatuManager;
import com.jy.utils.AppGlobals;
import com.jy.utils.utils.UI;

import java.util.List;

public class GroMoreNativeAd extends DatuLineAd {
    /**
     * Set only by a non-empty load result; showAd uses it directly, so showAd must come after
     * loadSuccess.
     */
    private GMNativeAd nativeAd;

    @Override
    public void biddingFail(int price) {

    }

    @Override
    public void biddingSuccess(int price) {

    }

    @Override
    public void biddingTimeout() {

    }

    @Override
    public void showAd(
            final Activity activity,
            final ViewGroup container
    ) {
        // Picking a dislike reason empties the container and makes it invisible, which keeps its
        // layout space, and then handleClose reports the close.
        nativeAd.setDislikeCallback(activity, new GMDislikeCallback() {

            @Override
            public void onSelected(int position, @Nullable String value) {
                try {
                    if (container != null) {
                        container.removeAllViews();
                        container.setVisibility(View.INVISIBLE);
                    }
                    handleClose();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {
            }

            @Override
            public void onShow() {
            }
        });
        // Clicks and impressions go to the inherited handlers; render failures are ignored, so a
        // failed render leaves the container as it was.
        nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
            @Override
            public void onAdClick() {
                handleClick();
            }

            @Override
            public void onAdShow() {
                handleShow(null);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(float width, float height) {
                try {
                    if (container != null) {
                        // The container's tag works as a switch. Tag "1" inserts the express view
                        // and shows it, and any other tag hides the container with GONE. A missing
                        // tag throws on toString, which is caught, and the container is left
                        // unchanged.
                        if (container.getTag().toString().equals("1")) {
                            View view = nativeAd.getExpressView();
                            if (view != null) {
                                container.setVisibility(View.VISIBLE);
                                container.addView(view);
                            }
                            // datushow runs for tag "1" even when getExpressView returns null.
                            DatuManager.datushow();
                        } else {
                            container.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The result of render arrives through onRenderSuccess or onRenderFail above.
        nativeAd.render();
    }

    @Override
    public void loadAd(Activity activity) {
        // Style type 1 and one ad; the width is the screen width converted from pixels by
        // UI.px2dip, and the height is fixed at 40.
        GMAdSlotNative slot = new GMAdSlotNative.Builder()
                .setAdStyleType(1)
                .setImageAdSize(UI.px2dip(UI.getScreenWidth()), 40)
                .setAdCount(1)
                .build();
        // Uses the application context; the activity argument is not used in this method.
        new GMUnifiedNativeAd(AppGlobals.getApplication().getApplicationContext(), adId).
                loadAd(slot, new GMNativeAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull List<GMNativeAd> list) {
                        // An empty list counts as no fill and goes to loadError; otherwise only
                        // the first ad is kept.
                        if (list.size() <= 0) {
                            loadError("无填充");
                        } else {
                            nativeAd = list.get(0);
                            loadSuccess();
                        }
                    }

                    @Override
                    public void onAdLoadedFail(@NonNull AdError adError) {
                        // Failures reach loadError as "code:message".
                        String msg = adError.code + ":" + adError.message;
                        log("onAdLoadedFail " + msg);
                        loadError(msg);
                    }
                });
    }

    @Override
    public String getPlatform() {
        return "gromore";
    }

}
