package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.ApkDownloadComplianceInterface;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import stubs.ads.StubAds;

/**
 * Stand-in for the GDT (YLH) ad SDK (not served): a splash ad that shows a plain "Ad" block and then dismisses.
 * eCPM (fen) from stub.ad.price.gdt; win/loss notices go to StubAds.NOTICES.
 */
public class SplashAD implements IBidding, ApkDownloadComplianceInterface {
    private final SplashADListener listener;
    private final int ecpm = StubAds.price("gdt");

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

    public void fetchAdOnly() {
        StubAds.post(() -> {
            if (StubAds.fills("gdt")) {
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            } else {
                listener.onNoAD(new AdError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG));
            }
        });
    }

    public void showAd(ViewGroup container) {
        StubAds.post(() -> {
            StubAds.showIn(container, "gdt");
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(0);
            listener.onADDismissed();
        });
    }

    public int getECPM() {
        return ecpm;
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        StubAds.notice("gdt", "SplashAD sendWinNotification", map);
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        StubAds.notice("gdt", "SplashAD sendLossNotification", map);
    }

    @Override
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
