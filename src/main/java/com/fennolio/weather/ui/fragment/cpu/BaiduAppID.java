package com.fennolio.weather.ui.fragment.cpu;

import com.raltelin.ad.AdUtils;

/**
 * The Baidu app id for the content (news) feed: the one the ad configuration gives the baidu
 * platform, the same id BaiduManager initialises the SDK with. Empty when the configuration has none.
 */
public class BaiduAppID {

    public static String getAppId() {
        return AdUtils.getAppId(AdUtils.baidu);
    }
}
