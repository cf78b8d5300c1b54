/*
 * A lazily created singleton bidding manager with ad type "kaiping". It maps a channel name to a
 * new splash bean: "gdt", "kuaishou", "baidu" and "gromore" each have their own class, and every
 * other name gets SplashCsj. Each call returns a new object.
 */
package com.pelvonia.ad.manager;

import androidx.annotation.Keep;

import com.pelvonia.ad.bean.kaiping.SplashBd;
import com.pelvonia.ad.bean.kaiping.SplashCsj;
import com.pelvonia.ad.bean.kaiping.SplashGdt;
import com.pelvonia.ad.bean.kaiping.SplashGromore;
import com.pelvonia.ad.bean.kaiping.SplashKs;
import com.baidu.pushcore.BaseAdInfoBean;
import com.baidu.pushcore.BaseBiddingAdInfo;

@Keep
public class BiddingKaipingManager extends BaseBiddingAdInfo {
    private BiddingKaipingManager() {
    }

    /**
     * volatile is needed for the double-checked locking below, so other threads never see a partly
     * constructed instance.
     */
    private volatile static BiddingKaipingManager instance;

    public static BiddingKaipingManager getInstance() {
        if (instance == null) {
            synchronized (BiddingKaipingManager.class) {
                if (instance == null) {
                    instance = new BiddingKaipingManager();
                }
            }
        }
        return instance;
    }

    @Override
    public BaseAdInfoBean getBaseAdCacheInfoBean(String channelName) {
        // A null channelName throws a NullPointerException out of this method, since nothing here
        // catches it, unlike the datu manager.
        switch (channelName) {
            case "gdt":
                return new SplashGdt();
            case "kuaishou":
                return new SplashKs();
            case "baidu":
                return new SplashBd();
            case "gromore":
                return new SplashGromore();
            default:
                return new SplashCsj();
        }
    }

    @Override
    public String getAdType() {
        return "kaiping";
    }
}
