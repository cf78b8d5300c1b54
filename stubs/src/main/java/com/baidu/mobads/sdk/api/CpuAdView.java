package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

import stubs.ads.StubAds;

/** Stand-in for the Baidu ad SDK (not served): the content (news) feed view of a channel, here a plain "Ad" block. */
public class CpuAdView extends FrameLayout {
    private final CpuAdViewInternalStatusListener listener;

    public CpuAdView(Context context, String appId, int channelId, CPUWebAdRequestParam param, CpuAdViewInternalStatusListener listener) {
        super(context);
        this.listener = listener;
        StubAds.showIn(this, "baidu");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (StubAds.fills("baidu")) {
            listener.onContentImpression("stub");
        } else {
            listener.loadDataError(StubAds.NO_FILL_MSG);
        }
    }

    public interface CpuAdViewInternalStatusListener {
        void loadDataError(String message);

        void onAdClick();

        void onAdImpression(String impressionAdNums);

        void onContentClick();

        void onContentImpression(String impressionContentNums);

        void onExitLp();

        void onLpContentStatus(Map<String, Object> data);
    }
}
