package com.raltelin.ad.ownweb;

import androidx.annotation.Keep;

/**
 * /vv/webAdvert 的返回：code 200 时 data 为一条网页广告，url 为网页地址，time 为需浏览的秒数
 */
@Keep
public class OwnwebResp {
    public int code;
    public String message;
    public AdData data;

    @Keep
    public static class AdData {
        public String id;
        public String title;
        public String url;
        public int time;
    }
}
