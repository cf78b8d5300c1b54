package com.raltelin.ad;

import androidx.annotation.Keep;

/**
 * /vv/ad/configs 的返回：白名单、广告配置（JSON 字符串）、附加配置（JSON 字符串）
 */
@Keep
public class ADGetData {
    private String white_list;
    private String new_adInfo;
    private String extra_ad_json;

    public String getWhite_list() {
        return white_list;
    }

    public void setWhite_list(String white_list) {
        this.white_list = white_list;
    }

    public String getNew_adInfo() {
        return new_adInfo;
    }

    public void setNew_adInfo(String new_adInfo) {
        this.new_adInfo = new_adInfo;
    }

    public String getExtra_ad_json() {
        return extra_ad_json;
    }

    public void setExtra_ad_json(String extra_ad_json) {
        this.extra_ad_json = extra_ad_json;
    }
}
