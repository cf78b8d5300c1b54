package com.raltelin.ziyou_ad.bean;

import androidx.annotation.Keep;

/**
 * 一条自有视频广告：adType 1 激励视频，其他为全屏视频；video 为视频地址，url 为落地页，time 为需观看的秒数
 */
@Keep
public class ZiyouAdInfoEntity {
    public int adType;
    public String id;
    public String title;
    public String video;
    public String url;
    public int time;
}
