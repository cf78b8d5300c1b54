package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import stubs.ads.StubAds;

/** Stand-in for the GDT (YLH) ad SDK (not served): an express feed ad that renders a plain "Ad" block into itself. */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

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
}
