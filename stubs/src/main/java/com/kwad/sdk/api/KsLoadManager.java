package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import stubs.ads.StubAds;

/** Stand-in for the Kuaishou ad SDK (not served): loads ads at once, or fails them when stub.ad.fill.kuaishou=false. */
public class KsLoadManager {

    KsLoadManager() {
    }

    private static <T> List<T> ads(KsScene scene, Supplier<T> make) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
            list.add(make.get());
        }
        return list;
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        StubAds.post(() -> {
            if (StubAds.fills("kuaishou")) {
                List<KsRewardVideoAd> list = ads(scene, KsRewardVideoAd::new);
                listener.onRewardVideoResult(list);
                listener.onRewardVideoAdLoad(list);
            } else {
                listener.onError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG);
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        StubAds.post(() -> {
            if (StubAds.fills("kuaishou")) {
                List<KsFullScreenVideoAd> list = ads(scene, KsFullScreenVideoAd::new);
                listener.onFullScreenVideoResult(list);
                listener.onFullScreenVideoAdLoad(list);
            } else {
                listener.onError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG);
            }
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        StubAds.post(() -> {
            if (StubAds.fills("kuaishou")) {
                List<KsInterstitialAd> list = ads(scene, KsInterstitialAd::new);
                listener.onRequestResult(list.size());
                listener.onInterstitialAdLoad(list);
            } else {
                listener.onError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG);
            }
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        StubAds.post(() -> {
            if (StubAds.fills("kuaishou")) {
                listener.onNativeAdLoad(ads(scene, KsNativeAd::new));
            } else {
                listener.onError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG);
            }
        });
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        StubAds.post(() -> {
            if (StubAds.fills("kuaishou")) {
                listener.onFeedAdLoad(ads(scene, KsFeedAd::new));
            } else {
                listener.onError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG);
            }
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        StubAds.post(() -> {
            if (StubAds.fills("kuaishou")) {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            } else {
                listener.onError(StubAds.NO_FILL_CODE, StubAds.NO_FILL_MSG);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }
}
