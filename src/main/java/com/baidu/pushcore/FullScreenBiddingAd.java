/*
 * Bidding manager for the "datu_line" ad type, kept as a single instance in a holder class, that
 * maps gdt, baidu, gromore and kuaishou to native ad beans and returns null for any other
 * platform.
 */
package com.baidu.pushcore;

public class FullScreenBiddingAd extends BaseBiddingAdInfo {

    public static FullScreenBiddingAd getInstance() {
        return FullScreenBiddingAd.SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        /**
         * The holder class is initialized on first use, so the instance is built once, guarded by
         * JVM class initialization.
         */
        private static final FullScreenBiddingAd INSTANCE = new FullScreenBiddingAd();

        private SingletonHolder() {}

        public static FullScreenBiddingAd getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public String getAdType() {
        return "datu_line";
    }

    @Override
    public BaseAdInfoBean getBaseAdCacheInfoBean(String platform) {
        // A null platform throws here; cache's outer catch then ends the config scan.
        switch (platform) {
            case "gdt":
                return new GdtNativeAdapter();
            case "baidu":
                return new BaiduNativeAdapter();
            case "gromore":
                return new GroMoreNativeAd();
            case "kuaishou":
                return new KuaishouNativeAd();
        }
        return null;
    }
}
