package com.baidu.pushcore;

import java.util.ArrayList;

/**
 * One price tier of one platform in the reward-video layered cache: the ad id with its price and
 * request limits, and the ads loaded for it (each list starts null).
 */
public class CacheSlot {
    public String platform;
    public String adId;
    public int index;
    public int price;
    public int low;
    public int count;

    public ArrayList<GdtRewardAd> gdtCaches;
    public ArrayList<ToutiaoRewardAd> toutiaoCaches;
    public ArrayList<KuaishouRewardVideo> kuaishouCaches;
    public ArrayList<GromoreRewardAd> gromoreCaches;
    public ArrayList<BaiduRewardAd> baiduCaches;
}
