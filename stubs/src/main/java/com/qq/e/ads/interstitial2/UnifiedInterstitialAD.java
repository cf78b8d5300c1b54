package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.compliance.ApkDownloadComplianceInterface;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import stubs.ads.StubAds;

/**
 * Stand-in for the GDT (YLH) ad SDK (not served): an interstitial that loads at once and, when shown, shows and
 * closes. eCPM (fen) from stub.ad.price.gdt; win/loss notices go to StubAds.NOTICES.
 */
public class UnifiedInterstitialAD implements IBidding, ApkDownloadComplianceInterface {
    private final UnifiedInterstitialADListener listener;
    private final int ecpm = StubAds.price("gdt");

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        StubAds.post(() -> {
            if (StubAds.fills("gdt")) {
                listener.onADReceive();
                listener.onRenderSuccess();
            } else {
                listener.onNoAD(new AdError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG));
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show(Activity activity) {
        StubAds.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    public void showAsPopupWindow(Activity activity) {
        show(activity);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public int getECPM() {
        return ecpm;
    }

    public void destroy() {
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        StubAds.notice("gdt", "UnifiedInterstitialAD sendWinNotification", map);
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        StubAds.notice("gdt", "UnifiedInterstitialAD sendLossNotification", map);
    }

    @Override
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
