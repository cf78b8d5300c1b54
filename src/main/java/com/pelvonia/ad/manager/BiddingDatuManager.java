/*
 * A singleton bidding manager with ad type "datu" that turns a channel name into a fresh adapter.
 * "gdt" gives a GdtExpressAdapter, "kuaishou" gives a KsFeedAdapter, and any other name gives
 * null.
 */
package com.pelvonia.ad.manager;

import androidx.annotation.Keep;

import com.baidu.pushcore.BaseAdInfoBean;
import com.baidu.pushcore.BaseBiddingAdInfo;
import com.baidu.pushcore.GdtExpressAdapter;
import com.baidu.pushcore.KsFeedAdapter;

@Keep
public class BiddingDatuManager extends BaseBiddingAdInfo {

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and the JVM's
     * class initialisation makes that creation thread-safe.
     */
    public static final class InstanceHolder {
        public static final BiddingDatuManager INSTANCE = new BiddingDatuManager();

        private InstanceHolder() {
        }
    }

    public static BiddingDatuManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public BaseAdInfoBean getBaseAdCacheInfoBean(String channelName) {
        BaseAdInfoBean baseAdInfoBean = null;
        try {
            // A null channelName makes the switch throw a NullPointerException, which is caught,
            // so the method returns null.
            switch (channelName) {
                case "gdt":
                    baseAdInfoBean = new GdtExpressAdapter();
                    break;
                case "kuaishou":
                    baseAdInfoBean = new KsFeedAdapter();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseAdInfoBean;
    }

    @Override
    public String getAdType() {
        return "datu";
    }
}
