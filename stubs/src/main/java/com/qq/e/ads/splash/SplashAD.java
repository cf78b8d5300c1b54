package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.ApkDownloadComplianceInterface;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import stubs.ads.StubAds;

/** Stand-in for the GDT (YLH) ad SDK (not served): a splash ad that shows a plain "Ad" block and then dismisses. */
public class SplashAD implements ApkDownloadComplianceInterface {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        StubAds.post(() -> {
            if (StubAds.fills("gdt")) {
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
                StubAds.showIn(container, "gdt");
                listener.onADPresent();
                listener.onADExposure();
                listener.onADTick(0);
                listener.onADDismissed();
            } else {
                listener.onNoAD(new AdError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG));
            }
        });
    }

    @Override
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
