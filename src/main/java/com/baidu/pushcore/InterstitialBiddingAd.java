/*
 * Interstitial ("chaping") bidding manager created once through double-checked locking; gdt and
 * kuaishou map to interstitial beans, and any other platform, or an exception while building one,
 * gives null.
 */
package com.baidu.pushcore;

/**
 * 插屏
 */
public class InterstitialBiddingAd extends BaseBiddingAdInfo {

    /**
     * volatile keeps other threads from seeing a partly built instance between the two null
     * checks.
     */
    private static volatile InterstitialBiddingAd instance;

    public static InterstitialBiddingAd getInstance() {
        if(instance == null) {
            synchronized (InterstitialBiddingAd.class) {
                if(instance == null) {
                    instance = new InterstitialBiddingAd();
                }
            }
        }
        return instance;
    }

    @Override
    public String getAdType() {
        return "chaping";
    }

    @Override
    public BaseAdInfoBean getBaseAdCacheInfoBean(String platform) {
        try {
            switch (platform) {
                case "gdt":
                    return new GdtInterstitialAd2();
                case "kuaishou":
                    return new KuaishouInterstitialAd();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
