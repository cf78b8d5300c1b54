package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import stubs.ads.StubAds;

/** Stand-in for the GDT (YLH) ad SDK (not served): a banner view that fills itself with a plain "Ad" block when loaded. */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        StubAds.post(() -> {
            if (StubAds.fills("gdt")) {
                StubAds.showIn(this, "gdt");
                listener.onADReceive();
                listener.onADExposure();
            } else {
                listener.onNoAD(new AdError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG));
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
