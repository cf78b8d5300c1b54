/*
 * Lazily created shared instance that reports its ad type string and maps an ad platform key to a
 * new platform-specific reward video ad bean.
 */
package com.baidu.pushcore;

public class AdPriceConfig extends BaseBiddingAdInfo {
    private static volatile AdPriceConfig instance;

    /**
     * Double-checked locking on the volatile field builds at most one instance even when threads
     * race on the first call.
     */
    public static AdPriceConfig getInstance() {
        if (instance == null) {
            synchronized (AdPriceConfig.class) {
                if (instance == null) {
                    instance = new AdPriceConfig();
                }
            }
        }
        return instance;
    }

    @Override
    public String getAdType() {
        return "shipin";
    }

    @Override
    public BaseAdInfoBean getBaseAdCacheInfoBean(String adPlatform) {
        BaseAdInfoBean baseAdCacheInfoBean = null;
        try {
            // Only "gdt" and "kuaishou" produce a bean; any other key returns null, and a null key
            // throws inside the try, is printed, and also returns null.
            switch (adPlatform) {
                case "gdt":
                    baseAdCacheInfoBean = new GdtRewardVideoAd2();
                    break;
                case "kuaishou":
                    baseAdCacheInfoBean = new KuaishouRewardVideoAd();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseAdCacheInfoBean;
    }
}
