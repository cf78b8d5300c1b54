package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.compliance.ApkDownloadComplianceInterface;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import stubs.ads.StubAds;

/**
 * Stand-in for the GDT (YLH) ad SDK (not served): a reward video that loads at once and, when shown, plays to
 * its reward and closes. eCPM (fen) from stub.ad.price.gdt; win/loss notices go to StubAds.NOTICES.
 */
public class RewardVideoAD implements IBidding, ApkDownloadComplianceInterface {
    private final RewardVideoADListener listener;
    private final int ecpm = StubAds.price("gdt");

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        StubAds.post(() -> {
            if (StubAds.fills("gdt")) {
                listener.onADLoad();
                listener.onVideoCached();
            } else {
                listener.onError(new AdError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG));
            }
        });
    }

    public void showAD() {
        StubAds.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", "stub");
            listener.onReward(reward);
            listener.onADClose();
        });
    }

    public void showAD(Activity activity) {
        showAD();
    }

    public int getECPM() {
        return ecpm;
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        StubAds.notice("gdt", "RewardVideoAD sendWinNotification", map);
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        StubAds.notice("gdt", "RewardVideoAD sendLossNotification", map);
    }

    @Override
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
