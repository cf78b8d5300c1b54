/*
 * Plain data holder for one ad slot: display strings, five typed lists of reward-ad objects, and
 * integer priority, timeout and size fields that callers read and set directly.
 */
package com.baidu.pushcore;

import java.util.ArrayList;

public class AdSlotInfo {
    public String title;
    public String name;
    public String type;
    public String url;

    public ArrayList<GromoreRewardAd> splashAds;

    public ArrayList<BaiduRewardAd> feedAds;

    public ArrayList<ToutiaoRewardAd> bannerAds;

    public ArrayList<GdtRewardAd> videoAds;

    public ArrayList<KuaishouRewardVideo> nativeAds;

    public int priority;

    public int timeout;

    public int width;
    public int height;

}
