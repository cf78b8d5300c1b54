package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.IBidding;

import java.util.Map;

import stubs.ads.StubAds;

/** Stand-in for the GDT (YLH) ad SDK (not served): an express feed ad that renders a plain "Ad" block into itself. */
public class NativeExpressADView extends FrameLayout implements IBidding {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final int ecpm = StubAds.price("gdt");

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        StubAds.post(() -> {
            StubAds.showIn(this, "gdt");
            listener.onRenderSuccess(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }

    public void destroy() {
        removeAllViews();
    }

    /** eCPM in fen, from stub.ad.price.gdt. */
    public int getECPM() {
        return ecpm;
    }

    @Override
    public void sendWinNotification(Map<String, Object> map) {
        StubAds.notice("gdt", "NativeExpressADView sendWinNotification", map);
    }

    @Override
    public void sendLossNotification(Map<String, Object> map) {
        StubAds.notice("gdt", "NativeExpressADView sendLossNotification", map);
    }
}
