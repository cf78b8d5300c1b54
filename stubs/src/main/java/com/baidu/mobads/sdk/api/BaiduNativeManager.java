package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubs.ads.StubAds;

/** Stand-in for the Baidu ad SDK (not served): loads one express feed ad at once, or none when stub.ad.fill.baidu=false. */
public class BaiduNativeManager {
    private final Context context;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        StubAds.post(() -> {
            if (StubAds.fills("baidu")) {
                List<ExpressResponse> ads = new ArrayList<>();
                ads.add(new ExpressResponse(context));
                listener.onNativeLoad(ads);
            } else {
                listener.onNoAd(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG);
            }
        });
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
